/* Stand-in for the number-auth SDK's listener of the same name (the SDK is not served). */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String json);

    void onTokenFailed(String json);
}
