/*
 * A single method, so it can be given as a lambda.
 */
package com.zennerel.kedou.interfaces;

/**
 * Result of the account-deletion verification: the verify type and the phone or mail to verify.
 */
public interface LogoutVerifyCallback {
    void onResult(String type, String phoneOrEmail);
}
