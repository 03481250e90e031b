/*
 * Connects MineFragment's view fields to the views of its layout and releases them again. bind
 * looks up each id in source through the Finder, casts the view, and stores it in the matching
 * package-visible field of the target. The Finder throws if a view is missing or of the wrong
 * type. unbind sets those same fields back to null. bind must run after the layout exists and
 * before any field is used, and unbind runs once the fragment's view is torn down.
 */
package com.calnedex.guannan.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;
import com.calnedex.guannan.view.CircleImageView;

/**
 * ButterKnife finds this binder for MineFragment or a subclass at bind time. It keeps no state of
 * its own, so one instance can serve any target.
 */
public class MineFragment$$ViewBinder<T extends com.calnedex.guannan.fragment.MineFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * source is the object that holds the views, here the inflated fragment view. The description
   * strings only feed the Finder's error messages, naming the field that could not be filled.
   * Lookups run in order, so the first missing id throws and leaves every later field unset.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every view here is required and none is optional, so the layout must contain all 25 ids.
    view = finder.findRequiredView(source, R.id.left_btn, "field 'leftbtn'");
    // castView takes the field's declared type, so a left_btn that is not an ImageView fails here
    // rather than at first use.
    target.leftbtn = finder.castView(view, R.id.left_btn, "field 'leftbtn'");
    view = finder.findRequiredView(source, R.id.iv_login, "field 'ivLogin'");
    // ivLogin is declared as CircleImageView, so the iv_login view must be that class or a
    // subclass of it.
    target.ivLogin = finder.castView(view, R.id.iv_login, "field 'ivLogin'");
    view = finder.findRequiredView(source, R.id.ll_person, "field 'llPerson'");
    target.llPerson = finder.castView(view, R.id.ll_person, "field 'llPerson'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.txt_register, "field 'txtRegister'");
    target.txtRegister = finder.castView(view, R.id.txt_register, "field 'txtRegister'");
    view = finder.findRequiredView(source, R.id.txt_login, "field 'txtLogin'");
    target.txtLogin = finder.castView(view, R.id.txt_login, "field 'txtLogin'");
    view = finder.findRequiredView(source, R.id.txt_sign, "field 'txtSign'");
    target.txtSign = finder.castView(view, R.id.txt_sign, "field 'txtSign'");
    view = finder.findRequiredView(source, R.id.txt_score, "field 'txtScore'");
    target.txtScore = finder.castView(view, R.id.txt_score, "field 'txtScore'");
    view = finder.findRequiredView(source, R.id.ll_login, "field 'llLogin'");
    target.llLogin = finder.castView(view, R.id.ll_login, "field 'llLogin'");
    view = finder.findRequiredView(source, R.id.ll_sign, "field 'llSign'");
    target.llSign = finder.castView(view, R.id.ll_sign, "field 'llSign'");
    view = finder.findRequiredView(source, R.id.rl_collect, "field 'rlCollect'");
    target.rlCollect = finder.castView(view, R.id.rl_collect, "field 'rlCollect'");
    view = finder.findRequiredView(source, R.id.rl_comment, "field 'rlComment'");
    target.rlComment = finder.castView(view, R.id.rl_comment, "field 'rlComment'");
    view = finder.findRequiredView(source, R.id.rl_baoliao, "field 'rlBaoliao'");
    target.rlBaoliao = finder.castView(view, R.id.rl_baoliao, "field 'rlBaoliao'");
    view = finder.findRequiredView(source, R.id.rl_politics, "field 'rlPolitics'");
    target.rlPolitics = finder.castView(view, R.id.rl_politics, "field 'rlPolitics'");
    view = finder.findRequiredView(source, R.id.rl_share, "field 'rlShare'");
    target.rlShare = finder.castView(view, R.id.rl_share, "field 'rlShare'");
    // rl_au and rl_invite are looked up like the rest even though the fragment often hides them,
    // because a hidden view still has to exist in the layout.
    view = finder.findRequiredView(source, R.id.rl_au, "field 'rlAu'");
    target.rlAu = finder.castView(view, R.id.rl_au, "field 'rlAu'");
    view = finder.findRequiredView(source, R.id.rl_invite, "field 'rlInvite'");
    target.rlInvite = finder.castView(view, R.id.rl_invite, "field 'rlInvite'");
    view = finder.findRequiredView(source, R.id.rl_score, "field 'rlScore'");
    target.rlScore = finder.castView(view, R.id.rl_score, "field 'rlScore'");
    view = finder.findRequiredView(source, R.id.rl_activity, "field 'rlActivity'");
    target.rlActivity = finder.castView(view, R.id.rl_activity, "field 'rlActivity'");
    view = finder.findRequiredView(source, R.id.rl_contribute, "field 'rlContribute'");
    target.rlContribute = finder.castView(view, R.id.rl_contribute, "field 'rlContribute'");
    view = finder.findRequiredView(source, R.id.rl_community, "field 'rlCommunity'");
    target.rlCommunity = finder.castView(view, R.id.rl_community, "field 'rlCommunity'");
    view = finder.findRequiredView(source, R.id.rl_about, "field 'rlAbout'");
    target.rlAbout = finder.castView(view, R.id.rl_about, "field 'rlAbout'");
    view = finder.findRequiredView(source, R.id.rl_history, "field 'rlHistory'");
    target.rlHistory = finder.castView(view, R.id.rl_history, "field 'rlHistory'");
    view = finder.findRequiredView(source, R.id.lin_2, "field 'lin2'");
    target.lin2 = finder.castView(view, R.id.lin_2, "field 'lin2'");
    view = finder.findRequiredView(source, R.id.lin_user, "field 'linUser'");
    target.linUser = finder.castView(view, R.id.lin_user, "field 'linUser'");
  }

  /**
   * Clears the same 25 fields that bind fills, so the fragment stops referring to views of a
   * destroyed layout. A field added to bind needs its matching null here.
   */
  @Override public void unbind(T target) {
    target.leftbtn = null;
    target.ivLogin = null;
    target.llPerson = null;
    target.nickname = null;
    target.txtRegister = null;
    target.txtLogin = null;
    target.txtSign = null;
    target.txtScore = null;
    target.llLogin = null;
    target.llSign = null;
    target.rlCollect = null;
    target.rlComment = null;
    target.rlBaoliao = null;
    target.rlPolitics = null;
    target.rlShare = null;
    target.rlAu = null;
    target.rlInvite = null;
    target.rlScore = null;
    target.rlActivity = null;
    target.rlContribute = null;
    target.rlCommunity = null;
    target.rlAbout = null;
    target.rlHistory = null;
    target.lin2 = null;
    target.linUser = null;
  }
}
