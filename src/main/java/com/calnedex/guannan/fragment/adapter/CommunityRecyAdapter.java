/*
 * Binds community list beans into a single row layout. Each row shows the title, the content
 * rendered from HTML, a formatted creation time and the click count, and a tap on the row goes by
 * position to an optional listener set through setOnItemClickListener.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.viewholder.RecyViewHolder;
import com.calnedex.guannan.fragment.bean.CommunityListBean;
import com.calnedex.guannan.utils.TimeUtil;

import java.util.List;

public class CommunityRecyAdapter extends RecyViewAdapter<CommunityListBean> {
    Context mContext;
    List<CommunityListBean> dataList;
    OnItemClickListener onItemClickListener;


    RequestManager requestManager;

    public CommunityRecyAdapter(final Context mContext, List<CommunityListBean> datas) {
        super(datas);
        this.mContext = mContext;
        this.dataList = datas;
        requestManager = Glide.with(mContext);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every item uses the same layout, whatever viewType is passed.
        return R.layout.fragment_community_item;
    }


    @Override
    public void convert(RecyViewHolder holder, CommunityListBean item, final int position) {


        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_content = holder.getView(R.id.tv_content);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_love = holder.getView(R.id.tv_love);
        tv_name.setText(item.getTitle());
        tv_content.setText(Html.fromHtml(item.getContent()));
        // The creation time is turned into a string before TimeUtil.getStrDateG formats it.
        tv_time.setText(TimeUtil.getStrDateG(String.valueOf(item.getCreatetime())));
        // A null click value is shown as "0".
        tv_love.setText(item.getClick() == null ? "0" : item.getClick());
        // The click handler captures the position from this bind and passes it to onClickListener.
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


    public interface OnItemClickListener {
        void onClickListener(int position);
    }
}
