/*
 * Fills the activity's view fields from its layout and clears them again. bind looks up each id in
 * source through the ButterKnife finder and casts the result to the field's declared type, so
 * every id must exist in the layout with a matching view class. unbind sets the same seventeen
 * fields back to null, so the target no longer refers to those views.
 */
package com.calnedex.guannan.fragment.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jzvd.JzvdStd;

import com.tencent.smtt.sdk.WebView;
import com.calnedex.guannan.R;
import com.calnedex.guannan.view.RoundProgressBar;

/**
 * The bound on T lets one binder serve the activity or any subclass of it, because it only touches
 * fields declared in the activity.
 */
public class SubscribeArticleDetailActivity$$ViewBinder<T extends com.calnedex.guannan.fragment.ui.SubscribeArticleDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For an activity the caller passes the activity itself as source, so setContentView must
   * already have run or the lookups fail.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than returning null when the id is absent, and the quoted
    // field name goes into that error message; castView does the same when the view has the wrong
    // class.
    view = finder.findRequiredView(source, R.id.wv_content, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.wv_content, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
    view = finder.findRequiredView(source, R.id.rl_webview, "field 'rlWebview'");
    target.rlWebview = finder.castView(view, R.id.rl_webview, "field 'rlWebview'");
    view = finder.findRequiredView(source, R.id.roundProgressBar, "field 'roundProgressBar'");
    target.roundProgressBar = finder.castView(view, R.id.roundProgressBar, "field 'roundProgressBar'");
    view = finder.findRequiredView(source, R.id.video_play, "field 'videoPlay'");
    target.videoPlay = finder.castView(view, R.id.video_play, "field 'videoPlay'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_author, "field 'tvAuthor'");
    target.tvAuthor = finder.castView(view, R.id.tv_author, "field 'tvAuthor'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_comments, "field 'tvComments'");
    target.tvComments = finder.castView(view, R.id.tv_comments, "field 'tvComments'");
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect'");
    target.ivCollect = finder.castView(view, R.id.iv_collect, "field 'ivCollect'");
    view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'");
    target.ivLike = finder.castView(view, R.id.iv_like, "field 'ivLike'");
    view = finder.findRequiredView(source, R.id.iv_comments, "field 'ivComments'");
    target.ivComments = finder.castView(view, R.id.iv_comments, "field 'ivComments'");
    view = finder.findRequiredView(source, R.id.ll_input, "field 'llInput'");
    target.llInput = finder.castView(view, R.id.ll_input, "field 'llInput'");
    view = finder.findRequiredView(source, R.id.ll_comment, "field 'llComment'");
    target.llComment = finder.castView(view, R.id.ll_comment, "field 'llComment'");
    view = finder.findRequiredView(source, R.id.ll_nocomment, "field 'llNocomment'");
    target.llNocomment = finder.castView(view, R.id.ll_nocomment, "field 'llNocomment'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  /**
   * Clears exactly the fields that bind assigned; after this the activity sees null in each of
   * them until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mWebView = null;
    target.llContent = null;
    target.rlWebview = null;
    target.roundProgressBar = null;
    target.videoPlay = null;
    target.tvTitle = null;
    target.tvAuthor = null;
    target.tvTime = null;
    target.tvContent = null;
    target.tvComments = null;
    target.ivCollect = null;
    target.ivLike = null;
    target.ivComments = null;
    target.llInput = null;
    target.llComment = null;
    target.llNocomment = null;
    target.recyclerView = null;
  }
}
