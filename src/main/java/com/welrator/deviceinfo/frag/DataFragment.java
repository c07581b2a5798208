/*
 * Shows RAM, internal storage and, when a card is found, SD card usage as formatted sizes and
 * progress bars. onViewCreated binds the views and runs updateStorageInfo; onActivityCreated,
 * which the fragment lifecycle calls after onViewCreated, then runs updateMemoryInfo, so both
 * update methods find their views already bound. Each method reads raw byte counts from the
 * platform, derives the used figure as total minus free, passes the figures through formatSize for
 * display and gets each bar value from StorageUtils.calculatePercentage. Exceptions are printed
 * rather than thrown, so a failure midway leaves the remaining views untouched.
 */
package com.welrator.deviceinfo.frag;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.common.text.util.StringBuilders;
import com.welrator.deviceinfo.R;
import com.welrator.deviceinfo.utils.StorageUtils;

import java.io.File;
import java.text.DecimalFormat;

public class DataFragment extends Fragment {
    /**
     * Whole-number pattern used to round-trip the SD card percentage before it reaches its bar.
     */
    public DecimalFormat integerFormat = new DecimalFormat("#");
    public ProgressBar ramProgressBar = null;
    public ProgressBar interProgressBar = null;
    public ProgressBar sdProgressBar = null;
    public TextView sdTotalText;
    public TextView sdFreeText;
    public TextView sdUsedText;
    public TextView interTotalText;
    public TextView interFreeText;
    public TextView interUsedText;
    public TextView usedMemoryText;
    public TextView freeMemoryText;
    public TextView totalMemoryText;
    public CardView sdCardView;

    public DataFragment() {
    }


    @SuppressLint("SetTextI18n")
    public final void updateMemoryInfo() {
        ActivityManager.MemoryInfo memoryInfo;

        long usedMemory;
        long freeMemory = 0;
        long totalMemory = 0;


        try {
            memoryInfo = new ActivityManager.MemoryInfo();

            // When getActivity() is null the MemoryInfo keeps its zero defaults, so every figure reads as 0.
            if (getActivity() != null) {
                ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);

                //To get total ram memory  we use MemoryInfo  defined in ActivityManager Class  which is used for retrieving information of RAM Memory
                //It uses  MemoryInfo  Instance
                if (activityManager != null) activityManager.getMemoryInfo(memoryInfo);
            }
            totalMemory = memoryInfo.totalMem;
        } catch (Exception exx) {
            exx.printStackTrace();
        }

        try {
            memoryInfo = new ActivityManager.MemoryInfo();

            if (getActivity() != null) {
                ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);

                //To get memory Info
                if (activityManager != null) activityManager.getMemoryInfo(memoryInfo);
            }
            freeMemory = memoryInfo.availMem;
            usedMemory = totalMemory - freeMemory;

        } catch (Exception exx) {
            exx.printStackTrace();
            usedMemory = totalMemory - freeMemory;
        }


        // formatSize takes a Long, so each long here is boxed; a zero total, as when no activity
        // is attached, shows "0" in all three views.
        usedMemoryText.setText(StringBuilders.create("").append(formatSize(usedMemory)).toString());
        freeMemoryText.setText(StringBuilders.create("").append(formatSize(freeMemory)).toString());
        totalMemoryText.setText(StringBuilders.create("").append(formatSize(totalMemory)).toString());

        int totalProgress = StorageUtils.calculatePercentage(usedMemory, totalMemory);
        ramProgressBar.setProgress(totalProgress);
    }

    @SuppressLint("SetTextI18n")
    public final void updateStorageInfo() {
        //Internal Storage

        try {
            File internal = Environment.getDataDirectory();
            StatFs interStat = new StatFs(internal.getPath());

            @SuppressLint("ObsoleteSdkInt") long interBlockSize = interStat.getBlockSize();


            // getBlockCount returns an int but the block size is a long, so the product is
            // computed as a long: 1,000,000 blocks of 4096 bytes give 4,096,000,000, which would
            // not fit in an int.
            Long total = interStat.getBlockCount() * interBlockSize;
            File interData = Environment.getDataDirectory();
            interStat = new StatFs(interData.getPath());

            @SuppressLint("ObsoleteSdkInt") long interDataBlockSize = interStat.getBlockSize();

            // Available blocks are those open to applications, so free excludes reserved blocks
            // and used counts them.
            Long free = interStat.getAvailableBlocks() * interDataBlockSize;
            Long used = total - free;

            interUsedText.setText("" + formatSize(used));
            interFreeText.setText("" + formatSize(free));
            interTotalText.setText("" + formatSize(total));


            int totalProgress = StorageUtils.calculatePercentage(used, total);
            interProgressBar.setProgress(totalProgress);

            //SdCard
            if (StorageUtils.getSdCardPaths().size() > 0 && getActivity() != null) {
                // Index 0 of the returned array is primary shared storage, so the card sizes below
                // read index 1 and stay 0 when the array has a single entry.
                File[] file = ContextCompat.getExternalFilesDirs(getActivity(), null);

                // The card is made visible before its sizes are read, so an exception below leaves
                // it showing whatever text it already had.
                sdCardView.setVisibility(View.VISIBLE);
                Long sdDataAvailSize = 0L;
                if (file.length > 1) {
                    File sdCard = file[1];

                    StatFs sdInterStat = new StatFs(sdCard.getPath());

                    @SuppressLint("ObsoleteSdkInt") long sdCardDataBlockSize = sdInterStat.getBlockSize();
                    sdDataAvailSize = sdInterStat.getBlockCount() * sdCardDataBlockSize;
                }


                Long sdInterAvailSize = 0L;

                if (file.length > 1) {
                    File sdInternal = file[1];
                    StatFs sdInterStatt = new StatFs(sdInternal.getPath());

                    @SuppressLint("ObsoleteSdkInt") long sdCardBlockSize = sdInterStatt.getBlockSize();
                    sdInterAvailSize = sdInterStatt.getAvailableBlocks() * sdCardBlockSize;
                }

                // The used figure is the card's total less its free size. A zero or negative
                // result shows "0" through formatSize.
                Long sdCardTotalAvailSize = sdDataAvailSize - sdInterAvailSize;
                sdUsedText.setText("\t" + formatSize(sdCardTotalAvailSize));
                sdFreeText.setText("\t" + formatSize(sdInterAvailSize));
                sdTotalText.setText("\t" + formatSize(sdDataAvailSize));

                // The percentage is formatted with the whole-number pattern and parsed back into
                // the int the bar takes.
                int sdCardProgress = Integer.parseInt(integerFormat.format(StorageUtils.calculatePercentage(sdCardTotalAvailSize, sdDataAvailSize)));
                sdProgressBar.setProgress(sdCardProgress);
            } else {
                sdCardView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception, such as StatFs failing on a path, is printed and stops the update at
            // that point.
            e.printStackTrace();
        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // The views written here are already bound because onViewCreated runs before this
            // callback.
            updateMemoryInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.storage_frag, container, false);
    }

    public final String formatSize(Long size) {
        // Zero and negative sizes show "0" with no unit.
        if (size <= 0) return "0";
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The unit index is the whole part of the base-1024 logarithm: 1536 gives about 1.06, so
        // index 1 and 1536 / 1024 = 1.5, shown as "1.5 KB"; 3,221,225,472 gives index 3 and "3
        // GB".
        int digitsGroups = ((int) (Math.log10(size) / Math.log10(1024)));
        // The pattern keeps at most one decimal and groups thousands with separators.
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");
        return decimalFormat.format(size / Math.pow(1024, digitsGroups)) + " " + units[digitsGroups];
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //Ids
        ramProgressBar = view.findViewById(R.id.ramProgressBar);
        interProgressBar = view.findViewById(R.id.interProgressBar);
        sdProgressBar = view.findViewById(R.id.sdProgressBar);
        usedMemoryText = view.findViewById(R.id.tv_used_memory);
        freeMemoryText = view.findViewById(R.id.tv_free_memory);
        totalMemoryText = view.findViewById(R.id.tv_total_memory);
        interUsedText = view.findViewById(R.id.tvInterUsed);
        interFreeText = view.findViewById(R.id.tvInterFree);
        interTotalText = view.findViewById(R.id.tvIntertotal);
        sdUsedText = view.findViewById(R.id.tvSDUsed);
        sdFreeText = view.findViewById(R.id.tvSDFree);
        sdTotalText = view.findViewById(R.id.tvSDtotal);
        sdCardView = view.findViewById(R.id.cv_sdcard);
        try {
            // Storage is read as soon as the views are bound; exceptions are printed so a failure
            // does not stop the fragment from showing.
            updateStorageInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
