/*
 * Binds the five views of the VideoTvActivity layout into that activity's fields and sets the back
 * button's click to call onViewClicked. On unbind it clears the same fields. The activity's
 * ButterKnife.bind(this) call reaches bind.
 */
package com.calnedex.guannan.fragment.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calnedex.guannan.R;

public class VideoTvActivity$$ViewBinder<T extends com.calnedex.guannan.fragment.ui.VideoTvActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.lv_video, "field 'lvVideo'");
    target.lvVideo = finder.castView(view, R.id.lv_video, "field 'lvVideo'");
    view = finder.findRequiredView(source, R.id.tv_show, "field 'tvVideo'");
    target.tvVideo = finder.castView(view, R.id.tv_show, "field 'tvVideo'");
    // The left_btn view is looked up once and used both for the field and for the click listener
    // below.
    view = finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn' and method 'onViewClicked'");
    target.leftBtn = finder.castView(view, R.id.left_btn, "field 'leftBtn'");
    // The debouncing listener ignores rapid repeat taps, so a quick double tap calls finish only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the click listener stays attached to left_btn.
    target.lvVideo = null;
    target.tvVideo = null;
    target.leftBtn = null;
    target.title = null;
    target.rlTitle = null;
  }
}
