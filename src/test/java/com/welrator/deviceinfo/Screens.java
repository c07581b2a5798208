/*
 * Static helpers shared by the app's Robolectric tests. Robolectric keeps the main looper paused,
 * so nothing posted runs until a helper drains it or advances its clock. click does both steps in
 * one call, so navigation and posted work finish before the caller asserts. install registers a
 * fake package in the shadow PackageManager, for the app lists and the boost to find.
 */
package com.welrator.deviceinfo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Drives the app as a user does: taps views and lets the main looper run. */
final class Screens {
    private Screens() {
    }

    /** Starts the app and taps a home card. */
    static MainActivity open(int card) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity, card);
        return activity;
    }

    static void click(Activity activity, int id) {
        // findViewById returns null for an id that is not on screen, and that surfaces here as a
        // NullPointerException that names no id.
        activity.findViewById(id).performClick();
        // idle runs everything that is due now but not delayed posts; those need idleFor.
        shadowOf(getMainLooper()).idle();
    }

    /** Lets simulated time pass, so animations and delayed posts run. */
    static void idleFor(int millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Installs an app with a launcher activity. */
    static void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel lets loadLabel return this text without a string resource.
        info.applicationInfo.nonLocalizedLabel = label;
        // ApplicationInfo.FLAG_SYSTEM marks a system app, and 0 a user app.
        info.applicationInfo.flags = flags;
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packageManager).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // The activity and its MAIN/LAUNCHER filter make the package show up in launcher-intent
        // queries.
        shadowOf(packageManager).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packageManager).addIntentFilterForActivity(main, launcher);
    }

    static NavController nav(Activity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    static Fragment shown(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The primary navigation fragment of the host's child manager is the destination currently
        // shown.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
