/*
 * Lists community users, each row with a name, an avatar and a label reading 移除 on a bordered
 * background. Taps on that label, not on the row itself, call the optional listener's onRemove
 * with the row's position. The adapter never changes its own list in response.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.viewholder.RecyViewHolder;
import com.calnedex.guannan.fragment.bean.CommunityUserBean;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.view.image.ImageViewRoundOval;

import java.util.List;

public class CommunityHelpRecyAdapter extends RecyViewAdapter<CommunityUserBean> {

    Context mContext;
    List<CommunityUserBean> dataList;
    RequestManager requestManager;

    public CommunityHelpRecyAdapter(Context context, List<CommunityUserBean> data) {
        super(data);
        mContext = context;
        dataList = data;
        requestManager = Glide.with(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.activity_community_add_item;
    }

    @Override
    public void convert(RecyViewHolder holder, CommunityUserBean bean, final int position) {
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_state = holder.getView(R.id.tv_state);
        ImageViewRoundOval iv_head = holder.getView(R.id.iv_head);
        // The avatar is forced visible on every bind, which overrides any hidden state from the
        // layout or from a reused row.
        iv_head.setVisibility(View.VISIBLE);
        tv_name.setText(bean.getName());
        SetThemecolor.setPicThemcolor(iv_head);
        requestManager.load(bean.getFacepic()).placeholder(R.drawable.ic_login)
        .error(R.drawable.ic_login).into(iv_head);
        // The label text and background are set in code on each bind, so every row shows the
        // remove style whatever the shared layout defines.
        tv_state.setText("移除");
        tv_state.setBackground(mContext.getResources().getDrawable(R.drawable.shape_border_end));
        tv_state.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if(onItemClickListener!=null){
              onItemClickListener.onRemove(position);
            }
          }
        });
    }


  OnItemClickListener onItemClickListener;

  /**
   * Called by the remove label; position is the index the row was bound with.
   */
  public interface OnItemClickListener {
    void onRemove(int position);
  }


  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }
}
