/*
 * Lists user groups in a ListView. getView reuses convertView when it is given, and shows each
 * group's name, or its identification when the name is null or empty.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.UserDao;

import java.util.List;

/**
 * 用户组弹窗的列表：每行一个待认证的用户组，显示其名称（无名称时显示其标识）
 */
public class StatusAdapter extends BaseAdapter {
    private Context mContext;
    private List<UserDao.Userinfo.UserGroup> groups;

    public StatusAdapter(Context context, List<UserDao.Userinfo.UserGroup> groups) {
        this.mContext = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row only when no recycled view is passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_status_item, parent, false);
        }
        // Taken again from groups by position, so changes the caller makes to the list show after
        // notifyDataSetChanged.
        UserDao.Userinfo.UserGroup group = groups.get(position);
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(
                TextUtils.isEmpty(group.getName()) ? group.getIdentification() : group.getName());
        return convertView;
    }
}
