/* Stand-in for the number-auth SDK's listener of the same name (the SDK is not served). */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
