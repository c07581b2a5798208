/*
 * Shows the device's RAM figures using ActivityManager.MemoryInfo. The used, available and total
 * text fields are set once in onViewCreated. A progress bar is recomputed every 500 ms from total
 * and available memory, through PercentUtils.percentOf, until onDestroyView clears the handler.
 * Each memory read goes through the attached activity, and any read made without an activity
 * returns 0.
 */
package com.welrator.deviceinfo.frag;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welrator.deviceinfo.R;

import core.device.info.util.PercentUtils;
import core.support.text.util.StringBuilderFactory;

import java.text.DecimalFormat;

public class RamUsesFragment extends Fragment {

    public ProgressBar ramProgress = null;
    public TextView systemAppsMemory = null;
    public TextView availableRam = null;
    public TextView totalRam = null;
    /**
     * Carries the repeating progress-bar runnable. onDestroyView clears its whole queue.
     */
    public final Handler handler = new Handler();



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ram_fragment, container, false);
        return rootView;
    }
    /**
     * Static delegate to getTotalMemory, used by the repeating runnable.
     */
    public static long totalMemoryOf(RamUsesFragment g) {
       return g.getTotalMemory();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ramProgress = view.findViewById(R.id.ramUSes);
        systemAppsMemory =view.findViewById(R.id.tv_system_apps_memory);
        availableRam = view.findViewById(R.id.tv_available_ram);
        totalRam = view.findViewById(R.id.tv_total_ram_space);

        try {
            // The text fields are filled only here and are not refreshed by the timer below.
            updateMemoryText();
        }catch (Exception e){
            e.printStackTrace();
        }
        // refresh the usage bar every half second
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long totalMemoryOf = RamUsesFragment.totalMemoryOf(RamUsesFragment.this);
                // Used memory is total minus available, read through two separate getMemoryInfo
                // calls.
                long usedMemory = totalMemoryOf - RamUsesFragment.this.getAvailableMemory();
                ramProgress.setProgress(PercentUtils.percentOf(usedMemory, totalMemoryOf));
                // Reposts itself, so the loop keeps running until onDestroyView removes it.
                handler.postDelayed(this, 500);
            }
        }, 500);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending callback and message on this handler, which ends the
        // progress loop.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns availMem in bytes. It stays 0 when no activity or ActivityManager is available.
     */
    public final long getAvailableMemory() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (getActivity() != null) {
            ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                activityManager.getMemoryInfo(memoryInfo);
            }
        }
        return memoryInfo.availMem;
    }
    public final void updateMemoryText() {
        if (getActivity() != null) {
            ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            if (activityManager != null) {
                activityManager.getMemoryInfo(memoryInfo);
            }
            long availMem = memoryInfo.availMem;
            long totalMem = memoryInfo.totalMem;
            Long usedMem = null;
            long availValue = Long.valueOf(availMem).longValue();
            // When totalMem is 0, usedMem stays null. formatBytes then throws while unboxing it,
            // the exception is caught in onViewCreated, and none of the three fields is set.
            if (totalMem != 0) {
                usedMem = Long.valueOf(totalMem - availValue);
            }
            systemAppsMemory.setText(StringBuilderFactory.create(" ").append(formatBytes(usedMem)).toString());
            availableRam.setText(StringBuilderFactory.create("").append(formatBytes(Long.valueOf(availMem))).toString());
            totalRam.setText(StringBuilderFactory.create("").append(formatBytes(Long.valueOf(totalMem))).toString());
        }
    }

    public final long getTotalMemory() {

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        try {if (getActivity() != null) {
            ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                activityManager.getMemoryInfo(memoryInfo);
            }
        }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return memoryInfo.totalMem;
    }
    /**
     * Scales a byte count to the largest 1024-based unit and formats it with at most one decimal
     * place plus thousands grouping. Zero or negative input returns "0". Example: 1536 gives
     * digitGroups 1 and 1536/1024 = 1.5, so the result is "1.5 KB". 3221225472 gives digitGroups 3
     * and the result "3 GB".
     */
    public final String formatBytes(Long bytes) {
        if (bytes <= 0) {
            return "0";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = bytes;
        // Truncating log base 1024 picks the unit index: 0 for under 1024 bytes, 1 for KB, 2 for
        // MB, and so on.
        int digitGroups = (int) (Math.log10(value) / Math.log10(1024.0d));
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");
        double pow = Math.pow(1024.0d, (double) digitGroups);
        double scaled = value / pow;
        String number = decimalFormat.format(scaled);
        return number + " " + units[digitGroups];
    }

}
