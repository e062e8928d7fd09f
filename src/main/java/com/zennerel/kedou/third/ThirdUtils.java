/*
 * Passes a map with two TBS core settings, the speedy class loader and the dex loader service,
 * both set to true, to QbSdk.initTbsSettings.
 */
package com.zennerel.kedou.third;

import com.tencent.smtt.export.external.TbsCoreSettings;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

/**
 * Setup of the third-party SDKs that may run only after privacy consent. It runs before the X5
 * web core starts (SplashActivity's loadAD).
 */
public class ThirdUtils {

    public static void config() {
        HashMap<String, Object> settings = new HashMap<>();
        settings.put(TbsCoreSettings.TBS_SETTINGS_USE_SPEEDY_CLASSLOADER, true);
        settings.put(TbsCoreSettings.TBS_SETTINGS_USE_DEXLOADER_SERVICE, true);
        QbSdk.initTbsSettings(settings);
    }
}
