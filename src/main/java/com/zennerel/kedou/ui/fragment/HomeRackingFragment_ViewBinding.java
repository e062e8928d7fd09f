/*
 * Binds the two views HomeRackingFragment needs, magicIndicator and viewPager, from the source
 * view into its fields and clears them again in unbind; a missing view or a view of the wrong type
 * makes the constructor throw with an error naming the field.
 */
package com.zennerel.kedou.ui.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennerel.kedou.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeRackingFragment_ViewBinding implements Unbinder {
  private HomeRackingFragment target;

  public HomeRackingFragment_ViewBinding(HomeRackingFragment target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  /**
   * A second call throws because target is already null; nulling the fragment's fields keeps the
   * old views from being reached through it.
   */
  @Override
  public void unbind() {
    HomeRackingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;
  }
}
