/*
 * Shows the titles of ProjectTvList.ListBean items as a tappable list, one text row per item. It
 * reports the tapped row's position to the listener set through setOnItemClickListener.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.viewholder.RecyViewHolder;
import com.calnedex.guannan.fragment.bean.ProjectTvList;

import java.util.List;

public class MediumTvRecyAdapter extends RecyViewAdapter<ProjectTvList.ListBean> {

    Context mContext;
    RequestManager requestManager;
    List<ProjectTvList.ListBean> dataList;
    OnItemClickListener onItemClickListener;

    private int mPosition=0;
    public MediumTvRecyAdapter(Context context, List<ProjectTvList.ListBean> dataList) {
        super(dataList);
        mContext = context;
        this.dataList = dataList;
        requestManager = Glide.with(mContext);
    }

    @Override
    public void convert(RecyViewHolder holder, ProjectTvList.ListBean item, int position) {

        TextView tvView= (TextView) holder.getView(R.id.tv_title);
        tvView.setText(item.getTitle());
        // The click handler is replaced on every bind, so a recycled row reports its current
        // position rather than the one it held before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    // With no listener set, taps are ignored.
                    onItemClickListener.onClickListener(position);
                }
            }
        });
    }

    @Override
    public int getLayoutId(int type) {
        // Every view type uses the same row layout.
        return R.layout.fragment_medium_tv_item;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onClickListener(int position);
    }
}
