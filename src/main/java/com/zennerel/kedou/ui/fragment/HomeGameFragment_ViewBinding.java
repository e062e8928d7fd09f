/*
 * Looks up each required view in the inflated layout and stores it in the fragment's fields. A
 * lookup fails with a message naming the field when an id is absent or has the wrong type. The
 * nine buttons go through click, which also records each one by index and routes its clicks to
 * onViewClicked. unbind then nulls every field and detaches those listeners. The constructor runs
 * once per view tree, and unbind may run at most once after it.
 */
package com.zennerel.kedou.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennerel.kedou.R;
import com.zennerel.kedou.ui.view.HomeTopTtitleView;
import com.zennerel.kedou.ui.view.TopLabelTextView;

/**
 * Binds the views of HomeGameFragment and routes the clicks of its nine buttons to onViewClicked.
 */
public class HomeGameFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; the click listeners read it at click time.
   */
  private HomeGameFragment target;

  /** The clickable views, kept so that unbind can detach their click listeners. */
  private final View[] clickViews = new View[9];

  public HomeGameFragment_ViewBinding(HomeGameFragment target, View source) {
    this.target = target;

    target.imgLine = Utils.findRequiredViewAsType(source, R.id.img_line, "field 'imgLine'", ImageView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'",
        HomeTopTtitleView.class);
    // castView checks the type of the view that click has already found and hooked, so a clickable
    // view gets both its listener and its field from one lookup.
    target.btnSreach = Utils.castView(click(source, 0, R.id.btn_sreach, "btnSreach"), R.id.btn_sreach, "field 'btnSreach'",
        RelativeLayout.class);
    target.layoutChildSearch = Utils.castView(click(source, 1, R.id.layout_child_search, "layoutChildSearch"), R.id.layout_child_search, "field 'layoutChildSearch'",
        RelativeLayout.class);
    target.btnTuijian = Utils.castView(click(source, 2, R.id.btn_tuijian, "btnTuijian"), R.id.btn_tuijian, "field 'btnTuijian'",
        RelativeLayout.class);
    target.btnServer = Utils.castView(click(source, 3, R.id.btn_server, "btnServer"), R.id.btn_server, "field 'btnServer'",
        RelativeLayout.class);
    target.btnRacking = Utils.castView(click(source, 4, R.id.btn_racking, "btnRacking"), R.id.btn_racking, "field 'btnRacking'",
        RelativeLayout.class);
    target.btnZhekou = Utils.castView(click(source, 5, R.id.btn_zhekou, "btnZhekou"), R.id.btn_zhekou, "field 'btnZhekou'",
        RelativeLayout.class);
    target.btnGift = Utils.castView(click(source, 6, R.id.btn_gift, "btnGift"), R.id.btn_gift, "field 'btnGift'",
        RelativeLayout.class);
    target.btnClass = Utils.castView(click(source, 7, R.id.btn_classification, "btnClass"), R.id.btn_classification, "field 'btnClass'",
        RelativeLayout.class);
    target.btnDown = Utils.castView(click(source, 8, R.id.btn_down, "btnDown"), R.id.btn_down, "field 'btnDown'",
        RelativeLayout.class);
    target.tvTuijian = Utils.findRequiredViewAsType(source, R.id.tv_tuijian, "field 'tvTuijian'", TopLabelTextView.class);
    target.tvServer = Utils.findRequiredViewAsType(source, R.id.tv_server, "field 'tvServer'", TopLabelTextView.class);
    target.tvRacking = Utils.findRequiredViewAsType(source, R.id.tv_racking, "field 'tvRacking'", TopLabelTextView.class);
    target.tvZhekou = Utils.findRequiredViewAsType(source, R.id.tv_zhekou, "field 'tvZhekou'", TopLabelTextView.class);
    target.tvGift = Utils.findRequiredViewAsType(source, R.id.tv_gift, "field 'tvGift'", TopLabelTextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_classification, "field 'tvClass'", TopLabelTextView.class);
    target.gamePager = Utils.findRequiredViewAsType(source, R.id.game_pager, "field 'gamePager'", ViewPager.class);
    target.layoutGameTabs = Utils.findRequiredViewAsType(source, R.id.layout_game_tabs, "field 'layoutGameTabs'",
        LinearLayout.class);
  }

  /**
   * Finds the view, records it in slot index, and routes its clicks to onViewClicked with the
   * clicked view, so the fragment tells the buttons apart by id. Each index from 0 to 8 must be
   * used exactly once, because unbind walks every slot and an unused slot would be null there. For
   * example, btnClass uses index 7 with id btn_classification.
   */
  private View click(View source, int index, int id, String field) {
    // The message also names the method, since the view is needed both as a field and as a click
    // source.
    View view = Utils.findRequiredView(source, id, "field '" + field + "' and method 'onViewClicked'");
    clickViews[index] = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the current one, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    return view;
  }

  @Override
  public void unbind() {
    // The field is cleared through a local copy before any view is touched, so a second call
    // throws instead of running again.
    HomeGameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLine = null;
    target.layoutTitle = null;
    target.btnSreach = null;
    target.layoutChildSearch = null;
    target.btnTuijian = null;
    target.btnServer = null;
    target.btnRacking = null;
    target.btnZhekou = null;
    target.btnGift = null;
    target.btnClass = null;
    target.btnDown = null;
    target.tvTuijian = null;
    target.tvServer = null;
    target.tvRacking = null;
    target.tvZhekou = null;
    target.tvGift = null;
    target.tvClass = null;
    target.gamePager = null;
    target.layoutGameTabs = null;

    // Without this, a click after unbind would still reach a listener whose target is already
    // null.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
  }
}
