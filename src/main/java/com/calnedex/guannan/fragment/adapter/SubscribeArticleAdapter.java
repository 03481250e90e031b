/*
 * Feeds a ListView with subscribed-article rows from a list of SubscribeArticleBean.ListBean
 * entries. getView inflates fragment_subscribe_article_item only when no recycled row is given. It
 * keeps the child views in a ViewHolde stored as the row's tag, then fills the title, publish time
 * and two Glide images from the bean at that position. The type given to the constructor fixes,
 * for every row, whether the top block with the subscriber avatar and name shows, or the separate
 * article time shows instead. The list is kept by reference, not copied, so later changes to it
 * are seen by getCount and getView.
 */
package com.calnedex.guannan.fragment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.SubscribeArticleBean;
import com.calnedex.guannan.utils.TimeUtil;
import com.calnedex.guannan.view.CircleImageView;
import com.calnedex.guannan.view.image.ImageViewRoundOval;

import java.util.List;

/**
 * 订阅列表内容
 */
public class SubscribeArticleAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    private List<SubscribeArticleBean.ListBean> mData;
    /**
     * A value of 0 shows rlTop and hides tvArticleTime; any other value does the reverse.
     */
    private int type = 0;

    public SubscribeArticleAdapter(Context context, List<SubscribeArticleBean.ListBean> data, int type) {

        this.mContext = context;
        this.mData = data;
        inflater = LayoutInflater.from(mContext);
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The ListView only asks for positions below getCount, so the index is in range whenever
        // the list is non-null.
        SubscribeArticleBean.ListBean listBean = mData.get(position);
        ViewHolde holde = new ViewHolde();

        // With no recycled row, inflate a new one and look up each child once; storing the holder
        // as the tag lets later reuse skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_subscribe_article_item, null);
            holde.civSub = convertView.findViewById(R.id.civ_sub);
            holde.tvSub = convertView.findViewById(R.id.tv_sub);
            holde.tvTime = convertView.findViewById(R.id.tv_time);
            holde.ivArticle = convertView.findViewById(R.id.iv_article);
            holde.tvArticle = convertView.findViewById(R.id.tv_article);
            holde.tvArticleTime = convertView.findViewById(R.id.tv_article_time);
            holde.rlTop = convertView.findViewById(R.id.rl_top);
            convertView.setTag(holde);
        } else {
            holde = (ViewHolde) convertView.getTag();
        }

        if (listBean != null) {
            if (type == 0) {
                holde.rlTop.setVisibility(View.VISIBLE);
                holde.tvArticleTime.setVisibility(View.GONE);
            } else {
                holde.rlTop.setVisibility(View.GONE);
                holde.tvArticleTime.setVisibility(View.VISIBLE);
            }

            // Only the first subscription entry supplies the avatar and name; when that list is
            // null or empty, these two views are left unchanged.
            if (listBean.getSubscribelist() != null && listBean.getSubscribelist().size() > 0) {
                Glide.with(mContext)//
                        .load(listBean.getSubscribelist().get(0).getIndexpic())//
                        .placeholder(R.color.loading_color)//
                        .into(holde.civSub);
                holde.tvSub.setText(listBean.getSubscribelist().get(0).getName());
            }
            // Both time views get the same day string; type decides which of them is visible.
            holde.tvTime.setText(TimeUtil.getDay(listBean.getPublishtime()));//发布时间
            holde.tvArticleTime.setText(TimeUtil.getDay(listBean.getPublishtime()));//发布时间

            holde.tvArticle.setText(listBean.getTitle());

            // The loading colour shows in the article picture until Glide finishes the load.
            Glide.with(mContext)//
                    .load(listBean.getIndexpic())//
                    .placeholder(R.color.loading_color)//
                    .into(holde.ivArticle);
        }

        return convertView;
    }

    class ViewHolde {

        CircleImageView civSub;//订阅头像
        TextView tvSub;//订阅姓名
        TextView tvTime;//订阅时间
        ImageViewRoundOval ivArticle;//内容图片
        TextView tvArticle;//内容标题
        TextView tvArticleTime;//时间
        RelativeLayout rlTop;//前
    }
}
