/*
 * Base adapter for ListViews over a list held by the caller. getView obtains a holder from
 * ViewHolder.get using the item layout and the position, has the subclass fill it in convert, and
 * returns the holder's view.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用的 ListView 适配器：各行用 layoutId 的布局，经 ViewHolder 复用，由子类在 convert 中填写一行。
 * 列表由调用方持有，改动后调用 notifyDataSetChanged
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView, parent, the layout id and position all go to ViewHolder.get, which supplies
        // the holder for this row.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * Runs for a row each time that row is drawn, so it has to set every view it changes.
     */
    public abstract void convert(ViewHolder holder, T item);
}
