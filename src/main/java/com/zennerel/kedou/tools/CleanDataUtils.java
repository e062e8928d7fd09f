/*
 * Measures and empties the internal and external cache dirs through utilcodex FileUtils; the size
 * is their summed length in bytes, formatted by getFormatSize.
 */
package com.zennerel.kedou.tools;

import android.content.Context;

import com.blankj.utilcode.util.FileUtils;

import java.math.BigDecimal;

/**
 * The app's cache: its size as text and clearing it.
 */
public class CleanDataUtils {

    public static String getTotalCacheSize(Context context) {
        return getFormatSize(FileUtils.getLength(context.getCacheDir()) + FileUtils.getLength(context.getExternalCacheDir()));
    }

    public static void clearAllCache(Context context) {
        FileUtils.deleteAllInDir(context.getCacheDir());
        FileUtils.deleteAllInDir(context.getExternalCacheDir());
    }

    /**
     * 0K below one kilobyte, then KB, MB, GB with two decimals.
     */
    private static String getFormatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB"};
        int i = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB: 1536 bytes gives
        // "1.50KB", 3145728 gives "3.00MB", and larger totals stay in GB.
        while (kb >= 1024 && i < units.length - 1) {
            kb /= 1024;
            i++;
        }
        return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
