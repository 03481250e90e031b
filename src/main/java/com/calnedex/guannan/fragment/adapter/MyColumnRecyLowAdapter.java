/*
 * RecyclerView adapter for the ColumnBean.FidBean entries of a column, using the same item layout
 * as the top-level column list. The RecyViewAdapter base gets the list and asks getLayoutId and
 * convert to create and bind rows. convert only sets the name and forwards clicks by position.
 * Unlike the top-level adapter it keeps no selection, so row backgrounds are left as inflated.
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

public class MyColumnRecyLowAdapter extends RecyViewAdapter<ColumnBean.FidBean> {


    Context mContext;
    RequestManager requestManager;

    List<ColumnBean.FidBean> dataList;

    public MyColumnRecyLowAdapter(Context mContext, List<ColumnBean.FidBean> dataList) {
        super(dataList);
        this.mContext = mContext;
        this.dataList = dataList;
        requestManager = Glide.with(mContext);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.fragment_column_item;
    }


    @Override
    public void convert(RecyViewHolder holder, ColumnBean.FidBean item, final int position) {
        ((TextView)holder.getView(R.id.tv_title)).setText(item.getName());
        // The listener is reset on each bind so a recycled row reports the position it now shows;
        // the click is dropped while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onItemClickListener) {
                    onItemClickListener.onClickListener(position);
                }
            }
        });
    }

    MyColumnRecyLowAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(MyColumnRecyLowAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }



    public interface OnItemClickListener {
        public void onClickListener(int position);
    }
}
