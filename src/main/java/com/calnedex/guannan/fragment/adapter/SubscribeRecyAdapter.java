/*
 * Binds subscription channels into fragment_subscribe_item cells of a RecyViewAdapter. Each cell
 * shows the channel name and a picture loaded through the RequestManager made once in the
 * constructor. A tap anywhere on a cell calls the registered OnItemClickListener with the bound
 * position and the bean's key.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.viewholder.RecyViewHolder;
import com.calnedex.guannan.fragment.bean.SubscribeListBean;
import com.calnedex.guannan.view.CircleImageView;

import java.util.List;

/**
 * 订阅标题列表
 */
public class SubscribeRecyAdapter extends RecyViewAdapter<SubscribeListBean.ListBean> {
    private int mPosition = 0;
    Context mContext;
    List<SubscribeListBean.ListBean> dataList;
    RequestManager requestManager;
    OnItemClickListener onItemClickListener;

    public SubscribeRecyAdapter(Context context, List<SubscribeListBean.ListBean> list) {
        super(list);
        mContext = context;
        dataList = list;
        requestManager = Glide.with(mContext);
    }

    @Override
    public void convert(RecyViewHolder holder, SubscribeListBean.ListBean dao, int position) {
        CircleImageView iv_head = (CircleImageView) holder.getView(R.id.iv_head);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        tv_name.setText(dao.getName());
        requestManager.load(dao.getIndexpic())
                .placeholder(R.color.loading_color)//
                .into(iv_head);

        // The click listener is replaced on each bind, so the position and key it reports are
        // those of the item the cell shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Taps are ignored while no listener has been set.
                    onItemClickListener.onClickListener(position, dao.getKey());
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.fragment_subscribe_item;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * position is the adapter position given to convert when the cell was last bound.
         */
        void onClickListener(int position, String key);
    }

}
