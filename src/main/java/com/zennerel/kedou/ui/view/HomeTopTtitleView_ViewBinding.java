/*
 * Binds HomeTopTtitleView's three children: for a given source view it finds each one, assigns it
 * to the target's field, and gives it a debounced click listener that forwards to onViewClicked.
 * Each child is also kept in its own field so that unbind can remove its listener. unbind then
 * clears everything, and calling it a second time throws.
 */
package com.zennerel.kedou.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennerel.kedou.R;

public class HomeTopTtitleView_ViewBinding implements Unbinder {
  private HomeTopTtitleView target;

  private View view7f0800d7;

  private View view7f0800d6;

  private View view7f0800d3;

  public HomeTopTtitleView_ViewBinding(HomeTopTtitleView target) {
    // The target serves as its own source view, because the target holds the inflated children.
    this(target, target);
  }

  public HomeTopTtitleView_ViewBinding(final HomeTopTtitleView target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this view, for use in the error
    // reported when the view is absent.
    view = Utils.findRequiredView(source, R.id.btn_title_shouyou, "field 'btnTitleShouyou' and method 'onViewClicked'");
    target.btnTitleShouyou = Utils.castView(view, R.id.btn_title_shouyou, "field 'btnTitleShouyou'", ImageView.class);
    view7f0800d7 = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so rapid taps do
    // not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_title_h5, "field 'btnTitleH5' and method 'onViewClicked'");
    target.btnTitleH5 = Utils.castView(view, R.id.btn_title_h5, "field 'btnTitleH5'", ImageView.class);
    view7f0800d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sreach, "field 'btnSreach' and method 'onViewClicked'");
    target.btnSreach = Utils.castView(view, R.id.btn_sreach, "field 'btnSreach'", RelativeLayout.class);
    view7f0800d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HomeTopTtitleView target = this.target;
    // The target is nulled first, so this check turns any repeat call into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnTitleShouyou = null;
    target.btnTitleH5 = null;
    target.btnSreach = null;

    view7f0800d7.setOnClickListener(null);
    view7f0800d7 = null;
    view7f0800d6.setOnClickListener(null);
    view7f0800d6 = null;
    view7f0800d3.setOnClickListener(null);
    view7f0800d3 = null;
  }
}
