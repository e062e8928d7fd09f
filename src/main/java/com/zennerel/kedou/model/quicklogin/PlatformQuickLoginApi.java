/*
 * Posts a provider token to the account quick-login endpoint and reduces the outcome to the
 * two-method Callback. The same token is sent as both "access_token" and "flash_token", along with
 * the provider name, SDK version and site type. The caller's object is used as the request tag. A
 * response with no body or no data is reported as an error, as is a transport failure, so the
 * caller always gets exactly one of onSuccess or onError.
 */
package com.zennerel.kedou.model.quicklogin;

import android.text.TextUtils;

import com.zennerel.kedou.bean.LoginBean;
import com.zennerel.kedou.http.HttpCom;
import com.zennerel.kedou.http.okgo.JsonCallback;
import com.zennerel.kedou.http.okgo.McResponse;
import com.zennerel.kedou.http.okgo.OkGo;
import com.zennerel.kedou.http.okgo.model.Response;
import com.zennerel.kedou.tools.MCUtils;

public class PlatformQuickLoginApi {

    public void login(String provider, String token, String sdkVersion, String siteType,
                      Object tag, final Callback callback) {
        OkGo.<McResponse<LoginBean>>post(HttpCom.ACCOUNT_QUICK_LOGIN)
                .tag(tag)
                .params("provider", provider)
                .params("access_token", token)
                .params("flash_token", token)
                .params("sdk_version", sdkVersion)
                .params("site_type", siteType)
                .execute(new JsonCallback<McResponse<LoginBean>>() {
                    @Override
                    public void onSuccess(Response<McResponse<LoginBean>> response) {
                        // An HTTP success without a LoginBean in data is treated as a failure with
                        // the generic message.
                        if (response.body() != null && response.body().data != null) {
                            callback.onSuccess(response.body().data);
                        } else {
                            callback.onError("登录失败");
                        }
                    }

                    @Override
                    public void onError(Response<McResponse<LoginBean>> response) {
                        callback.onError(getErrorMessage(response));
                    }
                });
    }

    /**
     * MCUtils.getErrorString is used only when the response carries an exception and yields
     * non-empty text; otherwise the generic failure message is returned.
     */
    private String getErrorMessage(Response<McResponse<LoginBean>> response) {
        if (response != null && response.getException() != null) {
            String error = MCUtils.getErrorString(response);
            if (!TextUtils.isEmpty(error)) {
                return error;
            }
        }
        return "登录失败";
    }

    public interface Callback {
        void onSuccess(LoginBean loginBean);

        void onError(String message);
    }
}
