package com.mobile.auth.gatewayauth;

/** Stand-in for the number-auth SDK's listener of the same name (the SDK is not served). */
public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
