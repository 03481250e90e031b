/*
 * Backs a ListView of live items in which each row shows an image and a title prefixed with a
 * bracketed state label. getView binds one WeliveTopBean per row. It picks the image through
 * switchImage and the label through switchType, and both are keyed on the item's timetype. A
 * listener that takes a position and a second int can be registered through
 * setOnItemClickListener.
 */
package com.calnedex.guannan.fragment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.WeliveTopBean;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.view.image.ImageViewRoundOval;

import java.util.List;

public class WeliveHistoryListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<WeliveTopBean> mData;
    OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClickListener(int position, int num);
    }

    public WeliveHistoryListAdapter(Context mContext, List<WeliveTopBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WeliveTopBean bean = mData.get(position);
        // On reuse, this fresh holder is replaced by the one stored in the tag, so holde always
        // points at this row's own views.
        ViewHolde holde = new ViewHolde();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_welive_history_item, null);
            holde.ivHead = (ImageViewRoundOval) convertView.findViewById(R.id.iv_head);
            holde.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holde);
        } else {
            holde = (ViewHolde) convertView.getTag();
        }
        SetThemecolor.setPicThemcolor(holde.ivHead);
        // A null bean skips binding, so a recycled row keeps its previous image and title, and
        // only the theme colour is reapplied.
        if (bean != null) {
            holde.ivHead.setAspectRatio(1.78f);
            Glide.with(mContext).load(switchImage(bean)).placeholder(R.color.loading_color).into(holde.ivHead);
            // Example: timetype 1 with the title "X" gives the label from switchType in brackets
            // followed by X. A null title is appended as the text "null" through string
            // concatenation.
            holde.tvTitle.setText("【" + switchType(bean.getTimetype()) + "】" + bean.getTitle());
        }

        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * timetype 0 returns yugao_img with no fallback. timetype 1 and 2 prefer bg_image and then
     * indexpic. Any other value returns the initial empty string.
     */
    private String switchImage(WeliveTopBean data) {
        String st = "";
        switch (data.getTimetype()) {
            case 0:// 预告
                st = data.getYugao_img();
                break;
            case 1:// 直播
                st = TextUtils.isEmpty(data.getBg_image()) ? data.getIndexpic() : data.getBg_image();
                break;
            case 2:// 回顾
                st =TextUtils.isEmpty(data.getBg_image()) ? data.getIndexpic() : data.getBg_image();
                break;
        }
        return st;
    }


    /**
     * The labels for 1 and 2 here differ from those in the other adapters. An unknown timetype
     * gives an empty string, which leaves only the empty brackets before the title.
     */
    private String switchType(int type) {
        String result = "";
        switch (type) {
            case 0:
                result = "预告";
                break;
            case 1:
                result = "直播中";
                break;
            case 2:
                result = "已结束";
                break;
            default:
                break;
        }
        return result;
    }

    class ViewHolde {
        ImageViewRoundOval ivHead;
        TextView tvTitle;
    }
}
