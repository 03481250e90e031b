/*
 * Copies view references from the activity's layout into the fields of an EventDetailActivity,
 * then clears them again. bind looks up each id in source through the finder and casts the found
 * view to the field's type. unbind sets the same fourteen fields back to null. bind has to run
 * before the activity touches any of these fields, and after unbind they stay null until bind runs
 * again.
 */
package com.calnedex.guannan.fragment.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;
import com.calnedex.guannan.view.RatioImageView;

public class EventDetailActivity$$ViewBinder<T extends EventDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls handles one id. findRequiredView fails with the quoted field description if
   * the layout lacks that id. castView converts the plain View to the field's declared type:
   * RatioImageView, WebView, Button or TextView. A renamed id or field therefore has to change in
   * both calls and in the description string.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.event_img, "field 'eventImag'");
    target.eventImag = finder.castView(view, R.id.event_img, "field 'eventImag'");
    view = finder.findRequiredView(source, R.id.event_detail, "field 'eventDetail'");
    target.eventDetail = finder.castView(view, R.id.event_detail, "field 'eventDetail'");
    view = finder.findRequiredView(source, R.id.bt_sign, "field 'btSign'");
    target.btSign = finder.castView(view, R.id.bt_sign, "field 'btSign'");
    view = finder.findRequiredView(source, R.id.bt_authent, "field 'btAuthent'");
    target.btAuthent = finder.castView(view, R.id.bt_authent, "field 'btAuthent'");
    view = finder.findRequiredView(source, R.id.event_title, "field 'eventTitle'");
    target.eventTitle = finder.castView(view, R.id.event_title, "field 'eventTitle'");
    view = finder.findRequiredView(source, R.id.event_time, "field 'eventTime'");
    target.eventTime = finder.castView(view, R.id.event_time, "field 'eventTime'");
    view = finder.findRequiredView(source, R.id.event_click, "field 'eventClick'");
    target.eventClick = finder.castView(view, R.id.event_click, "field 'eventClick'");
    view = finder.findRequiredView(source, R.id.event_signtime, "field 'eventSigntime'");
    target.eventSigntime = finder.castView(view, R.id.event_signtime, "field 'eventSigntime'");
    view = finder.findRequiredView(source, R.id.event_acttime, "field 'eventActtime'");
    target.eventActtime = finder.castView(view, R.id.event_acttime, "field 'eventActtime'");
    view = finder.findRequiredView(source, R.id.event_status, "field 'eventStatus'");
    target.eventStatus = finder.castView(view, R.id.event_status, "field 'eventStatus'");
    view = finder.findRequiredView(source, R.id.event_address, "field 'eventAddress'");
    target.eventAddress = finder.castView(view, R.id.event_address, "field 'eventAddress'");
    view = finder.findRequiredView(source, R.id.event_num, "field 'eventNum'");
    target.eventNum = finder.castView(view, R.id.event_num, "field 'eventNum'");
    view = finder.findRequiredView(source, R.id.event_count, "field 'eventCount'");
    target.eventCount = finder.castView(view, R.id.event_count, "field 'eventCount'");
    view = finder.findRequiredView(source, R.id.tv_authent, "field 'tvAuthent'");
    target.tvAuthent = finder.castView(view, R.id.tv_authent, "field 'tvAuthent'");
  }

  /**
   * Nulls the fields in the same order as bind, so the target stops holding views of a layout that
   * is gone. Any field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.eventImag = null;
    target.eventDetail = null;
    target.btSign = null;
    target.btAuthent = null;
    target.eventTitle = null;
    target.eventTime = null;
    target.eventClick = null;
    target.eventSigntime = null;
    target.eventActtime = null;
    target.eventStatus = null;
    target.eventAddress = null;
    target.eventNum = null;
    target.eventCount = null;
    target.tvAuthent = null;
  }
}
