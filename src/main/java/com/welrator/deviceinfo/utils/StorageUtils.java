/*
 * Two static helpers. One turns a part and a total into a clamped whole percentage. The other
 * scans the /storage directory for volumes that are both mounted and removable.
 */
package com.welrator.deviceinfo.utils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage figures for the storage and RAM screens.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * The part as a whole percent of the total, held to 0-100; 0 for a zero total.
     */
    public static int calculatePercentage(long part, long total) {
        if (total == 0) {
            return 0;
        }
        // The division runs in double, so part*100 cannot overflow a long, and the result is
        // truncated: 1 of 3 gives 33, and 5 of 4 is clamped to 100.
        return (int) Math.max(0, Math.min(100, part * 100.0 / total));
    }

    /**
     * The paths of the mounted removable volumes (SD cards, USB drives). Android mounts each
     * volume under /storage; "emulated" and "self" are the built-in storage.
     */
    public static List<String> getSdCardPaths() {
        List<String> paths = new ArrayList<>();
        // listFiles returns null when /storage is missing or unreadable; the empty list is
        // returned then.
        File[] volumes = new File("/storage").listFiles();
        if (volumes == null) {
            return paths;
        }
        for (File volume : volumes) {
            String name = volume.getName();
            if (name.equals("emulated") || name.equals("self")) {
                continue;
            }
            // Both checks must pass, so a mounted built-in volume and an unmounted removable one
            // are both skipped.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(volume))
                    && Environment.isExternalStorageRemovable(volume)) {
                paths.add(volume.getPath());
            }
        }
        return paths;
    }
}
