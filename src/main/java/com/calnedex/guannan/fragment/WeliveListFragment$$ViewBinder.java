/*
 * Binds the view with id mViewPager from the source into the fragment's mViewPager field as a
 * MyListViewToCoordinatorLayout, and clears that field again on unbind.
 */
package com.calnedex.guannan.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;
import com.calnedex.guannan.view.MyListViewToCoordinatorLayout;

public class WeliveListFragment$$ViewBinder<T extends WeliveListFragment>  implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
    target.mViewPager = (MyListViewToCoordinatorLayout) finder.castView(view, R.id.mViewPager, "field 'mViewPager'");
}

  @Override
  public void unbind(T target) {
    // Only this one field is bound, so unbinding just drops this reference.
    target.mViewPager = null;
  }
}
