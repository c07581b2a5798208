/*
 * Starts one activity under Robolectric and replays clicks by resource id name. It can then let
 * time pass, and afterwards prints the visible texts, any showing dialog, the latest toast and the
 * last started intent. Finally it saves a PNG of the window. The steps run in a fixed order: build
 * and show, drain the main looper, click with a drain after each click, advance time in 100 ms
 * steps, then report and render. Every report line goes to standard out, prefixed with click,
 * screen, dialog:, toast: or started:.
 */
package com.welrator.deviceinfo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The app's start, with Robolectric as Android (README, "Start"). Surefire's default includes skip
 * it; run it with -Dtest=AppLauncher. Properties: activity (default MainActivity), clicks (view id
 * names in order, comma-separated; "android:id/button1" for a dialog's OK), wait (milliseconds to
 * let pass after the clicks), png (where to write the screen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The property is a simple class name inside com.welrator.deviceinfo; asSubclass throws
        // ClassCastException at once if the class is not an Activity.
        Class<? extends Activity> type = Class.forName("com.welrator.deviceinfo."
                + System.getProperty("activity", "MainActivity")).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().visible().get();
        // Runs the posts queued during setup, so the first screen has settled before any click.
        shadowOf(getMainLooper()).idle();
        for (String name : System.getProperty("clicks", "").split(",")) {
            if (name.isBlank()) {
                continue;
            }
            // A name with a colon is a full package:type/entry reference and is looked up as
            // written, for example android:id/button1. A bare name is looked up as an id in the
            // app's package. Both lookups give 0 when nothing matches.
            int id = name.contains(":") ? activity.getResources().getIdentifier(name.trim(), null, null)
                    : activity.getResources().getIdentifier(name.trim(), "id", activity.getPackageName());
            View view = activity.findViewById(id);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A view missing from the activity is searched for in the latest dialog, but only
            // while that dialog is showing.
            if (view == null && dialog != null && dialog.isShowing()) {
                view = dialog.findViewById(id);
            }
            if (view == null) {
                throw new IllegalArgumentException("no view " + name + " on the screen");
            }
            System.out.println("click " + name);
            view.performClick();
            shadowOf(getMainLooper()).idle();
        }
        // Each step sleeps 100 ms of real time and advances the paused looper by the same 100 ms,
        // so real clocks and scheduled work both move on. With wait=250 the steps run at 0, 100
        // and 200, which is three steps and 300 ms.
        for (long waited = 0; waited < Long.getLong("wait", 0); waited += 100) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        System.out.println("screen " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        Intent last = null;
        // Empties the queue of started activities and keeps only the newest intent.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            last = next;
        }
        System.out.println("started: " + (last == null ? null : last.toUri(0)));

        View screen = activity.getWindow().getDecorView();
        // The decor view must have been laid out; a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(System.getProperty("png", "target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any of its ancestors is not visible, so hidden
        // subtrees are skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Text from a view with no id prints bare; text from any other view is prefixed with
            // its resource entry name.
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            System.out.println("  " + id + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
