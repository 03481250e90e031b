/*
 * Lists community members, each row with a name, an application time and action buttons. The state
 * passed to the constructor decides which buttons appear: state 0 shows pass and reject buttons,
 * and any other value shows a remove button instead. Every row wires all three buttons to the
 * optional listener with the row's position, but only the visible buttons can be tapped.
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
import com.calnedex.guannan.utils.TimeUtil;

import java.util.List;

public class CommunityMemberRecyAdapter extends RecyViewAdapter<CommunityUserBean> {

  /**
   * Set once at construction and has no setter, so switching modes requires a new adapter.
   */
  private int state = 0;
  Context mContext;
  List<CommunityUserBean> dataList;
  RequestManager requestManager;

  public CommunityMemberRecyAdapter(Context context, List<CommunityUserBean> data, int state) {
    super(data);
    mContext = context;
    dataList = data;
    requestManager = Glide.with(context);
    this.state = state;
  }

  @Override
  public int getLayoutId(int viewType) {
    return R.layout.activity_community_member_item;
  }

  @Override
  public void convert(RecyViewHolder holder, CommunityUserBean bean, final int position) {
    TextView tv_name = holder.getView(R.id.tv_name);
    TextView tv_time = holder.getView(R.id.tv_time);
    TextView tv_remove = holder.getView(R.id.tv_remove);
    TextView tv_pass = holder.getView(R.id.tv_pass);
    TextView tv_no_pass = holder.getView(R.id.tv_no_pass);
    // Both branches set all three buttons, so a recycled row never keeps buttons from the other
    // mode.
    if (state == 0) {
      tv_remove.setVisibility(View.GONE);
      tv_pass.setVisibility(View.VISIBLE);
      tv_no_pass.setVisibility(View.VISIBLE);
    } else {
      tv_remove.setVisibility(View.VISIBLE);
      tv_pass.setVisibility(View.GONE);
      tv_no_pass.setVisibility(View.GONE);
    }
    tv_name.setText(bean.getName());
    // createtime is converted to a String before TimeUtil.getStrDate4 formats it, and the result
    // is shown after the 申请时间： label.
    String creattime = TimeUtil.getStrDate4(String.valueOf(bean.getCreatetime()));
    tv_time.setText("申请时间：" + creattime);
    tv_remove.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onItemClickListener != null) {
          onItemClickListener.onRemove(position);
        }
      }
    });
    tv_pass.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onItemClickListener != null) {
          onItemClickListener.onPass(position);
        }
      }
    });
    tv_no_pass.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onItemClickListener != null) {
          onItemClickListener.onNoPass(position);
        }
      }
    });


  }


  OnItemClickListener onItemClickListener;

  /**
   * One callback per action button; each receives the index the row was bound with.
   */
  public interface OnItemClickListener {

    void onRemove(int position);

    void onNoPass(int position);

    void onPass(int position);
  }


  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

}
