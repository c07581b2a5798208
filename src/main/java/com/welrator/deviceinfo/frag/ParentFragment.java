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

import b.b.k.v;
import b.k.d.c_2;

import com.welrator.deviceinfo.BoostActivity;
import com.welrator.deviceinfo.R;

import core.device.info.util.AppPreferences;

/**
 * Home screen: cards open detail screens or system settings, and the boost icon is refreshed from
 * the stored boost_time.
 */
public class ParentFragment extends Fragment implements View.OnClickListener {
  public ImageView boostIcon;
  public AppPreferences boostManager;
  public final Handler boostHandler = new Handler();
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
    c_2 activity = g();
    // Creates the shared preferences holder on first use only; later calls reuse the same
    // instance.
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
    view.findViewById(R.id.app_manager).setOnClickListener(this);
    view.findViewById(R.id.date_time).setOnClickListener(this);
    view.findViewById(R.id.setting).setOnClickListener(this);
    view.findViewById(R.id.tv_tapBoost).setOnClickListener(this);
    // tv_tapBoost is both the click target and the image the refresh runnable swaps.
    boostIcon = view.findViewById(R.id.tv_tapBoost);
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    // Every id except the boost button goes through the switch; ids not listed do nothing.
    if (id != R.id.tv_tapBoost) {
      switch (id) {
        case R.id.app_manager:
          // Some devices have no handler for this settings action; the catch keeps that from
          // crashing the screen.
          try {
            Intent intent = new Intent("android.settings.APPLICATION_SETTINGS");
            startActivity(intent);
            return;
          } catch (Exception e) {
            e.printStackTrace();
            return;
          }
        case R.id.card_apps:
          v.a(view).b(R.id.action_parentFragment_to_fragmentAllApps);
          return;
        case R.id.card_battery:
          v.a(view).b(R.id.action_parentFragment_to_fragmentBattery);
          return;
        case R.id.card_camera:
          v.a(view).b(R.id.action_parentFragment_to_fragmentdevice);
          return;
        case R.id.card_ram:
          v.a(view).b(R.id.action_parentFragment_to_fragmentRam);
          return;
        case R.id.card_storage:
          v.a(view).b(R.id.action_parentFragment_to_fragmentStorage);
          return;
        case R.id.date_time:
          try {
            startActivityForResult(new Intent("android.settings.DATE_SETTINGS"), 0);
            return;
          } catch (Exception e) {
            e.printStackTrace();
            return;
          }
        case R.id.setting:
          try {
            // Opens the Play Store settings screen by explicit class; if that app or activity is
            // absent the exception is swallowed without feedback.
            Intent intent = new Intent("com.google.android.finsky.activities.SettingsActivity");
            intent.setClassName("com.android.vending", "com.google.android.finsky.activities.SettingsActivity");
            startActivity(intent);
            return;
          } catch (Exception e) {
            return;
          }
        case R.id.system_apps:
          v.a(view).b(R.id.action_parentFragment_to_fragmentSystemApps);
          return;
        default:
          return;
      }
    } else {
      // The 60000 threshold here must match the one in the refresh runnable, or the icon and the
      // tap result will disagree.
      if (v.b("" + System.currentTimeMillis(), boostManager.preferences.getString("boost_time", null)) > 60000) {
        startActivity(new Intent(g(), BoostActivity.class));
        return;
      }else {
        Toast.makeText(g(),"Already Boosted",Toast.LENGTH_LONG) .show();
      }

    }
  }

  @Override
  public void j0() {
    this.F = true;
    // The timestamp is captured once when the runnable is built, so every rerun compares against
    // that same moment.
    final String currentTimeMillis = "" + System.currentTimeMillis();
    boostRunnable = new Runnable() {
      @Override
      public void run() {
        long boostedTime = v.b(currentTimeMillis, boostManager.preferences.getString("boost_time", null));
        boostIcon.setImageResource(boostedTime > 60000 ? R.drawable.center_boost : R.drawable.boosted);
        // Reposts itself every 20000 ms until X() removes it.
        boostHandler.postDelayed(boostRunnable, 20000L);
      }
    };
    // First run happens right away on this handler's looper.
    boostHandler.post(boostRunnable);
  }

  @Override
  public void k0() {
    this.F = true;
    // The check prevents a second registration when this runs again.
    if (!f.a.a.c_2.b().a(this)) {
      f.a.a.c_2.b().c(this);
    }
  }

  @Override
  public void l0() {
    this.F = true;
  }

  @Override
  public void X() {
    this.F = true;
    // Stops the repeating icon refresh posted in j0 and undoes the registration from k0.
    boostHandler.removeCallbacks(boostRunnable);
    f.a.a.c_2.b().d(this);
  }

}
