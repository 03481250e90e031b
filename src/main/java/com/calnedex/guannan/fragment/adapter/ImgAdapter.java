/*
 * Fills an adapter-backed list with article rows, each showing a cover picture, title, click
 * count, picture count, day text and an optional source. getView inflates a row only when no view
 * is given, keeps its child views in a ViewHolde stored as the view's tag, and then on every call
 * resets each child from the current item, so a reused row shows only the current article.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.ArticleListDao;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.utils.StringUtil;
import com.calnedex.guannan.utils.TimeUtil;
import com.calnedex.guannan.view.image.ImageViewRoundOval;

import java.util.List;

public class ImgAdapter extends BaseAdapter {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private Context mContext;
    private List<ArticleListDao> artlist;
    private LayoutInflater inflater;
    private Picasso picasso;

    public ImgAdapter(Context context, List<ArticleListDao> artlist) {
        this.mContext = context;
        this.artlist = artlist;

        inflater = LayoutInflater.from(mContext);
        picasso = Picasso.with(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not asked for any row.
        return artlist != null ? artlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return artlist != null ? artlist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolde holde;
        final ArticleListDao bean = artlist.get(position);

        if (convertView == null) {
            holde = new ViewHolde();
            // Inflated without a parent, so the layout_* attributes on the item layout's root are
            // ignored.
            v = inflater.inflate(R.layout.fragment_image_item, null);
            holde.ivHeader = (ImageViewRoundOval) v.findViewById(R.id.ivHeader);
            holde.tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            holde.tvNum = (TextView) v.findViewById(R.id.tvNum);
            holde.txSum = (TextView) v.findViewById(R.id.tvSum);

            holde.six_time = (TextView) v.findViewById(R.id.six_time);
            holde.six_source = (TextView) v.findViewById(R.id.six_source);

            v.setTag(holde);
            // Set once per new view; 1.78 is about 800/450, the size the cover is resized to
            // below.
            holde.ivHeader.setAspectRatio(1.78f);


        } else {
            holde = (ViewHolde) v.getTag();
        }
        holde.tvTitle.setText(bean.getTitle() == null ? "" : bean.getTitle());
        // Read items are gray; the others get the title color back, as a recycled row may have
        // shown a read item.
        if (bean.getIsRead() != null && bean.getIsRead()) {
            holde.tvTitle.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
        } else {
            holde.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_color));
        }
        // A null click count shows "0"; a count of 12 shows "12".
        String count = bean.getClick() == null ? "0" : bean.getClick() + "";
        holde.tvNum.setText(count);

        // A picture count of 5 shows "5图".
        holde.txSum.setText(bean.getCountimage() +"图");
        holde.six_time.setText(TimeUtil.getDay(bean.getCreatetime()));

        // The source row is hidden unless the source has text, so a reused row never shows the
        // previous item's source.
        if (bean.getSource() != null && !StringUtil.isEmpty(bean.getSource())) {
            holde.six_source.setText(bean.getSource());
            holde.six_source.setVisibility(View.VISIBLE);
        }else{
            holde.six_source.setVisibility(View.GONE);
        }

        // When there is no cover URL a recycled view drops its last image and any load still
        // pending for it, and shows the loading color as a new row does.
        if (bean.getIndexpic() != null && !TextUtils.isEmpty(bean.getIndexpic())) {
            SetThemecolor.setPicThemcolor(holde.ivHeader);
            // The picture is scaled to 800x450 and center-cropped to fill; load_default shows
            // while loading and load_fail if the load fails.
            picasso.load(bean.getIndexpic()).placeholder(R.drawable.load_default).error(R.drawable.load_fail).resize(800,450).centerCrop().into(holde.ivHeader);

        } else {
            picasso.cancelRequest(holde.ivHeader);
            holde.ivHeader.setImageResource(R.color.loading_color);
        }

        return v;
    }

    class ViewHolde {
        TextView six_source;
        TextView six_time;
        ImageViewRoundOval ivHeader;
        TextView tvTitle;
        TextView tvNum;
        TextView txSum;
    }
}
