/*
 * Binds ProjectTvList.ListBean entries into view_news_tv_item rows for a ListView. Each row has a
 * themed rounded image, a title and a day-formatted creation time. getView reuses rows whose tag
 * holds a ViewHolde, loads the picture with Picasso and fills in the texts.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.ProjectTvList;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.utils.TimeUtil;
import com.calnedex.guannan.view.image.ImageViewRoundOval;

import java.util.ArrayList;
import java.util.List;

public class NewsTvAdapter extends BaseAdapter {

	private Context mContext;

	private List<ProjectTvList.ListBean> artlist;

	private LayoutInflater inflater;
	Picasso picasso;

	public NewsTvAdapter(Context mContext, List<ProjectTvList.ListBean> artlist) {
		this.mContext = mContext;
		this.artlist = artlist;
		this.inflater = LayoutInflater.from(this.mContext);
		this.picasso = Picasso.with(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row and never reads
		// artlist.
		return (artlist != null) ? artlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (artlist != null) ? artlist.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id follows the slot rather than the item.
		return position;
	}

	/**
	 * 各种类型
	 */
	private static final int TYPE_ONE = 0;
	private static final int TYPE_TWO = 1;
	private static final int TYPE_THREE = 2;
	private static final int TYPE_FOUR = 3;
	private static final int TYPE_FIVE = 4;
	private static final int TYPE_SIX = 5;
	private static final int TYPE_SEVEN = 6;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProjectTvList.ListBean item = artlist.get(position);
		ViewHolde holder = null;
		// A recycled view without a tag is treated like no view and inflated again.
		if (null == convertView || convertView.getTag() == null) {
			holder = new ViewHolde();
			// Inflating against the parent with attach set to false keeps the item's layout
			// parameters without adding it to the list.
			convertView = inflater.inflate(R.layout.view_news_tv_item, parent, false);
			holder.pic_title = (TextView) convertView.findViewById(R.id.pic_title);
			holder.pic_img = (ImageViewRoundOval) convertView.findViewById(R.id.pic_img);
			holder.pic_source = (TextView) convertView.findViewById(R.id.pic_source);
			holder.pic_time = (TextView) convertView.findViewById(R.id.pic_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolde) convertView.getTag();
		}
		//设置主题色
		SetThemecolor.setPicThemcolor(holder.pic_img);
		if (null != item) {

			// Picasso cancels the pending load on a recycled ImageView, and the loading_color
			// placeholder covers the gap until the new picture arrives.
			picasso.load(item.getPic()).placeholder(R.color.loading_color).into(holder.pic_img);

			holder.pic_title.setText(
					item.getTitle()
			);
			// TimeUtil.getDay turns createtime into the text of the time label.
			holder.pic_time.setText(TimeUtil.getDay(item.getCreatetime()));


		}
		return convertView;
	}

	class ViewHolde {
		ImageViewRoundOval pic_img;
		TextView pic_title, pic_time, pic_source;
	}

	private List<Integer> pList = new ArrayList<>();


}
