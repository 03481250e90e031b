/*
 * Connects the radio screen's tab strip, pager, play-state icon and status text to the activity's
 * fields by id, each as a required view cast to its field type. unbind nulls all four again.
 */
package com.calnedex.guannan.fragment.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;
import com.calnedex.guannan.view.SlidingTabLayoutCustom;

@SuppressWarnings({ "unchecked", "RedundantCast", "UnusedDeclaration" })
public class RadioActivity$$ViewBinder<T extends RadioActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The ids tab1 and vp_content1 map to the fields tab and vpContent. The link is made by id,
    // not by matching names.
    view = finder.findRequiredView(source, R.id.tab1, "field 'tab'");
    target.tab = finder.castView(view, R.id.tab1, "field 'tab'");
    view = finder.findRequiredView(source, R.id.vp_content1, "field 'vpContent'");
    target.vpContent = finder.castView(view, R.id.vp_content1, "field 'vpContent'");
    view = finder.findRequiredView(source, R.id.play_radio, "field 'playRadio'");
    target.playRadio = finder.castView(view, R.id.play_radio, "field 'playRadio'");
    // pic_radio is bound to the TextView field picRadio, which the activity uses for the status
    // line.
    view = finder.findRequiredView(source, R.id.pic_radio, "field 'picRadio'");
    target.picRadio = finder.castView(view, R.id.pic_radio, "field 'picRadio'");
  }

  @Override public void unbind(T target) {
    target.tab = null;
    target.vpContent = null;
    target.playRadio = null;
    target.picRadio = null;
  }
}
