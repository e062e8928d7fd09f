/*
 * Binds views from the inflated source layout into HomeRankingChildFragment's fields and sends
 * clicks on the three top-ranking containers to its onViewClicked. The constructor looks up every
 * required view by resource id, and each lookup fails at once if the id is absent or the view has
 * the wrong class. The three clickable containers are also kept in private fields, because unbind
 * clears the target's fields before it detaches their listeners. unbind is meant to run once after
 * construction, and a second call throws.
 */
package com.zennerel.kedou.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennerel.kedou.R;
import com.zennerel.kedou.ui.view.NiceImageView;

public class HomeRankingChildFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null; that null is the sign that the bindings are already
   * cleared.
   */
  private HomeRankingChildFragment target;

  /**
   * The clickable container views are kept here so that unbind can still reach them after the
   * matching target fields have been nulled.
   */
  private View layoutTopTwoView;
  private View layoutTopThreeView;
  private View layoutTopOneView;

  /**
   * Every lookup is "required", so a layout missing any of these ids fails here rather than
   * leaving a null field behind. The quoted description is used only in the error message.
   */
  public HomeRankingChildFragment_ViewBinding(HomeRankingChildFragment target, View source) {
    this.target = target;

    View view;
    target.imgHgTwo = Utils.findRequiredViewAsType(source, R.id.img_hg_two, "field 'imgHgTwo'",
            ImageView.class);
    target.imgIconTwo = Utils.findRequiredViewAsType(source, R.id.img_icon_two, "field 'imgIconTwo'",
            NiceImageView.class);
    target.imgTwo =
        Utils.findRequiredViewAsType(source, R.id.img_two, "field 'imgTwo'", ImageView.class);
    target.tvNameTwo =
        Utils.findRequiredViewAsType(source, R.id.tv_name_two, "field 'tvNameTwo'", TextView.class);
    target.btnDownTwo =
        Utils.findRequiredViewAsType(source, R.id.btn_down_two, "field 'btnDownTwo'", TextView.class);

    // A single findRequiredView result serves both the llLayoutTopTwo field and the click
    // listener, so the field and the listener always refer to the same view.
    view = Utils.findRequiredView(source, R.id.ll_layout_top_two, "field 'llLayoutTopTwo' and method 'onViewClicked'");
    target.llLayoutTopTwo = Utils.castView(view, R.id.ll_layout_top_two, "field 'llLayoutTopTwo'",
            LinearLayout.class);
    layoutTopTwoView = view;
    // The DebouncingOnClickListener filters out rapid repeat clicks before it forwards the view to
    // target.onViewClicked. The fragment can then tell the three containers apart by the view it
    // receives.
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick(View p0) {
                target.onViewClicked(p0);
              }
            });

    // This follows the same pattern as the second-place container, and its view is also kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.ll_layout_top_three, "field 'llLayoutTopThree' and method 'onViewClicked'");
    target.llLayoutTopThree = Utils.castView(view, R.id.ll_layout_top_three, "field 'llLayoutTopThree'",
            LinearLayout.class);
    layoutTopThreeView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });

    target.imgHgOne = Utils.findRequiredViewAsType(source, R.id.img_hg_one, "field 'imgHgOne'",
            ImageView.class);
    target.imgIconOne = Utils.findRequiredViewAsType(source, R.id.img_icon_one, "field 'imgIconOne'",
            NiceImageView.class);
    target.imgOne =
        Utils.findRequiredViewAsType(source, R.id.img_one, "field 'imgOne'", ImageView.class);
    target.tvNameOne =
        Utils.findRequiredViewAsType(source, R.id.tv_name_one, "field 'tvNameOne'", TextView.class);
    target.btnDownOne =
        Utils.findRequiredViewAsType(source, R.id.btn_down_one, "field 'btnDownOne'", TextView.class);

    // This follows the same pattern for the first-place container. Binding order follows the
    // layout lookups, not the rank order.
    view = Utils.findRequiredView(source, R.id.ll_layout_top_one, "field 'llLayoutTopOne' and method 'onViewClicked'");
    target.llLayoutTopOne = Utils.castView(view, R.id.ll_layout_top_one, "field 'llLayoutTopOne'",
            LinearLayout.class);
    layoutTopOneView = view;
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick(View p0) {
                target.onViewClicked(p0);
              }
            });

    target.imgHgThree = Utils.findRequiredViewAsType(source, R.id.img_hg_three, "field 'imgHgThree'",
            ImageView.class);
    target.imgIconThree = Utils.findRequiredViewAsType(source, R.id.img_icon_three, "field 'imgIconThree'",
            NiceImageView.class);
    target.imgThree = Utils.findRequiredViewAsType(source, R.id.img_three, "field 'imgThree'",
            ImageView.class);
    target.tvNameThree = Utils.findRequiredViewAsType(source, R.id.tv_name_three, "field 'tvNameThree'",
            TextView.class);
    target.btnDownThree = Utils.findRequiredViewAsType(source, R.id.btn_down_three, "field 'btnDownThree'",
            TextView.class);
    // The list, refresh container and empty-state text are bound as plain fields with no
    // listeners, so unbind only nulls them.
    target.recyGame =
        Utils.findRequiredViewAsType(source, R.id.recy_game, "field 'recyGame'", RecyclerView.class);
    target.smartRefresh =
        Utils.findRequiredViewAsType(
            source, R.id.SmartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.tvNoData =
        Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local first, because the field is cleared before the views are
    // released. Clearing it first is what makes a repeated call hit the guard.
    HomeRankingChildFragment target = this.target;
    // A second unbind, or one after a failed clear, throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHgTwo = null;
    target.imgIconTwo = null;
    target.imgTwo = null;
    target.tvNameTwo = null;
    target.btnDownTwo = null;
    target.llLayoutTopTwo = null;
    target.llLayoutTopThree = null;
    target.imgHgOne = null;
    target.imgIconOne = null;
    target.imgOne = null;
    target.tvNameOne = null;
    target.btnDownOne = null;
    target.llLayoutTopOne = null;
    target.imgHgThree = null;
    target.imgIconThree = null;
    target.imgThree = null;
    target.tvNameThree = null;
    target.btnDownThree = null;
    target.recyGame = null;
    target.smartRefresh = null;
    target.tvNoData = null;

    // Listeners are removed through the saved views because target.llLayoutTop* were nulled above.
    // This keeps the click handlers from holding the fragment after unbind.
    layoutTopTwoView.setOnClickListener(null);
    layoutTopTwoView = null;
    layoutTopThreeView.setOnClickListener(null);
    layoutTopThreeView = null;
    layoutTopOneView.setOnClickListener(null);
    layoutTopOneView = null;
  }
}
