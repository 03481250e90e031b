/*
 * Shows a list of image URLs as rows through the RecyViewAdapter base, which calls getLayoutId for
 * each row's layout and convert to bind each item. Each non-empty URL is loaded by Glide into a
 * RatioImageView. A row's click is passed on as its position to the listener set through
 * setOnItemClickListener, if one is set.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.viewholder.RecyViewHolder;
import com.calnedex.guannan.view.RatioImageView;

import java.util.List;

public class VoteImageRecyAdapter extends RecyViewAdapter<String> {
    Context mContext;

    OnItemClickListener onItemClickListener;

    RequestManager requestManager;

    List<String> dataList;

    public VoteImageRecyAdapter(Context mContext,List<String> dataList){
        super(dataList);
        this.mContext=mContext;
        this.dataList = dataList;
        requestManager = Glide.with(mContext);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.activity_vote_image_item;
    }

    @Override
    public void convert(RecyViewHolder holder, String item, final int position) {
        // A null or empty URL returns at once, so the row gets no image load and no click
        // listener.
        if (item == null || TextUtils.isEmpty(item))
        {
            return;
        }
        else
        {
            RatioImageView ivHeader = (RatioImageView) holder.getView(R.id.iv_image);
            ivHeader.setAspectRatio(1.78f);
            Glide.with(mContext).load(item).placeholder(R.drawable.bg_act).into(ivHeader);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null)
                    {
                        // The listener field is read at click time, so a listener set after
                        // binding still gets clicks. The position is the one captured when this
                        // row was bound.
                        onItemClickListener.onClickListener(position);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onClickListener( int position);
    }
}
