/*
 * Lists app modules as menu rows, each showing the module's title and an icon that Glide loads
 * from app_btn_icon. A row's views are inflated once and then reused through a ViewHolde kept as
 * the view's tag.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.AppConfigBean;
import com.calnedex.guannan.utils.SetThemecolor;

import java.util.List;

public class LeftMenuAdapter extends BaseAdapter {
    private Context mContext;
    List<AppConfigBean.Module> modules;
    private LayoutInflater inflater;
    private Picasso picasso;

    public LeftMenuAdapter(Context context,List<AppConfigBean.Module> modules) {
        this.mContext = context;
        this.modules = modules;

        inflater = LayoutInflater.from(mContext);
        picasso = Picasso.with(mContext);
    }

    @Override
    public int getCount() {
        // A null module list counts as empty, so getView is not asked for any row.
        return modules != null ? modules.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return modules != null ? modules.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolde holde;
        final AppConfigBean.Module bean = modules.get(position);

        if (convertView == null) {
            holde = new ViewHolde();
            // Inflated without a parent, so the layout_* attributes on the item layout's root are
            // ignored.
            v = inflater.inflate(R.layout.fragment_left_menu_item, null);
            holde.ivHeader = (ImageView) v.findViewById(R.id.ItemImage);
            holde.tvTitle = (TextView) v.findViewById(R.id.title);
            v.setTag(holde);

        } else {
            holde = (ViewHolde) v.getTag();
        }
        holde.tvTitle.setText(bean.getTitle());

        // Glide cancels any load still pending on a reused ImageView before starting this one, so
        // a slow icon cannot land in another row.
        Glide.with(mContext).load(bean.getApp_btn_icon()).into(holde.ivHeader);
        // Runs on every bind, right after the icon load is started.
        SetThemecolor.setPicThemcolor(holde.ivHeader);


        return v;
    }

    class ViewHolde {
        ImageView ivHeader;
        TextView tvTitle;
    }
}
