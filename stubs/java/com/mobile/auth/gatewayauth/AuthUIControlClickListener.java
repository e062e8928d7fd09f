package com.mobile.auth.gatewayauth;

import android.content.Context;

/** Stand-in for the number-auth SDK's listener of the same name (the SDK is not served). */
public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
