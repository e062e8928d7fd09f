/*
 * Builds the look and click handling of a one-tap phone-number login dialog for a
 * PhoneNumberAuthHelper. apply routes SDK click codes and three custom views to the caller's
 * Action, and clears earlier custom views. It then sizes a bottom dialog from the screen in dp and
 * stacks the number field, slogan, login button and other-login view upward from one computed
 * anchor. The private builders create the brand row, close icon and other-login button with
 * RelativeLayout params, while the small helpers parse click JSON, supply fallback texts and
 * convert between dp and px using the display density.
 */
package com.zennerel.kedou.model.quicklogin.aliyun;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.zennerel.kedou.R;
import com.zennerel.kedou.http.HttpCom;
import com.zennerel.kedou.tools.Constant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configure the visual appearance of the Aliyun authorization page.
 */
public class AliyunAuthPageConfig {

    /**
     * Receives the two outcomes the page can report. onCancel comes from the close icon and the
     * SDK cancel codes, and onSwitchAccount comes from the other-login view and code 700001.
     */
    public interface Action {
        void onCancel();
        void onSwitchAccount();
    }

    /**
     * Set UI parameters for the authorization page.
     */
    public void apply(Context context, PhoneNumberAuthHelper helper, final Action action) {
        // With no context or helper nothing is registered, so the helper keeps whatever
        // configuration it had and action is never called.
        if (context == null || helper == null) {
            return;
        }
        // SDK control clicks arrive as a code plus JSON. Codes 700010, 700011 and 700000 map to
        // onCancel and 700001 maps to onSwitchAccount. Any other code is ignored apart from the
        // 700002 branch below.
        helper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {
                // parseJson never returns null, so optBoolean is safe even when jsonString is empty or
                // malformed.
                JSONObject object = parseJson(jsonString);
                if ("700010".equals(code) || "700011".equals(code) || "700000".equals(code)) {
                    action.onCancel();
                } else if ("700001".equals(code)) {
                    action.onSwitchAccount();
                } else if ("700002".equals(code)) {
                    // optBoolean yields false when isChecked is absent, so a 700002 report without
                    // the flag also shows the toast asking the user to accept the agreements
                    // first.
                    if (!object.optBoolean("isChecked")) {
                        Toast.makeText(context, "请先阅读并同意相关协议", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Custom views registered by an earlier apply call are dropped first, so each call ends
        // with only the three views added below.
        helper.removeAuthRegisterViewConfig();
        helper.removeAuthRegisterXmlConfig();
        helper.removePrivacyAuthRegisterViewConfig();
        helper.removePrivacyRegisterXmlConfig();

        // Sizes stay in dp: buildOtherLoginView converts dialogWidth - 40 back to px for the same
        // width the login button gets. Landscape means width at least height, so a square screen
        // counts as landscape.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        boolean landscape = metrics.widthPixels >= metrics.heightPixels;
        int screenWidthDp = px2dp(context, metrics.widthPixels);
        int screenHeightDp = px2dp(context, metrics.heightPixels);
        // For a portrait 360 x 800 dp screen this gives min(340, max(300, 338)) = 338 wide, and
        // for landscape 800 x 360 dp it gives min(768, max(360, 316)) = 360. The outer min keeps
        // at least 10 dp (portrait) or 16 dp (landscape) free on each side, overriding the max
        // floor on narrow screens.
        int dialogWidth = landscape
                ? Math.min(screenWidthDp - 32, Math.max(360, (int) (screenHeightDp * 0.88f)))
                : Math.min(screenWidthDp - 20, Math.max(300, (int) (screenWidthDp * 0.94f)));
        // Height is capped at 400 dp in portrait or 330 dp in landscape, and shrinks to 72% or 90%
        // of screen height on short screens. An 800 dp tall portrait screen gives min(400, 576) =
        // 400, and a 360 dp tall landscape screen gives min(330, 324) = 324.
        int dialogHeight = Math.min(landscape ? 330 : 400, (int) (screenHeightDp * (landscape ? 0.9f : 0.72f)));
        // Centres the dialog horizontally, for example (360 - 338) / 2 = 11 dp, with the result
        // clamped at zero.
        int dialogOffsetX = Math.max(0, (screenWidthDp - dialogWidth) / 2);
        // Everything is anchored on the other-login view's top margin, and each element above sits
        // a fixed step higher. A height of 400 gives 235, then login button 183, slogan 145 and
        // number field 98. The 205 floor holds the stack on short dialogs: landscape height 324
        // gives 205, 153, 115 and 68.
        int otherLoginMarginTop = Math.max(205, dialogHeight - 165);
        int logBtnOffsetY = otherLoginMarginTop - 52;
        int sloganOffsetY = logBtnOffsetY - 38;
        int numFieldOffsetY = sloganOffsetY - 47;

        // The brand row only displays, and its empty click handler makes taps do nothing.
        helper.addAuthRegistViewConfig("box_auth_brand", new AuthRegisterViewConfig.Builder()
                .setView(buildBrandView(context))
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context1) {
                    }
                }).build());

        // Tapping the custom close icon reports a cancel through the same Action path as the SDK
        // cancel codes.
        helper.addAuthRegistViewConfig("box_auth_close", new AuthRegisterViewConfig.Builder()
                .setView(buildCloseView(context))
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context1) {
                        action.onCancel();
                    }
                }).build());

        // Placed at otherLoginMarginTop, below the login button, and hands control to
        // onSwitchAccount when tapped.
        helper.addAuthRegistViewConfig("box_other_login", new AuthRegisterViewConfig.Builder()
                .setView(buildOtherLoginView(context, dialogWidth, otherLoginMarginTop))
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context1) {
                        action.onSwitchAccount();
                    }
                }).build());

        // Android 8.0 alone gets SCREEN_ORIENTATION_BEHIND, which follows the activity underneath.
        // Every other version locks to the sensor variant of the current shape, so a page started
        // in landscape stays landscape.
        int screenOrientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                ? ActivityInfo.SCREEN_ORIENTATION_BEHIND
                : (landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        Drawable pageBg = context.getResources().getDrawable(R.drawable.mch_dialog_20dp_white);
        Drawable btnBg = context.getResources().getDrawable(R.drawable.btn_shape_login_onepass);
        Drawable unchecked = context.getResources().getDrawable(R.drawable.mch_quick_default);
        Drawable checked = context.getResources().getDrawable(R.drawable.mch_quick_checked);

        // Navigation, status bar, logo and the SDK's own switch button are hidden, leaving the
        // custom close and other-login views as the page's exits. The agreement checkbox starts
        // unchecked. Agreement titles and URLs pass through safeText, so empty Constant values
        // become the default titles and an empty URL.
        helper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setNavText("")
                .setNavHidden(true)
                .setNavReturnHidden(true)
                .setStatusBarHidden(true)
                .setLogoHidden(true)
                .setSwitchAccHidden(true)
                .setPrivacyState(false)
                .setPrivacyBefore("我已阅读并同意")
                .setPrivacyEnd("并授权获取本机号码")
                .setPrivacyConectTexts(new String[]{"和"})
                .setAppPrivacyOne(safeText(Constant.AGREEMENT_TITLE, "《用户协议》"),
                        safeText(Constant.AGREEMENT_URL, ""))
                .setAppPrivacyTwo(safeText(Constant.YINSI_TITLE, "《隐私政策》"),
                        safeText(Constant.YINSI_URL, ""))
                .setAppPrivacyColor(Color.parseColor("#018FFF"), Color.parseColor("#018FFF"))
                .setPrivacyOperatorColor(Color.parseColor("#018FFF"))
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setNumberColor(Color.parseColor("#111111"))
                .setNumberSizeDp(30)
                .setNumberTypeface(Typeface.DEFAULT_BOLD)
                .setNumFieldOffsetY(numFieldOffsetY)
                .setSloganTextColor(Color.parseColor("#666666"))
                .setSloganTextSizeDp(12)
                .setSloganOffsetY(sloganOffsetY)
                .setLogBtnOffsetY(logBtnOffsetY)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextSizeDp(16)
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnTypeface(Typeface.DEFAULT_BOLD)
                .setLogBtnWidth(dialogWidth - 40)
                .setLogBtnHeight(44)
                .setLogBtnBackgroundDrawable(btnBg)
                .setLogBtnToastHidden(true)
                .setPrivacyTextSizeDp(10)
                .setPrivacyMargin(15)
                .setPrivacyOffsetY_B(18)
                .setCheckBoxWidth(16)
                .setCheckBoxHeight(16)
                .setUncheckedImgDrawable(unchecked)
                .setCheckedImgDrawable(checked)
                .setPageBackgroundDrawable(pageBg)
                .setDialogBottom(true)
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setDialogOffsetX(dialogOffsetX)
                .setDialogOffsetY(0)
                .setDialogAlpha(0.55f)
                .setTapAuthPageMaskClosePage(false)
                .setScreenOrientation(screenOrientation)
                .create());
    }

    /**
     * Builds a 190 x 48 dp row centred at the top of the body, 9 dp down, holding a 38 dp app icon
     * followed by the app name above the host of HttpCom.domainUrl.
     */
    private LinearLayout buildBrandView(Context context) {
        LinearLayout wrap = new LinearLayout(context);
        wrap.setGravity(Gravity.CENTER);
        wrap.setOrientation(LinearLayout.HORIZONTAL);

        ImageView logo = new ImageView(context);
        logo.setImageResource(R.mipmap.app_icon);
        logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LinearLayout.LayoutParams logoLp = new LinearLayout.LayoutParams(dp2px(context, 38), dp2px(context, 38));
        logoLp.rightMargin = dp2px(context, 8);
        wrap.addView(logo, logoLp);

        LinearLayout textWrap = new LinearLayout(context);
        textWrap.setGravity(Gravity.CENTER_VERTICAL);
        textWrap.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(context);
        title.setText(context.getString(R.string.app_name));
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        textWrap.addView(title);

        TextView domain = new TextView(context);
        // Shows only the host part of the configured URL. When parsing yields no host, the raw
        // domainUrl string is shown instead.
        String host = Uri.parse(HttpCom.domainUrl).getHost();
        domain.setText(TextUtils.isEmpty(host) ? HttpCom.domainUrl : host);
        domain.setTextColor(Color.parseColor("#888888"));
        domain.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        textWrap.addView(domain);

        wrap.addView(textWrap);
        RelativeLayout.LayoutParams wrapLp = new RelativeLayout.LayoutParams(dp2px(context, 190), dp2px(context, 48));
        wrapLp.topMargin = dp2px(context, 9);
        wrapLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        wrap.setLayoutParams(wrapLp);
        return wrap;
    }

    /**
     * A 36 dp square with 9 dp padding on every side leaves an 18 dp image, pinned top-right 6 dp
     * down and 10 dp in.
     */
    private ImageView buildCloseView(Context context) {
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.mipmap.btn_close);
        int pad = dp2px(context, 9);
        icon.setPadding(pad, pad, pad, pad);
        RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(dp2px(context, 36), dp2px(context, 36));
        iconLp.topMargin = dp2px(context, 6);
        iconLp.rightMargin = dp2px(context, 10);
        iconLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        icon.setLayoutParams(iconLp);
        return icon;
    }

    /**
     * dialogWidth and marginTop arrive in dp and are converted here. The 40 dp narrower width
     * matches setLogBtnWidth(dialogWidth - 40), so both buttons share one width and are centred
     * horizontally.
     */
    private TextView buildOtherLoginView(Context context, int dialogWidth, int marginTop) {
        TextView other = new TextView(context);
        other.setText("其他登录方式");
        other.setTextColor(Color.parseColor("#018FFF"));
        other.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        other.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        other.setGravity(Gravity.CENTER);
        other.setBackgroundResource(R.drawable.btn_quick_phone_bg);
        RelativeLayout.LayoutParams otherLp = new RelativeLayout.LayoutParams(
                dp2px(context, dialogWidth - 40),
                dp2px(context, 40));
        otherLp.setMargins(0, dp2px(context, marginTop), 0, 0);
        otherLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        other.setLayoutParams(otherLp);
        return other;
    }

    /**
     * Both the empty case and a JSONException end in an empty object rather than an exception
     * reaching the click listener.
     */
    private JSONObject parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException ignored) {
            return new JSONObject();
        }
    }

    /**
     * Null or empty values take the fallback, and any other value, even whitespace only, is kept
     * as is.
     */
    private String safeText(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    /**
     * Adds 0.5 before the int cast to round to nearest. For example, 38 dp at density 2.75 is
     * 104.5 + 0.5 = 105 px.
     */
    private int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Same rounding in reverse: 1080 px at density 3.0 gives 360 dp, so the screen sizes in apply
     * are whole dp.
     */
    private int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
