package com.mobile.auth.gatewayauth;

/** Stand-in for the number-auth SDK's listener of the same name (the SDK is not served). */
public interface TokenResultListener {
    void onTokenSuccess(String json);

    void onTokenFailed(String json);
}
