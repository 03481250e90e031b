/*
 * Backs a ListView of recommended live items, one WeliveTopBean per row, and reuses row views
 * through a ViewHolde stored as the tag. A mode fixed at construction decides how getView fills
 * the badge and the cover image. History mode shows the review badge and only bg_image. The other
 * mode takes the badge from timetype and the image from livestate through switchImage. Glide loads
 * the history badge and Picasso loads the cover images. Both modes then set the title, the
 * creation day and the click count.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.WeliveTopBean;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.utils.TimeUtil;
import com.calnedex.guannan.view.image.DrawTopCornerImage;

import java.util.List;

public class WeliveRecommendAdapter extends BaseAdapter {
    private List<WeliveTopBean> artlist;
    private LayoutInflater inflater;
    private Context mContext;
    private Picasso mPicasso;
    /**
     * Fixed at construction; it chooses the history branch or the state-driven branch in getView
     * for every row.
     */
    private boolean isHistory;

    public WeliveRecommendAdapter(Context mContext, List<WeliveTopBean> artlist,
                                  boolean isHistory) {
        super();
        this.mContext = mContext;
        this.artlist = artlist;
        this.inflater = LayoutInflater.from(mContext);
        this.mPicasso = Picasso.with(this.mContext);
        this.isHistory = isHistory;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never called.
        return (null != artlist ? artlist.size() : 0);
    }

    @Override
    public Object getItem(int arg0) {
        return null != artlist ? artlist.get(arg0) : null;
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the row id.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // artlist is read directly here. This relies on getCount having reported rows, which only
        // happens when the list is non-null.
        WeliveTopBean data = artlist.get(position);
        ViewHolde holde = null;
        // A new row inflates the layout once and caches its children in the tag. A recycled row
        // takes them back, so holde is filled on both paths.
        if (convertView == null) {
            holde = new ViewHolde();
            convertView = inflater.inflate(R.layout.fragment_project_item2, null);
            holde.ivHeader = (DrawTopCornerImage) convertView
                    .findViewById(R.id.ivHeader);
            holde.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holde.tvLiveState = (ImageView) convertView
                    .findViewById(R.id.tv_live_state);
            holde.txt_zb = (TextView) convertView.findViewById(R.id.txt_zb);
            holde.intro_source = (TextView) convertView
                    .findViewById(R.id.intro_source);
            holde.intro_time = (TextView) convertView
                    .findViewById(R.id.intro_time);
            holde.intro_comment = (TextView) convertView
                    .findViewById(R.id.intro_comment);
            convertView.setTag(holde);
        } else {
            holde = (ViewHolde) convertView.getTag();
        }
        // The theme colour is reapplied to the cover view on every bind, before either branch
        // starts its image load.
        SetThemecolor.setPicThemcolor(holde.ivHeader);
        if (isHistory) {
            holde.ivHeader.setAspectRatio(1.78f);
            // In history mode the badge is always the review drawable, loaded by Glide as image
            // content rather than as a background.
            Glide.with(mContext).load(R.drawable.review).placeholder(R.color.loading_color).error(R.color.loading_color).into(holde.tvLiveState);

            // History mode loads bg_image without the indexpic fallback used elsewhere; an empty one
            // is passed as null, so the placeholder shows.
            mPicasso.load(TextUtils.isEmpty(data.getBg_image()) ? null : data.getBg_image())
                    .placeholder(R.color.loading_color)
                    .error(R.color.loading_color).
                    into((holde.ivHeader));
        } else {
            holde.ivHeader.setAspectRatio(1.78f);
            // Outside history mode the badge is the view background chosen by timetype.
            holde.tvLiveState.setBackground(switchStateBackground(data
                    .getTimetype()));
            // Example: livestate 1 with an empty bg_image and an indexpic of "p.jpg" loads
            // "p.jpg". If the same bean has timetype 0, the badge still shows notice.
            mPicasso.load(switchImage(data)).placeholder(R.color.loading_color).error(R.color.loading_color).into(holde.ivHeader);
        }
        // A null title shows an empty string. Unlike the history adapter, there is no live_name
        // fallback here.
        holde.tvTitle.setText(data.getTitle() == null ? "" : data.getTitle());
        holde.intro_time.setText(TimeUtil.getDay(data.getCreatetime()));
        // A null or empty click count is shown as "0".
        holde.intro_comment.setText(data.getClick()==null||TextUtils.isEmpty(data.getClick())?"0":data.getClick());
        return convertView;
    }

    /**
     * Picks the image by livestate, not timetype, while the badge still follows timetype. State 0
     * uses bg_image with no fallback; an unknown state or an empty image gives null, so the
     * placeholder shows.
     */
    private String switchImage(WeliveTopBean data) {
        String st = "";
        switch (data.getLivestate()) {
            case 0:
                st = data.getBg_image();
                break;
            case 1:
                st = TextUtils.isEmpty(data.getBg_image()) ? data.getIndexpic() : data.getBg_image();
                break;
            case 2:
                st =TextUtils.isEmpty(data.getBg_image()) ? data.getIndexpic() : data.getBg_image();
                break;
        }
        return TextUtils.isEmpty(st) ? null : st;
    }

    /**
     * Maps timetype to the badge: 0 gives notice, 1 gives live and 2 gives review. Any other value
     * gives live, so the badge is never null.
     */
    private Drawable switchStateBackground(int type) {
        Drawable drawable = null;
        switch (type) {
            case 0:
                drawable = mContext.getResources().getDrawable(R.drawable.notice);
                break;
            case 1:
                drawable = mContext.getResources().getDrawable(R.drawable.live);
                break;

            case 2:
                drawable = mContext.getResources().getDrawable(R.drawable.review);
                break;
            default:
                drawable = mContext.getResources().getDrawable(R.drawable.live);
                break;
        }
        return drawable;
    }

    /**
     * Maps timetype 0, 1 or 2 to its label. Any other value gives an empty string.
     */
    private String switchType(int type) {
        String result = "";
        switch (type) {
            case 0:
                result = "预告";
                break;
            case 1:
                result = "直播";
                break;
            case 2:
                result = "回顾";
                break;

            default:
                break;
        }
        return result;
    }

    /**
     * Holds the child views found once per inflated row, so recycled rows reuse them without
     * another lookup.
     */
    class ViewHolde {
        DrawTopCornerImage ivHeader;
        TextView tvTitle;
        ImageView tvLiveState;
        TextView txt_zb;
        TextView intro_source;
        TextView intro_time;
        TextView intro_comment;
    }
}
