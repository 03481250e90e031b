/*
 * Binds QuansFragment's annotated view fields from its inflated layout and sends clicks on the add
 * icon and the send button to its Click method. unbind clears the same fields. The fragment calls
 * bind in onCreateView and unbind in onDestroyView, so each field is non-null only between those
 * two calls.
 */
package com.calnedex.guannan.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calnedex.guannan.R;

public class QuansFragment$$ViewBinder<T extends QuansFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The layout's recyclerView id fills lv_friend; findRequiredView throws at bind time if the
    // view is absent.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'lv_friend'");
    target.lv_friend = finder.castView(view, R.id.recyclerView, "field 'lv_friend'");
    view = finder.findRequiredView(source, R.id.iv_add, "field 'iv_add' and method 'Click'");
    target.iv_add = finder.castView(view, R.id.iv_add, "field 'iv_add'");
    // Both click handlers call the same Click method, which tells the two views apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_friend_comment_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_friend_comment_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.bt_comment_send, "field 'btnSend' and method 'Click'");
    target.btnSend = finder.castView(view, R.id.bt_comment_send, "field 'btnSend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_comment, "field 'llComment'");
    target.llComment = finder.castView(view, R.id.ll_comment, "field 'llComment'");
  }

  @Override public void unbind(T target) {
    // The fragment's list callbacks test lv_friend for null, which drops answers that arrive after
    // this has run.
    target.lv_friend = null;
    target.iv_add = null;
    target.etContent = null;
    target.btnSend = null;
    target.llComment = null;
  }
}
