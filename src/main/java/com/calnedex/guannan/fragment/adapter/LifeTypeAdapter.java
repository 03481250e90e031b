/*
 * Shows a list of channel names, one text row per channel, reusing recycled row views through a
 * ViewHolder kept in the view's tag.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.AppConfigBean;

import java.util.List;

public class LifeTypeAdapter extends BaseAdapter {
	private Context context;// 运行上下文
	LayoutInflater  inflater;
	public List<AppConfigBean.Module.Channel>   list;			// 数据集合

	/**
	 * 构造器
	 * 
	 * @param context
	 *            运行上下文
	 * @param list
	 *            信息列表
	 */
	public LifeTypeAdapter(Context context, List<AppConfigBean.Module.Channel> list) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	public int getCount() {
		// A null list counts as empty, so the adapter can be built before the data arrives.
		return list == null ? 0 : list.size();
	}

	public AppConfigBean.Module.Channel getItem(int position) {
		return  list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		AppConfigBean.Module.Channel bean = list.get(position);
		// Only a new view is inflated and has its title view looked up; a recycled view gets its
		// holder back through getTag, which saves the findViewById call.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fragment_life_type,null);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.town_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null channel entry leaves the title text unchanged.
		if (bean != null) {
			holder.txtTitle.setText(list.get(position).getName());
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView txtTitle;// 主题标题
	}
}
