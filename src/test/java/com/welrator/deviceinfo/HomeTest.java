/*
 * Tests MainActivity's home screen through its navigation graph: which destination each card
 * opens, how the title bar's text and toggle icon follow the destination, and how the sliding
 * panel animateLayout opens and closes. It also checks the intents that share, rate and the
 * settings shortcuts send. @Before starts a fresh activity for each test. idleFor(300) advances
 * simulated time so the panel's slide-out finishes before its visibility is checked.
 */
package com.welrator.deviceinfo;

import static com.welrator.deviceinfo.Screens.click;
import static com.welrator.deviceinfo.Screens.nav;
import static com.welrator.deviceinfo.Screens.text;
import static com.welrator.deviceinfo.Screens.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void assertTitleBar(int title, int icon) {
        assertEquals(activity.getString(title), text(activity, R.id.main_title));
        // The toggle's drawable is matched by the resource it was created from, which Robolectric
        // records.
        assertEquals(icon, shadowOf(activity.navToggle.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void opensOnTheHomeScreen() {
        assertEquals(R.id.parentFragment, nav(activity).getCurrentDestination().getId());
        assertTitleBar(R.string.str_home_title, R.drawable.ic_nav_bar);
    }

    @Test
    public void titleBarFollowsNavigationAndAnOpenPanelSlidesAway() {
        // The panel is opened first, so the card click also shows that navigating away from home
        // closes an open panel.
        click(activity, R.id.nav_toggle1);
        click(activity, R.id.card_battery);
        assertTitleBar(R.string.str_battery_uses, R.drawable.ic_go_back_left_arrow);
        idleFor(300);
        // INVISIBLE, not GONE, is the state the panel is left in after sliding away.
        assertEquals(View.INVISIBLE, activity.animateLayout.getVisibility());

        activity.onBackPressed();
        idleFor(300);
        assertTitleBar(R.string.str_home_title, R.drawable.ic_nav_bar);
    }

    @Test
    public void navToggleOnADetailScreenGoesBackHome() {
        click(activity, R.id.card_storage);
        // On a detail screen the same toggle goes back instead of opening the panel, so the panel
        // stays hidden.
        click(activity, R.id.nav_toggle1);
        assertEquals(R.id.parentFragment, nav(activity).getCurrentDestination().getId());
        assertEquals(View.INVISIBLE, activity.animateLayout.getVisibility());
    }

    @Test
    public void panelOpensByToggleAndClosesByToggleCloseButtonOrPause() {
        click(activity, R.id.nav_toggle1);
        assertEquals(View.VISIBLE, activity.animateLayout.getVisibility());
        // A second tap on the toggle closes the open panel.
        click(activity, R.id.nav_toggle1);
        idleFor(300);
        assertEquals(View.INVISIBLE, activity.animateLayout.getVisibility());

        click(activity, R.id.nav_toggle1);
        click(activity, R.id.fab_down);
        idleFor(300);
        assertEquals(View.INVISIBLE, activity.animateLayout.getVisibility());

        click(activity, R.id.nav_toggle1);
        // Pausing the activity closes the panel as well.
        controller.pause();
        idleFor(300);
        assertEquals(View.INVISIBLE, activity.animateLayout.getVisibility());
    }

    @Test
    public void shareSendsTheShareTextThroughAChooser() {
        click(activity, R.id.card_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.str_share_via_), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.str_share_contect_), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStoreElseTheStoreWebPage() {
        // With activity checks off, the first intent started is the market: link.
        click(activity, R.id.card_rateus);
        assertEquals("market://details?id=com.welrator.deviceinfo",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // no store app: only a browser handles the web page
        Uri page = Uri.parse("https://play.google.com/store/apps/details?id=com.welrator.deviceinfo");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), browser);
        // checkActivities(true) makes a start with no resolving activity throw. The market link
        // therefore fails and the web page is tried, and the browser entry is its only resolver.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(activity, R.id.card_rateus);
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void eachCardOpensItsScreen() {
        // Pairs of a card id and the destination that card must open.
        int[][] routes = {
                {R.id.card_battery, R.id.fragmentBattery}, {R.id.card_storage, R.id.fragmentStorage},
                {R.id.card_camera, R.id.fragmentDevice}, {R.id.card_apps, R.id.fragmentAllApps},
                {R.id.card_ram, R.id.fragmentRam}, {R.id.system_apps, R.id.fragmentSystemApps},
                {R.id.card_sim, R.id.simFragment}};
        for (int[] route : routes) {
            click(activity, route[0]);
            assertEquals(route[1], nav(activity).getCurrentDestination().getId());
            // Back plus 300 ms returns home before the next card, because the cards live on the
            // home screen.
            activity.onBackPressed();
            idleFor(300);
        }
    }

    @Test
    public void settingsShortcutsOpenTheirScreensAndAMissingOneIsIgnored() {
        click(activity, R.id.app_manager);
        assertEquals("android.settings.APPLICATION_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        click(activity, R.id.date_time);
        assertEquals("android.settings.DATE_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        click(activity, R.id.setting);
        // This card starts an intent aimed at a component in the checked package, not a settings
        // action.
        assertEquals("com.android.vending", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // With resolution checked and nothing registered for these intents, both clicks start
        // nothing, and the app stays on the home destination instead of crashing.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(activity, R.id.app_manager);
        click(activity, R.id.setting);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(R.id.parentFragment, nav(activity).getCurrentDestination().getId());
    }
}
