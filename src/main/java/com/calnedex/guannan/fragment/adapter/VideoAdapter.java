/*
 * Shows a list of videos in a ListView. Each row holds a JzvdStd player set up with the item's
 * video path, plus its title, click count, source and creation day. Thumbnails load through the
 * Universal Image Loader singleton, using a URL rewritten by ChangeImgUrlUtils when an index
 * picture exists. Rows are recycled with a ViewHolde stored as the view tag, and each bind resets
 * the texts, the source visibility, the player source and the title colour. Read items get a dark
 * gray title; all others get the normal text colour.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.ArticleListDao;
import com.calnedex.guannan.utils.ChangeImgUrlUtils;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.utils.StringUtil;
import com.calnedex.guannan.utils.TimeUtil;

import java.util.List;

/**
 * @类介绍：视频列表的适配器
 */
public class VideoAdapter extends BaseAdapter {
    private List<ArticleListDao> artlist;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Universal Image Loader needs to be initialised before displayImage is called; this adapter
     * only fetches the shared instance.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public VideoAdapter(Context context, List<ArticleListDao> artlist) {
        this.mContext = context;
        this.artlist = artlist;
        inflater = LayoutInflater.from(this.mContext);

    }

    @Override
    public int getCount() {
        return artlist != null ? artlist.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return artlist != null ? artlist.get(arg0) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int positionInList, View convertView, ViewGroup parent) {
        final ArticleListDao dao = artlist.get(positionInList);
        ViewHolde holde = new ViewHolde();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_video_item, null);
            holde.tvTitle = convertView.findViewById(R.id.tvTitle);
            holde.jzVideoPlayerStandard = convertView.findViewById(R.id.videoplayer);
            holde.tvNum = convertView.findViewById(R.id.tvNum);
            holde.six_source = convertView.findViewById(R.id.six_source);
            holde.six_time = convertView.findViewById(R.id.six_time);

            convertView.setTag(holde);
        } else {
            holde = (ViewHolde) convertView.getTag();
        }


        // A null click count or source becomes an empty string; otherwise string concatenation
        // turns the value into its text form.
        final String clickNum = dao.getClick() == null ? "" : dao.getClick() + "";   //阅读数
        final String sourceStr = dao.getSource() == null ? "" : dao.getSource() + "";//来源
        holde.tvTitle.setText(dao.getTitle());//标题
        holde.tvNum.setText(clickNum);
        holde.six_source.setText(sourceStr);
        String day = TimeUtil.getDay(dao.getCreatetime());
        holde.six_time.setText(day);

        // The source view is shown only when the source is non-null and not empty by
        // StringUtil.isEmpty; both other cases hide it.
        if(dao.getSource()!=null) {
            if (!StringUtil.isEmpty(dao.getSource())) {
                holde.six_source.setVisibility(View.VISIBLE);
            } else {
                holde.six_source.setVisibility(View.GONE);
            }
        }else {
            holde.six_source.setVisibility(View.GONE);
        }

        // The theme colour is applied to the thumbnail view on every bind, before its image is
        // set.
        SetThemecolor.setPicThemcolor(holde.jzVideoPlayerStandard.thumbImageView);     // 播放器内部背景色 设置
        // 设置视频预览图
        if (!StringUtil.isEmpty(dao.getIndexpic())){
                holde.jzVideoPlayerStandard.setUp(dao.getVideopath(), "", 1);//设置视频路径
                holde.jzVideoPlayerStandard.thumbImageView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
                imageLoader.displayImage(ChangeImgUrlUtils.nativetoslt(dao.getIndexpic(), 3, 1), holde.jzVideoPlayerStandard.thumbImageView);
                // The player is recycled along with the row, so the row index it holds is
                // rewritten on every bind.
                holde.jzVideoPlayerStandard.positionInList = positionInList;
        } else {
                // Without a preview the player still takes this item's video and position, and the
                // thumbnail is cleared.
                holde.jzVideoPlayerStandard.setUp(dao.getVideopath(), "", 1);
                imageLoader.displayImage(dao.getIndexpic(), holde.jzVideoPlayerStandard.thumbImageView);
                holde.jzVideoPlayerStandard.positionInList = positionInList;
        }

        // getIsRead returns a Boolean that may be null; null counts as unread.
        if (dao.getIsRead() != null&&dao.getIsRead()) {
            holde.tvTitle.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
        } else {
            holde.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_color));
        }

        return convertView;
    }

    class ViewHolde {
        TextView tvTitle;
        ImageView video_play_btn;

        JzvdStd jzVideoPlayerStandard;
        TextView tvNum;
        TextView six_source;
        TextView six_time;
    }
}
