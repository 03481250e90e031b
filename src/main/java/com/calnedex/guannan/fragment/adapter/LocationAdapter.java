/*
 * Lists city locations as text rows and highlights the row at currentIndex, which is fixed when
 * the adapter is built. Each getView call inflates a new row view instead of reusing convertView,
 * so a style set for one row never carries over to another.
 */
package com.calnedex.guannan.fragment.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.AppConfigBean;

import java.util.List;

public class LocationAdapter extends BaseAdapter {

    private List<AppConfigBean.Module.Location> list;
    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Position of the location to highlight; a value outside the list highlights nothing.
     */
    private int currentIndex;

    public LocationAdapter(Activity activity, List<AppConfigBean.Module.Location> list,int currentIndex) {
        this.activity = activity;
        this.currentIndex = currentIndex;
        this.list = list;
        this.mInflater = LayoutInflater.from(this.activity);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AppConfigBean.Module.Location location = list.get(position);
        ViewHolder holder = null;
        View view = mInflater.inflate(R.layout.location_view_item, null);
        holder = new ViewHolder();
        holder.tvNewsTitle = (TextView) view.findViewById(R.id.tv_location_name);
        // Only the current row gets the highlight colour; other rows keep the layout's colour
        // because their view is newly inflated.
        if(position==currentIndex){
            holder.tvNewsTitle.setTextColor(activity.getResources().getColor(R.color.app_topbg));
        }
        view.setTag(holder);

        // City names longer than three characters are drawn at size 12. A four-character name gets
        // the smaller text, while a three-character one keeps the layout's size.
        if(location.getCity().length()>3){
            holder.tvNewsTitle.setTextSize(12);
        }
        holder.tvNewsTitle.setText(location.getCity());
        return view;
    }

    static class ViewHolder {
        public TextView tvNewsTitle;// 主题标题
    }
}
