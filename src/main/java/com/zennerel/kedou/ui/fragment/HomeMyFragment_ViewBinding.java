/*
 * Connects the views of a HomeMyFragment layout to that fragment's fields and routes clicks on
 * nine of them into its onViewClicked method. The constructor looks up each view under the given
 * source view, casts it to the field's declared type and assigns it straight into the target. It
 * keeps a second reference to each clickable view in a field of its own. unbind must be called
 * once when the views are no longer needed: it clears every field the constructor set on the
 * target and removes each click listener, so the fragment no longer holds views from a torn-down
 * layout.
 */
package com.zennerel.kedou.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennerel.kedou.R;
import com.zennerel.kedou.ui.view.NiceImageView;

public class HomeMyFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is how unbind detects that it has
   * already run.
   */
  private HomeMyFragment target;

  /**
   * Each view7f... field holds the same clickable view that is also stored on the target, so
   * unbind can still reach it to remove its listener after the target's fields have been nulled.
   */
  private View view7f080178;

  private View view7f0801d2;

  private View view7f0800ae;

  private View view7f0800c7;

  private View view7f0800ab;

  private View view7f0800a7;

  private View view7f0800aa;

  private View view7f0800be;

  private View view7f0800ec;

  /**
   * Must run after the layout containing all these views has been inflated under source; a missing
   * view or a view of the wrong class makes Butter Knife throw, and the error names the quoted
   * description string.
   */
  public HomeMyFragment_ViewBinding(final HomeMyFragment target, View source) {
    this.target = target;

    View view;
    // Clickable views take two steps, a plain lookup and then castView, because the same View
    // object is needed both as the typed field and as the holder of the listener.
    view = Utils.findRequiredView(source, R.id.img_head_icon, "field 'imgHeadIcon' and method 'onViewClicked'");
    target.imgHeadIcon = Utils.castView(view, R.id.img_head_icon, "field 'imgHeadIcon'", NiceImageView.class);
    view7f080178 = view;
    // DebouncingOnClickListener passes only the first click of a quick burst on to doClick, so a
    // fast double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view forwards to the same target method with the clicked view itself, so
        // onViewClicked has to tell the buttons apart from that argument.
        target.onViewClicked(clicked);
      }
    });
    // Views with no click handler are found and cast in one call and get no field of their own
    // here, since unbind has no listener to remove from them.
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_logined, "field 'layoutLogined' and method 'onViewClicked'");
    target.layoutLogined = Utils.castView(view, R.id.layout_logined, "field 'layoutLogined'", RelativeLayout.class);
    view7f0801d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    view7f0800ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", TextView.class);
    view7f0800c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // layoutNologin and layoutLogined are both required lookups, so the layout must contain both
    // of them or construction fails.
    target.layoutNologin = Utils.findRequiredViewAsType(source, R.id.layout_nologin, "field 'layoutNologin'", LinearLayout.class);
    target.tvPtbBalance = Utils.findRequiredViewAsType(source, R.id.tv_ptb_balance, "field 'tvPtbBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_layout_ptb, "field 'btnLayoutPtb' and method 'onViewClicked'");
    target.btnLayoutPtb = Utils.castView(view, R.id.btn_layout_ptb, "field 'btnLayoutPtb'", LinearLayout.class);
    view7f0800ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvBindPTBBalance = Utils.findRequiredViewAsType(source, R.id.tv_bindPTB_balance, "field 'tvBindPTBBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_layout_bindPTB, "field 'btnLayoutBindPTB' and method 'onViewClicked'");
    target.btnLayoutBindPTB = Utils.castView(view, R.id.btn_layout_bindPTB, "field 'btnLayoutBindPTB'", LinearLayout.class);
    view7f0800a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // RecyclerView fields are only assigned here; adapters and layout managers are left to the
    // fragment.
    target.recyViewCommon = Utils.findRequiredViewAsType(source, R.id.recy_view_common, "field 'recyViewCommon'", RecyclerView.class);
    target.recyViewCommonWanjia = Utils.findRequiredViewAsType(source, R.id.recy_view_common_wanjia, "field 'recyViewCommonWanjia'", RecyclerView.class);
    target.layoutPlayerService = Utils.findRequiredViewAsType(source, R.id.layout_player_service, "field 'layoutPlayerService'", LinearLayout.class);
    target.layoutMoreService = Utils.findRequiredViewAsType(source, R.id.layout_more_service, "field 'layoutMoreService'", LinearLayout.class);
    target.imgLine = Utils.findRequiredViewAsType(source, R.id.img_line, "field 'imgLine'", ImageView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_layout_point, "field 'btnLayoutPoint' and method 'onViewClicked'");
    target.btnLayoutPoint = Utils.castView(view, R.id.btn_layout_point, "field 'btnLayoutPoint'", LinearLayout.class);
    view7f0800aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.imgVipBg = Utils.findRequiredViewAsType(source, R.id.img_vip_bg, "field 'imgVipBg'", ImageView.class);
    target.tvVipLive = Utils.findRequiredViewAsType(source, R.id.tv_vip_live, "field 'tvVipLive'", TextView.class);
    target.layoutVip = Utils.findRequiredViewAsType(source, R.id.layout_vip, "field 'layoutVip'", RelativeLayout.class);
    target.imgTop = Utils.findRequiredViewAsType(source, R.id.img_top, "field 'imgTop'", ImageView.class);
    target.tvCardTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_title, "field 'tvCardTitle'", TextView.class);
    target.tvCardMsg = Utils.findRequiredViewAsType(source, R.id.tv_card_msg, "field 'tvCardMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_open, "field 'btnOpen' and method 'onViewClicked'");
    target.btnOpen = Utils.castView(view, R.id.btn_open, "field 'btnOpen'", TextView.class);
    view7f0800be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.layoutCard = Utils.findRequiredViewAsType(source, R.id.layout_card, "field 'layoutCard'", RelativeLayout.class);
    target.tvVipLeve = Utils.findRequiredViewAsType(source, R.id.tv_vip_leve, "field 'tvVipLeve'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_vip_layout, "field 'btnVipLayout' and method 'onViewClicked'");
    target.btnVipLayout = Utils.castView(view, R.id.btn_vip_layout, "field 'btnVipLayout'", RelativeLayout.class);
    view7f0800ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.layoutMyBalance = Utils.findRequiredViewAsType(source, R.id.layout_my_balance, "field 'layoutMyBalance'", LinearLayout.class);
    target.layoutBalanceValues = Utils.findRequiredViewAsType(source, R.id.layout_balance_values, "field 'layoutBalanceValues'", LinearLayout.class);
    target.scrollMyServices = Utils.findRequiredViewAsType(source, R.id.scroll_my_services, "field 'scrollMyServices'", ScrollView.class);
    target.imgIcoZun = Utils.findRequiredViewAsType(source, R.id.img_ico_zun, "field 'imgIcoZun'", ImageView.class);
    // Last lookup; once the constructor returns, every target field that unbind clears is
    // non-null.
    target.tvCardTime = Utils.findRequiredViewAsType(source, R.id.tv_card_Time, "field 'tvCardTime'", TextView.class);
  }

  /**
   * Calling unbind a second time throws IllegalStateException because target was already set to
   * null by the first call.
   */
  @Override
  public void unbind() {
    HomeMyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target first and working on the local copy marks the binding as released
    // before any field is touched.
    this.target = null;

    // Nulls exactly the fields the constructor assigned, so fragment code running after unbind
    // sees null rather than a view from the old layout.
    target.imgHeadIcon = null;
    target.tvNickname = null;
    target.tvAccount = null;
    target.tvPhone = null;
    target.layoutLogined = null;
    target.btnLogin = null;
    target.btnRegister = null;
    target.layoutNologin = null;
    target.tvPtbBalance = null;
    target.btnLayoutPtb = null;
    target.tvBindPTBBalance = null;
    target.btnLayoutBindPTB = null;
    target.recyViewCommon = null;
    target.recyViewCommonWanjia = null;
    target.layoutPlayerService = null;
    target.layoutMoreService = null;
    target.imgLine = null;
    target.tvPoint = null;
    target.btnLayoutPoint = null;
    target.imgVipBg = null;
    target.tvVipLive = null;
    target.layoutVip = null;
    target.imgTop = null;
    target.tvCardTitle = null;
    target.tvCardMsg = null;
    target.btnOpen = null;
    target.layoutCard = null;
    target.tvVipLeve = null;
    target.btnVipLayout = null;
    target.layoutMyBalance = null;
    target.layoutBalanceValues = null;
    target.scrollMyServices = null;
    target.imgIcoZun = null;
    target.tvCardTime = null;

    // Each listener is removed before its reference is dropped; the listeners capture the target,
    // so leaving them attached would keep the fragment reachable from the views.
    view7f080178.setOnClickListener(null);
    view7f080178 = null;
    view7f0801d2.setOnClickListener(null);
    view7f0801d2 = null;
    view7f0800ae.setOnClickListener(null);
    view7f0800ae = null;
    view7f0800c7.setOnClickListener(null);
    view7f0800c7 = null;
    view7f0800ab.setOnClickListener(null);
    view7f0800ab = null;
    view7f0800a7.setOnClickListener(null);
    view7f0800a7 = null;
    view7f0800aa.setOnClickListener(null);
    view7f0800aa = null;
    view7f0800be.setOnClickListener(null);
    view7f0800be = null;
    view7f0800ec.setOnClickListener(null);
    view7f0800ec = null;
  }
}
