/*
 * percentOf passes its arguments unchanged to StorageUtils.calculatePercentage, so it shares that
 * method's 0-100 clamp and its 0 for a zero total.
 */
package core.device.info.util;

import com.welrator.deviceinfo.utils.StorageUtils;

/**
 * The RAM screen's name for StorageUtils.calculatePercentage.
 */
public final class PercentUtils {

    private PercentUtils() {
    }

    public static int percentOf(long part, long total) {
        return StorageUtils.calculatePercentage(part, total);
    }
}
