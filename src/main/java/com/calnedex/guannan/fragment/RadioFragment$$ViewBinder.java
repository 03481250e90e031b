/*
 * Binds the eleven RadioFragment view fields to views in an inflated layout, and clears them
 * again. bind looks up each id in the given source through the ButterKnife finder, casts the found
 * view to the field's declared type and stores it on the target. unbind sets the same fields back
 * to null, so the fragment no longer holds those views. RadioFragment triggers bind from
 * onCreateView through ButterKnife.bind, and unbind from its teardown callbacks.
 */
package com.calnedex.guannan.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;
import com.calnedex.guannan.view.HorizontalCanScrollViewPager;

public class RadioFragment$$ViewBinder<T extends RadioFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * Each pair of lines reuses the local view variable; no lookup depends on another, so the order
   * of the pairs carries no meaning.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: a missing id makes the finder fail instead of leaving the field
    // null, and the quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.pic_img, "field 'picImg'");
    target.picImg = finder.castView(view, R.id.pic_img, "field 'picImg'");
    view = finder.findRequiredView(source, R.id.pic_title, "field 'picTitle'");
    target.picTitle = finder.castView(view, R.id.pic_title, "field 'picTitle'");
    view = finder.findRequiredView(source, R.id.pic_radio, "field 'picRadio'");
    target.picRadio = finder.castView(view, R.id.pic_radio, "field 'picRadio'");
    view = finder.findRequiredView(source, R.id.two_type, "field 'twoType'");
    target.twoType = finder.castView(view, R.id.two_type, "field 'twoType'");
    view = finder.findRequiredView(source, R.id.play_radio, "field 'playRadio'");
    target.playRadio = finder.castView(view, R.id.play_radio, "field 'playRadio'");
    view = finder.findRequiredView(source, R.id.pic_view, "field 'picView'");
    target.picView = finder.castView(view, R.id.pic_view, "field 'picView'");
    view = finder.findRequiredView(source, R.id.ll_more_columns, "field 'llMoreColumns'");
    target.llMoreColumns = finder.castView(view, R.id.ll_more_columns, "field 'llMoreColumns'");
    view = finder.findRequiredView(source, R.id.tab1, "field 'tab1'");
    target.tab1 = finder.castView(view, R.id.tab1, "field 'tab1'");
    view = finder.findRequiredView(source, R.id.rl_tab, "field 'rlTab'");
    target.rlTab = finder.castView(view, R.id.rl_tab, "field 'rlTab'");
    view = finder.findRequiredView(source, R.id.vp_content1, "field 'vpContent1'");
    target.vpContent1 = finder.castView(view, R.id.vp_content1, "field 'vpContent1'");
    view = finder.findRequiredView(source, R.id.viewPager_h, "field 'viewPagerH'");
    target.viewPagerH = finder.castView(view, R.id.viewPager_h, "field 'viewPagerH'");
  }

  /**
   * Nulls exactly the fields that bind sets, so the target must not touch them again until bind
   * runs once more.
   */
  @Override public void unbind(T target) {
    target.picImg = null;
    target.picTitle = null;
    target.picRadio = null;
    target.twoType = null;
    target.playRadio = null;
    target.picView = null;
    target.llMoreColumns = null;
    target.tab1 = null;
    target.rlTab = null;
    target.vpContent1 = null;
    target.viewPagerH = null;
  }
}
