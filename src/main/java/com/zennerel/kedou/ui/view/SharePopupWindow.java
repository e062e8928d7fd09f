/*
 * A bottom popup with four share buttons and a close button, which dims the activity behind it.
 * The caller's click listener receives clicks on the four share layouts, while the close button
 * simply dismisses the popup. The dim is applied in the constructor and removed by the dismiss
 * listener, both through setPopWindowBackgroundAlpha.
 */
package com.zennerel.kedou.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennerel.kedou.R;

/**
 * 分享框PopupWindow类
 */
public class SharePopupWindow extends PopupWindow {
    
    // 日志标签
    private static final String TAG = "SharePopupWindow";
    
    // 布局
    private View mView;
    
    // QQ好友分享
    public LinearLayout benQQShare;
    
    //QQ空间分享
    public LinearLayout btnKongjianShare;
    
    
    //微信好友分享
    public LinearLayout btnWechatShare;
    
    //微信朋友圈分享
    public LinearLayout btnPengyouquanShare;
    
    
    /**
     * Kept so the dismiss listener can restore the alpha of the same activity that was dimmed.
     */
    private Activity activity;
    
    /**
     * One listener serves all four share buttons, so it must tell them apart by the clicked view,
     * for example by its id.
     */
    public SharePopupWindow(Activity context, View.OnClickListener itemClickListener) {
        super(context);
        Log.i(TAG, "FinishProjectPopupWindow 方法已被调用");
        
        activity = context;
        // 成员初始化
        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_share, null);
        benQQShare = mView.findViewById(R.id.btn_qq);
        btnKongjianShare = mView.findViewById(R.id.btn_kongjian);
        btnWechatShare = mView.findViewById(R.id.btn_weixin);
        btnPengyouquanShare = mView.findViewById(R.id.btn_pengyouquan);
        // btnClose is declared at the end of the class but is an ordinary field, and it is set
        // here before use.
        btnClose = mView.findViewById(R.id.btn_close);
        
        benQQShare.setOnClickListener(itemClickListener);
        btnKongjianShare.setOnClickListener(itemClickListener);
        btnWechatShare.setOnClickListener(itemClickListener);
        btnPengyouquanShare.setOnClickListener(itemClickListener);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //执行关闭按钮的事件
                dismiss();
            }
        });


        // 设置View
        this.setContentView(mView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置popwindow 高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        
        // Dimming starts here at construction, before any show call, and lasts until the popup is
        // dismissed.
        setPopWindowBackgroundAlpha(activity, 0.5f);
        
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setPopWindowBackgroundAlpha(activity, 1f);
            }
        });
    }
    
    /**
     * 设置添加屏幕的背景透明度
     */
    public void setPopWindowBackgroundAlpha(final Activity activity, final float bgAlpha) {
        // Posting to the UI thread lets callers use this method from any thread, since window
        // attributes are changed on the UI thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = bgAlpha; //0.0-1.0
                // Only an exact 1 clears FLAG_DIM_BEHIND; any other alpha, such as the 0.5 set at
                // construction, adds the flag.
                if(bgAlpha == 1){
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }else{
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                activity.getWindow().setAttributes(lp);
            }
        });
    }
    
    //关闭按钮
    private TextView btnClose;
}
