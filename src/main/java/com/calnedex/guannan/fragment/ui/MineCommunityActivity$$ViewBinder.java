/*
 * Connects the activity's layout views to its fields through ButterKnife's finder. bind looks up
 * each required view by id in the source and casts it to the field's declared type. unbind clears
 * the same fields. The quoted field description goes with each lookup so that a missing view can
 * be reported by field name.
 */
package com.calnedex.guannan.fragment.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;

public class MineCommunityActivity$$ViewBinder<T extends com.calnedex.guannan.fragment.ui.MineCommunityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_message, "field 'llMessage'");
    target.llMessage = finder.castView(view, R.id.ll_message, "field 'llMessage'");
    view = finder.findRequiredView(source, R.id.ll_community, "field 'llCommunity'");
    target.llCommunity = finder.castView(view, R.id.ll_community, "field 'llCommunity'");
    view = finder.findRequiredView(source, R.id.ll_publish, "field 'llPublish'");
    target.llPublish = finder.castView(view, R.id.ll_publish, "field 'llPublish'");
    view = finder.findRequiredView(source, R.id.ll_join, "field 'llJoin'");
    target.llJoin = finder.castView(view, R.id.ll_join, "field 'llJoin'");
    view = finder.findRequiredView(source, R.id.custom_title, "field 'customTitle'");
    target.customTitle = finder.castView(view, R.id.custom_title, "field 'customTitle'");
    view = finder.findRequiredView(source, R.id.ll_help, "field 'llHelp'");
    target.llHelp = finder.castView(view, R.id.ll_help, "field 'llHelp'");
    view = finder.findRequiredView(source, R.id.ll_member, "field 'llMember'");
    target.llMember = finder.castView(view, R.id.ll_member, "field 'llMember'");
    // The line field is declared as a plain View, so the found view is assigned directly without a
    // cast.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
  }

  /**
   * Nulling every field drops the activity's references to its views; any use of these fields
   * after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.llMessage = null;
    target.llCommunity = null;
    target.llPublish = null;
    target.llJoin = null;
    target.customTitle = null;
    target.llHelp = null;
    target.llMember = null;
    target.line = null;
    target.spinner = null;
  }
}
