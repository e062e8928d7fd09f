package com.mobile.auth.gatewayauth;

/** Stand-in for the number-auth SDK's reporter (the SDK is not served): logging switch only. */
public class PnsReporter {
    public void setLoggerEnable(boolean enable) {
    }
}
