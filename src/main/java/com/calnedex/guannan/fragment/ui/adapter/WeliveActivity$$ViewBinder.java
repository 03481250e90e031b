/*
 * Butter Knife binder for WeliveActivity: bind looks up each required view by id in source, casts
 * it to the type of the matching field and assigns it to the target, and unbind clears the same
 * eight fields. The description string passed with each lookup names the field in the error Butter
 * Knife raises when the view is missing.
 */
package com.calnedex.guannan.fragment.ui.adapter;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.calnedex.guannan.R;
import com.calnedex.guannan.view.autoscrollviewpager.AutoScrollViewPager;

public class WeliveActivity$$ViewBinder<T extends WeliveActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, since each view is only needed until it is cast and
    // stored.
    View view;
    view = finder.findRequiredView(source, R.id.rl_news, "field 'rlNews'");
    // The cast type is inferred from the field being assigned, so changing a field's declared type
    // changes the cast without touching this line.
    target.rlNews = finder.castView(view, R.id.rl_news, "field 'rlNews'");
    view = finder.findRequiredView(source, R.id.rl_recommend, "field 'rlRecommend'");
    target.rlRecommend = finder.castView(view, R.id.rl_recommend, "field 'rlRecommend'");
    view = finder.findRequiredView(source, R.id.vp_news, "field 'vpNews'");
    target.vpNews = finder.castView(view, R.id.vp_news, "field 'vpNews'");
    view = finder.findRequiredView(source, R.id.tv_more_live, "field 'tvMoreLive'");
    target.tvMoreLive = finder.castView(view, R.id.tv_more_live, "field 'tvMoreLive'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tab, "field 'tab'");
    target.tab = finder.castView(view, R.id.tab, "field 'tab'");
    view = finder.findRequiredView(source, R.id.tv_more_history, "field 'tvMoreHistory'");
    target.tvMoreHistory = finder.castView(view, R.id.tv_more_history, "field 'tvMoreHistory'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  /**
   * Nulling the fields drops the activity's references to its views once they are unbound.
   */
  @Override public void unbind(T target) {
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
