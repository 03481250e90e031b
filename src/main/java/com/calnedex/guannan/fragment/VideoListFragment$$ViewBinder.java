package com.calnedex.guannan.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;
import com.calnedex.guannan.view.ViewPaperListView;

/**
 * Binds the list view field listView to R.id.mViewPager in the fragment layout; binding fails if
 * that id is missing.
 */
public class VideoListFragment$$ViewBinder<T extends VideoListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mViewPager, "field 'listView'");
    target.listView = finder.castView(view, R.id.mViewPager, "field 'listView'");
  }

  /**
   * Drops the view reference when onDestroyView calls ButterKnife.unbind.
   */
  @Override public void unbind(T target) {
    target.listView = null;
  }
}
