/*
 * Connects MyGameCollectFragment's annotated fields to the views in its layout and sends clicks on
 * the select-all and delete buttons to onViewClicked, in the ButterKnife binding pattern. The
 * constructor binds everything at once, and unbind reverses it; unbind may run only once.
 */
package com.zennerel.kedou.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennerel.kedou.R;

public class MyGameCollectFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value marks the bindings as already released.
     */
    private MyGameCollectFragment target;

    /**
     * Kept so that unbind can detach the click listeners from these two views.
     */
    private View viewSelectAll;
    private View viewDelete;

    public MyGameCollectFragment_ViewBinding(final MyGameCollectFragment target, View source) {
        this.target = target;

        // A required lookup throws if the id is missing from the layout, and its message names the
        // field.
        target.imgGou = Utils.findRequiredViewAsType(source, R.id.img_gou, "field 'imgGou'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.btn_select_all, "field 'btnSelectAll' and method 'onViewClicked'");
        target.btnSelectAll = Utils.castView(view, R.id.btn_select_all, "field 'btnSelectAll'", LinearLayout.class);
        viewSelectAll = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap does not call
        // onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The same local variable is reused for the delete button once the select-all view has
        // been stored.
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
        target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", RelativeLayout.class);
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", TextView.class);
    }

    @Override
    public void unbind() {
        MyGameCollectFragment target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgGou = null;
        target.btnSelectAll = null;
        target.btnDelete = null;
        target.recyclerView = null;
        target.layoutNoData = null;

        // Removes the listeners, which capture the fragment, so the views stop referring to it.
        viewSelectAll.setOnClickListener(null);
        viewSelectAll = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
    }
}
