/*
 * Shows a reservation form for a game server: the user types a phone number and requests an SMS
 * code, then types the code and submits the reservation. The send-code handler stores the phone
 * number in a field, and the reserve handler posts that stored number with the code, the game id
 * and the server id, so the two buttons must be used in that order. Builder puts both ids into the
 * arguments and the setters, hands over the success and cancel listeners and commits the dialog.
 * onStart sizes the window from the screen's shorter side.
 */
package com.zennerel.kedou.ui.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zennerel.kedou.R;
import com.zennerel.kedou.http.HttpCom;
import com.zennerel.kedou.http.okgo.JsonCallback;
import com.zennerel.kedou.http.okgo.McResponse;
import com.zennerel.kedou.http.okgo.OkGo;
import com.zennerel.kedou.http.okgo.model.Response;
import com.zennerel.kedou.http.okgo.request.PostRequest;
import com.zennerel.kedou.tools.MCLog;
import com.zennerel.kedou.tools.MCUtils;

import java.util.ArrayList;

public class ReserveNewZoneDialog extends DialogFragment {

    private Context mContext;
    private static final String TAG = "ReserveNewZoneDialog";

    public ReserveNewZoneDialog(Context context) {
        this.mContext = context;
    }

    /**
     * The framework uses this constructor on re-creation. Game and server ids come back from the
     * arguments; the listeners are then null, since only the builder sets them.
     */
    public ReserveNewZoneDialog() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mch_dialog_reserve_zone, container, false);
        // The click handlers read edtCode, edtPhone and btnVerification, so initView must run
        // before any button is pressed.
        initView(rootView);

        // Back-key cancellation skips closeClick, so mCancelReserve is not called then.
        setCancelable(true);
        return rootView;
    }

    private EditText edtCode;
    private EditText edtPhone;
    TextView btnVerification;
    private void initView(View rootView) {
        edtCode = rootView.findViewById(R.id.edt_yuyue_code);
        edtPhone = rootView.findViewById(R.id.edt_yuyue_phone);

        rootView.findViewById(R.id.mch_reserve).setOnClickListener(reserveClick);

        rootView.findViewById(R.id.mch_getmoney_cancel).setOnClickListener(closeClick);

        btnVerification = rootView.findViewById(R.id.txt_send_smscode);
        btnVerification.setOnClickListener(sendSMSClick);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MyDialogStyle);
        // Reading the ids here restores them after re-creation, when the no-argument constructor
        // ran and the setters were never called.
        if (getArguments() != null) {
            mGameId = getArguments().getString("game_id");
            mServerId = getArguments().getString("server_id");
        }
    }

    View.OnClickListener reserveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the code is checked here; the phone comes from the last send-code tap, not from
            // the current field, and is null if send-code was never tapped.
            String myCode = edtCode.getText().toString();
            if (TextUtils.isEmpty(myCode)) {
                MCUtils.TS("请填写验证码");
                return;
            }

            PostRequest request = OkGo.<McResponse<ArrayList<String>>>post(HttpCom.GAME_SERVER_YUYUE).tag(this);
            request.params("game_id", mGameId);
            request.params("server_id", mServerId);
            request.params("phone", phone);
            request.params("code", myCode);
            request.execute(new JsonCallback<McResponse<ArrayList<String>>>() {
                @Override
                public void onSuccess(Response<McResponse<ArrayList<String>>> response) {
                    // Success dismisses first and then calls the listener with the reserve button
                    // view.
                    dismissAllowingStateLoss();
                    if (mSuccessReserve != null) {
                        mSuccessReserve.onClick(v);
                    }
                }

                @Override
                public void onError(Response<McResponse<ArrayList<String>>> response) {
                    // Errors without an exception show nothing to the user.
                    if (response.getException() != null) {
                        MCUtils.TS("预约失败：" + MCUtils.getErrorString(response));
                    }
                }
            });
        }
    };

    /**
     * Written by sendSMSClick and read by reserveClick; editing the phone field after sending the
     * code does not change what is posted.
     */
    private String phone;
    View.OnClickListener sendSMSClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            phone = edtPhone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                MCUtils.TS("请填写手机号");
                return;
            }

            PostRequest request = OkGo.<McResponse<ArrayList<String>>>post(HttpCom.SERVER_YUYUE_SMS).tag(this);
            request.params("game_id", mGameId);
            request.params("server_id", mServerId);
            request.params("phone", phone);
            request.execute(new JsonCallback<McResponse<ArrayList<String>>>() {

                @Override
                public void onSuccess(Response<McResponse<ArrayList<String>>> response) {
                    MCUtils.TS("验证码已发送");
                    MCUtils.getTiming(btnVerification, false);
                }

                @Override
                public void onError(Response<McResponse<ArrayList<String>>> response) {
                    // As with reserve errors, failures without an exception stay silent.
                    if (response.getException() != null) {
                        MCUtils.TS("发送失败：" + MCUtils.getErrorString(response));
                    }
                }
            });
        }
    };

    View.OnClickListener closeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismisses before calling the cancel listener, in the same order as the success path.
            dismissAllowingStateLoss();
            if (mCancelReserve != null) {
                mCancelReserve.onClick(v);
            }
        }
    };

    private View.OnClickListener mCancelReserve;
    private View.OnClickListener mSuccessReserve;

    /**
     * Set twice by the Builder: through the setters, and through the arguments read again in
     * onCreate.
     */
    private String mGameId;
    private String mServerId;

    public void setmGameId(String mGameId) {
        this.mGameId = mGameId;
    }

    public void setmServerId(String mServerId) {
        this.mServerId = mServerId;
    }

    @Override
    public void onStart() {
        Window dialogWindow = getDialog().getWindow();
        Point size = new Point();
        dialogWindow.getWindowManager().getDefaultDisplay().getSize(size);

        int width = size.x;
        int height = size.y;

        // Sizes follow the shorter screen side. Landscape 1920x1080: 0.85*1080 = 918 wide and
        // 0.88*1080 = 950 high. Portrait 1080x2340: 0.886*1080 = 956 wide and 0.8138*1080 = 878
        // high, each truncated by the int cast.
        int dialogWidth = 0;
        int dialogHeight = 0;

        if (width >= height) {
            dialogWidth = (int) (0.85 * height);
            dialogHeight = (int) (0.88 * height);
        } else {
            dialogWidth = (int) (0.886 * width);
            dialogHeight = (int) (0.8138 * width);
        }

        // The attributes object is changed in place before super.onStart, which shows the dialog.
        dialogWindow.getAttributes().width = dialogWidth;//dialog的宽

        dialogWindow.getAttributes().height = dialogHeight; //dialog的高
        dialogWindow.setGravity(Gravity.CENTER);//设置dialog显示居中
        super.onStart();
    }

    public void setCancelBind(View.OnClickListener cancelReserve) {
        this.mCancelReserve = cancelReserve;
    }

    public void setmSuccessReserve(View.OnClickListener successReserve) {
        this.mSuccessReserve = successReserve;
    }


    public static class Builder {
        private Bundle mmBundle;
        private View.OnClickListener mmCancelReserve;
        private View.OnClickListener mmSuccessReserve;
        private String mmGameId;
        private String mmServerId;

        public Builder() {
            mmBundle = new Bundle();
        }

        public Builder setCancelBind(View.OnClickListener cancelReserve) {
            this.mmCancelReserve = cancelReserve;
            return this;
        }

        public Builder setSuccessReserve(View.OnClickListener successReserve) {
            this.mmSuccessReserve = successReserve;
            return this;
        }

        public Builder setGameId(String gameId) {
            this.mmGameId = gameId;
            return this;
        }

        public Builder setServerId(String serverId) {
            this.mmServerId = serverId;
            return this;
        }

        /**
         * The ids go both into the arguments, so they survive re-creation, and into the setters;
         * the listeners go only through setters and are lost on re-creation.
         */
        private ReserveNewZoneDialog create(Context context) {
            ReserveNewZoneDialog dialog = new ReserveNewZoneDialog(context);
            mmBundle.putString("game_id", mmGameId);
            mmBundle.putString("server_id", mmServerId);
            dialog.setArguments(mmBundle);
            dialog.setCancelBind(mmCancelReserve);
            dialog.setmSuccessReserve(mmSuccessReserve);
            dialog.setmGameId(mmGameId);
            dialog.setmServerId(mmServerId);
            return dialog;
        }

        public ReserveNewZoneDialog show(Context context, FragmentManager fm) {
            // Returns null rather than throwing when no FragmentManager is given.
            if (fm == null) {
                MCLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            ReserveNewZoneDialog dialog = create(context);
            // The log text and the fragment tag match PrivacyAgreeDialog's builder.
            MCLog.e(TAG, "show PlatformLoginDialog.");
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dialog, "shouyouapp_fragment");
            ft.show(dialog);
            // Committing with state loss allowed lets show run after the host has saved its state,
            // though the dialog can then vanish on restore.
            ft.commitAllowingStateLoss();
            return dialog;
        }
    }

}
