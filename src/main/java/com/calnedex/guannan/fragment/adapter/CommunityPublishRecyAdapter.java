/*
 * Renders community entries as tiles with a name and a rounded picture loaded from the entry's
 * index picture. Tile taps go to an optional listener with the row's position. setSelectPosition
 * stores an index and redraws every row.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.viewholder.RecyViewHolder;
import com.calnedex.guannan.fragment.bean.CommunityBean;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.view.image.ImageViewRoundOval;

import java.util.List;

public class CommunityPublishRecyAdapter extends RecyViewAdapter<CommunityBean> {

  /**
   * Starts at 0 and changes only through setSelectPosition.
   */
  private int selectPosition = 0;
  Context mContext;
  List<CommunityBean> dataList;
  RequestManager requestManager;

  public CommunityPublishRecyAdapter(Context context, List<CommunityBean> data) {
    super(data);
    mContext = context;
    dataList = data;
    requestManager = Glide.with(context);
  }

  @Override
  public int getLayoutId(int viewType) {
    return R.layout.my_app_itme;
  }

  @Override
  public void convert(RecyViewHolder holder, CommunityBean bean, final int position) {
    TextView tv_title = holder.getView(R.id.tv_title);
    ImageViewRoundOval iv_head = holder.getView(R.id.iv_head);
    tv_title.setText(bean.getName());
    SetThemecolor.setPicThemcolor(iv_head);
    // The default image covers both loading and a failed load, and dontAnimate removes the
    // fade-in.
    Glide.with(mContext).load(bean.getIndexpic()).dontAnimate()
        .placeholder(R.drawable.load_default).error(R.drawable.load_default).into(iv_head);
    // The listener is looked up when the tile is tapped, so it can be set after the rows are
    // bound.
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

  public interface OnItemClickListener {

    void onClickListener(int position);
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public void setSelectPosition(int position) {
    selectPosition = position;
    // notifyDataSetChanged rebinds every visible row, so a new selection reaches all of them at
    // once.
    notifyDataSetChanged();
  }
}
