/*
 * Stand-in for the number-auth SDK's auth page look (the SDK is not served). The stand-in shows no
 * page, so the builder only takes the settings the app makes.
 */
package com.mobile.auth.gatewayauth;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class AuthUIConfig {

    /**
     * Every setter ignores its argument, and create() returns a config that carries none of them.
     * In the SDK, the builder stores each value for the page it draws.
     */
    public static class Builder {
        public Builder setNavText(String a) {
            return this;
        }

        public Builder setNavHidden(boolean a) {
            return this;
        }

        public Builder setNavReturnHidden(boolean a) {
            return this;
        }

        public Builder setStatusBarHidden(boolean a) {
            return this;
        }

        public Builder setLogoHidden(boolean a) {
            return this;
        }

        public Builder setSwitchAccHidden(boolean a) {
            return this;
        }

        public Builder setPrivacyState(boolean a) {
            return this;
        }

        public Builder setPrivacyBefore(String a) {
            return this;
        }

        public Builder setPrivacyEnd(String a) {
            return this;
        }

        public Builder setPrivacyConectTexts(String[] a) {
            return this;
        }

        public Builder setAppPrivacyOne(String a, String b) {
            return this;
        }

        public Builder setAppPrivacyTwo(String a, String b) {
            return this;
        }

        public Builder setAppPrivacyColor(int a, int b) {
            return this;
        }

        public Builder setPrivacyOperatorColor(int a) {
            return this;
        }

        public Builder setVendorPrivacyPrefix(String a) {
            return this;
        }

        public Builder setVendorPrivacySuffix(String a) {
            return this;
        }

        public Builder setNumberColor(int a) {
            return this;
        }

        public Builder setNumberSizeDp(int a) {
            return this;
        }

        public Builder setNumberTypeface(Typeface a) {
            return this;
        }

        public Builder setNumFieldOffsetY(int a) {
            return this;
        }

        public Builder setSloganTextColor(int a) {
            return this;
        }

        public Builder setSloganTextSizeDp(int a) {
            return this;
        }

        public Builder setSloganOffsetY(int a) {
            return this;
        }

        public Builder setLogBtnOffsetY(int a) {
            return this;
        }

        public Builder setLogBtnText(String a) {
            return this;
        }

        public Builder setLogBtnTextSizeDp(int a) {
            return this;
        }

        public Builder setLogBtnTextColor(int a) {
            return this;
        }

        public Builder setLogBtnTypeface(Typeface a) {
            return this;
        }

        public Builder setLogBtnWidth(int a) {
            return this;
        }

        public Builder setLogBtnHeight(int a) {
            return this;
        }

        public Builder setLogBtnBackgroundDrawable(Drawable a) {
            return this;
        }

        public Builder setLogBtnToastHidden(boolean a) {
            return this;
        }

        public Builder setPrivacyTextSizeDp(int a) {
            return this;
        }

        public Builder setPrivacyMargin(int a) {
            return this;
        }

        public Builder setPrivacyOffsetY_B(int a) {
            return this;
        }

        public Builder setCheckBoxWidth(int a) {
            return this;
        }

        public Builder setCheckBoxHeight(int a) {
            return this;
        }

        public Builder setUncheckedImgDrawable(Drawable a) {
            return this;
        }

        public Builder setCheckedImgDrawable(Drawable a) {
            return this;
        }

        public Builder setPageBackgroundDrawable(Drawable a) {
            return this;
        }

        public Builder setDialogBottom(boolean a) {
            return this;
        }

        public Builder setDialogWidth(int a) {
            return this;
        }

        public Builder setDialogHeight(int a) {
            return this;
        }

        public Builder setDialogOffsetX(int a) {
            return this;
        }

        public Builder setDialogOffsetY(int a) {
            return this;
        }

        public Builder setDialogAlpha(float a) {
            return this;
        }

        public Builder setTapAuthPageMaskClosePage(boolean a) {
            return this;
        }

        public Builder setScreenOrientation(int a) {
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
