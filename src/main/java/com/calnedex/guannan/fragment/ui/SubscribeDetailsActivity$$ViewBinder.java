/*
 * Binds the view with id mViewPager into the activity's mListView field as a ViewPaperListView,
 * failing if that view is absent. On unbind it clears the field so the activity no longer
 * references the view.
 */
package com.calnedex.guannan.fragment.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;
import com.calnedex.guannan.view.ViewPaperListView;

public class SubscribeDetailsActivity$$ViewBinder<T extends SubscribeDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mViewPager, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.mViewPager, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
  }
}
