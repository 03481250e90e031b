/*
 * Binds a list of VoteBean items to rows inflated from fragment_vote_item, showing a title, a
 * participation count and a picture loaded through Universal Image Loader's shared instance.
 * getView reuses a recycled row by reading the ViewHolder stored in its tag, and otherwise
 * inflates the row and caches its child views. getCount treats a null list as empty, but getItem
 * and getView index the list directly.
 */
package com.calnedex.guannan.fragment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.VoteBean;

import java.util.List;

public class VoteFragmentAdapter extends BaseAdapter
{
	public List<VoteBean> list ;
	private Context context;
	LayoutInflater inflater ;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public VoteFragmentAdapter(Context context, List<VoteBean> list)
	{
		this.list =list;
		this.context =context;
		this.inflater = LayoutInflater.from(context);
	}
	
	
	@Override
	public int getViewTypeCount()
	{
		return 2 ;
	}
	
	@Override
	public int getItemViewType(int position)
	{
		// Every position reports type 0, so only one of the two types declared above is ever used.
		return 0;
	}
	@Override
	public int getCount()
	{
		return list==null ? 0:list.size();
		
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder;
		// The bean is read before the row is prepared, so every path below binds the current
		// position's data.
		VoteBean bean = list.get(position);
		if(convertView==null ){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fragment_vote_item, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.news_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.news_time);
			holder.news_img = (ImageView) convertView.findViewById(R.id.news_img);
			holder.txt = (TextView) convertView.findViewById(R.id.txt);
			holder.txt.setTag(position);
			// Storing the holder on the row lets a later call reach the cached views at the else
			// branch without another findViewById.
			convertView.setTag(holder);

		}else{
			holder = (ViewHolder) convertView.getTag() ;
		}

		
		holder.tvTitle.setText(bean.getTitle());
		// A null click count shows as "0", so the text reads "0人参与"; a count of "12" gives
		// "12人参与".
		holder.tvTime.setText( (bean.getClick()==null?"0":bean.getClick()) +"人参与");
		imageLoader.displayImage(bean.getVotepic(), holder.news_img);

		return convertView;
	}
	public final class ViewHolder {
		TextView txt ;
        TextView tvTime ;
        TextView tvTitle ;
        ImageView news_img ;

    }

}
