/*
 * Backs a ListView of articles with two row layouts. Articles with a non-empty indexpic get the
 * picture layout, and all others, including null items, get the text-only layout. getItemViewType
 * picks the layout, and getView fills the matching holder fields with title, source, time and a
 * view count and greys the title of read articles. For picture rows it also loads indexpic through
 * the shared Universal Image Loader instance. One holder class serves both layouts, and each row's
 * holder lives in its tag.
 */
package com.calnedex.guannan.fragment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.ArticleListDao;
import com.calnedex.guannan.utils.StringUtil;
import com.calnedex.guannan.utils.TimeUtil;

import java.util.List;

public class ProjectDetailAdapter extends BaseAdapter {

    /**
     * View types must run from 0 to getViewTypeCount minus one, which these two values do.
     */
    private static final int TYPE_ONE = 0;
    private static final int TYPE_TWO = 1;

    private Context mContext;
    private List<ArticleListDao> mData;
    private LayoutInflater inflater;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public ProjectDetailAdapter(Context mContext, List<ArticleListDao> mData) {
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

    /**
     * Ids are just positions, so they do not follow an article when the list changes order.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // With two types the ListView keeps a recycle pool per type, so getView only gets back a
        // row of the type it asks for.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item and an item whose indexpic StringUtil.isEmpty rejects both take the text
        // layout.
        if (getItem(position) != null) {
            if (!StringUtil.isEmpty(((ArticleListDao) getItem(position)).getIndexpic())) {
                return TYPE_TWO;
            } else {
                return TYPE_ONE;
            }
        } else {
            return TYPE_ONE;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ArticleListDao dao = mData.get(position);
        int type = getItemViewType(position);
        ViewHolde holde;

        if (type == TYPE_ONE) {
            // This fresh holder is used only when a row is inflated; a recycled row swaps it for
            // the one in its tag.
            holde = new ViewHolde();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_news_list_one, null);
                holde.intro_title = (TextView) convertView.findViewById(R.id.intro_title);
                holde.intro_time = (TextView) convertView.findViewById(R.id.intro_time);
                holde.intro_comment = (TextView) convertView.findViewById(R.id.intro_comment);
                holde.intro_source = (TextView) convertView.findViewById(R.id.intro_source);
                convertView.setTag(holde);
            } else {
                holde = (ViewHolde) convertView.getTag();
            }
            if (dao != null) {
                holde.intro_title.setText(dao.getTitle());
                holde.intro_source.setText(dao.getSource() == null ? "" : dao.getSource());
                // Createtime must parse as an int here, so a non-numeric value throws; a null one
                // leaves the time empty, as the picture layout hides it.
                holde.intro_time.setText(dao.getCreatetime() == null ? "" : TimeUtil.getContentTime2(Integer.parseInt(dao.getCreatetime())));
                // A null click count is shown as 0 after the fixed label.
                holde.intro_comment.setText("浏览 " + (dao.getClick() == null ? "0" : dao.getClick()));
                if (dao.getIsRead() != null && dao.getIsRead()) {
                    // Grey for read items; an unread one gets the layout's colour back, so a
                    // recycled title view does not keep grey.
                    holde.intro_title.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
                } else {
                    holde.intro_title.setTextColor(mContext.getResources().getColor(R.color.text_color));
                }
            }

        } else if (type == TYPE_TWO) {

            // A missing row and a row without a tag are both treated as new, so a fresh picture
            // row is inflated.
            holde = (ViewHolde) ((convertView == null || convertView.getTag() == null) ? null
                    : convertView.getTag());
            if (holde == null) {
                holde = new ViewHolde();
                // Inflating against the parent without attaching keeps the layout root's
                // parameters for the list row.
                convertView = inflater.inflate(R.layout.view_news_list_two, parent,
                        false);

                holde.pic_view = (RelativeLayout) convertView.findViewById(R.id.pic_view);
                holde.pic_title = (TextView) convertView.findViewById(R.id.pic_title);
                holde.pic_img = (ImageView) convertView.findViewById(R.id.pic_img);
                holde.pic_source = (TextView) convertView.findViewById(R.id.pic_source);
                holde.pic_time = (TextView) convertView.findViewById(R.id.pic_time);
                holde.pic_comment = (TextView) convertView.findViewById(R.id.pic_comment);
                convertView.setTag(holde);
            }
            if (dao != null) {
                holde.pic_title.setText(dao.getTitle());
                holde.pic_source.setText(dao.getSource() == null ? "" : dao.getSource());
                // Visibility is set both ways on every bind because a recycled row may have hidden
                // the source or time for an earlier article.
                if (dao.getSource() == null || StringUtil.isEmpty(dao.getSource())) {
                    holde.pic_source.setVisibility(View.GONE);
                } else {
                    holde.pic_source.setVisibility(View.VISIBLE);
                }
                if (dao.getCreatetime() == null) {
                    holde.pic_time.setVisibility(View.GONE);
                } else {
                    holde.pic_time.setVisibility(View.VISIBLE);
                    // Unlike the text layout, this passes createtime to TimeUtil.getDay as the
                    // string itself.
                    holde.pic_time.setText(TimeUtil.getDay(dao.getCreatetime()));
                }
                holde.pic_comment.setText("浏览 " + (dao.getClick() == null ? "0" : dao.getClick()));
                // indexpic is non-empty here, since only such articles take this layout.
                imageLoader.displayImage(dao.getIndexpic(), holde.pic_img);
                if (dao.getIsRead() != null && dao.getIsRead()) {
                    holde.pic_title.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
                } else {
                    holde.pic_title.setTextColor(mContext.getResources().getColor(R.color.text_color));
                }
            }
        }
        return convertView;
    }

    /**
     * Text rows fill only the intro_ views, and picture rows fill only the pic_ views and pic_img.
     */
    class ViewHolde {
        RelativeLayout intro_view, pic_view;
        TextView intro_title, pic_title;
        TextView intro_source, pic_source;
        TextView intro_time, pic_time;
        TextView intro_comment, pic_comment;
        TextView intro_content, pic_content;
        ImageView pic_img;
    }
}
