/*
 * Binds the list view with id mViewPager into the activity's mListView field as a required view
 * and casts it to the field's list type. unbind nulls the field again.
 */
package com.calnedex.guannan.fragment.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;
import com.calnedex.guannan.view.ViewPaperListView;

@SuppressWarnings({ "unchecked", "RedundantCast", "UnusedDeclaration" })
public class ProjectSpecialListActivity$$ViewBinder<T extends ProjectSpecialListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mViewPager, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.mViewPager, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
