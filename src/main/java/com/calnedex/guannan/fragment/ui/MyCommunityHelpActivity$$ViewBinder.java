/*
 * Implements ButterKnife's ViewBinder for MyCommunityHelpActivity. bind finds the smartRefresh,
 * recyclerView and tv_add views by id in source, casts them and stores them in the target's
 * fields; the tv_add view goes into the field named tvAdd. unbind sets all three fields back to
 * null.
 */
package com.calnedex.guannan.fragment.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;

public class MyCommunityHelpActivity$$ViewBinder<T extends com.calnedex.guannan.fragment.ui.MyCommunityHelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.smartRefresh, "field 'smartRefresh'");
    target.smartRefresh = finder.castView(view, R.id.smartRefresh, "field 'smartRefresh'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // The view id is tv_add but the field it fills is tvAdd, and the quoted label names the field.
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'");
    target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
  }

  @Override
  public void unbind(T target) {
    target.smartRefresh = null;
    target.recyclerView = null;
    target.tvAdd = null;
  }
}
