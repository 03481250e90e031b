/*
 * Backs a grid with a list of ImageInfo. Each cell is built from item_grid_pic and shows either
 * the add tile or the item's source image, cropped to the cell. Cells are recycled through a
 * ViewHolder kept in the view's tag, so every call must reset both the image and the add label.
 */
package com.calnedex.guannan.fragment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.ImageInfo;

import java.util.List;

/**
 * 已选图片的宫格：每格显示一张本地图片；isAddButton 的格子显示“添加图片”。
 */
public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<ImageInfo> mList;

    public GridViewAdapter(Context context, List<ImageInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_pic, parent, false);
            holder = new ViewHolder();
            holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tvAdd = (TextView) convertView.findViewById(R.id.tv_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageInfo info = mList.get(position);
        if (info.isAddButton()) {
            // On a recycled cell, Glide.clear cancels any load still running for the previous
            // picture, so that load cannot replace the add tile when it finishes.
            Glide.clear(holder.ivPic);
            holder.ivPic.setImageResource(R.drawable.media_add_bg);
            holder.tvAdd.setVisibility(View.VISIBLE);
        } else {
            Glide.with(mContext).load(info.getSource_image()).centerCrop().into(holder.ivPic);
            // The label is hidden again, since a recycled cell may have shown the add tile.
            holder.tvAdd.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView ivPic;
        TextView tvAdd;
    }
}
