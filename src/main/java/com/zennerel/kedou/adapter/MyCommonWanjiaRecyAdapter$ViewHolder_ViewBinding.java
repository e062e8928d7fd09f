/*
 * Connects a holder of MyCommonWanjiaRecyAdapter to its item layout. Each of the four fields is
 * found by id and type-checked when the binding is built. unbind clears the fields and the target
 * so the holder no longer keeps the views.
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

public class MyCommonWanjiaRecyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyCommonWanjiaRecyAdapter.ViewHolder target;

  @UiThread
  public MyCommonWanjiaRecyAdapter$ViewHolder_ViewBinding(MyCommonWanjiaRecyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the layout lacks that id or the view has
    // another class, so the row layout must define all four ids.
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.layoutView = Utils.findRequiredViewAsType(source, R.id.layout_view, "field 'layoutView'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgPoint = Utils.findRequiredViewAsType(source, R.id.img_point, "field 'imgPoint'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommonWanjiaRecyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind hits the null check above and throws.
    this.target = null;

    target.imgIcon = null;
    target.layoutView = null;
    target.tvName = null;
    target.imgPoint = null;
  }
}
