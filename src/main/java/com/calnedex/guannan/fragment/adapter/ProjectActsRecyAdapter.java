/*
 * Fills project cards in a RecyclerView. convert sets the title and gives the header the item's
 * stored aspect ratio. It then loads the item's picture with Glide as a bitmap, and once the
 * bitmap arrives it resizes the header to the bitmap's own width-to-height ratio. A tap on a card
 * goes to the optional listener with the position the card was bound at, and every card uses one
 * layout.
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
import com.calnedex.guannan.fragment.bean.ProjectListDao;
import com.calnedex.guannan.view.image.ImageViewRoundOval;

import java.math.BigDecimal;
import java.util.List;

public class ProjectActsRecyAdapter extends RecyViewAdapter<ProjectListDao> {

    Context mContext;

    /**
     * Made once from the constructor's context and reused for every card's picture load.
     */
    RequestManager requestManager;
    /**
     * Null until setOnItemClickListener is called; taps before then do nothing.
     */
    OnItemClickListener onItemClickListener;
    List<ProjectListDao> dataList;

    public ProjectActsRecyAdapter(Context mContext, List<ProjectListDao> dataList) {
        super(dataList);
        this.mContext = mContext;
        this.dataList = dataList;
        requestManager = Glide.with(mContext);
    }

    public interface OnItemClickListener {
        void onClickListener(int position);
    }

    @Override
    public void convert(RecyViewHolder holder,ProjectListDao item, final int position) {
        final ImageViewRoundOval ivHeader = (ImageViewRoundOval) holder.getView(R.id.ivHeader);
        TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
        // A null name shows as empty text, so a recycled card drops the title it showed before.
        tvTitle.setText(item.getName() == null ? "" : item.getName());
        // Gives the card a size from the item's scale before the bitmap arrives; a loaded picture
        // replaces this ratio.
        ivHeader.setAspectRatio((float) item.getScale());
        if (item.getIndexpic() != null) {
            // The target is tied to the header view, so loading into it again cancels the load a
            // recycled card started for its earlier item.
            requestManager.load(item.getIndexpic()).asBitmap().placeholder(R.drawable.load_default).into(new BitmapImageViewTarget(ivHeader) {
                @Override
                public void onResourceReady(Bitmap bm, GlideAnimation<? super Bitmap> arg1) {
                    int width = bm.getWidth();
                    int height = bm.getHeight();
                    // The ratio is width over height to three decimals, e.g. a 1280×720 bitmap
                    // gives 1.7777…, rounded half up to 1.778.
                    ivHeader.setAspectRatio((float) div(width, height, 3));
                    ivHeader.setImageBitmap(bm);
                }
            });
        } else {
            // No picture: the card's earlier load is cancelled and its image goes back to the
            // placeholder.
            Glide.clear(ivHeader);
            ivHeader.setImageResource(R.drawable.load_default);
        }

        // The listener is read when the tap happens, so one set after binding still fires; the
        // position is the one captured at bind time.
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
     * Divides v1 by v2 through BigDecimal values built from each double's decimal string, rounding
     * half up to scale places. A negative scale throws, and a zero v2 makes divide throw
     * ArithmeticException.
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
        // Every view type gets the same card layout.
        return R.layout.fragment_project_item;
    }
}
