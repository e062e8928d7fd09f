/*
 * Reads a QQ number from the dialog and posts it to BIND_QQ. On success it closes and asks the
 * live UserInfoActivity, if any, to reload the user info. On failure the dialog stays open so the
 * user can retry.
 */
package com.zennerel.kedou.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.zennerel.kedou.R;
import com.zennerel.kedou.http.HttpCom;
import com.zennerel.kedou.http.okgo.JsonCallback;
import com.zennerel.kedou.http.okgo.McResponse;
import com.zennerel.kedou.http.okgo.OkGo;
import com.zennerel.kedou.http.okgo.model.Response;
import com.zennerel.kedou.tools.MCUtils;
import com.zennerel.kedou.ui.activity.UserInfoActivity;

/**
 * Binds a QQ number to the account, then refreshes the account screen.
 */
public class BindQQDialog extends Dialog {

    public BindQQDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bind_qq);
        EditText edtQq = findViewById(R.id.edt_qq);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            // Surrounding spaces are trimmed first, so a blank entry counts as empty: it shows a
            // hint and sends no request.
            String qq = edtQq.getText().toString().trim();
            if (TextUtils.isEmpty(qq)) {
                MCUtils.TS("请输入QQ号");
                return;
            }
            // Inside the lambda, this is the dialog, so the request is tagged with the dialog.
            OkGo.<McResponse<Object>>post(HttpCom.BIND_QQ).tag(this).params("qq", qq)
                    .execute(new JsonCallback<McResponse<Object>>() {
                        @Override
                        public void onSuccess(Response<McResponse<Object>> response) {
                            MCUtils.TS("绑定成功");
                            dismiss();
                            // UserInfoActivity.instance is read through a static field and checked
                            // for null. The refresh only happens while that screen is alive.
                            if (UserInfoActivity.instance != null) {
                                UserInfoActivity.instance.getUserInfo();
                            }
                        }

                        @Override
                        public void onError(Response<McResponse<Object>> response) {
                            // A message appears only when the response carries an exception;
                            // otherwise a failure is silent and the dialog simply stays open.
                            if (response.getException() != null) {
                                MCUtils.TS(MCUtils.getErrorString(response));
                            }
                        }
                    });
        });
    }
}
