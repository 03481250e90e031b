/*
 * Fills special-topic cards in a RecyclerView from SpecialBean list entries. convert sets the
 * title and sizes the header from the entry's stored scale. It then loads the entry's cover with
 * Glide as a bitmap and resizes the header to the bitmap's own width-to-height ratio once it
 * arrives. A card without a cover has its pending load cleared and shows the placeholder, and a
 * tap goes to the optional listener with the bound position.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.viewholder.RecyViewHolder;
import com.calnedex.guannan.fragment.bean.SpecialBean;
import com.calnedex.guannan.view.image.ImageViewRoundOval;

import java.math.BigDecimal;
import java.util.List;

public class ProjectRecyAdapter extends RecyViewAdapter<SpecialBean.ListBean> {

    Context mContext;

    /**
     * Made once from the context and reused for every cover load.
     */
    RequestManager requestManager;
    /**
     * Null until setOnItemClickListener is called; taps before then do nothing.
     */
    OnItemClickListener onItemClickListener;
    List<SpecialBean.ListBean> dataList;

    public ProjectRecyAdapter(Context mContext, List<SpecialBean.ListBean> dataList) {
        super(dataList);
        this.mContext = mContext;
        this.dataList = dataList;
        requestManager = Glide.with(mContext);
    }

    public interface OnItemClickListener {
        void onClickListener(int position);
    }

    @Override
    public void convert(RecyViewHolder holder, SpecialBean.ListBean bean, final int position) {
        final ImageViewRoundOval ivHeader = (ImageViewRoundOval) holder.getView(R.id.ivHeader);
        TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
        // A null name shows as empty text, so a recycled card drops its earlier title.
        tvTitle.setText(bean.getName() == null ? "" : bean.getName());
        // Sizes the card from the stored scale until a loaded cover replaces the ratio.
        ivHeader.setAspectRatio((float) bean.getScale());
        // Info must be non-null here; only a null cover skips the load. The target is tied to the
        // header view, so loading into it again cancels the load a recycled card started before.
        if (bean.getInfo().getCover() != null) {
            requestManager.load(bean.getInfo().getCover()).asBitmap().placeholder(R.drawable.load_default).into(new BitmapImageViewTarget(ivHeader) {
                @Override
                public void onResourceReady(Bitmap bm, GlideAnimation<? super Bitmap> arg1) {
                    int width = bm.getWidth();
                    int height = bm.getHeight();
                    // The ratio is width over height to three decimals, e.g. a 900×1200 cover
                    // gives 0.75.
                    ivHeader.setAspectRatio((float) div(width, height, 3));
                    ivHeader.setImageBitmap(bm);
                }
            });
        } else {
            Glide.clear(ivHeader);
            ivHeader.setImageResource(R.drawable.load_default);
        }

        // The listener is read at tap time, while the position is fixed when the card is bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickListener(position);
                }
            }
        });

    }

    /**
     * Divides v1 by v2 with BigDecimal values made from each double's decimal string, rounding
     * half up to scale places; e.g. 2 by 3 at scale 3 gives 0.667. A negative scale throws.
     */
    private double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        } else {
            BigDecimal bg1 = new BigDecimal(Double.toString(v1));
            BigDecimal bg2 = new BigDecimal(Double.toString(v2));
            return bg1.divide(bg2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }

    /**
     * Replaces any earlier listener; null turns tap callbacks off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every view type uses this one card layout.
        return R.layout.fragment_project_item;
    }
}
