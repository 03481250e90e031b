/*
 * Shows towns in a list through the view-holder pattern. Each row shows a circular picture taken
 * from the town's first townpic entry, plus the town name. A null list counts as empty for
 * getCount and getItem.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.CountryList;
import com.calnedex.guannan.utils.ChangeImgUrlUtils;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.view.CircleImageView;

import java.util.List;

public class CountryAdapter extends BaseAdapter {
    private List<CountryList.ListBean> list;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Shared ImageLoader singleton that loads every row's picture.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private ColorMatrix matrix = new ColorMatrix();
    private ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

    public CountryAdapter(List<CountryList.ListBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no view to recycle, and its holder is kept in
        // the view's tag so later binds skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.fragment_country_item, null);
            holder.townImg = (CircleImageView) view.findViewById(R.id.town_img);
            holder.name = (TextView) view.findViewById(R.id.town_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        CountryList.ListBean detail = list.get(i);
        SetThemecolor.setPicThemcolor(holder.townImg);
        if (detail != null) {
            // Only the first picture is used, after passing through ChangeImgUrlUtils.nativetoslt
            // with arguments 1 and 1. An empty townpic list loads nothing, so a recycled row keeps
            // its previous image. getTownpic() must not be null.
            if (detail.getTownpic().size() > 0) {
                imageLoader.displayImage(ChangeImgUrlUtils.nativetoslt(detail.getTownpic().get(0).getPic(), 1, 1), holder.townImg);
            }
            // A null name is shown as an empty string.
            holder.name.setText(detail.getName() == null ? "" : detail.getName());
        }
        return view;
    }

    class ViewHolder {
        CircleImageView townImg;
        TextView name;
    }
}
