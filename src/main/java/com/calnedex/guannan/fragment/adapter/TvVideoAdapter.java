/*
 * Lists the given title strings in tv_video_item rows, marking the selected row with the tv_play
 * drawable and every other row with tv_pause. changeSelected records the selected index and
 * redraws the list only when the index changes. The starting value of -1 matches no row, so all
 * rows begin with tv_pause.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnedex.guannan.R;

/**
 * 电视直播居里信息的适配器
 */
public class TvVideoAdapter extends BaseAdapter {

    private Context context;
    private String[] titleList;
    private int mSelect = -1;

    public TvVideoAdapter(Context context, String[] titleList) {
        this.titleList = titleList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The constructor must receive a non-null array; its length is the row count.
        return titleList.length;
    }

    @Override
    public Object getItem(int position) {
        return titleList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolde holde;
        if (convertView == null  ) {
            holde = new ViewHolde();
            convertView = LayoutInflater.from(context).inflate(R.layout.tv_video_item, null);
            holde.tvTitle = convertView.findViewById(R.id.tv_title);
            holde.iv = convertView.findViewById(R.id.iv);
            convertView.setTag(holde);
        } else {
            holde = (ViewHolde) convertView.getTag();
        }

        // The icon is set on every bind, so a recycled row never keeps the selected icon of its
        // previous position.
        if (position == mSelect) {
            holde.iv.setImageResource(R.drawable.tv_play);
        } else {
            holde.iv.setImageResource(R.drawable.tv_pause);
        }

        holde.tvTitle.setText(titleList[position]);

        return convertView;
    }

    public void changeSelected(int position) {
        // Example: calling changeSelected(2) twice refreshes the list once; on the second call 2
        // already equals mSelect, so nothing happens.
        if (position != mSelect) {
            mSelect = position;
            notifyDataSetChanged();
        }
    }

    class ViewHolde {
        TextView tvTitle;
        ImageView iv;
    }
}
