package com.zennerel.kedou.tools;

import android.util.Log;

import com.zennerel.kedou.http.HttpCom;

public class MCLog {

    private static String TAG = "旗舰App9.5.8---";

    /**
     * Logs only when HttpCom.isDebug is set; the tag is the fixed prefix followed by the caller's tag.
     */
    public static void e(String tag, String message){
        if (HttpCom.isDebug) {
            Log.e(TAG + tag, message);
        }
    }

    public static void w(String tag, String message){
        if (HttpCom.isDebug) {
            Log.w(TAG + tag, message);
        }
    }
}
