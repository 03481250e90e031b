/*
 * Binds community column entries into RecyclerView rows, each with a round avatar loaded from the
 * column's logo and the column's name. RecyViewAdapter supplies the rows and calls convert once
 * per bound row. Row taps go to an optional listener along with the row's position.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.viewholder.RecyViewHolder;
import com.calnedex.guannan.fragment.bean.CommunityColumnBean;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.view.CircleImageView;

import java.util.List;

public class CommunityColumnRecyAdapter extends RecyViewAdapter<CommunityColumnBean> {

  private int mPosition = 0;
  Context mContext;
  List<CommunityColumnBean> dataList;
  RequestManager requestManager;

  public CommunityColumnRecyAdapter(Context context, List<CommunityColumnBean> data) {
    super(data);
    mContext = context;
    dataList = data;
    requestManager = Glide.with(context);
  }

  @Override
  public int getLayoutId(int viewType) {
    return R.layout.fragment_community_column_item;
  }

  @Override
  public void convert(RecyViewHolder holder, CommunityColumnBean bean, final int position) {
    CircleImageView iv_head = holder.getView(R.id.iv_head);
    TextView tv_name = holder.getView(R.id.tv_name);
    SetThemecolor.setPicThemcolor(iv_head);
    // The person icon is shown both while loading and after a failed load, so a missing logo never
    // leaves the avatar blank.
    requestManager.load(bean.getLogo()).placeholder(R.drawable.right_menu_person).error(R.drawable.right_menu_person)
        .into(iv_head);
    tv_name.setText(bean.getName());


    // The listener field is read at click time, so a listener set after binding still gets taps.
    // The position it receives is the index this row was bound with.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onItemClickListener != null) {
          onItemClickListener.onClickListener(position);
        }
      }
    });
  }


  OnItemClickListener onItemClickListener;

  /**
   * Callback for row taps; it receives the index into the adapter's data list.
   */
  public interface OnItemClickListener {

    void onClickListener(int position);
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

}
