/*
 * Looks up tv_content into the VoteDescActivity WebView field on bind and clears that field on
 * unbind. A layout without this id makes bind fail.
 */
package com.calnedex.guannan.fragment.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;

public class VoteDescActivity$$ViewBinder<T extends com.calnedex.guannan.fragment.ui.VoteDescActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
  }

  @Override
  public void unbind(T target) {
    target.tv_content = null;
  }
}
