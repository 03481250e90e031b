/*
 * Binds SubscribeActivity's five view fields to their layout views and clears them again. bind
 * looks up each id in the source through the finder, which requires that view to be present, and
 * casts it to the field's type. unbind sets the same five fields back to null, so the activity no
 * longer holds the views.
 */
package com.calnedex.guannan.fragment.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;

public class SubscribeActivity$$ViewBinder<T extends SubscribeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument names the field in the finder's error message when the view is missing or
    // has the wrong type.
    view = finder.findRequiredView(source, R.id.tab, "field 'tab'");
    target.tab = finder.castView(view, R.id.tab, "field 'tab'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.ll_fragment, "field 'llFragment'");
    target.llFragment = finder.castView(view, R.id.ll_fragment, "field 'llFragment'");
    view = finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mViewPager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.tab = null;
    target.viewPager = null;
    target.etSearch = null;
    target.llFragment = null;
    target.mViewPager = null;
  }
}
