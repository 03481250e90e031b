/*
 * Copies the eight views of the notice-detail screen into the activity's fields when bind runs,
 * and clears the same fields when unbind runs. Each lookup is required, so a layout that lacks one
 * of these ids fails at bind time with the quoted field name in the message. The cast then checks
 * the found view against the field's declared type.
 */
package com.calnedex.guannan.fragment.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.tencent.smtt.sdk.WebView;
import com.calnedex.guannan.R;
import com.calnedex.guannan.view.RatioImageView;

public class WeliveNoticeDetailActivity$$ViewBinder<T extends WeliveNoticeDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each find is followed at once by the cast into its
    // field.
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.video_play, "field 'videoPlay'");
    target.videoPlay = finder.castView(view, R.id.video_play, "field 'videoPlay'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_shape, "field 'ivShape'");
    target.ivShape = finder.castView(view, R.id.iv_shape, "field 'ivShape'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_timetype, "field 'tvTimetype'");
    target.tvTimetype = finder.castView(view, R.id.tv_timetype, "field 'tvTimetype'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
  }

  /**
   * Nulls every field that bind set, so the activity no longer holds these views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.ivHead = null;
    target.videoPlay = null;
    target.tvTitle = null;
    target.ivShape = null;
    target.tvTime = null;
    target.tvType = null;
    target.tvTimetype = null;
    target.tvContent = null;
  }
}
