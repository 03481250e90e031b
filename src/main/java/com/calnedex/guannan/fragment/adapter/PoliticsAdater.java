/*
 * ListView adapter for government-affairs inquiries (MyPoliticsDao). Each row shows the content as
 * title, a colored status, the inquirer's name, a thumbnail of the first image, a satisfaction
 * rating when present, and the creation time. getView recycles rows through the ViewHolde tag and,
 * on every bind, blanks or hides the name, image, rating and time when the item lacks them. Rows
 * whose position is in pList get a grey title.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.MyPoliticsDao;
import com.calnedex.guannan.utils.ChangeImgUrlUtils;
import com.calnedex.guannan.utils.TimeUtil;
import com.calnedex.guannan.view.RatingBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：政务列表适配器
 */

public class PoliticsAdater extends BaseAdapter {

    private Context mContext;

    private List<MyPoliticsDao> artlist;

    private LayoutInflater inflater;
    Picasso picasso;

    public PoliticsAdater(Context mContext, List<MyPoliticsDao> artlist) {
        this.mContext = mContext;
        this.artlist = artlist;
        this.inflater = LayoutInflater.from(this.mContext);
        this.picasso = Picasso.with(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not called.
        return (artlist != null) ? artlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (artlist != null) ? artlist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getView is only asked for positions below getCount, so artlist is non-null here.
        MyPoliticsDao item = artlist.get(position);
        ViewHolde holder = null;
        // Views without a holder tag are inflated afresh, like a missing convertView.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolde();
            convertView = inflater.inflate(R.layout.politics_item, parent, false);
            holder.ll_rating_bar = (LinearLayout) convertView.findViewById(R.id.ll_rating_bar);
            holder.intro_title = (TextView) convertView.findViewById(R.id.intro_title);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.intro_comment = (TextView) convertView.findViewById(R.id.intro_comment);
            holder.intro_type = (TextView) convertView.findViewById(R.id.intro_type);
            holder.rating_bar = (RatingBar) convertView.findViewById(R.id.rating_bar);
            holder.pic_img = (ImageView) convertView.findViewById(R.id.pic_img);
            holder.tv_consultant = (TextView) convertView.findViewById(R.id.tv_consultant);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolde) convertView.getTag();
        }
        if (item != null) {
            // A null content becomes an empty title so a recycled row does not keep the previous
            // text.
            holder.intro_title.setText(item.getContent() == null ? "" : item.getContent());
            //状态获取
            if (item.getState() == 1) {
                // State codes 1 to 4 each set a label and its own text color; any other value sets
                // neither.
                holder.status.setText("待处理");
                holder.status.setTextColor(Color.rgb(235, 152, 86));
            } else if (item.getState() == 2) {
                holder.status.setText("处理中");
                holder.status.setTextColor(Color.rgb(235, 89, 90));
            } else if (item.getState() == 3) {
                holder.status.setText("已完成");
                holder.status.setTextColor(Color.rgb(100, 153, 127));
            } else if (item.getState() == 4) {
                holder.status.setText("不回复");
                holder.status.setTextColor(Color.rgb(153, 153, 153));
            }
            //设置咨询人
            if (item.getName() != null) {
                holder.tv_consultant.setText(item.getName());
            } else {
                holder.tv_consultant.setText("");
            }
            // Logs the image count, counting a null list as 0.
            Log.d("PoliticsAdapter", "getView: " + (item.getImages() == null ? 0 : item.getImages().size()));
            // Null and empty image lists both hide the thumbnail; otherwise only the first image
            // is shown, converted through ChangeImgUrlUtils.nativetoslt, with bg_act as
            // placeholder.
            if (item.getImages() == null || item.getImages().size() == 0) {
                holder.pic_img.setVisibility(View.GONE);
            } else {
                holder.pic_img.setVisibility(View.VISIBLE);
                picasso.load(ChangeImgUrlUtils.nativetoslt(item.getImages().get(0), 1, 1)).placeholder(R.drawable.bg_act).into(holder.pic_img);
            }
            //满意度评分
            if (item.getIs_praise() == 1) {
                // is_praise equal to 1 shows the rating row and passes the praise value, as a
                // float, to the star bar; any other value hides the row.
                holder.ll_rating_bar.setVisibility(View.VISIBLE);
                float praise = Float.valueOf(item.getPraise());
                holder.rating_bar.setStar(praise);
            } else {
                holder.ll_rating_bar.setVisibility(View.GONE);
            }
            // A null createtime clears the time a recycled row showed.
            if (item.getCreatetime() != null) {
                holder.intro_comment.setText(TimeUtil.getStrDate1(item.getCreatetime()));
            } else {
                holder.intro_comment.setText("");
            }
            //设置状态
            for (int i = 0; i < pList.size(); i++) {
                // Linear scan of pList; a position found there recolors the title with text_gray.
                if (pList.get(i).intValue() == position) {
                    holder.intro_title.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                }
            }
        }
        return convertView;
    }

    @Override
    @Nullable
    public CharSequence[] getAutofillOptions() {
        // Returns an empty array rather than null, so the adapter offers no autofill options.
        return new CharSequence[0];
    }

    /**
     * Row views cached in the tag so reuse skips the findViewById calls.
     */
    class ViewHolde {
        TextView tvTitle;
        TextView intro_title, intro_type, status, intro_comment, tv_consultant;
        RatingBar rating_bar;
        ImageView pic_img;
        LinearLayout ll_rating_bar;
    }

    /**
     * Positions whose titles are drawn in text_gray; getView checks it for each row.
     */
    private List<Integer> pList = new ArrayList<>();


}
