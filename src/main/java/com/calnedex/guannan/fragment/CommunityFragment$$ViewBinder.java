/*
 * Fills a CommunityFragment's content frame field from the inflated view by its id and sets it
 * back to null on unbind, so bind must run before the field is read.
 */
package com.calnedex.guannan.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;

public class CommunityFragment$$ViewBinder<T extends CommunityFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this field description in its message when the layout has no
    // view with this id.
    view = finder.findRequiredView(source, R.id.fl_content, "field 'flContent'");
    target.flContent = finder.castView(view, R.id.fl_content, "field 'flContent'");
  }

  @Override public void unbind(T target) {
    target.flContent = null;
  }
}
