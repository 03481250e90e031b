/*
 * Fills the promotion-ranking rows from AuthDetailBean.List2Bean items through RecyViewAdapter,
 * showing the rank, face, user name and count.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.viewholder.RecyViewHolder;
import com.calnedex.guannan.fragment.bean.AuthDetailBean;

import java.util.List;

/**
 * 推广排名：名次、头像、推广员与其推广人数
 */
public class AuthRankRecyAdapter extends RecyViewAdapter<AuthDetailBean.List2Bean> {
    private Context mContext;

    public AuthRankRecyAdapter(Context context, List<AuthDetailBean.List2Bean> dataList) {
        super(dataList);
        this.mContext = context;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_auth_rank;
    }

    /**
     * The rank is position + 1, so the order comes from the list exactly as given, and the first
     * row shows 1. The count is shown with the suffix 人.
     */
    @Override
    public void convert(RecyViewHolder holder, AuthDetailBean.List2Bean item, int position) {
        ((TextView) holder.getView(R.id.tv_rank_no)).setText(String.valueOf(position + 1));
        ImageView face = holder.getView(R.id.iv_face);
        // The placeholder shows while the face loads. dontAnimate turns off Glide's transition, so
        // the image appears at once in a reused row.
        Glide.with(mContext).load(item.getFacepic()).placeholder(R.drawable.load_default).dontAnimate().into(face);
        ((TextView) holder.getView(R.id.tv_name)).setText(item.getUsername());
        ((TextView) holder.getView(R.id.tv_count)).setText(item.getCount() + "人");
    }
}
