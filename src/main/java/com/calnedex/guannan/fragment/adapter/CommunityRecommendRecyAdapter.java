/*
 * Binds community recommendation beans to one of three card layouts, chosen per item from its type
 * string: "notification", "neighbours" or "exchange". Any other type falls back to the base
 * adapter's view type. getItemViewType turns the type string into a constant, getLayoutId turns
 * that constant into a layout, and convert fills the shared header fields before the views that
 * belong to each type. Taps on a card, and on the neighbours receipt button, go by position to an
 * optional OnItemClickListener. The adapter keeps its own reference to the list it hands to the
 * base constructor, and getItemViewType reads that list.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.viewholder.RecyViewHolder;
import com.calnedex.guannan.fragment.bean.CommunityRecommendBean;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.utils.TimeUtil;
import com.calnedex.guannan.view.CircleImageView;
import com.calnedex.guannan.view.RoundedImageView;

import java.util.Arrays;
import java.util.List;

public class CommunityRecommendRecyAdapter extends RecyViewAdapter<CommunityRecommendBean> {
    Context mContext;
    /**
     * Same list object given to super; getItemViewType indexes it by adapter position.
     */
    List<CommunityRecommendBean> dataList;
    OnItemClickListener onItemClickListener;
    /**
     * These three values are matched in getLayoutId, getItemViewType and the switch in convert, so
     * a new type needs a case in all three.
     */
    private static final int NOTIFICATION = 0;//通知公告
    private static final int NEARHELP = 1;//左邻右舍
    private static final int EXCHANGE = 2;//以物换物


    private int mPosition = 0;
    RequestManager requestManager;

    public CommunityRecommendRecyAdapter(final Context mContext, List<CommunityRecommendBean> datas) {
        super(datas);
        this.mContext = mContext;
        this.dataList = datas;
        // One Glide RequestManager is built from the constructor's context and reused for every
        // avatar load in convert.
        requestManager = Glide.with(mContext);
    }

    @Override
    public int getLayoutId(int viewType) {
        // An unknown type reaches the generic layout only if the base class's view type differs
        // from 0, 1 and 2. Otherwise it is given one of the typed layouts.
        switch (viewType) {
            case NOTIFICATION:
                return R.layout.community_notification_item;
            case NEARHELP:
                return R.layout.community_neighbours_item;
            case EXCHANGE:
                return R.layout.community_exchange_item;
            default:
                return R.layout.fragment_community_recommend_item;
        }
    }


    @Override
    public void convert(RecyViewHolder holder, CommunityRecommendBean item, final int position) {
        // These views are looked up before the type is known, so they are read from whichever
        // layout was inflated. Views that belong to one type are looked up inside its case.
        final CircleImageView ivHead = holder.getView(R.id.iv_head);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvType = holder.getView(R.id.tv_type);
        TextView tvContent = holder.getView(R.id.tv_content);
        TextView tvCommunity = holder.getView(R.id.tv_community);
        tvName.setText(item.getLikename());
        tvTime.setText(TimeUtil.getDay(String.valueOf(item.getCreatetime())));
        // Classtype "1" always hides the community label. Otherwise the label shows only when
        // there is exactly one community entry; zero, null or several entries hide it. Each branch
        // sets visibility so that a recycled view does not keep an old state.
        if (item.getClasstype().equals("1")) {
            tvCommunity.setVisibility(View.GONE);
        } else {
            if (item.getCommunityinfo() != null && item.getCommunityinfo().size() == 1) {
                tvCommunity.setVisibility(View.VISIBLE);
                tvCommunity.setText(item.getCommunityinfo().get(0).getName());
            } else {
                tvCommunity.setVisibility(View.GONE);
            }
        }
        // TextUtils.isEmpty covers both null and "", so either one hides the type tag.
        if (!TextUtils.isEmpty(item.getTypename())) {
            tvType.setVisibility(View.VISIBLE);
            tvType.setText(item.getTypename());
        } else {
            tvType.setVisibility(View.GONE);
        }
        ivHead.setVisibility(View.VISIBLE);
        SetThemecolor.setPicThemcolor(ivHead);
        // The avatar shows right_menu_person while loading and ic_launcher on failure. dontAnimate
        // turns off Glide's default transition.
        requestManager.load(item.getFacepic()).placeholder(R.drawable.right_menu_person).dontAnimate().error(R.drawable.ic_launcher).into(ivHead);

        // The switch re-derives the type from the position. Items of an unknown type get only the
        // header fields set above.
        switch (getItemViewType(position)) {
            case NOTIFICATION:
                TextView tv_noti_commit = holder.getView(R.id.tv_noti_commit);
                // For notifications, tv_noti_commit shows the click count, and the content is
                // rendered as HTML in the content view.
                tv_noti_commit.setText(String.valueOf(item.getClick()));
                tvTitle.setText(item.getTitle());
                tvContent.setText(Html.fromHtml(item.getContent()));
                tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_yellow));
                break;
            case NEARHELP:
                // Neighbours posts put the HTML content into the title view and hide the content
                // view; exchange posts do the same below.
                tvTitle.setVisibility(View.VISIBLE);
                tvContent.setVisibility(View.GONE);
                tvTitle.setText(Html.fromHtml(item.getContent()));
                TextView tv_receipt = holder.getView(R.id.tv_receipt);
                tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_border_start));

                // The receipt button is hidden when the post's uid equals the current user's
                // openid. Reading the openid needs HandApplication.user to be non-null.
                if (item.getUid() != null && !TextUtils.isEmpty(item.getUid()) && item.getUid().equals(HandApplication.user.getOpenid())) {
                    tv_receipt.setVisibility(View.GONE);
                } else {
                    tv_receipt.setVisibility(View.VISIBLE);
                }

                // Order states "0" to "3" each set a label and a background. Any other value sets
                // neither, so the button keeps whatever the layout or an earlier binding left on
                // it.
                if (item.getOrderstate().equals("0")) {  //0接单(左边变色)
                    tv_receipt.setText("接单");
                    tv_receipt.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rectangle_login2));
                } else if (item.getOrderstate().equals("1")) { //1已接单(灰色)
                    tv_receipt.setText("已接单");
                    tv_receipt.setBackground(mContext.getResources().getDrawable(R.drawable.shape_border_end));

                } else if (item.getOrderstate().equals("2")) { //2已完成(灰色)
                    tv_receipt.setText("已完成");
                    tv_receipt.setBackground(mContext.getResources().getDrawable(R.drawable.shape_border_end));

                } else if (item.getOrderstate().equals("3")) { //3已失效(灰色)
                    tv_receipt.setText("已失效");
                    tv_receipt.setBackground(mContext.getResources().getDrawable(R.drawable.shape_border_end));

                }
                // The listener captures the position given at bind time and passes it to
                // onReceipt.
                tv_receipt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onReceipt(position);
                        }
                    }
                });
                break;

            case EXCHANGE:
                tvTitle.setVisibility(View.VISIBLE);
                tvContent.setVisibility(View.GONE);
                RecyclerView rvImage = holder.getView(R.id.rv_image);
                final RoundedImageView rivBigImage = holder.getView(R.id.iv_big);

                TextView tv_love = holder.getView(R.id.tv_love);
                TextView tvExCommit = holder.getView(R.id.tv_ex_commit);
                tvTitle.setText(Html.fromHtml(item.getContent()));
                tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_border_start));
                // More than one image shows a horizontal strip with a new
                // CommunityImageRecyAdapter on each bind. Exactly one non-empty image shows the
                // big image. For example, {"a","b"} shows the strip, {"a"} shows the big image,
                // and {""}, an empty array or null hides both.
                if (item.getImages() != null && item.getImages().length > 1) {
                    rvImage.setVisibility(View.VISIBLE);
                    rivBigImage.setVisibility(View.GONE);
                    rvImage.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    CommunityImageRecyAdapter communityImageRecyAdapter = new CommunityImageRecyAdapter(mContext, Arrays.asList(item.getImages()));
                    rvImage.setAdapter(communityImageRecyAdapter);
                } else if (item.getImages() != null && item.getImages().length == 1 && !(TextUtils.isEmpty(item.getImages()[0]))) {
                    rvImage.setVisibility(View.GONE);
                    rivBigImage.setVisibility(View.VISIBLE);
                    rivBigImage.setAspectRatio(1.78f);
                    SetThemecolor.setPicThemcolor(rivBigImage);
                    Glide.with(mContext).load(item.getImages()[0]).placeholder(R.drawable.load_default)
                            .dontAnimate().fitCenter().error(R.drawable.load_default).into(rivBigImage);
                } else {
                    rivBigImage.setVisibility(View.GONE);
                    rvImage.setVisibility(View.GONE);
                }
                tv_love.setText(item.getPraise_count());
                tvExCommit.setText(item.getComment_count());
                break;
        }

        // Whole-card taps go to onClickListener with the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickListener(position);
                }
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Switching on a String throws NullPointerException when getType() returns null.
        switch (dataList.get(position).getType()) {
            case "notification":
                return NOTIFICATION;
            case "neighbours":
                return NEARHELP;
            case "exchange":
                return EXCHANGE;
            default:
                return super.getItemViewType(position);
        }
    }

    /**
     * Both callbacks receive the adapter position the row had when it was last bound.
     */
    public interface OnItemClickListener {
        void onClickListener(int position);

        void onReceipt(int position);
    }
}
