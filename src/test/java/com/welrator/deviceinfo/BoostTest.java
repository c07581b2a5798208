/*
 * Robolectric tests of the boost flow. MainActivity's tap target opens BoostActivity unless
 * boost_time is under a minute old, and its icon follows the same rule and switches back once the
 * minute passes. BoostActivity records the time and kills background processes of non-system apps
 * only. boostedAgo writes boost_time through PrefManager as a millisecond timestamp string. The
 * @Before clears both static instance fields, so no object tied to an earlier test's application
 * is reused.
 */
package com.welrator.deviceinfo;

import static android.os.Looper.getMainLooper;
import static com.welrator.deviceinfo.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.ImageView;

import com.welrator.deviceinfo.prefs.PrefManager;

import core.device.info.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BoostTest {
    /**
     * Robolectric supplies a new application for each test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshPreferences() {
        // each test has a new application, and so a new preferences file
        AppPreferences.instance = null;
        PrefManager.instance = null;
    }

    /** Stores boost_time as BoostActivity does, through PrefManager. */
    private void boostedAgo(long millis) {
        // commit writes synchronously, so the next read sees the value at once. The stored value
        // is the current time minus millis, written as decimal digits.
        new PrefManager(context).editor.putString("boost_time", "" + (System.currentTimeMillis() - millis)).commit();
    }

    @Test
    public void tapBoostsUnlessBoostedInTheLastMinute() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity, R.id.tv_tapBoost);
        assertEquals(BoostActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // 61 s ago is past the one-minute window, so the tap still starts BoostActivity.
        boostedAgo(61_000);
        click(activity, R.id.tv_tapBoost);
        assertEquals(BoostActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // 0 ms ago is inside the window, so nothing starts and a toast is shown instead.
        boostedAgo(0);
        click(activity, R.id.tv_tapBoost);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Already Boosted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void iconShowsWhetherBoostedInTheLastMinute() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ImageView icon = controller.get().findViewById(R.id.tv_tapBoost);
        assertEquals(R.drawable.center_boost, shadowOf(icon.getDrawable()).getCreatedFromResId());

        boostedAgo(59_000);
        // The pause/resume cycle lets the screen pick up the newly written time before the icon is
        // checked.
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(R.drawable.boosted, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // the minute runs out while the screen stays open
        Thread.sleep(1_100);
        // 59 s plus the 1.1 s real sleep passes 60 s of wall-clock time, and the 20 s looper
        // advance gives any scheduled recheck time to run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(R.drawable.center_boost, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void boostFillsTheRingStoresTheTimeAndKillsOnlyUserApps() throws InterruptedException {
        Screens.install("com.android.clock", "Clock", ApplicationInfo.FLAG_SYSTEM);
        long start = System.currentTimeMillis();
        BoostActivity activity = Robolectric.buildActivity(BoostActivity.class).setup().get();
        // the bar fills on a worker thread in about 5 s of real time; the result shows 2 s later
        for (int i = 0; i < 400 && activity.tickImage.getVisibility() != View.VISIBLE; i++) {
            // Each pass sleeps 50 ms of real time and advances the looper 100 ms. With at most 400
            // passes, the wait ends after about 20 s real time, or sooner once the tick shows.
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        // 360 is the value progress must reach when the fill completes.
        assertEquals(360, activity.progress);
        // A stored time of at least start shows it was written during this boost, not before it.
        assertTrue(Long.parseLong(new AppPreferences(context).preferences.getString("boost_time", "0")) >= start);
        assertEquals(View.VISIBLE, activity.tickImage.getVisibility());
        assertEquals(View.VISIBLE, activity.cleanedRamText.getVisibility());
        assertEquals("Memory Cleaned", activity.cleanedRamText.getText().toString());
        assertEquals(View.VISIBLE, activity.optimizedText.getVisibility());
        // neither the system app nor the app itself was killed
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At this point only the system app and the app itself are installed, so no background
        // package should have been killed.
        assertNull(shadowOf(activityManager).getBackgroundPackage());

        Screens.install("com.example.notes", "Notes", 0);
        // Called directly, now that a user app with flags 0 exists, to check that this app is the
        // one killed.
        activity.killBackgroundApps();
        assertEquals("com.example.notes", shadowOf(activityManager).getBackgroundPackage());
    }
}
