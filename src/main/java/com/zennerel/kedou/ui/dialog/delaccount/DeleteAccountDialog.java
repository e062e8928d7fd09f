/*
 * The Builder fills the fields directly and adds the dialog by tag. On view creation, queryUser
 * asks the server which phone and mail are bound, shows a masked radio button for each and
 * pre-checks one. next requires the agreement box, then a checked method. It closes the dialog
 * before handing the method and its unmasked value to logoutVerifyClick.
 */
package com.zennerel.kedou.ui.dialog.delaccount;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennerel.kedou.R;
import com.zennerel.kedou.bean.UserInfoBean;
import com.zennerel.kedou.http.HttpCom;
import com.zennerel.kedou.http.okgo.JsonCallback;
import com.zennerel.kedou.http.okgo.McResponse;
import com.zennerel.kedou.http.okgo.OkGo;
import com.zennerel.kedou.http.okgo.model.Response;
import com.zennerel.kedou.interfaces.LogoutVerifyCallback;
import com.zennerel.kedou.tools.MCUtils;
import com.zennerel.kedou.tools.webview.WebViewUtil;

/**
 * Account deletion, first step: the deletion agreement and the choice of the bound phone or mail
 * to verify with, handed to logoutVerifyClick. The server marks an account only after a code
 * check, so an account with neither bound is asked to bind one first, and this step never ends in
 * success itself: the caller's delSuccessClick goes unused here.
 */
public class DeleteAccountDialog extends DialogFragment {

    private LogoutVerifyCallback mLogoutVerifyClick;
    /**
     * Set only by the Builder before show, not passed as arguments.
     */
    private String mLogoutTitle, mLogoutUrl;
    private UserInfoBean user;
    private RadioButton rbPhone, rbMail;
    private CheckBox cbAgree;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame, with MyDialogStyle as the theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MyDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_delete_account, container, false);
        rbPhone = rootView.findViewById(R.id.rb_phone);
        rbMail = rootView.findViewById(R.id.rb_mail);
        cbAgree = rootView.findViewById(R.id.cb_agree);
        // 注销协议 is used when no title was given; the same title is reused for the web screen.
        String title = TextUtils.isEmpty(mLogoutTitle) ? "注销协议" : mLogoutTitle;
        TextView tvAgreement = rootView.findViewById(R.id.tv_agreement);
        tvAgreement.setText("《" + title + "》");
        tvAgreement.setOnClickListener(v -> {
            // With no URL the agreement text does nothing on click.
            if (!TextUtils.isEmpty(mLogoutUrl)) WebViewUtil.openWebView(getActivity(), title, mLogoutUrl);
        });
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        rootView.findViewById(R.id.btn_ok).setOnClickListener(v -> next());
        // Runs every time the view is created. Until it answers, both radio buttons keep their
        // layout state and user stays null.
        queryUser();
        return rootView;
    }

    //查询已绑定的手机和邮箱
    private void queryUser() {
        OkGo.<McResponse<UserInfoBean>>post(HttpCom.GET_USER_INFO).tag(this)
                .execute(new JsonCallback<McResponse<UserInfoBean>>() {
                    @Override
                    public void onSuccess(Response<McResponse<UserInfoBean>> response) {
                        user = response.body().data;
                        if (!TextUtils.isEmpty(user.getPhone())) {
                            rbPhone.setText("手机号验证：" + MCUtils.hiddenPhone(user.getPhone()));
                            rbPhone.setVisibility(View.VISIBLE);
                            // A bound phone is always the default choice.
                            rbPhone.setChecked(true);
                        }
                        if (!TextUtils.isEmpty(user.getEmail())) {
                            rbMail.setText("邮箱验证：" + MCUtils.hiddenMail(user.getEmail()));
                            rbMail.setVisibility(View.VISIBLE);
                            // Mail is checked only when the phone was not. With both bound, the
                            // phone is checked and the mail is shown unchecked; with mail only,
                            // the mail is checked.
                            rbMail.setChecked(!rbPhone.isChecked());
                        }
                    }

                    @Override
                    public void onError(Response<McResponse<UserInfoBean>> response) {
                        if (response.getException() != null) {
                            MCUtils.TS(MCUtils.getErrorString(response));
                        }
                    }
                });
    }

    private void next() {
        // The agreement is checked first, so without it the method choice is not looked at.
        if (!cbAgree.isChecked()) {
            MCUtils.TS("请先阅读并同意注销协议");
            return;
        }
        // Neither button is checked when the server returned no phone and no mail.
        if (!rbPhone.isChecked() && !rbMail.isChecked()) {
            MCUtils.TS("请先绑定手机号或邮箱");
            return;
        }
        // The dialog closes even when no callback was set.
        dismissAllowingStateLoss();
        if (mLogoutVerifyClick != null) {
            // The method is "phone" or "email", and the full value from user is passed, not the
            // masked text shown on screen.
            mLogoutVerifyClick.onResult(rbPhone.isChecked() ? "phone" : "email",
                    rbPhone.isChecked() ? user.getPhone() : user.getEmail());
        }
    }

    public static class Builder {
        /**
         * One dialog instance is created per Builder, and every setter writes into it.
         */
        private final DeleteAccountDialog dialog = new DeleteAccountDialog();

        public Builder setDelSuccessClick(View.OnClickListener click) {
            // Returns the builder without storing the listener.
            return this;
        }

        public Builder setLogoutVerifyClick(LogoutVerifyCallback click) {
            dialog.mLogoutVerifyClick = click;
            return this;
        }

        public Builder setLogoutTitle(String title) {
            dialog.mLogoutTitle = title;
            return this;
        }

        public Builder setLogoutUrl(String url) {
            dialog.mLogoutUrl = url;
            return this;
        }

        public DeleteAccountDialog show(Context context, FragmentManager fm) {
            // context is not used. commitAllowingStateLoss lets the add go through even after the
            // activity's state has been saved.
            fm.beginTransaction().add(dialog, "delete_account_dialog").commitAllowingStateLoss();
            return dialog;
        }
    }
}
