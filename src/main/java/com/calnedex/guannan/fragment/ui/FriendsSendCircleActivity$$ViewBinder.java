/*
 * Binds the three views that FriendsSendCircleActivity marks with @Bind. bind looks up each id in
 * the source and casts it into the matching field; ButterKnife's findRequiredView fails when a
 * view is missing. unbind sets the same fields back to null.
 */
package com.calnedex.guannan.fragment.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;

public class FriendsSendCircleActivity$$ViewBinder<T extends FriendsSendCircleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_friend_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_friend_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend'");
    target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
    view = finder.findRequiredView(source, R.id.noScrollgridview, "field 'noScrollgridview'");
    target.noScrollgridview = finder.castView(view, R.id.noScrollgridview, "field 'noScrollgridview'");
  }

  /**
   * Reached through ButterKnife.unbind in the activity's onDestroy.
   */
  @Override public void unbind(T target) {
    target.etContent = null;
    target.btnSend = null;
    target.noScrollgridview = null;
  }
}
