/*
 * Shows one section row per column detail, with an "index|total" counter, the column name, a
 * nested ListView of articles and a "more" button. Article lists arrive on their own through
 * setProDetailList. They are stored in map under the row position, and each arrival refreshes the
 * list. Tapping an article builds a Bundle and opens ContentWebviewActivity; "more" opens
 * ProNewsListActivity with the column key and name. Each nested list is given an explicit height
 * from at most its first five items by setListViewHeightBasedOnChildren.
 */
package com.calnedex.guannan.fragment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnedex.guannan.Const;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.ArticleListDao;
import com.calnedex.guannan.fragment.bean.CountryListDao;
import com.calnedex.guannan.fragment.ui.ContentWebviewActivity;
import com.calnedex.guannan.fragment.ui.ProNewsListActivity;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.StringUtil;

import java.util.HashMap;
import java.util.List;

public class CountryItemAdapter extends BaseAdapter {

    /**
     * Keys are row positions into mData, so the article lists line up with mData only while its
     * order stays the same. Putting a key again replaces that row's list.
     */
    private HashMap<Integer, List<ArticleListDao>> map = new HashMap<Integer, List<ArticleListDao>>();
    private List<CountryListDao.Detail> mData;
    private Context mContext;
    private LayoutInflater inflater;


    public CountryItemAdapter(Context context, List<CountryListDao.Detail> data) {
        super();
        this.mData = data;
        this.mContext = context;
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

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final CountryListDao.Detail detail = mData.get(i);
        ViewHolde vh = new ViewHolde();
        if (view == null) {
            view = inflater.inflate(R.layout.activity_project_item, null);
            vh.tvNum = (TextView) view.findViewById(R.id.tv_num);
            vh.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            vh.listview = (ListView) view.findViewById(R.id.listview);
            vh.tvMore = (TextView) view.findViewById(R.id.tv_more);
            view.setTag(vh);
        } else {
            vh = (ViewHolde) view.getTag();

        }
        if (detail != null) {
            // The counter is 1-based over the full list size; row 0 of 4 shows "1|4".
            vh.tvNum.setText((1 + i) + "|" + mData.size());
            vh.tvTitle.setText(detail.getListname());
            if (map != null) {
                if (map.get(i) != null) {
                    Log.d("ArticleListDao", "details:" + i + map.get(i).toString());
                    // Each bind builds a new NewsAdapter and then fixes the nested list's height
                    // from the items it just got.
                    NewsAdapter adapter = new NewsAdapter(mContext, map.get(i));
                    vh.listview.setAdapter(adapter);
                    setListViewHeightBasedOnChildren(vh.listview);
                    vh.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int listin, long l) {
                            // The article is looked up in map when the tap happens, not at bind
                            // time, so a later setProDetailList for this row changes which article
                            // a tap opens.
                            String strKey = map.get(i).get(listin).getKey();
                            Bundle b = new Bundle();
                            b.putString("key", strKey);
                            b.putString("content_api", "/article/content");
                            // For example, info_class "video" and key "k1" give Const.HTTP_HEADKZ
                            // + "/app/multimedia/video?key=k1".
                            b.putString("url", Const.HTTP_HEADKZ + "/app/multimedia/" + map.get(i).get(listin).getInfo_class() + "?key=" + strKey);
                            b.putString("title", "详情");
                            b.putString("sharedesc", map.get(i).get(listin).getDesc());
                            b.putString("sharetitle", map.get(i).get(listin).getTitle());
                            // The share image falls back from indexpic to adpic, then to the first
                            // articlepic entry only when there are exactly three entries.
                            // Otherwise it stays "".
                            String indexPic = "";
                            if (StringUtil.isEmpty(map.get(i).get(listin).getIndexpic())) { // 首页图片是否为空
                                if (StringUtil.isEmpty(map.get(i).get(listin).getAdpic())) { //广告图片
                                    if (map.get(i).get(listin).getArticlepic() != null
                                            && map.get(i).get(listin).getArticlepic().length == 3) {
                                        indexPic = map.get(i).get(listin).getArticlepic()[0];
                                    }
                                } else {
                                    indexPic = map.get(i).get(listin).getAdpic();
                                }
                            } else {
                                indexPic = map.get(i).get(listin).getIndexpic();
                            }
                            b.putString("indexpic", indexPic);
                            b.putString("type", map.get(i).get(listin).getInfo_class());
                            ActivityUtils.to(mContext, ContentWebviewActivity.class, b);
                        }
                    });
                } else {
                    // A recycled row drops the inner list of the column it showed before.
                    vh.listview.setAdapter(null);
                }
            }

            // "More" passes the column's key and list name to the news list screen.
            vh.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("key", detail.getKey());
                    b.putString("name", detail.getListname());
                    ActivityUtils.to(mContext, ProNewsListActivity.class, b);
                }
            });
        }
        return view;
    }

    /**
     * Stores or replaces the article list for row i, then calls notifyDataSetChanged so that every
     * visible row rebinds and picks it up.
     */
    public void setProDetailList(int i, List<ArticleListDao> details) {
        map.put(i, details);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolde {
        TextView tvNum;
        TextView tvTitle;
        TextView tvMore;
        ListView listview;
    }

    /**
     * 动态更新ListView的高度（最多按前5项计算）
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter, the list's height is left as it is.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // At most five items are measured; an adapter with 8 items is sized as if it had 5.
        int len = listAdapter.getCount() > 5 ? 5 : listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes MeasureSpec UNSPECIFIED for both width and height, so each row
            // reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Three rows 40px tall with a 2px divider give 3*40 + 2*2 = 124. With an empty adapter len
        // is 0, and the result is minus one divider height.
        params.height = totalHeight + (listView.getDividerHeight() * (len - 1));
        listView.setLayoutParams(params);
    }
}
