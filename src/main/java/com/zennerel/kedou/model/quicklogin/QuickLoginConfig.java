/*
 * Holds an immutable snapshot of the quick-login settings read from Constant. fromConstants
 * lowercases the provider name and defaults it to PROVIDER_ALIYUN, takes authInfo from
 * SHANYAN_APPID, and fixes sdkVersion and siteType to constant strings. Every field is final, so a
 * new config takes effect only when onCreate calls fromConstants again.
 */
package com.zennerel.kedou.model.quicklogin;

import android.text.TextUtils;

import com.zennerel.kedou.tools.Constant;

public class QuickLoginConfig {

    public static final String PROVIDER_ALIYUN = "aliyun";

    private final String provider;
    private final String authInfo;
    private final boolean enabled;
    private final String sdkVersion;
    private final String siteType;

    private QuickLoginConfig(String provider, String authInfo, boolean enabled, String sdkVersion, String siteType) {
        this.provider = provider;
        this.authInfo = authInfo;
        this.enabled = enabled;
        this.sdkVersion = sdkVersion;
        this.siteType = siteType;
    }

    public static QuickLoginConfig fromConstants() {
        // TextUtils.isEmpty also treats null as empty; for example, "ALIYUN" becomes "aliyun" and
        // matches PROVIDER_ALIYUN.
        String provider = TextUtils.isEmpty(Constant.QUICK_LOGIN_PROVIDER)
                ? PROVIDER_ALIYUN
                : Constant.QUICK_LOGIN_PROVIDER.toLowerCase();
        // Enabled only when QUICK_LOGIN_SHANYAN is exactly "1"; "0", any other text or null
        // disables quick login without throwing.
        return new QuickLoginConfig(
                provider,
                Constant.SHANYAN_APPID,
                "1".equals(Constant.QUICK_LOGIN_SHANYAN),
                "1",
                "2"
        );
    }

    public String getProvider() {
        return provider;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSiteType() {
        return siteType;
    }
}
