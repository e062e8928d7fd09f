/*
 * Binds ReceiveGiftsDialog's four TextView fields to their views by id and sends clicks on the
 * three buttons to onViewClicked through debouncing listeners. A missing id fails with an error
 * naming the field. unbind reverses this: it nulls the fields, detaches the listeners and throws
 * if called a second time.
 */
package com.zennerel.kedou.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennerel.kedou.R;

public class ReceiveGiftsDialog_ViewBinding implements Unbinder {
  private ReceiveGiftsDialog target;

  /**
   * Kept so unbind can detach the click listeners.
   */
  private View btnMyGiftView;
  private View btnCopyView;
  private View btnColseView;

  @UiThread
  public ReceiveGiftsDialog_ViewBinding(final ReceiveGiftsDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_my_gift, "field 'btnMyGift' and method 'onViewClicked'");
    // castView checks that the found view is a TextView and reports the field name otherwise.
    target.btnMyGift = Utils.castView(view, R.id.btn_my_gift, "field 'btnMyGift'", TextView.class);
    btnMyGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The code text view is bound but gets no click listener.
    target.tvJihuoma = Utils.findRequiredViewAsType(source, R.id.tv_jihuoma, "field 'tvJihuoma'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_copy, "field 'btnCopy' and method 'onViewClicked'");
    target.btnCopy = Utils.castView(view, R.id.btn_copy, "field 'btnCopy'", TextView.class);
    btnCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_colse, "field 'btnColse' and method 'onViewClicked'");
    target.btnColse = Utils.castView(view, R.id.btn_colse, "field 'btnColse'", TextView.class);
    btnColseView = view;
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
    ReceiveGiftsDialog target = this.target;
    // target doubles as the bound flag, so a second unbind hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnMyGift = null;
    target.tvJihuoma = null;
    target.btnCopy = null;
    target.btnColse = null;

    // Removing the listeners drops their references to the dialog.
    btnMyGiftView.setOnClickListener(null);
    btnMyGiftView = null;
    btnCopyView.setOnClickListener(null);
    btnCopyView = null;
    btnColseView.setOnClickListener(null);
    btnColseView = null;
  }
}
