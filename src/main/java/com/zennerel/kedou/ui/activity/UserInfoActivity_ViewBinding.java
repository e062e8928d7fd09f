/*
 * The constructor walks act_user_info's views once, in a fixed order, and writes each one into the
 * UserInfoActivity field that has the same role. Clickable rows get a debouncing listener and are
 * also kept in a view7f… field of this class. Display-only views are just assigned. unbind later
 * undoes exactly these two kinds of work: it nulls every target field, then detaches the twelve
 * listeners through the kept references. The quoted strings passed to Utils describe the field
 * (and method), for the error raised when a view is missing or has the wrong type.
 */
package com.zennerel.kedou.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennerel.kedou.R;
import com.zennerel.kedou.ui.view.NiceImageView;

/**
 * Binds the views of act_user_info into UserInfoActivity's fields and sends the twelve clickable
 * rows of its @OnClick to target.onViewClicked. unbind() reverses both and may run only once.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first thing in unbind; a null value is how a second unbind
   * is detected.
   */
  private UserInfoActivity target;
  /**
   * Each view7f… field keeps one clickable view. This lets unbind remove its listener after the
   * activity's own field has already been nulled; there is one per clickable row.
   */
  private View view7f080075;
  private View view7f08009f;
  private View view7f0800ba;
  private View view7f080079;
  private View view7f08007a;
  private View view7f080071;
  private View view7f0800af;
  private View view7f08007d;
  private View view7f0800e3;
  private View view7f0800dd;
  private View view7f0800e2;
  private View view7f08006f;

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    // Reused for each clickable row: the same View is cast into the target field, kept in a
    // view7f… field and given the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
    view7f080075 = view;
    // Every clickable row routes to the single target.onViewClicked with the clicked view, so that
    // method must tell rows apart by the view it receives. The debouncing base class drops clicks
    // that arrive while an earlier one is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which looks up and casts in one
    // call. No reference is kept here, because there is no listener to detach later.
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", NiceImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_head_icon, "field 'btnHeadIcon' and method 'onViewClicked'");
    target.btnHeadIcon = Utils.castView(view, R.id.btn_head_icon, "field 'btnHeadIcon'", RelativeLayout.class);
    view7f08009f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_nick_name, "field 'btnNickName' and method 'onViewClicked'");
    target.btnNickName = Utils.castView(view, R.id.btn_nick_name, "field 'btnNickName'", RelativeLayout.class);
    view7f0800ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    // btnAuthentication, btnBindPhone, btnBindMail and btnUserQq are rows bound as fields only;
    // this binding gives them no click listener.
    target.btnAuthentication = Utils.findRequiredViewAsType(source, R.id.btn_authentication, "field 'btnAuthentication'", RelativeLayout.class);
    target.tvRealname = Utils.findRequiredViewAsType(source, R.id.tv_realname, "field 'tvRealname'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.btnBindPhone = Utils.findRequiredViewAsType(source, R.id.btn_bind_phone, "field 'btnBindPhone'", RelativeLayout.class);
    target.btnBindMail = Utils.findRequiredViewAsType(source, R.id.btn_bind_mail, "field 'btnBindMail'", RelativeLayout.class);
    target.tvMail = Utils.findRequiredViewAsType(source, R.id.tv_mail, "field 'tvMail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_change_password, "field 'btnChangePassword' and method 'onViewClicked'");
    target.btnChangePassword = Utils.castView(view, R.id.btn_change_password, "field 'btnChangePassword'", RelativeLayout.class);
    view7f080079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_pay_password, "field 'btnChangePayPass' and method 'onViewClicked'");
    target.btnChangePayPass = Utils.castView(view, R.id.btn_change_pay_password, "field 'btnChangePayPass'", RelativeLayout.class);
    view7f08007a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout id btn_addrese feeds the field btnAddress, so a search by field name will not
    // find the id.
    view = Utils.findRequiredView(source, R.id.btn_addrese, "field 'btnAddress' and method 'onViewClicked'");
    target.btnAddress = Utils.castView(view, R.id.btn_addrese, "field 'btnAddress'", RelativeLayout.class);
    view7f080071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.btnUserQq = Utils.findRequiredViewAsType(source, R.id.btn_user_qq, "field 'btnUserQq'", RelativeLayout.class);
    target.tvQq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tvQq'", TextView.class);
    // btnLoginout, btnAgreement and btnYinsi are cast to TextView, unlike the RelativeLayout rows.
    // Changing their view type in the layout would make castView throw.
    view = Utils.findRequiredView(source, R.id.btn_loginout, "field 'btnLoginout' and method 'onViewClicked'");
    target.btnLoginout = Utils.castView(view, R.id.btn_loginout, "field 'btnLoginout'", TextView.class);
    view7f0800af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNoAddress = Utils.findRequiredViewAsType(source, R.id.tv_no_addrese, "field 'tvNoAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_clean_data, "field 'btnCleanData' and method 'onViewClicked'");
    target.btnCleanData = Utils.castView(view, R.id.btn_clean_data, "field 'btnCleanData'", RelativeLayout.class);
    view7f08007d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_updata, "field 'btnUpdata' and method 'onViewClicked'");
    target.btnUpdata = Utils.castView(view, R.id.btn_updata, "field 'btnUpdata'", RelativeLayout.class);
    view7f0800e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUpdata = Utils.findRequiredViewAsType(source, R.id.tv_updata, "field 'tvUpdata'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_tv_agreement, "field 'btnAgreement' and method 'onViewClicked'");
    target.btnAgreement = Utils.castView(view, R.id.btn_tv_agreement, "field 'btnAgreement'", TextView.class);
    view7f0800dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tv_yinsi, "field 'btnYinsi' and method 'onViewClicked'");
    target.btnYinsi = Utils.castView(view, R.id.btn_tv_yinsi, "field 'btnYinsi'", TextView.class);
    view7f0800e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutUser = Utils.findRequiredViewAsType(source, R.id.layout_user, "field 'layoutUser'", LinearLayout.class);
    target.tvCopyright = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'tvCopyright'", TextView.class);
    // The id prefix here is txt_, not tv_ as for the other text fields.
    target.tvAccountDelete = Utils.findRequiredViewAsType(source, R.id.txt_account_delete, "field 'tvAccountDelete'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_account_delete, "field 'btnAccountDelete' and method 'onViewClicked'");
    target.btnAccountDelete = Utils.castView(view, R.id.btn_account_delete, "field 'btnAccountDelete'", RelativeLayout.class);
    view7f08006f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the fields can still be cleared through it after this.target is nulled.
    // Any later call throws at the next line.
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code in the activity that touches these fields sees null, so nothing may use
    // them once unbind has run.
    target.btnBack = null;
    target.imgIcon = null;
    target.btnHeadIcon = null;
    target.btnNickName = null;
    target.tvNickname = null;
    target.tvAccount = null;
    target.btnAuthentication = null;
    target.tvRealname = null;
    target.tvPhone = null;
    target.btnBindPhone = null;
    target.btnBindMail = null;
    target.tvMail = null;
    target.btnChangePassword = null;
    target.btnChangePayPass = null;
    target.btnAddress = null;
    target.btnUserQq = null;
    target.tvQq = null;
    target.btnLoginout = null;
    target.tvNoAddress = null;
    target.btnCleanData = null;
    target.tvData = null;
    target.btnUpdata = null;
    target.tvUpdata = null;
    target.btnAgreement = null;
    target.btnYinsi = null;
    target.layoutUser = null;
    target.tvCopyright = null;
    target.tvAccountDelete = null;
    target.btnAccountDelete = null;

    // Removing each listener breaks the link from the view back to the anonymous listener, which
    // holds target. The reference is then dropped too.
    view7f080075.setOnClickListener(null);
    view7f080075 = null;
    view7f08009f.setOnClickListener(null);
    view7f08009f = null;
    view7f0800ba.setOnClickListener(null);
    view7f0800ba = null;
    view7f080079.setOnClickListener(null);
    view7f080079 = null;
    view7f08007a.setOnClickListener(null);
    view7f08007a = null;
    view7f080071.setOnClickListener(null);
    view7f080071 = null;
    view7f0800af.setOnClickListener(null);
    view7f0800af = null;
    view7f08007d.setOnClickListener(null);
    view7f08007d = null;
    view7f0800e3.setOnClickListener(null);
    view7f0800e3 = null;
    view7f0800dd.setOnClickListener(null);
    view7f0800dd = null;
    view7f0800e2.setOnClickListener(null);
    view7f0800e2 = null;
    view7f08006f.setOnClickListener(null);
    view7f08006f = null;
  }
}
