/*
 * Connects MainActivity's fields to views under the given root and sends clicks on the five bottom
 * buttons to its one onViewClicked, which tells them apart by view id. The constructor looks every
 * view up once; unbind clears those fields and the listeners so the views stop holding the
 * activity. Binding runs on the UI thread, and unbind may run only once.
 */
package com.zennerel.kedou.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennerel.kedou.R;
import com.zennerel.kedou.ui.view.NoSlidePager;

/**
 * Wires MainActivity's bottom bar, pager and tab clicks to the views of act_main. unbind() undoes
 * this.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes it the guard against a second unbind.
   */
  private MainActivity target;

  /**
   * The button views are kept here, apart from the activity's fields, so unbind can still remove
   * their listeners after those fields have been nulled.
   */
  private View btnGameView;
  private View btnSealView;
  private View btnMallView;
  private View btnMyView;
  private View btnVideoView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view is of another type, so a layout change shows up at bind time rather than as a null
    // later.
    target.imgGame = Utils.findRequiredViewAsType(source, R.id.img_game, "field 'imgGame'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_game, "field 'btnGame' and method 'onViewClicked'");
    // The view is looked up once and then cast, so a single lookup serves both the field and the
    // listener.
    target.btnGame = Utils.castView(view, R.id.btn_game, "field 'btnGame'", RelativeLayout.class);
    btnGameView = view;
    // The debouncing listener drops further clicks until this one has been handled, so a quick
    // double tap reaches onViewClicked only once. It captures target, which is why unbind has to
    // clear it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgSeal = Utils.findRequiredViewAsType(source, R.id.img_seal, "field 'imgSeal'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_seal, "field 'btnSeal' and method 'onViewClicked'");
    target.btnSeal = Utils.castView(view, R.id.btn_seal, "field 'btnSeal'", RelativeLayout.class);
    btnSealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgMall = Utils.findRequiredViewAsType(source, R.id.img_mall, "field 'imgMall'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_mall, "field 'btnMall' and method 'onViewClicked'");
    target.btnMall = Utils.castView(view, R.id.btn_mall, "field 'btnMall'", RelativeLayout.class);
    btnMallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgMy = Utils.findRequiredViewAsType(source, R.id.img_my, "field 'imgMy'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_my, "field 'btnMy' and method 'onViewClicked'");
    target.btnMy = Utils.castView(view, R.id.btn_my, "field 'btnMy'", RelativeLayout.class);
    btnMyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgVideo = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'imgVideo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_video, "field 'btnVideo' and method 'onViewClicked'");
    target.btnVideo = Utils.castView(view, R.id.btn_video, "field 'btnVideo'", RelativeLayout.class);
    btnVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The labels, unread badge, pager, bar and divider are bound without listeners.
    target.tvGame = Utils.findRequiredViewAsType(source, R.id.tv_game, "field 'tvGame'", TextView.class);
    target.tvSeal = Utils.findRequiredViewAsType(source, R.id.tv_seal, "field 'tvSeal'", TextView.class);
    target.tvMall = Utils.findRequiredViewAsType(source, R.id.tv_mall, "field 'tvMall'", TextView.class);
    target.tvMy = Utils.findRequiredViewAsType(source, R.id.tv_my, "field 'tvMy'", TextView.class);
    target.myMsgWeiDu = Utils.findRequiredViewAsType(source, R.id.my_msg_weidu, "field 'myMsgWeiDu'", ImageView.class);
    // The pager is bound as the app's NoSlidePager, so the view in the layout must be of that
    // type.
    target.pagerNoSlide = Utils.findRequiredViewAsType(source, R.id.pager_NoSlide, "field 'pagerNoSlide'", NoSlidePager.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws here instead of quietly nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard still holds even if a later step throws.
    this.target = null;

    // Nulls every bound field so the activity drops its references to the views once unbound.
    target.imgGame = null;
    target.btnGame = null;
    target.imgSeal = null;
    target.btnSeal = null;
    target.imgMall = null;
    target.btnMall = null;
    target.imgMy = null;
    target.btnMy = null;
    target.imgVideo = null;
    target.btnVideo = null;
    target.tvGame = null;
    target.tvSeal = null;
    target.tvMall = null;
    target.tvMy = null;
    target.myMsgWeiDu = null;
    target.pagerNoSlide = null;
    target.layoutBottom = null;
    target.line = null;

    // Removing the listeners releases the anonymous listeners, each of which holds target.
    btnGameView.setOnClickListener(null);
    btnGameView = null;
    btnSealView.setOnClickListener(null);
    btnSealView = null;
    btnMallView.setOnClickListener(null);
    btnMallView = null;
    btnMyView.setOnClickListener(null);
    btnMyView = null;
    btnVideoView.setOnClickListener(null);
    btnVideoView = null;
  }
}
