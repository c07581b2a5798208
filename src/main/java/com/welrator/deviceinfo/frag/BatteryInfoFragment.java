/*
 * Shows a one-off snapshot of the battery state. After the layout is inflated, onViewCreated binds
 * the views, reads the sticky battery-changed broadcast once into the int and String fields, works
 * out a charge percentage and hands it to updateBatteryUi, which turns those fields into text and
 * a progress value. updateBatteryUi reads the fields rather than taking them as arguments, so they
 * must be filled before it runs. No receiver is registered here, so later battery broadcasts do
 * not refresh the screen.
 */
package com.welrator.deviceinfo.frag;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welrator.deviceinfo.R;

public class BatteryInfoFragment extends Fragment {

    public TextView temperatureText;
    public TextView batteryTypeText;
    public TextView voltageText;
    public TextView scaleText;
    public TextView healthText;
    public TextView levelText;
    public ProgressBar progressBar;
    public int batteryLevel;
    public int healthStatus;
    public String technology;
    public int batteryScale;
    public int temperature;
    public int voltage;
    public TextView powerSourceText;
    public int plugged;

    /**
     * Only the charge percentage arrives as a parameter; every other shown value comes from the
     * fields set in onViewCreated. The int cast drops any fraction, so 87.5 becomes a progress of
     * 87.
     */
    public final void updateBatteryUi(float batteryPct) {

        //set progress
        int i = (int) (batteryPct);
        progressBar.setProgress(i);

        //set Temperature
        temperatureText.setText("".concat(String.valueOf(temperature)).concat(getActivity().getResources().getString(R.string.str_c_symbol)));

        //set battery_type
        if (technology != null && !technology.trim().isEmpty()) {
            // The type view keeps its layout text when the intent gave no technology or only
            // whitespace.
            batteryTypeText.setText("".concat(technology));
        }


        //set voltage
        voltageText.setText("".concat(String.valueOf(voltage).concat("mV")));


        //set scale
        scaleText.setText("".concat(String.valueOf(batteryScale)));

        //set level text
        levelText.setText("".concat(String.valueOf(batteryLevel)).concat("%"));


        //set health text
        switch (healthStatus) {
            // Each health constant listed maps to its own string; any other value, including one
            // not listed here, shows R.string.str_cold.
            case BatteryManager.BATTERY_HEALTH_GOOD:
                healthText.setText(getResources().getString(R.string.str_good));
                break;
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                healthText.setText(getResources().getString(R.string.str_unknown));
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                healthText.setText(getResources().getString(R.string.str_over_voltage));
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                healthText.setText(getResources().getString(R.string.str_over_heated));
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                healthText.setText(getResources().getString(R.string.str_dead));
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                healthText.setText(getResources().getString(R.string.str_failed));
                break;
            default:
                healthText.setText(getResources().getString(R.string.str_cold));
                break;
        }

        //set powerSrc
        if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
            // Only the exact AC, USB or wireless plug values get their own label; zero and any
            // other value show the battery string.
            powerSourceText.setText(getResources().getString(R.string.str_ac_power));
        } else if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
            powerSourceText.setText(getResources().getString(R.string.str_usb_power));
        } else if (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
            powerSourceText.setText(getResources().getString(R.string.str_wireless_power));
        } else {
            powerSourceText.setText(getResources().getString(R.string.str_battery));
        }


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.battery_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        //Ids
        progressBar = view.findViewById(R.id.progressBar);
        batteryTypeText = view.findViewById(R.id.tv_battery_type);
        powerSourceText = view.findViewById(R.id.tv_power_source);
        temperatureText = view.findViewById(R.id.tv_battery_temperature);
        voltageText = view.findViewById(R.id.tv_battery_voltage);
        scaleText = view.findViewById(R.id.tv_battery_scale);
        healthText = view.findViewById(R.id.tv_battery_health);
        levelText = view.findViewById(R.id.tv_battery_level);


        // -1 means we didn't get a battery level
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        if (getActivity() != null) {
            // A null receiver registers nothing and just returns the last sticky battery-changed
            // intent, or null when there is none, in which case no field or view is updated.
            Intent batteryIntent = getActivity().registerReceiver(null, filter);
            if (batteryIntent != null) {
                batteryLevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                healthStatus = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                batteryScale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                technology = batteryIntent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                // The extra is in tenths of a degree Celsius and integer division truncates, so
                // 315 becomes 31.
                temperature = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
                voltage = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

                // Level times 100 is computed as an int before widening, then divided as a float:
                // level 45 with scale 100 gives 4500 / 100 = 45.0.
                float batteryPct = batteryLevel * 100;
                batteryPct = batteryPct / batteryScale;

                // A NullPointerException inside updateBatteryUi is printed and ends that method
                // early, so views it had not reached keep their layout values.
                try {
                    updateBatteryUi(batteryPct);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }


    }
}
