/*
 * Connects CommunityDetailActivity's view fields to the views of its layout for ButterKnife: bind
 * looks up each id in the source and assigns the view, cast to the field's type, to the matching
 * field, and unbind sets each of those fields back to null. Both methods cover the same twenty
 * fields, so a field added to or removed from one must change in the other too, and each field's
 * declared type must fit the view behind its id.
 */
package com.calnedex.guannan.fragment.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;

/**
 * The type parameter lets one binder fill the activity or any subclass of it, since every field is
 * reached through target.
 */
public class CommunityDetailActivity$$ViewBinder<T extends CommunityDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field when the id is not in the source,
   * and castView fails with the same label when the view does not fit the field's type, so a
   * layout lacking any of these ids makes bind throw instead of leaving a field null; the order of
   * the pairs carries no meaning.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.smartRefresh, "field 'smartRefresh'");
    target.smartRefresh = finder.castView(view, R.id.smartRefresh, "field 'smartRefresh'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_receipt, "field 'tvReceipt'");
    target.tvReceipt = finder.castView(view, R.id.tv_receipt, "field 'tvReceipt'");
    view = finder.findRequiredView(source, R.id.tv_createtime, "field 'tvCreatetime'");
    target.tvCreatetime = finder.castView(view, R.id.tv_createtime, "field 'tvCreatetime'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_click, "field 'tvClick'");
    target.tvClick = finder.castView(view, R.id.tv_click, "field 'tvClick'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.rl_head, "field 'rlHead'");
    target.rlHead = finder.castView(view, R.id.rl_head, "field 'rlHead'");
    view = finder.findRequiredView(source, R.id.iv_big, "field 'ivBig'");
    target.ivBig = finder.castView(view, R.id.iv_big, "field 'ivBig'");
    view = finder.findRequiredView(source, R.id.rv_image, "field 'rvImage'");
    target.rvImage = finder.castView(view, R.id.rv_image, "field 'rvImage'");
    view = finder.findRequiredView(source, R.id.rv_comment, "field 'rvComment'");
    target.rvComment = finder.castView(view, R.id.rv_comment, "field 'rvComment'");
    view = finder.findRequiredView(source, R.id.rv_like, "field 'rvLike'");
    target.rvLike = finder.castView(view, R.id.rv_like, "field 'rvLike'");
    view = finder.findRequiredView(source, R.id.ll_service_time, "field 'llServiceTime'");
    target.llServiceTime = finder.castView(view, R.id.ll_service_time, "field 'llServiceTime'");
    view = finder.findRequiredView(source, R.id.ll_comment, "field 'llComment'");
    target.llComment = finder.castView(view, R.id.ll_comment, "field 'llComment'");
    view = finder.findRequiredView(source, R.id.ll_like, "field 'llLike'");
    target.llLike = finder.castView(view, R.id.ll_like, "field 'llLike'");
    view = finder.findRequiredView(source, R.id.tv_service_time, "field 'tvServiceTime'");
    target.tvServiceTime = finder.castView(view, R.id.tv_service_time, "field 'tvServiceTime'");
    view = finder.findRequiredView(source, R.id.et_comment, "field 'etComment'");
    target.etComment = finder.castView(view, R.id.et_comment, "field 'etComment'");
    view = finder.findRequiredView(source, R.id.iv_comment, "field 'ivComment'");
    target.ivComment = finder.castView(view, R.id.iv_comment, "field 'ivComment'");
  }

  /**
   * Clearing the references lets the old views be collected while the activity object still
   * exists; after this call, any use of these fields sees null.
   */
  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.smartRefresh = null;
    target.ivHead = null;
    target.tvTime = null;
    target.tvReceipt = null;
    target.tvCreatetime = null;
    target.tvName = null;
    target.tvClick = null;
    target.webView = null;
    target.rlHead = null;
    target.ivBig = null;
    target.rvImage = null;
    target.rvComment = null;
    target.rvLike = null;
    target.llServiceTime = null;
    target.llComment = null;
    target.llLike = null;
    target.tvServiceTime = null;
    target.etComment = null;
    target.ivComment = null;
  }
}
