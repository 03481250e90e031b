/*
 * Binds a list of MyActBean rows into view_my_acts_item rows for a ListView, in one of two modes
 * picked by the type string given to the constructor. getView reuses recycled rows through the
 * ViewHolde tag and loads the cover image with Glide. It then either shows the formatted start
 * time (type "1") or shows a count plus a status label built from authstate and the end time. Taps
 * on the auth panel go to the OnItemClickListener last set through setOnItemClickListener, as the
 * row position.
 */
package com.calnedex.guannan.fragment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.MyActBean;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.utils.TimeUtil;
import com.calnedex.guannan.view.image.ImageViewRoundOval;

import java.util.List;

public class MyActListAdapter extends BaseAdapter {

    private Context mContext;

    private List<MyActBean> mData;
    private LayoutInflater inflater;
    /**
     * Mode switch read on every bind: exactly "1" selects the start-time layout, and any other
     * value, including null, selects the auth panel layout.
     */
    private String type;

    public MyActListAdapter(Context mContext, List<MyActBean> mData, String type) {
        this.mContext = mContext;
        this.mData = mData;
        this.type = type;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows and getView never reads
        // mData.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mData != null ? mData.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so an id follows the slot rather than the item when the data
        // changes.
        return i;
    }

    /**
     * The annotation silences the lint warning for inflating with a null root; with no parent
     * given, layout attributes on the item's root view are not applied.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        MyActBean bean = mData.get(position);
        final ViewHolde holde;
        // A new row is inflated and its child views looked up once, then cached in the tag, so
        // recycled rows skip the findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_my_acts_item, null);
            holde = new ViewHolde();
            holde.picImg = (ImageViewRoundOval) convertView.findViewById(R.id.pic_img);
            holde.picTitle = (TextView) convertView.findViewById(R.id.pic_title);
            holde.picTime = (TextView) convertView.findViewById(R.id.pic_time);
            holde.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            holde.tvState = (TextView) convertView.findViewById(R.id.tv_state);
            holde.llAuth = (LinearLayout) convertView.findViewById(R.id.ll_auth);
            convertView.setTag(holde);
        } else {
            holde = (ViewHolde) convertView.getTag();
        }

        if (null != bean) {
            holde.picImg.setAspectRatio(1.78f);
            SetThemecolor.setPicThemcolor(holde.picImg);
            // Glide cancels any earlier request on the same recycled ImageView, so a reused row
            // does not end up with the previous item's picture; the placeholder shows until the
            // new image arrives, and dontAnimate drops the fade-in.
            Glide.with(mContext)
                    .load(bean.getIndexpic())
                    .placeholder(R.drawable.load_default)
                    .dontAnimate()
                    .into(holde.picImg);

            holde.picTitle.setText(bean.getTitle());
            if("1".equals(type)){
                // Both visibilities are set in each branch because a recycled row may have been
                // bound in the other mode.
                holde.llAuth.setVisibility(View.GONE);
                holde.picTime.setVisibility(View.VISIBLE);
                holde.picTime.setText("开始时间： " + TimeUtil.getStrDate3(bean.getStarttime()));
            }else {
                holde.llAuth.setVisibility(View.VISIBLE);
                holde.picTime.setVisibility(View.GONE);
                holde.tvCount.setText(bean.getTuiguan_count());
                // authstate must be non-null, because a switch on a null String throws
                // NullPointerException; codes other than "0" to "3" get the same label and
                // background as "0".
                switch (bean.getAuthstate()) {
                    case "0":
                        holde.tvState.setText("认证中");
                        holde.tvState.setBackground(mContext.getResources().getDrawable(R.drawable.shape_border_start));
                        break;
                    case "1":
                        holde.tvState.setText("去推广");
                        holde.tvState.setBackground(mContext.getResources().getDrawable(R.drawable.shape_event_yellow));
                        break;
                    case "2":
                        holde.tvState.setText("认证失败");
                        holde.tvState.setBackground(mContext.getResources().getDrawable(R.drawable.shape_border_end));
                        break;
                    case "3":
                        holde.tvState.setText("待复审");
                        holde.tvState.setBackground(mContext.getResources().getDrawable(R.drawable.shape_border_start));
                        break;
                    default:
                        holde.tvState.setText("认证中");
                        holde.tvState.setBackground(mContext.getResources().getDrawable(R.drawable.shape_border_start));
                        break;
                }
                // Runs after the switch, so when TimeCompare returns 2 for the end time, "已结束"
                // with the end border replaces whatever the auth state chose; for example, a state
                // of "1" still ends up showing "已结束".
                if (TimeUtil.TimeCompare(bean.getEndtime(), "yyyy-MM-dd HH:mm:ss") == 2) {
                    holde.tvState.setText("已结束");
                    holde.tvState.setBackground(mContext.getResources().getDrawable(R.drawable.shape_border_end));
                }
            }
            // The listener is replaced on each bind so the captured position matches the item now
            // shown in a recycled row; it is attached in both modes, though the panel is hidden
            // when type is "1".
            holde.llAuth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != onItemClickListener) {
                        onItemClickListener.onClickListener(position);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Holder kept in the row's tag so that rebinding a recycled row needs no view lookups.
     */
    class ViewHolde {
        ImageViewRoundOval picImg;
        TextView picTitle, picTime, tvCount, tvState;
        LinearLayout llAuth;
    }

    /**
     * May stay null, in which case panel taps are ignored.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onClickListener(int position);
    }
}
