/*
 * Implements ButterKnife's ViewBinder for MyCommunityAddActivity. bind looks up the recyclerView,
 * tv_add and smartRefresh views by id in source, casts each one and stores it in the matching
 * target field. unbind sets the same three fields back to null so the activity stops holding those
 * views.
 */
package com.calnedex.guannan.fragment.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;

public class MyCommunityAddActivity$$ViewBinder<T extends com.calnedex.guannan.fragment.ui.MyCommunityAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is looked up as a required view, and the quoted field name is the label used in
    // the error if the id is not found in source.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tv_add'");
    target.tv_add = finder.castView(view, R.id.tv_add, "field 'tv_add'");
    view = finder.findRequiredView(source, R.id.smartRefresh, "field 'smartRefresh'");
    target.smartRefresh = finder.castView(view, R.id.smartRefresh, "field 'smartRefresh'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.tv_add = null;
    target.smartRefresh = null;
  }
}
