/*
 * Binds the three text views of a cashback row holder by finding each one by id in the row view
 * and checking its type. unbind later clears them so the holder no longer refers to the views.
 */
package com.zennerel.kedou.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennerel.kedou.R;

public class MyCashBackRecyAdapter$SYViewHolder_ViewBinding implements Unbinder {
  private MyCashBackRecyAdapter.SYViewHolder target;

  @UiThread
  public MyCashBackRecyAdapter$SYViewHolder_ViewBinding(MyCashBackRecyAdapter.SYViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is missing or the view is
    // not a TextView, so the row layout must define all three ids.
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCashBackRecyAdapter.SYViewHolder target = this.target;
    // target is null only after an earlier unbind, so a second call throws rather than doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMoney = null;
    target.tvName = null;
    target.tvTime = null;
  }
}
