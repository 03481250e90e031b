/*
 * Binds MyActFragment's single list view: bind looks up mViewPager by id as a required view and
 * casts it to ViewPaperListView, and unbind sets the field back to null.
 */
package com.calnedex.guannan.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;
import com.calnedex.guannan.view.ViewPaperListView;

public class MyActFragment$$ViewBinder<T extends com.calnedex.guannan.fragment.MyActFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mViewPager = (ViewPaperListView) finder.castView((View) finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'"), R.id.mViewPager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
  }
}
