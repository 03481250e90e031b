/*
 * Binds each WeliveTopBean in the list to a fragment_welive_item row, with the same list passed to
 * the RecyViewAdapter base. For each row, convert sets the title, then uses the item's timetype to
 * pick both a badge drawable (switchStateBackground) and a cover URL (switchImage), which Glide
 * loads. A click on the row forwards the bound position and the item key to whatever listener was
 * last set through setOnItemClickListener. The handler reads the listener field only when the
 * click happens, so the listener can be set before or after rows are bound.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.viewholder.RecyViewHolder;
import com.calnedex.guannan.fragment.bean.WeliveTopBean;
import com.calnedex.guannan.view.image.ImageViewRoundOval;

import java.util.List;

public class WeliveRecyAdapter extends RecyViewAdapter<WeliveTopBean> {

    Context mContext;
    OnItemClickListener onItemClickListener;
    List<WeliveTopBean> dataList;
    RequestManager requestManager;

    public WeliveRecyAdapter(Context context, List<WeliveTopBean> data) {
        super(data);
        mContext = context;
        dataList = data;
        requestManager = Glide.with(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every view type uses this one row layout, so the viewType argument is ignored.
        return R.layout.fragment_welive_item;
    }

    /**
     * Called once per bound row; the holder caches child views by id, so these getView lookups are
     * cheap when a recycled holder is bound again.
     */
    @Override
    public void convert(final RecyViewHolder holder, final WeliveTopBean dao, final int position) {
        ImageViewRoundOval mImageView = (ImageViewRoundOval) holder.getView(R.id.iv_head);
        TextView mTvTitle = (TextView) holder.getView(R.id.tv_title);
        TextView mTvState = (TextView) holder.getView(R.id.tv_state);
        ImageView mTvLive = (ImageView) holder.getView(R.id.tv_live_state);
        mTvTitle.setText(dao.getTitle());
        mTvLive.setBackground(switchStateBackground(dao.getTimetype()));
        mImageView.setAspectRatio(1.78f);
        // The URL comes from switchImage, chosen by timetype, and the loading_color resource is
        // shown until the image arrives.
        Glide.with(mContext).load(switchImage(dao)).placeholder(R.color.loading_color).into(mImageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows can be bound and clicked before any listener is set; such clicks do
                // nothing.
                if (onItemClickListener != null) {
                    // position and dao are the values captured when this row was bound, not read
                    // again at click time.
                    onItemClickListener.onClickListener(position, dao.getKey());
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null turns row clicks into no-ops.
     */
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.onItemClickListener = clickListener;
    }

    /**
     * Receives the bound adapter position and the item's key as id.
     */
    public interface OnItemClickListener {
        void onClickListener(int position, String id);
    }

    /**
     * For timetype 0 the preview image is used; for 1 and 2 the background image is used unless it
     * is null or empty, in which case indexpic is used instead. Example: timetype 2 with an empty
     * bg_image returns indexpic. Any other timetype leaves url at its initial value.
     */
    private String switchImage(WeliveTopBean dao) {
        String url = "";
        switch (dao.getTimetype()) {
            case 0:
                url = dao.getYugao_img();
                break;
            case 1:
                url = TextUtils.isEmpty(dao.getBg_image()) ? dao.getIndexpic() : dao.getBg_image();
                break;
            case 2:
                url = TextUtils.isEmpty(dao.getBg_image()) ? dao.getIndexpic() : dao.getBg_image();
                break;
        }
        return url;
    }

    /**
     * Mapping: 0 gives notice, 1 gives live, 2 gives review. Any other value falls back to the
     * live drawable, so an unexpected state shows the same badge as state 1.
     */
    private Drawable switchStateBackground(int state) {

        switch (state) {
            case 0:
                return mContext.getResources().getDrawable(R.drawable.notice);
            case 1:
                return mContext.getResources().getDrawable(R.drawable.live);
            case 2:
                return mContext.getResources().getDrawable(R.drawable.review);
            default:
                return mContext.getResources().getDrawable(R.drawable.live);
        }
    }

    private String switchType(int state) {
        String result = "";
        switch (state) {
            case 0:
                result = "预告";
                break;
            case 1:
                result = "直播";
                break;
            case 2:
                result = "回顾";
                break;
        }
        return result;
    }
}
