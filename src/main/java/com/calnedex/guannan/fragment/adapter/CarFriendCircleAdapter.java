/*
 * Adapter for a grid of picture URLs. getView reuses convertView when it is given, and loads each
 * URL through ChangeImgUrlUtils.nativetoslt with the arguments 1 and 4. Each picture is
 * centre-cropped to fill its cell.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calnedex.guannan.R;
import com.calnedex.guannan.utils.ChangeImgUrlUtils;

import java.util.List;

/**
 * 朋友圈一条动态的图片宫格：每格一张网络图片的缩略图
 */
public class CarFriendCircleAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> pics;

    public CarFriendCircleAdapter(Context context, List<String> pics) {
        this.mContext = context;
        this.pics = pics;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return pics == null ? 0 : pics.size();
    }

    @Override
    public String getItem(int position) {
        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new cell only when no recycled view is passed in; the image view is looked up
        // again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_friend_pic, parent, false);
        }
        ImageView picture = (ImageView) convertView.findViewById(R.id.iv_friend_pic);
        // load_default shows while the picture loads, and load_fail replaces it if the load fails.
        Glide.with(mContext).load(ChangeImgUrlUtils.nativetoslt(getItem(position), 1, 4))
                .placeholder(R.drawable.load_default).error(R.drawable.load_fail)
                .centerCrop().into(picture);
        return convertView;
    }
}
