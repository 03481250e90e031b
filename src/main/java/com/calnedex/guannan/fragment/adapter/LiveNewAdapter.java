/*
 * Fills rows of a list of live broadcasts, each built from one LiveListDao: a cover image, title,
 * source, day, click count and a status badge. getView reuses a recycled row through the ViewHolde
 * in its tag and then resets every shown field from the current item. Images load asynchronously
 * through the single Picasso instance made in the constructor.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.LiveListDao;
import com.calnedex.guannan.utils.ChangeImgUrlUtils;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.utils.TimeUtil;
import com.calnedex.guannan.view.image.DrawTopCornerImage;

import java.util.List;

public class LiveNewAdapter extends BaseAdapter {
    private List<LiveListDao> artlist;
    private Context mContext;
    private LayoutInflater inflater;
    private Picasso mPicasso;
    public LiveNewAdapter(Context context, List<LiveListDao> articleListData) {
        mContext = context;
        artlist = articleListData;
        inflater = LayoutInflater.from(mContext);
        mPicasso = Picasso.with(mContext);
    }

    @Override
    public int getCount() {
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
        ViewHolde holder;
        LiveListDao live = artlist.get(position);
        if (convertView == null) {
            holder = new ViewHolde();
            convertView = inflater.inflate(R.layout.fragment_project_item2, null);
            holder.ivHeader = (DrawTopCornerImage) convertView.findViewById(R.id.ivHeader);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.txt_zb = (TextView) convertView.findViewById(R.id.txt_zb);
            holder.intro_source = (TextView) convertView.findViewById(R.id.intro_source);
            holder.intro_time = (TextView) convertView.findViewById(R.id.intro_time);

            holder. intro_comment= (TextView) convertView.findViewById(R.id.intro_comment);

            // The image aspect ratio is set once, when the row is first inflated, because a
            // recycled row keeps it.
            holder.ivHeader.setAspectRatio(1.78f);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolde) convertView.getTag();

        }
        // A livestate of 0 shows the live badge on a yellow background with white text, and any
        // other value shows the ended badge with the end background and grey text. Both branches
        // set text, background and colour, so a recycled row never keeps the other state's look.
        if(live.getLivestate()==0){
            holder.txt_zb.setText("直播中");
            holder.txt_zb.setBackgroundResource(R.drawable.shape_rectangle_lanmu_yellow);
            holder.txt_zb.setTextColor(Color.parseColor("#ffffff"));
        }else {
            holder.txt_zb.setText("已结束");
            holder.txt_zb.setBackgroundResource(R.drawable.bg_live_end);
            holder.txt_zb.setTextColor(Color.parseColor("#696161"));
        }
        // Null title and source become empty strings, so a recycled row's old text is still
        // cleared.
        holder.tvTitle.setText(live.getTitle()==null?"":live.getTitle());
        holder.intro_source.setText(live.getSource()==null?"":live.getSource());
        holder.intro_time.setText(TimeUtil.getDay(live.getCreatetime()));

        // A null click count shows as "0".
        holder.intro_comment.setText(live.getClick()==null?"0":live.getClick());
        SetThemecolor.setPicThemcolor(holder.ivHeader);
        // The cover URL uses indexpic and falls back to bg_image only when indexpic is null, and
        // it passes through ChangeImgUrlUtils.nativetoslt before loading. The loading colour fills
        // the view while the image loads or if it fails.
        mPicasso.load(ChangeImgUrlUtils.nativetoslt(live.getIndexpic()==null?live.getBg_image():live.getIndexpic(),2, 1)).placeholder(R.color.loading_color).error(R.color.loading_color).into(holder.ivHeader);


        return convertView;
    }

    //复用优化ViewHolde
    class ViewHolde {
        TextView tvTitle;
        DrawTopCornerImage ivHeader;
        TextView txt_zb;
        TextView intro_source;
        TextView intro_time;
        TextView intro_comment;
    }
}
