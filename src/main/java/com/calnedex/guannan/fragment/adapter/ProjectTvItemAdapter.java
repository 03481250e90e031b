/*
 * Shows one row per ProjectColumn, each with a header, a nested ListView of video entries and a
 * "more" link. Entries for a row arrive later through setProDetailList, are stored by row
 * position, and a refresh then binds them into a NewsTvAdapter inside that row. Tapping a nested
 * entry opens VideoPlayActivity with the entry's key and title. Tapping "more" opens
 * ProNewsListActivity with the column's id and name. setListViewHeightBasedOnChildren gives the
 * nested list a fixed height from its first five children, so it can sit inside the outer row.
 */
package com.calnedex.guannan.fragment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.ProjectColumn;
import com.calnedex.guannan.fragment.bean.ProjectTvList;
import com.calnedex.guannan.fragment.ui.ProNewsListActivity;
import com.calnedex.guannan.fragment.ui.VideoPlayActivity;
import com.calnedex.guannan.utils.ActivityUtils;

import java.util.HashMap;
import java.util.List;

public class ProjectTvItemAdapter extends BaseAdapter {
    private List<ProjectColumn> mData;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Maps a row position to the entries for that row; a later call for the same position replaces
     * the earlier list.
     */
    private HashMap<Integer,  List<ProjectTvList.ListBean>> map = new HashMap<>();

    public ProjectTvItemAdapter(Context context, List<ProjectColumn> data) {
        this.mContext = context;
        mData = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mData != null ? mData.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh holder is built on every call, but it is swapped for the tagged one when the
        // view is recycled.
        ViewHolde viewHolde = new ViewHolde();
        final ProjectColumn item = mData.get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.activity_project_item, null);
            viewHolde.tvNum = (TextView) view.findViewById(R.id.tv_num);
            viewHolde.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            viewHolde.listview = (ListView) view.findViewById(R.id.listview);
            viewHolde.tvMore = (TextView) view.findViewById(R.id.tv_more);
            viewHolde.llTitle = (LinearLayout) view.findViewById(R.id.ll_title);
            view.setTag(viewHolde);
        } else {
            viewHolde = (ViewHolde) view.getTag();
        }
        if (item != null) {
            // The header strip appears only when there are at least two columns; a single column
            // hides it.
            if (mData.size() > 1) {
                viewHolde.llTitle.setVisibility(View.VISIBLE);
            } else {
                viewHolde.llTitle.setVisibility(View.GONE);
            }
            // Shows the one-based position over the total, e.g. the second of three columns reads
            // "2|3".
            viewHolde.tvNum.setText((position + 1) + "|" + mData.size());
            viewHolde.tvTitle.setText(item.getName());
            // The nested adapter is created only once entries exist for this position; until then
            // the nested list is emptied, so a recycled view does not show the previous row's.
            if (map != null && map.get(position) != null) {
                viewHolde.tvMore.setVisibility(View.VISIBLE);
                viewHolde.listview.setSelection(130);
                NewsTvAdapter newsTvAdapter = new NewsTvAdapter(mContext, map.get(position));
                viewHolde.listview.setAdapter(newsTvAdapter);
                // The height must be set after setAdapter, because the helper measures children
                // through the list's current adapter.
                setListViewHeightBasedOnChildren(viewHolde.listview);
                // The outer position is captured here and the map is read again at click time, so
                // a tap uses the entries stored for this row at that moment.
                viewHolde.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                        Bundle bundle = new Bundle();
                        bundle.putString("key", map.get(position).get(position1).getKey());
                        bundle.putString("title", map.get(position).get(position1).getTitle());
                        ActivityUtils.to(mContext, VideoPlayActivity.class, bundle);
                    }
                });
            } else {
                viewHolde.listview.setAdapter(null);
            }
            // This listener is set again on each bind, so a recycled row sends its current
            // column's id as "key" and its name as "name".
            viewHolde.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key", item.getId());
                    bundle.putString("name", item.getName());
                    ActivityUtils.to(mContext, ProNewsListActivity.class, bundle);
                }
            });
        }
        return view;
    }

    /**
     * The position must match the row's index in mData. notifyDataSetChanged rebinds visible rows
     * so the new entries appear.
     */
    public void setProDetailList(int position, List<ProjectTvList.ListBean> pList) {
        map.put(position, pList);
        this.notifyDataSetChanged();
    }

    /**
     * Measures up to the first five items of the nested list and sets its height to their sum,
     * plus dividers and 20 extra pixels, so at most five items are sized into view.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // The count is capped at five, so a list of eight entries is measured only for its first
        // five.
        int size = 5;
        if (listAdapter.getCount() <= 5) {
            size = listAdapter.getCount();
        }
        for (int i = 0; i < size; i++) { // 最多统计前5项
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both sides, so each item reports its natural
            // height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, three items of 100 px with a 2 px divider give 300 + 2 × 2 + 20 = 324 px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (size - 1)) + 20;
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        listView.setLayoutParams(params);
    }

    class ViewHolde {
        TextView tvNum;
        TextView tvTitle;
        ListView listview;
        TextView tvMore;
        LinearLayout llTitle;
    }
}
