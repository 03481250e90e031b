/*
 * Copies the member screen's tab strip, pager and add label from the inflated layout into the
 * activity's fields when bind runs, and clears those fields when unbind runs.
 */
package com.calnedex.guannan.fragment.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.calnedex.guannan.R;

public class MyCommunityMemberActivity$$ViewBinder<T extends MyCommunityMemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field text if an id is missing, so a layout lacking
    // any of these three ids stops binding outright.
    view = finder.findRequiredView(source, R.id.tab, "field 'tab'");
    target.tab = finder.castView(view, R.id.tab, "field 'tab'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'");
    target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
  }

  /**
   * After this, the three fields stay null until bind runs again, so no activity code may touch
   * them in between.
   */
  @Override public void unbind(T target) {
    target.tab = null;
    target.viewPager = null;
    target.tvAdd = null;
  }
}
