/*
 * Renders comment rows, one per CommentBean, each with the commenter's name, avatar, formatted
 * creation time and text, all filled in by RecyViewAdapter's convert. The adapter exposes no click
 * handling.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.viewholder.RecyViewHolder;
import com.calnedex.guannan.fragment.bean.CommentBean;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.utils.TimeUtil;
import com.calnedex.guannan.view.CircleImageView;

import java.util.List;

public class CommunityCommentRecyAdapter extends RecyViewAdapter<CommentBean> {

  Context mContext;
  List<CommentBean> dataList;
  RequestManager requestManager;

  public CommunityCommentRecyAdapter(Context context, List<CommentBean> data) {
    super(data);
    mContext = context;
    dataList = data;
    requestManager = Glide.with(context);
  }

  @Override
  public int getLayoutId(int viewType) {
    return R.layout.activity_community_comment;
  }

  @Override
  public void convert(RecyViewHolder holder, CommentBean bean, final int position) {
    TextView tv_name = holder.getView(R.id.tv_name);
    CircleImageView iv_head = holder.getView(R.id.iv_head);
    TextView tv_time = holder.getView(R.id.tv_time);
    TextView tv_content = holder.getView(R.id.tv_content);

    tv_name.setText(bean.getLikename());
    SetThemecolor.setPicThemcolor(iv_head);
    // The login icon shows while loading and after a failed load. dontAnimate stops Glide's fade,
    // so a recycled avatar changes without a transition.
    requestManager.load(bean.getFacepic()).placeholder(R.drawable.ic_login)
        .error(R.drawable.ic_login)
        .dontAnimate().into(iv_head);
    // TimeUtil.getStrDate2 converts the raw createtime into display text before it is shown.
    tv_time.setText(TimeUtil.getStrDate2(bean.getCreatetime()));
    tv_content.setText(bean.getContent());

  }
}
