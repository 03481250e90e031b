/*
 * Backs a ListView of project sections, one row per Detail, each showing a position counter, the
 * section name, a link to the full section list and a nested ListView of articles. Article lists
 * arrive separately through setProDetailList, which stores them by row position and redraws. Only
 * rows with a stored list get the nested list, sized by setListViewHeightBasedOnChildren, and a
 * tap handler that opens the article page. The more link opens ProMoreListActivity with the
 * section's key and name.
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
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnedex.guannan.Const;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.ArticleListDao;
import com.calnedex.guannan.fragment.bean.ProjectListDao;
import com.calnedex.guannan.fragment.ui.ContentWebviewActivity;
import com.calnedex.guannan.fragment.ui.ProMoreListActivity;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.StringUtil;
import com.calnedex.guannan.utils.TDevice;

import java.util.HashMap;
import java.util.List;

public class ProjectItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProjectListDao.Detail> mData;
    private LayoutInflater inflater;
    /**
     * Article lists are keyed by row position in mData, not by section; an entry stays until the
     * same position is stored again.
     */
    private HashMap<Integer, List<ArticleListDao>> map = new HashMap<Integer, List<ArticleListDao>>();

    public ProjectItemAdapter(Context mContext, List<ProjectListDao.Detail> mData) {
        this.mContext = mContext;
        this.mData = mData;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ProjectListDao.Detail detail = mData.get(position);
        // Used only when a row is inflated; a recycled row replaces it with the holder from its
        // tag.
        ViewHolde holde = new ViewHolde();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_project_item, null);
            holde.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holde.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holde.listview = (ListView) convertView.findViewById(R.id.listview);
            holde.tvMore = (TextView) convertView.findViewById(R.id.tv_more);
            holde.llTitle = (LinearLayout) convertView.findViewById(R.id.ll_title);
            convertView.setTag(holde);
        } else {
            holde = (ViewHolde) convertView.getTag();
        }
        if (detail != null) {
            // The counter and title bar show only when there are at least two sections.
            if(mData.size()<=1){
                holde.llTitle.setVisibility(View.GONE);
            }else{
                holde.llTitle.setVisibility(View.VISIBLE);
            }
            // The counter reads position plus one over the section count, e.g. the second of four
            // sections shows 2|4.
            holde.tvNum.setText((position + 1) + "|" + mData.size());
            holde.tvTitle.setText(detail.getListname());
            // Rows without a stored list skip the nested list and its tap handler.
            if (map != null && map.get(position) != null) {
                holde.tvMore.setVisibility(View.VISIBLE);
                holde.listview.setSelection(130);
                // A new NewsAdapter is made on every bind. The height is set after it because the
                // helper measures rows through the list's adapter.
                NewsAdapter adapter = new NewsAdapter(mContext, map.get(position));
                holde.listview.setAdapter(adapter);
                setListViewHeightBasedOnChildren(holde.listview);

                holde.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position0, long id) {
                        // position is the outer section row and position0 the tapped article in
                        // it; the map is read at tap time, so the tap uses the list stored now.
                        String key = map.get(position).get(position0).getKey();
                        Bundle bundle = new Bundle();
                        bundle.putString("key", key);
                        bundle.putString("content_api", "/article/content");
                        // The page address joins Const.HTTP_HEADKZ, /app/multimedia/, the
                        // article's info_class and its key, e.g. class video and key abc give
                        // HTTP_HEADKZ/app/multimedia/video?key=abc.
                        bundle.putString("url", Const.HTTP_HEADKZ + "/app/multimedia/" + map.get(position).get(position0).getInfo_class() + "?key=" + key);
                        bundle.putString("title", "详情");
                        bundle.putString("sharedesc", map.get(position).get(position0).getDesc());
                        bundle.putString("sharetitle", map.get(position).get(position0).getTitle());
                        // The share picture is chosen in order: indexpic, then adpic, then the
                        // first articlepic only when there are exactly three, else an empty
                        // string.
                        if (!StringUtil.isEmpty(map.get(position).get(position0).getIndexpic())) {
                            bundle.putString("indexpic", map.get(position).get(position0).getIndexpic());
                        } else if (!StringUtil.isEmpty(map.get(position).get(position0).getAdpic())) {
                            bundle.putString("indexpic", map.get(position).get(position0).getAdpic());
                        } else if (map.get(position).get(position0).getArticlepic() != null && map.get(position).get(position0).getArticlepic().length == 3) {
                            bundle.putString("indexpic", map.get(position).get(position0).getArticlepic()[0]);
                        } else {
                            bundle.putString("indexpic", "");
                        }
                        bundle.putString("type", map.get(position).get(position0).getInfo_class());
                        ActivityUtils.to(mContext, ContentWebviewActivity.class, bundle);
                    }
                });
            }

            holde.tvMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key", detail.getKey());
                    bundle.putString("name", detail.getListname());
                    ActivityUtils.to(mContext, ProMoreListActivity.class, bundle);
                }
            });
        }
        return convertView;
    }

    /**
     * Stores or replaces the list for that row and redraws the outer list; storing null makes the
     * row behave as if no list arrived.
     */
    public void setProDetailList(int postion, List<ArticleListDao> detailList) {
        map.put(postion, detailList);
        notifyDataSetChanged();
    }

    /**
     * Sets the list's height to the sum of at most its first five rows, each measured at screen
     * width with unbounded height, plus one divider for every gap across all rows. For example,
     * eight 100-pixel rows with 2-pixel dividers give 500 + 7×2 = 514.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Without an adapter there is nothing to measure, so the height stays as it was.
        if (listAdapter == null) {
            return;
        }
        int count = listAdapter.getCount();
        if (count > 5) {
            count = 5;
        } else {
            count = listAdapter.getCount();
        }
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            // Passing no recycled view asks the adapter for a fresh row to measure.
            View listItem = listAdapter.getView(i, null, listView);
            int width = (int) TDevice.getScreenWidth();
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width,
                    View.MeasureSpec.EXACTLY);
            listItem.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(widthSpec,
                    View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
        }
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        Log.d("setListViewHeight", "height:"+params.height);
    }

    /**
     * Views are looked up once per inflated row and kept in its tag.
     */
    class ViewHolde {
        TextView tvNum, tvTitle, tvMore;
        ListView listview;
        LinearLayout llTitle;
    }
}
