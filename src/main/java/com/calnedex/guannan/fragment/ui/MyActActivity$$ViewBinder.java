/*
 * Connects the tab strip and the ViewPager in the activity's layout to their fields through
 * ButterKnife's finder. bind finds each view by id and casts it to the field's type, and unbind
 * clears both fields.
 */
package com.calnedex.guannan.fragment.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;
import com.calnedex.guannan.view.SlidingTabLayoutCustom;

public class MyActActivity$$ViewBinder<T extends com.calnedex.guannan.fragment.ui.MyActActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab, "field 'tab'");
    target.tab = finder.castView(view, R.id.tab, "field 'tab'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  /**
   * After unbind, tab and viewPager are null in the target.
   */
  @Override public void unbind(T target) {
    target.tab = null;
    target.viewPager = null;
  }
}
