/*
 * Hosts the navigation graph and keeps a custom toolbar in step with it. On each destination
 * change the label picks a title and an icon, and decides whether the toggle icon opens the
 * sliding panel or posts a back request. The panel (animateLayout) is shown by viewScrollUP and
 * hidden by slideOut whenever the destination changes, the down button is tapped or the activity
 * pauses. Back navigation is not done here; it is posted as a NavigateBackEvent on the default
 * EventBus. Share and rate cards launch a share chooser and a store page.
 */
package com.welrator.deviceinfo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.navigation.NavController;

import androidx.core.app.ActivityCompat;
import androidx.navigation.Navigation;

import com.welrator.deviceinfo.events.NavigateBackEvent;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity {
    /**
     * True only while "fragment_base" is shown; onClick then treats the toggle as the panel opener
     * rather than a back request.
     */
    public boolean showBackArrow;

    public TextView titleText;
    public RelativeLayout animateLayout;
    public ImageView navToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        navToggle = findViewById(R.id.nav_toggle1);
        titleText = findViewById(R.id.main_title);
        animateLayout = findViewById(R.id.animate_layout);

        // Clicks go to onClick below, which first passes them to the base class handler.
        findViewById(R.id.card_share).setOnClickListener(this);
        findViewById(R.id.fab_down).setOnClickListener(this);
        navToggle.setOnClickListener(this);
        findViewById(R.id.card_rateus).setOnClickListener(this);

        NavController navController = Navigation.findNavController(ActivityCompat.requireViewById(this, R.id.nav_host_fragment));
        if (navController == null) {
            throw new IllegalStateException("Activity " + this + " does not have a NavController set on 2131230958");
        }
        // Labels are matched as plain strings from the navigation graph. A destination with no
        // label, or an unlisted one, leaves the toolbar unchanged.
        NavController.OnDestinationChangedListener listener = (controller, destination, arguments) -> {
            CharSequence label = destination.getLabel();
            if (label != null) {
                switch (label.toString()) {
                    case "fragment_base":
                        updateToolbar(getResources().getString(R.string.str_home_title),
                                true, getResources().getDrawable(R.drawable.ic_nav_bar));
                        break;
                    case "FragmentRam":
                        updateToolbar(getResources().getString(R.string.str_ram_uses),
                                false, getResources().getDrawable(R.drawable.ic_go_back_left_arrow));
                        break;
                    case "fragment_all_apps":
                        updateToolbar(getResources().getString(R.string.str_apps),
                                false, getResources().getDrawable(R.drawable.ic_go_back_left_arrow));
                        break;
                    case "fragment_battery":
                        updateToolbar(getResources().getString(R.string.str_battery_uses),
                                false, getResources().getDrawable(R.drawable.ic_go_back_left_arrow));
                        break;
                    case "FragmentDeviceInfo":
                        updateToolbar(getResources().getString(R.string.str_about),
                                false, getResources().getDrawable(R.drawable.ic_go_back_left_arrow));
                        break;
                    case "FragmentStorage":
                        updateToolbar(getResources().getString(R.string.string_storage),
                                false, getResources().getDrawable(R.drawable.ic_go_back_left_arrow));
                        break;
                    case "SimFragment":
                        updateToolbar(getResources().getString(R.string.str_sim_card),
                                false, getResources().getDrawable(R.drawable.ic_go_back_left_arrow));
                        break;
                    case "fragment_system_app":
                        updateToolbar(getResources().getString(R.string.str_system_apps),
                                false, getResources().getDrawable(R.drawable.ic_go_back_left_arrow));

                }
            }
        };
        navController.addOnDestinationChangedListener(listener);
    }

    /**
     * Slides the panel down by its own height over 200 ms and sets it INVISIBLE only in
     * onAnimationEnd, so it stays drawn while moving; INVISIBLE still keeps its layout space.
     */
    public void slideOut(final RelativeLayout view) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
        animate.setDuration(200);
        view.startAnimation(animate);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Each destination change also closes an open panel, so it never stays over a new screen.
     */
    public final void updateToolbar(String titleText, boolean showBackArrow, Drawable drawable) {
        this.titleText.setText(titleText);
        this.showBackArrow = showBackArrow;
        navToggle.setImageDrawable(drawable);
        if (animateLayout.getVisibility() == View.VISIBLE) {
            slideOut(animateLayout);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.nav_toggle1:
                // Only on the home destination does the toggle open or close the panel; elsewhere
                // it asks a subscriber to navigate back.
                if (showBackArrow) {
                    toggleAnimateLayout();
                } else {
                    EventBus.getDefault().post(new NavigateBackEvent());
                }
                break;

            case R.id.card_share:
                shareApp();
                break;

            case R.id.card_rateus:
                rateApp();
                break;

            case R.id.fab_down:
                if (animateLayout.getVisibility() == View.VISIBLE) {
                    slideOut(animateLayout);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing the panel on pause means it is hidden when the user returns.
        if (animateLayout.getVisibility() == View.VISIBLE) {
            slideOut(animateLayout);
        }
    }

    /**
     * Sends the share-text string as text/plain through a system chooser titled from a string
     * resource.
     */
    public void shareApp() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.str_share_contect_));
        startActivity(Intent.createChooser(i, getResources().getString(R.string.str_share_via_)));
    }

    public void toggleAnimateLayout() {
        if (animateLayout.getVisibility() == View.VISIBLE) {
            slideOut(animateLayout);
        } else {
            viewScrollUP(animateLayout);
        }
    }

    public void rateApp() {
        // The market: URI is tried first; if no app handles it, the ActivityNotFoundException
        // leads to the https store page instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Makes the view visible and then slides it up from one height below into place; fillAfter
     * keeps the end position. For example, a 300 px panel starts 300 px lower, and one with height
     * 0 shows no movement.
     */
    public void viewScrollUP(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0);
        animate.setDuration(200);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

}
