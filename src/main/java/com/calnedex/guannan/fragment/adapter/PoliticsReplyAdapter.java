/*
 * ListView adapter for the replies under an inquiry. Each CommentInfoBean becomes a
 * politics_reply_item row showing the responder followed by a colon, the reply text and its
 * formatted time. getView inflates a row once, caches its text views in a ViewHolder tag and
 * rebinds all three texts on each call.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.PoliticsDetailsDao;
import com.calnedex.guannan.utils.TimeUtil;

import java.util.List;

/**
 * 描述：互动留言-政务回复
 */

public class PoliticsReplyAdapter extends BaseAdapter {

    List<PoliticsDetailsDao.CommentInfoBean> list;
    LayoutInflater inflater;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;

    public PoliticsReplyAdapter(Context context,List<PoliticsDetailsDao.CommentInfoBean> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never called.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types are declared, but getItemViewType returns 0 for every position, so all
        // rows share one recycling pool.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PoliticsDetailsDao.CommentInfoBean reply = list.get(position);
        ViewHolder holder = null;
        // Only a missing convertView triggers inflation; a reused view is assumed to carry a
        // ViewHolder tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.politics_reply_item, null);
            holder.replyTime = (TextView) convertView.findViewById(R.id.replyTime);
            holder.reply_anthor = (TextView) convertView.findViewById(R.id.reply_anthor);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

            holder.reply_anthor.setTag(position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three texts are set on every bind so a recycled row shows only the current reply;
        // through string concatenation a null responder appears as "null:".
        holder.reply_anthor.setText(reply.getResponder() + ":");
        holder.tv_content.setText(reply.getContent());
        // TimeUtil.getStrDate formats createtime for the time label.
        holder.replyTime.setText(TimeUtil.getStrDate(reply.getCreatetime()));
        return convertView;
    }

    public final class ViewHolder {
        TextView txt;
        ImageView news_img;
        TextView tvTime,reply_anthor,replyTime,tv_content;
    }

}
