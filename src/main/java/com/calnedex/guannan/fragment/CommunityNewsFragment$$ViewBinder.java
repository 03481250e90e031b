/*
 * Binds the CommunityNewsFragment view fields from an inflated layout and releases them again.
 * bind looks up each of five ids, fails with the given field description when a view is missing,
 * and casts the view to the field's type. unbind sets the same five fields back to null.
 */
package com.calnedex.guannan.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calnedex.guannan.R;
import com.calnedex.guannan.view.autoscrollviewpager.AutoScrollViewPager;

public class CommunityNewsFragment$$ViewBinder<T extends com.calnedex.guannan.fragment.CommunityNewsFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_news, "field 'vpNews'");
    target.vpNews = finder.castView(view, R.id.vp_news, "field 'vpNews'");
    view = finder.findRequiredView(source, R.id.smartRefresh, "field 'smartRefresh'");
    target.smartRefresh = finder.castView(view, R.id.smartRefresh, "field 'smartRefresh'");
    // The field recyclerViewColumn is filled from the id recyclerView, so the field name and the
    // id name differ here.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerViewColumn'");
    target.recyclerViewColumn = finder.castView(view, R.id.recyclerView, "field 'recyclerViewColumn'");
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.recyclerView_recommend, "field 'recyclerViewRecommend'");
    target.recyclerViewRecommend = finder.castView(view, R.id.recyclerView_recommend, "field 'recyclerViewRecommend'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the fragment holds no view references, so any access before the next bind sees
    // null.
    target.vpNews = null;
    target.smartRefresh = null;
    target.recyclerViewColumn = null;
    target.spinner = null;
    target.recyclerViewRecommend = null;
  }
}
