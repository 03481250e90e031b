/*
 * RecyclerView adapter for a column list of ColumnBean names that highlights one selected row. The
 * RecyViewAdapter base receives the list and calls getLayoutId and convert to build and bind each
 * row. convert paints the row at selectPosition with app_start_color and all others white. Clicks
 * only report the position to the listener, so the owner must call setSelectPosition to move the
 * highlight.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.viewholder.RecyViewHolder;
import com.calnedex.guannan.fragment.bean.ColumnBean;

import java.util.List;

public class MyColumnRecyAdapter extends RecyViewAdapter<ColumnBean> {


    Context mContext;
    RequestManager requestManager;

    List<ColumnBean> dataList;

    public MyColumnRecyAdapter(Context mContext, List<ColumnBean> dataList) {
        super(dataList);
        this.mContext = mContext;
        this.dataList = dataList;
        requestManager = Glide.with(mContext);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.fragment_column_item;
    }

    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int selectPosition = 0;

    @Override
    public void convert(RecyViewHolder holder, ColumnBean item, final int position) {
        ((TextView)holder.getView(R.id.tv_title)).setText(item.getName());

        // Both colors are set because a recycled row keeps its last background.
        if (selectPosition == position){
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.app_start_color));
        }else {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onItemClickListener) {
                    onItemClickListener.onClickListener(position);
                }
            }
        });
    }

    MyColumnRecyAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(MyColumnRecyAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rebinds every row so the old highlight is cleared and the new one drawn; for example, moving
     * from 0 to 3 repaints row 0 white and row 3 highlighted.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        public void onClickListener(int position);
    }
}
