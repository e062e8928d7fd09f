/*
 * Shows a consent dialog whose message names the user agreement and privacy policy titles as
 * tappable blue links that open their pages in a web view. The agree and cancel buttons write the
 * outcome into CHLLoginManager's shared isAgree flag, dismiss the dialog and then call the
 * listener the caller supplied. Callers go through Builder, which creates the fragment, hands it
 * the listeners and commits it into the given FragmentManager. The message text and the button
 * handlers are wired in onCreateView.
 */
package com.zennerel.kedou.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zennerel.kedou.R;
import com.zennerel.kedou.model.quicklogin.CHLLoginManager;
import com.zennerel.kedou.tools.AppStatus;
import com.zennerel.kedou.tools.AppStatusManager;
import com.zennerel.kedou.tools.Constant;
import com.zennerel.kedou.tools.MCLog;
import com.zennerel.kedou.tools.webview.WebViewUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrivacyAgreeDialog extends DialogFragment {

    private Context mContext;
    private static final String TAG = "PlatformLogin";

    public PrivacyAgreeDialog(Context context) {
        this.mContext = context;
    }

    /**
     * Used when the framework re-creates the fragment; the button listeners are then null, so the
     * buttons only record the choice and dismiss.
     */
    public PrivacyAgreeDialog() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_privacy_policy_1, container, false);
        initView(rootView);
        // Runs after initView because it writes into tvMsg, which initView looks up.
        setMsgData();
        // Back-key cancellation bypasses closeClick, so it leaves isAgree as it was and calls no
        // listener.
        setCancelable(true);
        return rootView;

    }
    TextView tvMsg;
    private void initView(View rootView) {
        tvMsg = rootView.findViewById(R.id.tv_msg);


        rootView.findViewById(R.id.btn_ok).setOnClickListener(agreeClick);

        rootView.findViewById(R.id.btn_cancel).setOnClickListener(closeClick);
    }
    private void setMsgData(){
        // Both titles are concatenated into this text, so the searches below have a place in it to
        // link.
        String sourceText = "亲，感谢您对本平台一直以来的信任与支持！\n" +
                "我们依据最新的监管要求更新了"+Constant.AGREEMENT_TITLE+"与"+Constant.YINSI_TITLE
                +"，特向您说明如下：\n1、为向您提供交易相关基础功能，我们会收集使用必要的信息；\n2、基于您的授权我们可能会获取您的位置等信息，您有权拒绝或取消授权；\n3、我们会采取业界先进的安全措施保护您的信息安全;\n4、未经您的同意，我们不会从第三方获取、共享或向其提供您的信息；\n5、您可以查询、更正、删除您的个人信息，我们也提供账户注销的渠道;\n6、移动登录将读取 OAID，用于设备唯一识别、账号登录风险校验、防范盗号，保障您的账号登录安全。";

        // 1. 创建可点击文本对象
        SpannableString ss = new SpannableString(sourceText);

        // 2. 定义要高亮的字符串和对应的点击事件
        String targetStr = Constant.AGREEMENT_TITLE;
        String targetStr2 = Constant.YINSI_TITLE;

        // The titles are compiled as regular expressions, so any regex metacharacters in them are
        // read as syntax rather than matched literally.
        Pattern pattern = Pattern.compile(targetStr);
        Pattern pattern2 = Pattern.compile(targetStr2);

        // Every match, not just the first, gets its own ClickableSpan, so a title that appears
        // twice in the text is linked twice.
        Matcher matcher = pattern.matcher(sourceText);
        // 3. 给目标字符串添加点击事件
        while (matcher.find()) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openAgreement(Constant.AGREEMENT_TITLE, Constant.AGREEMENT_URL);
                }

                // 设置文字样式（颜色、下划线）
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#2089FE"));

                    ds.setUnderlineText(false); // 不显示下划线
                }
            };
            // EXCLUSIVE_EXCLUSIVE keeps the span to exactly the matched range from start to end,
            // without growing when text is inserted at either edge.
            ss.setSpan(clickableSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Same as the loop above, but these spans open the privacy policy page instead of the user
        // agreement.
        Matcher matcher2 = pattern2.matcher(sourceText);
        // 3. 给目标字符串添加点击事件
        while (matcher2.find()) {
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openAgreement(Constant.YINSI_TITLE, Constant.YINSI_URL);
                }

                // 设置文字样式（颜色、下划线）
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#2089FE"));
                    ds.setUnderlineText(false); // 不显示下划线
                }
            };
            ss.setSpan(clickableSpan2, matcher2.start(), matcher2.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        // 4. 设置TextView的样式与内容
        tvMsg.setHighlightColor(Color.TRANSPARENT); // 去除点击时的背景色
        tvMsg.setText(ss);
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpans, so
        // tapping the titles would open nothing.
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance()); // 启用点击效果
    }

    private void openAgreement(String title,String url) {
        Activity context = getActivity();
        // Nothing opens once the fragment is detached from its activity or when the URL is empty.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        AppStatusManager.getInstance().setAppStatus(AppStatus.STATUS_NORMAL);
        WebViewUtil.openWebView(context, title,url);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it sits in
        // onCreate rather than in onCreateView.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MyDialogStyle);
    }

    View.OnClickListener agreeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag is written before the caller's listener runs, so the listener already sees
            // the agreed state.
            CHLLoginManager.getInstance().isAgree = true;
            dismissAllowingStateLoss();
            if (mAgreeClick != null) {
                mAgreeClick.onClick(v);
            }
        }
    };

    View.OnClickListener closeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Declining clears the flag even when an earlier agreement had set it.
            CHLLoginManager.getInstance().isAgree = false;
            dismissAllowingStateLoss();
            if (mCancelClick != null) {
                mCancelClick.onClick(v);
            }
        }
    };

    /**
     * Null unless set through the setters; the Builder is the only caller shown.
     */
    private View.OnClickListener mCancelClick;
    private View.OnClickListener mAgreeClick;

    public void setCancelBind(View.OnClickListener cancelClick) {
        this.mCancelClick = cancelClick;
    }

    public void setAgreeClick(View.OnClickListener agreeClick) {
        this.mAgreeClick = agreeClick;
    }

    public static class Builder {
        private Bundle mmBundle;
        private View.OnClickListener mmCancelClick;
        private View.OnClickListener mmAgreeClick;

        public Builder() {
            mmBundle = new Bundle();
        }

        public Builder setCancelClick(View.OnClickListener clickListener) {
            this.mmCancelClick = clickListener;
            return this;
        }

        public Builder setAgreeClick(View.OnClickListener clickListener) {
            this.mmAgreeClick = clickListener;
            return this;
        }

        private PrivacyAgreeDialog create(Context context) {
            PrivacyAgreeDialog dialog = new PrivacyAgreeDialog(context);
            // The arguments bundle stays empty; the listeners travel only through setters and so
            // are not restored after re-creation.
            dialog.setArguments(mmBundle);
            dialog.setCancelBind(mmCancelClick);
            dialog.setAgreeClick(mmAgreeClick);
            return dialog;
        }

        public PrivacyAgreeDialog show(Context context, FragmentManager fm) {
            // Returns null instead of throwing, so callers must check the result.
            if (fm == null) {
                MCLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            PrivacyAgreeDialog dialog = create(context);
            MCLog.e(TAG, "show PlatformLoginDialog.");
            FragmentTransaction ft = fm.beginTransaction();
            // Added without a container, so the fragment appears only as a dialog; the tag is the
            // same one ReserveNewZoneDialog's builder uses.
            ft.add(dialog, "shouyouapp_fragment");
            ft.show(dialog);
            // Allows committing after the host has saved its state, at the cost that the dialog
            // may be dropped when that state is restored.
            ft.commitAllowingStateLoss();
            return dialog;
        }
    }

}
