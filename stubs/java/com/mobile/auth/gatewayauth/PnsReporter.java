/* Stand-in for the number-auth SDK's reporter (the SDK is not served): logging switch only. */
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    public void setLoggerEnable(boolean enable) {
    }
}
