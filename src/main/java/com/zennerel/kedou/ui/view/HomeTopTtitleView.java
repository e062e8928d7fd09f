/*
 * Draws the home screen's top bar with two game-type toggle buttons and a search button, and keeps
 * the chosen type in the shared Constant.CHANGE_GAME_TYPE. The constructor inflates and binds the
 * buttons. setActivity must be called next: it registers on BusUtils, shows or hides each toggle
 * based on the Constant flags, and applies a starting style. A toggle click goes through
 * setBtnStyle, which notifies the listener and posts bus tags when the type really changes; TOP_SY
 * and TOP_H5 come back to topSY and topH5 on every registered instance. Detaching from the window
 * unregisters the view from the bus.
 */
package com.zennerel.kedou.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.BusUtils;
import com.zennerel.kedou.R;
import com.zennerel.kedou.tools.Constant;
import com.zennerel.kedou.ui.activity.SearchActivity;

public class HomeTopTtitleView extends LinearLayout {

    /**
     * Package-visible rather than private so the generated binding class can assign these three
     * fields.
     */
    @BindView(R.id.btn_title_shouyou)
    ImageView btnTitleShouyou;
    @BindView(R.id.btn_title_h5)
    ImageView btnTitleH5;
    @BindView(R.id.btn_sreach)
    RelativeLayout btnSreach;

    private final View view;
    /**
     * The selected type, where 1 goes with the btn_title_shouyou button and 2 with btn_title_h5;
     * it stays 0 until setActivity or a click picks one.
     */
    private int btnStyle = 0;

    private OnGameTypeChangedListener changedListener;

    public interface OnGameTypeChangedListener {
        void onGameTypeChanged(int btnStyle);
    }

    public void setOnGameTypeChangedListener(OnGameTypeChangedListener changedListener){
        this.changedListener = changedListener;
    }

    public HomeTopTtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this view as the root attaches the layout's views as its children, so the
        // returned view is this view itself.
        view = LayoutInflater.from(context).inflate(R.layout.view_home_title, this);
        ButterKnife.bind(this, view);
    }

    private Activity activity;

    public void setActivity(Activity activity){
        this.activity = activity;
        // Registration happens here rather than in the constructor, and onDetachedFromWindow
        // undoes it.
        BusUtils.register(this);

        // A GAMET_TYPE of 2 hides the shouyou toggle and 1 hides the H5 toggle; any other value
        // leaves each toggle to its own status flag.
        boolean shouyouEnabled = Constant.GAMET_TYPE != 2 && Constant.GAME_SY_STATUS == 1;
        boolean h5Enabled = Constant.GAMET_TYPE != 1 && Constant.GAME_H5_STATUS == 1;
        btnTitleShouyou.setVisibility(shouyouEnabled ? View.VISIBLE : View.GONE);
        btnTitleH5.setVisibility(h5Enabled ? View.VISIBLE : View.GONE);

        if(shouyouEnabled && h5Enabled){
            // A previous choice of 1 or 2 is kept; otherwise CHOOSE_GAME_TYPE decides, with 2
            // giving 2 and anything else giving 1. Example: CHANGE_GAME_TYPE 0 and
            // CHOOSE_GAME_TYPE 3 give 1.
            int styleCheck = (Constant.CHANGE_GAME_TYPE == 1 || Constant.CHANGE_GAME_TYPE == 2)
                    ? Constant.CHANGE_GAME_TYPE
                    : (Constant.CHOOSE_GAME_TYPE==2?2:1);

            int defaultStyle = 1;
            if(Constant.GAME_H5_STATUS != 1) {
                defaultStyle = 1;
            }else if(Constant.GAME_SY_STATUS != 1){
                defaultStyle = 2;
            }else{
                defaultStyle = styleCheck;
            }
            btnStyle = defaultStyle;
            // Each branch writes the chosen style back so that other readers of CHANGE_GAME_TYPE
            // see the same type; when neither toggle is shown, neither btnStyle nor the constant
            // changes.
            Constant.CHANGE_GAME_TYPE = btnStyle;
            applyBtnBackground(btnStyle);
        }else if(h5Enabled){
            btnStyle = 2;
            Constant.CHANGE_GAME_TYPE = btnStyle;
            applyBtnBackground(btnStyle);
        }else if(shouyouEnabled){
            btnStyle = 1;
            Constant.CHANGE_GAME_TYPE = btnStyle;
            applyBtnBackground(btnStyle);
        }
    }

    /**
     * Leaving the window ends this view's part: the bus lets go of it, and so of its activity.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BusUtils.unregister(this);
    }

    @OnClick({R.id.btn_sreach, R.id.btn_title_h5, R.id.btn_title_shouyou})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.btn_title_shouyou:
                // The status flag is checked again at click time, so a toggle whose flag is no
                // longer 1 ignores clicks.
                if(Constant.GAME_SY_STATUS == 1) {
                    setBtnStyle(1);
                    //改变按钮样式
                    //定义全局变量
                }
                break;
            case R.id.btn_title_h5:
                if(Constant.GAME_H5_STATUS == 1) {
                    setBtnStyle(2);
                    //改变按钮样式
                    //定义全局变量
                }
                break;
            case R.id.btn_sreach:
                // activity is set only by setActivity, so that call must come before the search
                // button is used.
                activity.startActivity(new Intent(activity, SearchActivity.class));
                break;
        }
    }

    private void setBtnStyle(int style){
        int oldStyle = this.btnStyle;
        this.btnStyle = style;
        Constant.CHANGE_GAME_TYPE = style;
        applyBtnBackground(style);
        // State and backgrounds are always refreshed, but a click on the already-selected toggle
        // stops here, so the listener and the bus posts fire only on a real change.
        if(oldStyle == style) return;
        if(changedListener!=null){
            changedListener.onGameTypeChanged(style);
        }
        // One tag is posted per area, each ending in _H5 or _SY to match the new style, so any
        // subscriber can key on the tag for its own area.
        if(btnStyle == 2){
            BusUtils.post("TOP_H5");
            BusUtils.post("TOP_TJ_H5");
            BusUtils.post("TOP_ZK_H5");
            BusUtils.post("TOP_KF_JR_H5");
            BusUtils.post("TOP_KF_JJ_H5");
            BusUtils.post("TOP_KF_YK_H5");
            BusUtils.post("TOP_PH_H5");
            BusUtils.post("TOP_PH_GROUP_H5");
            BusUtils.post("TOP_TOP_H5");
            BusUtils.post("TOP_GIFT_H5");
            BusUtils.post("TOP_FL_H5");
        }else{
            BusUtils.post("TOP_SY");
            BusUtils.post("TOP_TJ_SY");
            BusUtils.post("TOP_ZK_SY");
            BusUtils.post("TOP_KF_JR_SY");
            BusUtils.post("TOP_KF_JJ_SY");
            BusUtils.post("TOP_KF_YK_SY");
            BusUtils.post("TOP_PH_SY");
            BusUtils.post("TOP_PH_GROUP_SY");
            BusUtils.post("TOP_TOP_SY");
            BusUtils.post("TOP_GIFT_SY");
            BusUtils.post("TOP_FL_SY");
        }
    }

    private void applyBtnBackground(int style){
        // Any style other than 2 draws the shouyou button as selected, so 0 looks the same as 1.
        if (style == 2) {
            btnTitleShouyou.setBackground(getResources().getDrawable(R.mipmap.ico_title_shouyou_n));
            btnTitleH5.setBackground(getResources().getDrawable(R.mipmap.ico_title_h5_s));
        } else {
            btnTitleShouyou.setBackground(getResources().getDrawable(R.mipmap.ico_title_shouyou_s));
            btnTitleH5.setBackground(getResources().getDrawable(R.mipmap.ico_title_h5_n));
        }
    }

    /**
     * Bus handler for the tag that setBtnStyle posts: it updates only btnStyle and the
     * backgrounds, leaving CHANGE_GAME_TYPE and the listener alone, so it never posts again.
     */
    @BusUtils.Bus(tag = "TOP_SY")
    public void topSY() {
        btnStyle = 1;
        btnTitleShouyou.setBackground(getResources().getDrawable(R.mipmap.ico_title_shouyou_s));
        btnTitleH5.setBackground(getResources().getDrawable(R.mipmap.ico_title_h5_n));
    }

    @BusUtils.Bus(tag = "TOP_H5")
    public void topH5() {
        btnStyle = 2;
        btnTitleShouyou.setBackground(getResources().getDrawable(R.mipmap.ico_title_shouyou_n));
        btnTitleH5.setBackground(getResources().getDrawable(R.mipmap.ico_title_h5_s));
    }

}
