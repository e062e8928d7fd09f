/*
 * Copies six views from the fragment's layout into its fields in the constructor and clears them
 * again in unbind; no listeners are attached here. Each lookup also checks the view's type, so an
 * id that belongs to a different widget class fails at bind time rather than at first use.
 */
package com.zennerel.kedou.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennerel.kedou.R;

/**
 * Binds HomeSealFragment's page root, WebView, status-bar spacer and native title bar. Every id is
 * required, so a missing view throws at bind time.
 */
public class HomeSealFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private HomeSealFragment target;

  public HomeSealFragment_ViewBinding(HomeSealFragment target, View source) {
    this.target = target;

    target.llSealMain = Utils.findRequiredViewAsType(source, R.id.ll_seal_main, "field 'llSealMain'", LinearLayout.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.imgLine = Utils.findRequiredViewAsType(source, R.id.img_line, "field 'imgLine'", ImageView.class);
    target.nativeTitleLayout = Utils.findRequiredViewAsType(source, R.id.layout_native_title, "field 'nativeTitleLayout'", RelativeLayout.class);
    target.nativeBackButton = Utils.findRequiredViewAsType(source, R.id.btn_native_back, "field 'nativeBackButton'", RelativeLayout.class);
    target.nativeTitle = Utils.findRequiredViewAsType(source, R.id.tv_native_title, "field 'nativeTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is cleared before the views are, so a second unbind throws instead of running
    // again.
    HomeSealFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the fragment no longer holds the old views or the WebView after its
    // view tree is gone.
    target.llSealMain = null;
    target.webview = null;
    target.imgLine = null;
    target.nativeTitleLayout = null;
    target.nativeBackButton = null;
    target.nativeTitle = null;
  }
}
