/*
 * Serves as the home screen: a grid of cards that either navigate to detail destinations through
 * the Navigation component or open system screens through intents. A boost button starts
 * BoostActivity only when more than 60000 ms have passed since the "boost_time" value stored in
 * AppPreferences. While the fragment is resumed, a Handler swaps the boost icon between its
 * boosted and unboosted images every 20 seconds. The fragment registers with the default EventBus
 * in onStart and unregisters in onDestroy; while registered, a NavigateBackEvent pops the
 * fragment's own nav controller.
 */
package com.welrator.deviceinfo.frag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.welrator.deviceinfo.BoostActivity;
import com.welrator.deviceinfo.R;
import com.welrator.deviceinfo.events.NavigateBackEvent;

import core.device.info.util.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ParentFragment extends Fragment implements View.OnClickListener {
  /**
   * The tap-to-boost view. onViewCreated assigns it, and the icon runnable changes its image.
   */
  public ImageView boostIcon;
  /**
   * Points to the shared AppPreferences instance; its preferences supply the "boost_time" string.
   */
  public AppPreferences boostManager;
  /**
   * Created when the fragment is constructed, so posts run on that thread's looper.
   */
  public final Handler boostHandler = new Handler();
  /**
   * Replaced on every onResume. onPause and onDestroy remove whatever this field holds at that
   * moment.
   */
  public Runnable boostRunnable;

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.parent_frag, container, false);
    return rootView;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    FragmentActivity activity = getActivity();
    // The first caller creates the shared instance from the activity, and later calls reuse it.
    if (AppPreferences.instance == null) {
      AppPreferences.instance = new AppPreferences(activity);
    }
    boostManager = AppPreferences.instance;
    view.findViewById(R.id.card_battery).setOnClickListener(this);
    view.findViewById(R.id.card_storage).setOnClickListener(this);
    view.findViewById(R.id.card_camera).setOnClickListener(this);
    view.findViewById(R.id.card_apps).setOnClickListener(this);
    view.findViewById(R.id.card_ram).setOnClickListener(this);
    view.findViewById(R.id.system_apps).setOnClickListener(this);
    view.findViewById(R.id.card_sim).setOnClickListener(this);
    view.findViewById(R.id.app_manager).setOnClickListener(this);
    view.findViewById(R.id.date_time).setOnClickListener(this);
    view.findViewById(R.id.setting).setOnClickListener(this);
    view.findViewById(R.id.tv_tapBoost).setOnClickListener(this);
    // onResume comes after onViewCreated, so boostIcon is set before the runnable first uses it.
    boostIcon = view.findViewById(R.id.tv_tapBoost);
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    // The boost view is handled in the else branch. Every other registered id goes through the
    // switch, and an unknown id falls to the default and does nothing.
    if (id != R.id.tv_tapBoost) {
      switch (id) {
        case R.id.app_manager:
          try {
            // If no activity handles the settings intent, the exception is printed and the click
            // has no effect.
            Intent intent = new Intent("android.settings.APPLICATION_SETTINGS");
            startActivity(intent);
            return;
          } catch (Exception e) {
            e.printStackTrace();
            return;
          }
        case R.id.card_apps:
          Navigation.findNavController(view).navigate(R.id.action_parentFragment_to_fragmentAllApps);
          return;
        case R.id.card_battery:
          Navigation.findNavController(view).navigate(R.id.action_parentFragment_to_fragmentBattery);
          return;
        case R.id.card_camera:
          Navigation.findNavController(view).navigate(R.id.action_parentFragment_to_fragmentdevice);
          return;
        case R.id.card_ram:
          Navigation.findNavController(view).navigate(R.id.action_parentFragment_to_fragmentRam);
          return;
        case R.id.card_storage:
          Navigation.findNavController(view).navigate(R.id.action_parentFragment_to_fragmentStorage);
          return;
        case R.id.date_time:
          try {
            // Request code 0 is passed, but nothing in this class reads the result.
            startActivityForResult(new Intent("android.settings.DATE_SETTINGS"), 0);
            return;
          } catch (Exception e) {
            e.printStackTrace();
            return;
          }
        case R.id.setting:
          try {
            Intent intent = new Intent("com.google.android.finsky.activities.SettingsActivity");
            // Names an explicit component, so the launch fails when that package or class is
            // absent. The catch then returns without a message.
            intent.setClassName("com.android.vending", "com.google.android.finsky.activities.SettingsActivity");
            startActivity(intent);
            return;
          } catch (Exception e) {
            return;
          }
        case R.id.card_sim:
          Navigation.findNavController(view).navigate(R.id.action_parentFragment_to_simFragment);
          return;
        case R.id.system_apps:
          Navigation.findNavController(view).navigate(R.id.action_parentFragment_to_fragmentSystemApps);
          return;
        default:
          return;
      }
    } else {
      // Example: a stored boost_time of 100000 and a current time of 170000 give 70000, which is
      // over 60000, so BoostActivity opens. With a stored value of 130000 the result is 40000 and
      // the toast shows. With no stored value the elapsed time counts from 0, so boosting is
      // allowed.
      if (elapsedMillis("" + System.currentTimeMillis(), boostManager.preferences.getString("boost_time", null)) > 60000) {
        startActivity(new Intent(getActivity(), BoostActivity.class));
        return;
      }else {
        Toast.makeText(getActivity(),"Already Boosted",Toast.LENGTH_LONG) .show();
      }

    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // A new runnable is built on each resume and stored in the field before it is posted, so
    // onPause removes exactly the one that is running.
    boostRunnable = new Runnable() {
      @Override
      public void run() {
        final String currentTimeMillis = "" + System.currentTimeMillis();
        long boostedTime = elapsedMillis(currentTimeMillis, boostManager.preferences.getString("boost_time", null));
        // Shows center_boost once more than a minute has passed, and boosted during the first
        // minute.
        boostIcon.setImageResource(boostedTime > 60000 ? R.drawable.center_boost : R.drawable.boosted);
        // Reposts itself every 20000 ms until onPause() removes it.
        boostHandler.postDelayed(boostRunnable, 20000L);
      }
    };
    // The first run happens right away, and later runs repost themselves.
    boostHandler.post(boostRunnable);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Removing the pending repost stops the 20-second loop while the fragment is not visible.
    boostHandler.removeCallbacks(boostRunnable);
  }

  @Override
  public void onStart() {
    super.onStart();
    // onStart runs again after every onStop, but unregistering happens only in onDestroy. The
    // isRegistered check keeps EventBus from being asked to register the same subscriber twice,
    // which it rejects with an exception.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops the repeating icon refresh posted in onResume and undoes the registration from onStart.
    boostHandler.removeCallbacks(boostRunnable);
    EventBus.getDefault().unregister(this);
  }

  /**
   * The title bar's toggle on a detail screen: back one destination.
   */
  @Subscribe
  public void onNavigateBack(NavigateBackEvent event) {
    // Pops one destination from the nav controller that hosts this fragment.
    NavHostFragment.findNavController(this).popBackStack();
  }

  /**
   * Milliseconds from then to now, both epoch-millis strings; a missing then counts as 0, so an
   * app that never boosted may boost.
   */
  private static long elapsedMillis(String now, String then) {
    // Example: elapsedMillis("170000", "100000") is 70000, and elapsedMillis("170000", null) is
    // 170000. A non-numeric string makes Long.parseLong throw NumberFormatException.
    return Long.parseLong(now) - (then == null ? 0 : Long.parseLong(then));
  }

}
