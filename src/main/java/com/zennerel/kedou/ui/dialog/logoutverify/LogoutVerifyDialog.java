/*
 * Collects a code for account deletion in two requests. sendCode asks the server to send a code to
 * mPhoneOrEmail, and verify posts the typed code with the same type. The fields must be set
 * through Builder before show, because onCreateView reads them to label the target and both
 * requests send them as parameters. When the code is accepted, the dialog is dismissed and then
 * the OK button's view is passed to the success listener.
 */
package com.zennerel.kedou.ui.dialog.logoutverify;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zennerel.kedou.R;
import com.zennerel.kedou.http.HttpCom;
import com.zennerel.kedou.http.okgo.JsonCallback;
import com.zennerel.kedou.http.okgo.McResponse;
import com.zennerel.kedou.http.okgo.OkGo;
import com.zennerel.kedou.http.okgo.model.Response;
import com.zennerel.kedou.tools.MCUtils;

/**
 * Account deletion, second step: sends a code to the chosen phone or mail and checks it. The
 * server marks the account for deletion when the code is right; then delSuccessClick runs.
 */
public class LogoutVerifyDialog extends DialogFragment {

    private String mVerifyType;//phone 或 email
    private String mPhoneOrEmail;
    /**
     * Runs only after the server accepts the code, and receives the OK button that started the
     * check.
     */
    private View.OnClickListener mDelSuccessClick;
    private TextView btnSendCode;
    private EditText edtCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MyDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After inflating, the target line is labelled with the masked value. Any type other than
        // "phone", null included, gets mail masking.
        View rootView = inflater.inflate(R.layout.dialog_logout_verify, container, false);
        ((TextView) rootView.findViewById(R.id.tv_phone_or_email)).setText("验证码将发送至：" + ("phone".equals(mVerifyType)
                ? MCUtils.hiddenPhone(mPhoneOrEmail) : MCUtils.hiddenMail(mPhoneOrEmail)));
        edtCode = rootView.findViewById(R.id.edt_code);
        btnSendCode = rootView.findViewById(R.id.btn_send_code);
        btnSendCode.setOnClickListener(v -> sendCode());
        // verify is passed as a method reference so that the clicked OK button reaches the success
        // listener.
        rootView.findViewById(R.id.btn_ok).setOnClickListener(this::verify);
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        return rootView;
    }

    private void sendCode() {
        OkGo.<McResponse<Object>>post(HttpCom.LOGOUT_SEND_CODE).tag(this)
                .params("type", mVerifyType).params("phone_or_email", mPhoneOrEmail)
                .execute(new JsonCallback<McResponse<Object>>() {
                    @Override
                    public void onSuccess(Response<McResponse<Object>> response) {
                        MCUtils.TS("验证码已发送");
                        MCUtils.getTiming(btnSendCode, false);
                    }

                    @Override
                    public void onError(Response<McResponse<Object>> response) {
                        // Only an error that carries an exception is shown; an error response
                        // without one gives no feedback.
                        if (response.getException() != null) {
                            MCUtils.TS("发送失败：" + MCUtils.getErrorString(response));
                        }
                    }
                });
    }

    private void verify(View v) {
        // Trimming first means a code of only spaces counts as empty, so no request is sent.
        String code = edtCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            MCUtils.TS("请填写验证码");
            return;
        }
        // Only the type and the code are sent; the phone or mail is not repeated in this request.
        OkGo.<McResponse<Object>>post(HttpCom.LOGOUT_VERIFY).tag(this)
                .params("type", mVerifyType).params("code", code)
                .execute(new JsonCallback<McResponse<Object>>() {
                    @Override
                    public void onSuccess(Response<McResponse<Object>> response) {
                        // The dialog is dismissed before the listener runs, and the listener is
                        // optional.
                        dismissAllowingStateLoss();
                        if (mDelSuccessClick != null) {
                            mDelSuccessClick.onClick(v);
                        }
                    }

                    @Override
                    public void onError(Response<McResponse<Object>> response) {
                        if (response.getException() != null) {
                            MCUtils.TS(MCUtils.getErrorString(response));
                        }
                    }
                });
    }

    public static class Builder {
        /**
         * There is one dialog instance per Builder. Each setter writes straight into its fields,
         * so the setters must be called before show.
         */
        private final LogoutVerifyDialog dialog = new LogoutVerifyDialog();

        public Builder setVerifyType(String type) {
            dialog.mVerifyType = type;
            return this;
        }

        public Builder setPhoneOrEmail(String phoneOrEmail) {
            dialog.mPhoneOrEmail = phoneOrEmail;
            return this;
        }

        public Builder setDelSuccessClick(View.OnClickListener click) {
            dialog.mDelSuccessClick = click;
            return this;
        }

        public LogoutVerifyDialog show(Context context, FragmentManager fm) {
            fm.beginTransaction().add(dialog, "logout_verify_dialog").commitAllowingStateLoss();
            return dialog;
        }
    }
}
