/*
 * Fills the sign-up rows from AuthDetailBean.List1Bean items through RecyViewAdapter: a face
 * loaded with Glide, the likename, and createtime formatted by TimeUtil.getStrDate3.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.viewholder.RecyViewHolder;
import com.calnedex.guannan.fragment.bean.AuthDetailBean;
import com.calnedex.guannan.utils.TimeUtil;

import java.util.List;

/**
 * 推广详情中经我的邀请码报名的人：头像、昵称与报名时间
 */
public class AuthRecyAdapter extends RecyViewAdapter<AuthDetailBean.List1Bean> {
    private Context mContext;

    public AuthRecyAdapter(Context context, List<AuthDetailBean.List1Bean> dataList) {
        super(dataList);
        this.mContext = context;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_auth_user;
    }

    /**
     * Each row is rebuilt from the item alone; position is not used here.
     */
    @Override
    public void convert(RecyViewHolder holder, AuthDetailBean.List1Bean item, int position) {
        ImageView face = holder.getView(R.id.iv_face);
        // The placeholder is shown until the face loads, and dontAnimate skips Glide's transition.
        Glide.with(mContext).load(item.getFacepic()).placeholder(R.drawable.load_default).dontAnimate().into(face);
        ((TextView) holder.getView(R.id.tv_name)).setText(item.getLikename());
        ((TextView) holder.getView(R.id.tv_time)).setText(TimeUtil.getStrDate3(item.getCreatetime()));
    }
}
