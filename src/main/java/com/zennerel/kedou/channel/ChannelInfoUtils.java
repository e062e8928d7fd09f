/*
 * Reads this app's promote id from its own manifest meta-data through the application context in
 * MCUtils.con, so MCUtils.con must be set before getPromoteId is called.
 */
package com.zennerel.kedou.channel;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zennerel.kedou.tools.MCLog;
import com.zennerel.kedou.tools.MCUtils;

/**
 * The channel this build is published through: its promote id is the manifest meta-data
 * PROMOTE_ID ("0" when the manifest names none).
 */
public class ChannelInfoUtils {

    private static final ChannelInfoUtils instance = new ChannelInfoUtils();

    public static ChannelInfoUtils getInstance() {
        return instance;
    }

    public String getPromoteId() {
        try {
            ApplicationInfo info = MCUtils.con.getPackageManager()
                    .getApplicationInfo(MCUtils.con.getPackageName(), PackageManager.GET_META_DATA);
            // A numeric meta-data value comes back as a number, so String.valueOf turns 12 into
            // "12"; a missing key falls through to "0".
            if (info.metaData != null && info.metaData.get("PROMOTE_ID") != null) {
                return String.valueOf(info.metaData.get("PROMOTE_ID"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            MCLog.e("ChannelInfoUtils", e.toString());
        }
        return "0";
    }
}
