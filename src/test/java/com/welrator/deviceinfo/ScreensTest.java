/*
 * Drives the app's info screens under Robolectric. Each test first seeds a system source: a sticky
 * battery broadcast, ActivityManager memory, StatFs blocks, Build fields or installed packages. It
 * then opens a screen through Screens.open with a card id and reads TextView texts and ProgressBar
 * levels back. The private helpers bar, memory, battery and rows keep that seeding and reading
 * short. Seeding must come before open, since the screens read their sources when shown; the ram
 * test then advances time with idleFor to see later updates.
 */
package com.welrator.deviceinfo;

import static com.welrator.deviceinfo.Screens.idleFor;
import static com.welrator.deviceinfo.Screens.open;
import static com.welrator.deviceinfo.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrator.deviceinfo.frag.BatteryInfoFragment;
import com.welrator.deviceinfo.frag.DataFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * A long shift, so products such as 4 * GB (4294967296) stay in long arithmetic instead of
     * overflowing int.
     */
    private static final long GB = 1L << 30;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the current progress of the ProgressBar with the given id; the cast throws if the id
     * names another view type.
     */
    private int bar(MainActivity activity, int id) {
        return ((ProgressBar) activity.findViewById(id)).getProgress();
    }

    /**
     * Sets the MemoryInfo the shadowed ActivityManager hands out; the byte counts are used as
     * given, and every caller here passes available below total.
     */
    private void memory(long total, long available) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = total;
        info.availMem = available;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    /**
     * Builds a battery-changed intent with fixed readings: level 45 of scale 50, temperature 305
     * in tenths of a degree, 4200 mV. Only health and plug source vary between tests.
     */
    private static Intent battery(int health, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_TEMPERATURE, 305)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion").putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_HEALTH, health).putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    @Test
    public void batteryScreenShowsTheStickyBatteryState() {
        // Sent sticky so the fragment can still read it when it registers after open, with no live
        // send needed.
        context.sendStickyBroadcast(battery(BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_PLUGGED_AC));
        MainActivity activity = open(R.id.card_battery);
        // The bar is the level scaled to 100, 45 * 100 / 50 = 90, while the level label shows the
        // raw 45.
        assertEquals(90, bar(activity, R.id.progressBar));
        assertEquals("45%", text(activity, R.id.tv_battery_level));
        // 305 tenths of a degree shows as 30, with the fraction dropped.
        assertEquals("30\u00B0C", text(activity, R.id.tv_battery_temperature));
        assertEquals("Li-ion", text(activity, R.id.tv_battery_type));
        assertEquals("4200mV", text(activity, R.id.tv_battery_voltage));
        assertEquals("50", text(activity, R.id.tv_battery_scale));
        assertEquals("Good", text(activity, R.id.tv_battery_health));
        assertEquals("AC power", text(activity, R.id.tv_power_source));
    }

    @Test
    public void batteryHealthAndPowerSourceTexts() {
        context.sendStickyBroadcast(battery(BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_PLUGGED_USB));
        MainActivity activity = open(R.id.card_battery);
        assertEquals("USB power", text(activity, R.id.tv_power_source));
        // Sets the fragment's fields directly and calls updateBatteryUi, so each value's text is
        // checked without sending more broadcasts.
        BatteryInfoFragment fragment = (BatteryInfoFragment) Screens.shown(activity);
        fragment.plugged = BatteryManager.BATTERY_PLUGGED_WIRELESS;
        fragment.updateBatteryUi(90);
        assertEquals("Wireless power", text(activity, R.id.tv_power_source));
        // 0 means no plug source, shown as running on battery.
        fragment.plugged = 0;
        fragment.updateBatteryUi(90);
        assertEquals("Battery", text(activity, R.id.tv_power_source));
        int[] health = {BatteryManager.BATTERY_HEALTH_UNKNOWN, BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE,
                BatteryManager.BATTERY_HEALTH_OVERHEAT, BatteryManager.BATTERY_HEALTH_DEAD,
                BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE, BatteryManager.BATTERY_HEALTH_COLD, 0};
        // Pairs by index with health. The trailing 0 is none of the listed constants and is
        // expected to show "Cold", the same text as BATTERY_HEALTH_COLD.
        String[] shown = {"Unknown", "Over voltage", "Overheated", "Dead", "Failure", "Cold", "Cold"};
        for (int i = 0; i < health.length; i++) {
            fragment.healthStatus = health[i];
            fragment.updateBatteryUi(90);
            assertEquals(shown[i], text(activity, R.id.tv_battery_health));
        }
    }

    @Test
    public void storageScreenShowsRamAndInternalStorageAndHidesAMissingSdCard() {
        memory(4 * GB, GB);
        // 4096-byte blocks: 8 GB in all, 2 GB available
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2 * 1024 * 1024, 512 * 1024, 512 * 1024);
        MainActivity activity = open(R.id.card_storage);
        // RAM used is total minus available, 4 GB - 1 GB = 3 GB, and 3 of 4 gives the 75 on
        // ramProgressBar.
        assertEquals("3 GB", text(activity, R.id.tv_used_memory));
        assertEquals("1 GB", text(activity, R.id.tv_free_memory));
        assertEquals("4 GB", text(activity, R.id.tv_total_memory));
        assertEquals(75, bar(activity, R.id.ramProgressBar));
        // Internal storage follows the same rule: 8 GB - 2 GB = 6 GB used, which is 75 percent.
        assertEquals("6 GB", text(activity, R.id.tvInterUsed));
        assertEquals("2 GB", text(activity, R.id.tvInterFree));
        assertEquals("8 GB", text(activity, R.id.tvIntertotal));
        assertEquals(75, bar(activity, R.id.interProgressBar));
        // No external card is registered, so its card is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.cv_sdcard).getVisibility());
    }

    @Test
    public void formatSizePicksThe1024BasedUnit() {
        // Created without being attached, so formatSize needs no view or context here.
        DataFragment fragment = new DataFragment();
        // Zero gives a bare "0" with no unit, while 1536 / 1024 = 1.5 KB and 2684354560 / 2^30 =
        // 2.5 GB.
        assertEquals("0", fragment.formatSize(0L));
        assertEquals("1.5 KB", fragment.formatSize(1536L));
        assertEquals("2.5 GB", fragment.formatSize(5 * GB / 2));
    }

    @Test
    public void ramScreenShowsMemoryAndRefreshesItsBar() {
        memory(4 * GB, GB);
        MainActivity activity = open(R.id.card_ram);
        // The used-memory text carries a leading space, so the expected string does too.
        assertEquals(" 3 GB", text(activity, R.id.tv_system_apps_memory));
        assertEquals("1 GB", text(activity, R.id.tv_available_ram));
        assertEquals("4 GB", text(activity, R.id.tv_total_ram_space));
        // The bar starts empty and is filled by later work on the main looper; 500 ms of idle time
        // is enough for it to reach 75.
        assertEquals(0, bar(activity, R.id.ramUSes));
        idleFor(500);
        assertEquals(75, bar(activity, R.id.ramUSes));
        // leaving the screen ends its refresh
        ProgressBar left = activity.findViewById(R.id.ramUSes);
        // Popping the back stack takes the fragment off screen; the detached bar keeps its last
        // value of 75 through another second of idle time.
        Screens.nav(activity).popBackStack();
        idleFor(1000);
        assertEquals(75, left.getProgress());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void deviceInfoScreenShowsBuildAndResolution() {
        // Build fields are set before opening so the screen reads these values; the version
        // release fills both OS labels.
        ShadowBuild.setProduct("sunfish");
        ShadowBuild.setModel("Pixel 4a");
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setVersionRelease("13");
        MainActivity activity = open(R.id.card_camera);
        assertEquals("sunfish", text(activity, R.id.tv_device_name));
        assertEquals("Pixel 4a", text(activity, R.id.tv_model));
        assertEquals("Google", text(activity, R.id.tv_manufacture));
        assertEquals("13", text(activity, R.id.tv_os_version));
        assertEquals("13", text(activity, R.id.tv_os));
        // The qualifiers give a 360 by 640 screen, shown width first.
        assertEquals("360 x 640", text(activity, R.id.tv_resolution));
    }

    /**
     * Collects app names from the RecyclerView's laid-out children only, so rows off screen are
     * not counted; the few installed apps here fit.
     */
    private List<String> rows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rc_system_apps_list);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_app_name)).getText().toString());
        }
        return labels;
    }

    @Test
    public void systemAppsScreenListsOnlySystemApps() {
        // One package flagged FLAG_SYSTEM and one with no flags; only the flagged one is expected
        // in the list.
        Screens.install("com.android.deskclock", "Clock", ApplicationInfo.FLAG_SYSTEM);
        Screens.install("com.example.notes", "Notes", 0);
        assertEquals(List.of("Clock"), rows(open(R.id.system_apps)));
    }

    @Test
    public void allAppsScreenListsSystemAndUserApps() {
        Screens.install("com.android.deskclock", "Clock", ApplicationInfo.FLAG_SYSTEM);
        Screens.install("com.example.notes", "Notes", 0);
        List<String> rows = rows(open(R.id.card_apps));
        // Checks membership instead of the whole list, so other packages present in the test
        // environment don't fail it.
        assertEquals(true, rows.contains("Clock") && rows.contains("Notes"));
    }
}
