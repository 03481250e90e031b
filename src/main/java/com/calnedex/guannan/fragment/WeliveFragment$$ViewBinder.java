/*
 * Wires views from a WeliveFragment's inflated layout into its fields and later clears them. bind
 * looks up each id through the Finder with findRequiredView. It then casts the view to the field's
 * type with castView. The exceptions are bannerLine and lineList, which are plain View fields and
 * take the found view without a cast. unbind nulls the same ten fields, so the fragment keeps no
 * view references once its view is torn down.
 */
package com.calnedex.guannan.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.calnedex.guannan.R;
import com.calnedex.guannan.view.autoscrollviewpager.AutoScrollViewPager;

/**
 * The bound T only needs the fields declared on WeliveFragment, so the same binder serves that
 * class and any subclass of it.
 */
public class WeliveFragment$$ViewBinder<T extends com.calnedex.guannan.fragment.WeliveFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the id is absent from the
    // layout, so a missing view fails during binding rather than later as a null field.
    view = finder.findRequiredView(source, R.id.banner_line, "field 'bannerLine'");
    target.bannerLine = view;
    view = finder.findRequiredView(source, R.id.line_list, "field 'lineList'");
    target.lineList = view;
    view = finder.findRequiredView(source, R.id.rl_news, "field 'rlNews'");
    // castView reports the same field description if the found view is not a RelativeLayout,
    // instead of leaving a bare ClassCastException.
    target.rlNews = (RelativeLayout) finder.castView(view, R.id.rl_news, "field 'rlNews'");
    view = finder.findRequiredView(source, R.id.rl_recommend, "field 'rlRecommend'");
    target.rlRecommend = (RelativeLayout) finder.castView(view, R.id.rl_recommend, "field 'rlRecommend'");
    view = finder.findRequiredView(source, R.id.vp_news, "field 'vpNews'");
    target.vpNews = (AutoScrollViewPager) finder.castView(view, R.id.vp_news, "field 'vpNews'");
    view = finder.findRequiredView(source, R.id.tv_more_live, "field 'tvMoreLive'");
    target.tvMoreLive = (TextView) finder.castView(view, R.id.tv_more_live, "field 'tvMoreLive'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tab, "field 'tab'");
    target.tab = (SlidingTabLayout) finder.castView(view, R.id.tab, "field 'tab'");
    view = finder.findRequiredView(source, R.id.tv_more_history, "field 'tvMoreHistory'");
    target.tvMoreHistory = (TextView) finder.castView(view, R.id.tv_more_history, "field 'tvMoreHistory'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView; afterwards every field
   * here is null until the next bind.
   */
  @Override
  public void unbind(T target) {
    target.bannerLine = null;
    target.lineList = null;
    target.rlNews = null;
    target.rlRecommend = null;
    target.vpNews = null;
    target.tvMoreLive = null;
    target.recyclerView = null;
    target.tab = null;
    target.tvMoreHistory = null;
    target.viewPager = null;
  }
}
