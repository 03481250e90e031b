/*
 * Binds the view with id mViewPager in the source layout to the target's mViewPager field, casting
 * it to the field's type, and unbind sets that field back to null.
 */
package com.calnedex.guannan.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;
import com.calnedex.guannan.view.ViewPaperListView;

public class SubscribeListFragment$$ViewBinder<T extends SubscribeListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mViewPager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}
