/*
 * Binds the fragment's list view: bind finds the required view with id mViewPager in the source,
 * casts it to ViewPaperListView and stores it in the target's field, and unbind sets that field
 * back to null.
 */
package com.calnedex.guannan.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;
import com.calnedex.guannan.view.ViewPaperListView;

public class MyContributeFragment$$ViewBinder<T extends com.calnedex.guannan.fragment.MyContributeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
    target.mViewPager = (ViewPaperListView) finder.castView(view, R.id.mViewPager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
  }
}
