/*
 * Maps the configured provider string to an implementation; a null config or any string other than
 * PROVIDER_ALIYUN returns null, which the caller treats as unsupported.
 */
package com.zennerel.kedou.model.quicklogin;

import com.zennerel.kedou.model.quicklogin.aliyun.AliyunQuickLoginProvider;

public class QuickLoginProviderFactory {

    public static QuickLoginProvider create(QuickLoginConfig config) {
        if (config == null) {
            return null;
        }
        if (QuickLoginConfig.PROVIDER_ALIYUN.equals(config.getProvider())) {
            return new AliyunQuickLoginProvider();
        }
        return null;
    }
}
