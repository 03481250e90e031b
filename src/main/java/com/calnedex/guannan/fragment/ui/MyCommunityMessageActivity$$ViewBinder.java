/*
 * Copies the message screen's list, refresh layout and tab layout from the inflated layout into
 * the activity's fields when bind runs, and clears them when unbind runs.
 */
package com.calnedex.guannan.fragment.ui;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calnedex.guannan.R;

public class MyCommunityMessageActivity$$ViewBinder<T extends MyCommunityMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.smartRefresh, "field 'smartRefresh'");
    target.smartRefresh = finder.castView(view, R.id.smartRefresh, "field 'smartRefresh'");
    // The view with id tab is stored in the field named tabMessage, so the id and the field name
    // differ here.
    view = finder.findRequiredView(source, R.id.tab, "field 'tabMessage'");
    target.tabMessage = finder.castView(view, R.id.tab, "field 'tabMessage'");
  }

  /**
   * After this, the fields are null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.smartRefresh = null;
    target.tabMessage = null;
  }
}
