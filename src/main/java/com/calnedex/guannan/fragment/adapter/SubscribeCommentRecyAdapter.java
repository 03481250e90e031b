/*
 * Binds CommentDao entries into activity_subscribe_comment_item rows for a RecyViewAdapter, which
 * supplies the list, the holder and the position. convert looks up the user, time, content and
 * picture views by id. It loads the commenter picture through Glide with the mail_mine drawable as
 * placeholder and sets the texts straight from the bean.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.viewholder.RecyViewHolder;
import com.calnedex.guannan.fragment.bean.CommentDao;
import com.calnedex.guannan.view.CircleImageView;

import java.util.List;

/**
 * 订阅评论
 */
public class SubscribeCommentRecyAdapter extends RecyViewAdapter<CommentDao> {

    Context mContext;
    List<CommentDao> dataList;
    RequestManager requestManager;

    public SubscribeCommentRecyAdapter(Context context, List<CommentDao> list) {
        super(list);
        mContext = context;
        dataList = list;
        requestManager = Glide.with(mContext);
    }

    @Override
    public void convert(RecyViewHolder holder, CommentDao commentDao, int position) {
        TextView tv_username = (TextView) holder.getView(R.id.txt_review_user);
        TextView tv_time = (TextView) holder.getView(R.id.txt_review_time);
        TextView tv_content = (TextView) holder.getView(R.id.txt_review_content);
        CircleImageView iv_head = (CircleImageView) holder.getView(R.id.iv_author);

        Glide.with(mContext).load(commentDao.getIndepic()).placeholder(R.drawable.mail_mine).into(iv_head);

        tv_username.setText(commentDao.getTitle());
        tv_time.setText(commentDao.getCreatetime());
        tv_content.setText(commentDao.getContent());
        // This second setText replaces the title set a few lines above, so the user view ends up
        // showing the like name.
        tv_username.setText(commentDao.getLikename());
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every view type uses the same row layout.
        return R.layout.activity_subscribe_comment_item;
    }
}
