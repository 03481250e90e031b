/*
 * Shows subscription channels in a ListView; each row has a Glide-loaded picture, a name, and one
 * of two buttons chosen by the bean's ifsign value. Rows reuse their inflated view through a
 * ViewHolde kept in the tag. Both buttons report taps to the one OnItemClickListener set through
 * setOnItemClickListener. They pass the row position and the ifsign value read at tap time, so the
 * receiver can tell which state the row was in.
 */
package com.calnedex.guannan.fragment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.SubscribeListBean;
import com.calnedex.guannan.view.CircleImageView;

import java.util.List;

/**
 * 订阅列表
 */
public class SubscribeListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    private List<SubscribeListBean.ListBean> mData;
    /**
     * Null until setOnItemClickListener is called; taps made before then do nothing.
     */
    OnItemClickListener onItemClickListener;

    public SubscribeListAdapter(Context context, List<SubscribeListBean.ListBean> data) {
        this.mContext = context;
        this.mData = data;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        SubscribeListBean.ListBean listBean = mData.get(position);
        ViewHolde holde = new ViewHolde();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_subscribe_list_item, null);
            holde.ivSubscribe = convertView.findViewById(R.id.iv_subscribe);
            holde.tvTitle = convertView.findViewById(R.id.tv_title);
            holde.llAdd = convertView.findViewById(R.id.ll_add);
            holde.llRemove = convertView.findViewById(R.id.ll_remove);
            convertView.setTag(holde);
        } else {
            holde = (ViewHolde) convertView.getTag();
        }

        if (listBean != null) {
            Glide.with(mContext)//
                    .load(listBean.getIndexpic())//
                    .placeholder(R.color.loading_color)//
                    .into(holde.ivSubscribe);

            holde.tvTitle.setText(listBean.getName());

            // An ifsign of 1 shows llAdd and hides llRemove; any other value, such as 0, shows
            // llRemove instead.
            if (listBean.getIfsign() == 1) {
                holde.llAdd.setVisibility(View.VISIBLE);
                holde.llRemove.setVisibility(View.GONE);
            } else {
                holde.llAdd.setVisibility(View.GONE);
                holde.llRemove.setVisibility(View.VISIBLE);
            }

            // The listener is attached again on every bind, so a recycled row reports its new
            // position and bean rather than those it showed before.
            holde.llAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClickListener(position, listBean.getIfsign());
                    }
                }
            });

            // Sends the same callback as llAdd; the receiver can tell the two apart only by the
            // ifsign value passed.
            holde.llRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClickListener(position, listBean.getIfsign());
                    }
                }
            });

        }

        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    class ViewHolde {

        CircleImageView ivSubscribe;//订阅头像
        TextView tvTitle;//订阅标题
        LinearLayout llAdd;
        LinearLayout llRemove;
    }

    public interface OnItemClickListener {
        /**
         * position is the ListView row index; ifSign is the bean's value at the moment of the tap.
         */
        void onClickListener(int position, int ifSign);
    }
}
