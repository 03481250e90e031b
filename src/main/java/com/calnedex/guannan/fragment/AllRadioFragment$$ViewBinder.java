/*
 * Binds the emptyView field of an AllRadioFragment to the view with id empty_view. bind looks that
 * view up in source and fails if it is absent; unbind sets the field back to null.
 */
package com.calnedex.guannan.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;

public class AllRadioFragment$$ViewBinder<T extends AllRadioFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  public void unbind(T target) {
    target.emptyView = null;
  }
}
