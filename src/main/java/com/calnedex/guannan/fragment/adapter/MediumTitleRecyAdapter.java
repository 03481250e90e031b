/*
 * Shows project titles as a selectable list. One row, tracked by mPosition and starting at row 0,
 * has a white background and the rest are grey. Tapping a row reports its position to the
 * listener, moves the selection there and redraws the rows, so the old and new selected rows swap
 * backgrounds.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.viewholder.RecyViewHolder;
import com.calnedex.guannan.fragment.bean.ProjectListDao;

import java.util.List;

public class MediumTitleRecyAdapter extends RecyViewAdapter<ProjectListDao> {

    Context mContext;
    RequestManager requestManager;
    List<ProjectListDao> dataList;
    OnItemClickListener onItemClickListener;

    private int mPosition=0;
    public MediumTitleRecyAdapter(Context context, List<ProjectListDao> dataList) {
        super(dataList);
        mContext = context;
        this.dataList = dataList;
        requestManager = Glide.with(mContext);
    }

    @Override
    public void convert(RecyViewHolder holder, ProjectListDao projectListDao, int position) {
        TextView tvView= (TextView) holder.getView(R.id.tv_title);
        tvView.setText(projectListDao.getTitle());
        // The position is captured at bind time, and notifyDataSetChanged rebinds the rows, so the
        // captured values are refreshed after each change.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.onClickListener(position);
                    // The selection moves only when a listener is set; with none, taps change
                    // nothing.
                    mPosition=position;
                    notifyDataSetChanged();
                }
            }
        });
        // Both branches set the background, so a recycled row drops the previous row's highlight.
        if(mPosition==position){
            tvView.setBackgroundColor(Color.WHITE);
        }else{
            tvView.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
        }
    }

    @Override
    public int getLayoutId(int type) {
        return R.layout.fragment_medium_title_item;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onClickListener(int position);
    }
}
