/*
 * Renders each CommentBean as only its round avatar, loaded by Glide from facepic, with no text
 * and no click handling.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.viewholder.RecyViewHolder;
import com.calnedex.guannan.fragment.bean.CommentBean;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.view.CircleImageView;

import java.util.List;

public class CommunityLoveRecyAdapter extends RecyViewAdapter<CommentBean> {

  Context mContext;
  List<CommentBean> dataList;
  RequestManager requestManager;

  public CommunityLoveRecyAdapter(Context context, List<CommentBean> data) {
    super(data);
    mContext = context;
    dataList = data;
    requestManager = Glide.with(context);
  }

  @Override
  public int getLayoutId(int viewType) {
    return R.layout.activity_community_love;
  }

  @Override
  public void convert(RecyViewHolder holder, CommentBean bean, final int position) {
    CircleImageView iv_head = holder.getView(R.id.iv_head);
    SetThemecolor.setPicThemcolor(iv_head);
    // The login icon covers both loading and failure, and dontAnimate drops the fade so recycled
    // avatars change without a transition.
    requestManager.load(bean.getFacepic()).placeholder(R.drawable.ic_login)
        .error(R.drawable.ic_login)
        .dontAnimate()
        .into(iv_head);
  }
}
