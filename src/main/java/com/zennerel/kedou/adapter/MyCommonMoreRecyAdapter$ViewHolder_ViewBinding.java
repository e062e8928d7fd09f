/*
 * Finds the icon, container, name and point-marker views of a grid item holder by id and assigns
 * them to its fields, throwing if any is missing or of the wrong type. unbind reverses this by
 * nulling each field and the stored target.
 */
package com.zennerel.kedou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennerel.kedou.R;

public class MyCommonMoreRecyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyCommonMoreRecyAdapter.ViewHolder target;

  @UiThread
  public MyCommonMoreRecyAdapter$ViewHolder_ViewBinding(MyCommonMoreRecyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.layoutView = Utils.findRequiredViewAsType(source, R.id.layout_view, "field 'layoutView'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgPoint = Utils.findRequiredViewAsType(source, R.id.img_point, "field 'imgPoint'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommonMoreRecyAdapter.ViewHolder target = this.target;
    // Only an earlier unbind leaves target null, so calling unbind twice fails loudly instead of
    // silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.layoutView = null;
    target.tvName = null;
    target.imgPoint = null;
  }
}
