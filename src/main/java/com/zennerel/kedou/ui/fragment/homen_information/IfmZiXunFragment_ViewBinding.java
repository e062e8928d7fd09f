/*
 * Looks up the three views of IfmZiXunFragment in the given root view and assigns them to the
 * fragment's fields, failing if any view is absent or of the wrong type. unbind clears those
 * fields and the stored target.
 */
package com.zennerel.kedou.ui.fragment.homen_information;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennerel.kedou.R;

public class IfmZiXunFragment_ViewBinding implements Unbinder {
  private IfmZiXunFragment target;

  public IfmZiXunFragment_ViewBinding(IfmZiXunFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    IfmZiXunFragment target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.smartRefresh = null;
    target.layoutNoData = null;
  }
}
