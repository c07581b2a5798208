/*
 * Fills a screen of text fields with device facts taken from android.os.Build and from the default
 * display. onViewCreated first sets a release name chosen from the API level. It then fills
 * product, model, manufacturer, OS release, resolution and serial inside a single try block.
 * getResolution supplies the resolution text and depends on the fragment being attached to an
 * activity.
 */
package com.welrator.deviceinfo.frag;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welrator.deviceinfo.R;

public class DeviceInfoFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.device_info_frag, container, false);
        return rootView;
    }

    @SuppressLint("HardwareIds")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        String phoneName = "";
        // The version field is set outside the try block, so it is filled even if a later lookup
        // fails.
        TextView versionNameText = (TextView) view.findViewById(R.id.tv_version_name);
        // Maps the API level to a release name string. Level 20 and any level outside 11–29 match
        // no case and show the release number instead.
        switch (Build.VERSION.SDK_INT) {
            case 11:
            case 12:
            case 13:
                phoneName = getResources().getString(R.string.str_honeycomb);
                break;
            case 14:
            case 15:
                phoneName = getResources().getString(R.string.str_sandwich);
                break;
            case 16:
            case 17:
            case 18:
                phoneName = getResources().getString(R.string.str_jelly);
                break;
            case 19:
                phoneName = getResources().getString(R.string.str_kitakt);
                break;
            case 21:
            case 22:
                phoneName = getResources().getString(R.string.str_lollipop);
                break;
            case 23:
                phoneName = getResources().getString(R.string.str_mashmallow);
                break;
            case 24:
            case 25:
                phoneName = getResources().getString(R.string.str_naugat);
                break;
            case 26:
            case 27:
                phoneName = getResources().getString(R.string.str_oreo);
                break;
            case 28:
                phoneName = getResources().getString(R.string.str_pie);
                break;
            case 29:
                phoneName = getResources().getString(R.string.str_androi10);
                break;
            default:
                // The format resource receives Build.VERSION.RELEASE as its argument, so an
                // unlisted level such as 30 shows the release string in place of a name.
                phoneName = getResources().getString(R.string.str_android_version, Build.VERSION.RELEASE);
        }
        versionNameText.setText(phoneName);
        // If any lookup or setText in this block throws, the rest of the fields stay unset. The
        // exception is only printed, and the version field already holds its text.
        try {
            ((TextView)view.findViewById(R.id.tv_device_name)).setText(Build.PRODUCT);
            ((TextView)view.findViewById(R.id.tv_model)).setText(Build.MODEL);
            ((TextView)view.findViewById(R.id.tv_manufacture)).setText(Build.MANUFACTURER);
            ((TextView)view.findViewById(R.id.tv_os_version)).setText(Build.VERSION.RELEASE);
            ((TextView)view.findViewById(R.id.tv_os)).setText(Build.VERSION.RELEASE);
            ((TextView)view.findViewById(R.id.tv_resolution)).setText(getResolution());
            ((TextView)view.findViewById(R.id.tv_seriel)).setText(Build.SERIAL);
        }
        catch (Exception e){
            e.printStackTrace();
        }



    }

    /**
     * Returns the default display size as "width x height" in pixels. When no activity is
     * attached, the Point keeps its initial 0,0 and the result is "0 x 0".
     */
    public final String getResolution() {
        Display display;
        if (getActivity() != null) {
            display = getActivity().getWindowManager().getDefaultDisplay();
        } else {
            display = null;
        }
        Point point = new Point();
        if (display != null) {
            // Display.getSize follows the current rotation and can leave out system decoration
            // areas, so the height may be smaller than the panel's full height.
            display.getSize(point);
        }
        // For example, a Point of (1080, 2280) gives "1080 x 2280".
        return point.x + " x " + point.y;
    }
}
