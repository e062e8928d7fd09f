/*
 * Static helpers around the application context in con. They show toasts and one app-wide load
 * dialog, turn failed responses into text, wire agreement links, mask personal values for display,
 * run the SMS countdown and open pages logged in through getAuthCode. loadDialog and timer are
 * static, so only one of each exists at a time and a new one ends the old.
 */
package com.zennerel.kedou.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.zennerel.kedou.R;
import com.zennerel.kedou.http.HttpCom;
import com.zennerel.kedou.http.okgo.JsonCallback;
import com.zennerel.kedou.http.okgo.McResponse;
import com.zennerel.kedou.http.okgo.OkGo;
import com.zennerel.kedou.http.okgo.model.Response;
import com.zennerel.kedou.tools.webview.WebViewUtil;

import java.io.IOException;
import java.text.DecimalFormat;

public class MCUtils {

    /**
     * The application context, set by BaseApplication.
     */
    public static Context con;
    /**
     * Static, so it would outlive its activity; DissLoadDialog drops the reference so a finished
     * activity is not held.
     */
    private static Dialog loadDialog;
    private static CountDownTimer timer;

    /**
     * Shown through con, so no activity is needed.
     */
    public static void TS(String msg) {
        MCHToast.makeText(con, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the load dialog over the activity; one at a time, the newest replaces the last.
     */
    public static void ShowLoadDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Closing the previous dialog first keeps a second ShowLoadDialog from leaving an earlier
        // one on screen with no reference left to close it.
        DissLoadDialog();
        loadDialog = new Dialog(activity, R.style.MyDialogStyle);
        loadDialog.setOwnerActivity(activity);
        loadDialog.setContentView(R.layout.dialog_mch_load);
        // Back can still cancel it; only outside touches are ignored.
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();
    }

    /**
     * Closes the load dialog; one whose activity is gone (destroyed, or of an earlier application
     * instance) is only forgotten.
     */
    public static void DissLoadDialog() {
        Activity owner = loadDialog == null ? null : loadDialog.getOwnerActivity();
        if (owner != null && loadDialog.isShowing() && !owner.isDestroyed() && owner.getApplicationContext() == con) {
            loadDialog.dismiss();
        }
        // Cleared in every case, so a later call starts clean.
        loadDialog = null;
    }

    /**
     * The message of a failed request: the server's msg, or a network hint when it was not reached.
     */
    public static String getErrorString(Response<?> response) {
        Throwable e = response.getException();
        if (e == null) {
            return "";
        }
        // Covers both a network failure and a non-2xx answer, which JsonCallback throws as
        // IOException "HTTP n"; a non-200 code arrives as IllegalStateException and shows the
        // server's msg.
        if (e instanceof IOException) {
            return "网络异常，请检查网络";
        }
        return e.getMessage() == null ? e.toString() : e.getMessage();
    }

    public static int getVersionCode(Context context) {
        return AppUtils.getAppVersionCode();
    }

    public static String getVersionName(Context context) {
        return AppUtils.getAppVersionName();
    }

    public static boolean isServiceRunning(String className, Context context) {
        return ServiceUtils.isServiceRunning(className);
    }

    /**
     * Shows the user agreement and privacy policy titles; each opens its page.
     */
    public static void setAgreement(final Activity activity, TextView agreement, TextView privacy) {
        setLink(activity, agreement, Constant.AGREEMENT_TITLE, Constant.AGREEMENT_URL);
        setLink(activity, privacy, Constant.YINSI_TITLE, Constant.YINSI_URL);
    }

    private static void setLink(final Activity activity, TextView view, final String title, final String url) {
        // An empty title keeps the text already in the view; an empty url makes the click do
        // nothing.
        if (!TextUtils.isEmpty(title)) {
            view.setText(title);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // title and url were read from Constant when setAgreement ran; later changes to
                // Constant do not reach this listener.
                if (!TextUtils.isEmpty(url)) {
                    WebViewUtil.openWebView(activity, title, url);
                }
            }
        });
    }

    /**
     * 138****5678; shorter values are shown as they are.
     */
    public static String hiddenPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone == null ? "" : phone;
        }
        // Only the first three and last four characters survive, and there are always four stars
        // however long the middle is.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * abc****@qq.com: the first three characters of the name (one if it is shorter), then the domain.
     */
    public static String hiddenMail(String mail) {
        // With no '@', or with '@' first, the mail is returned unchanged.
        if (mail == null || mail.indexOf('@') < 1) {
            return mail == null ? "" : mail;
        }
        int at = mail.indexOf('@');
        return mail.substring(0, at > 3 ? 3 : 1) + "****" + mail.substring(at);
    }

    /**
     * 张** : the first character, a star for each other one.
     */
    public static String hiddenName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(name.substring(0, 1));
        // The length stays the same: "张三丰" becomes "张**".
        for (int i = 1; i < name.length(); i++) {
            sb.append('*');
        }
        return sb.toString();
    }

    /**
     * The first and last four characters, stars between.
     */
    public static String hiddenIdCard(String idCard) {
        if (idCard == null || idCard.length() <= 8) {
            return idCard == null ? "" : idCard;
        }
        StringBuilder sb = new StringBuilder(idCard.substring(0, 4));
        // This appends length - 8 stars, so the result keeps the input's length: 18 characters
        // give 4, then 10 stars, then 4.
        for (int i = 8; i < idCard.length(); i++) {
            sb.append('*');
        }
        return sb.append(idCard.substring(idCard.length() - 4)).toString();
    }

    /**
     * The SMS code countdown: the button is disabled for 60 s and counts down, then gets its text
     * back. cancel = true stops a running countdown at once.
     */
    public static void getTiming(final TextView button, boolean cancel) {
        if (timer != null) {
            // CountDownTimer.cancel does not call onFinish, so it is called by hand to re-enable
            // the old button and give back its label.
            timer.cancel();
            timer.onFinish();
            timer = null;
        }
        if (cancel) {
            return;
        }
        // Read after the old countdown has stopped, so when the same button restarts this is its
        // label, not a "45s" tick.
        final CharSequence text = button.getText();
        button.setEnabled(false);
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59990 ms left shows "60s" and 500 ms shows "1s", so "0s" is never
                // shown.
                button.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(text);
            }
        }.start();
    }

    /**
     * Fetches an auth code for the logged-in user and opens url through the check_auth_code page,
     * which logs the web page in and redirects to url.
     */
    public static void getAuthCode(final Activity activity, final String url) {
        // Tagged with the activity, so OkGo.cancelTag(activity) skips both callbacks below.
        ShowLoadDialog(activity);
        OkGo.<McResponse<String>>post(HttpCom.GET_AUTH_CODE)
                .tag(activity)
                .execute(new JsonCallback<McResponse<String>>() {
                    @Override
                    public void onSuccess(Response<McResponse<String>> response) {
                        DissLoadDialog();
                        String authCode = response.body().data;
                        if (TextUtils.isEmpty(authCode)) {
                            TS("校验码为空，加载失败！");
                            return;
                        }
                        // The page gets the auth code first and the target url last, each
                        // Base64-encoded with the DEFAULT flags.
                        String authBase64 = new String(Base64.encode(authCode.getBytes(), Base64.DEFAULT));
                        String goBase64 = new String(Base64.encode(url.getBytes(), Base64.DEFAULT));
                        WebViewUtil.openWebView(activity, "", HttpCom.domainUrl + "/mobile/user/check_auth_code/auth_code/"
                                + authBase64 + "/request_source/app/redirect_url/" + goBase64);
                    }

                    @Override
                    public void onError(Response<McResponse<String>> response) {
                        DissLoadDialog();
                        // Exceptions here come from OkGo.Call, so getErrorString gives the network
                        // hint or the server's msg.
                        if (response.getException() != null) TS(getErrorString(response));
                    }
                });
    }

    /**
     * Two decimals: 12.5 -> "12.50".
     */
    public static String format2(double value) {
        // DecimalFormat rounds half-even by default and uses the default locale's decimal
        // separator, so 0.125 gives "0.12".
        return new DecimalFormat("0.00").format(value);
    }
}
