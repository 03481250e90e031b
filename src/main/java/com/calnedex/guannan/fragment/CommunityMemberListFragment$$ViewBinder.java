/*
 * Fills a CommunityMemberListFragment's refresh layout and list view from the inflated view by id,
 * and sets both back to null on unbind.
 */
package com.calnedex.guannan.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calnedex.guannan.R;

public class CommunityMemberListFragment$$ViewBinder<T extends CommunityMemberListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails, naming the field, if its id is absent, so the layout must hold both
    // views.
    view = finder.findRequiredView(source, R.id.smartRefresh, "field 'smartRefresh'");
    target.smartRefresh = finder.<SmartRefreshLayout>castView(view, R.id.smartRefresh, "field 'smartRefresh'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.<RecyclerView>castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.smartRefresh = null;
    target.recyclerView = null;
  }
}
