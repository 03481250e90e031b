/*
 * Shows users in an alphabetic picker, each row with an avatar, a name and a section header that
 * appears only on the first row of each initial. convert gets the row's initial from
 * getSectionForPosition. getPositionForSection then scans the same list for the first row with
 * that initial, and the header shows only when the two indexes match. This works only if the list
 * is sorted by letters, and every bind rescans the list from the start.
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
import com.calnedex.guannan.view.CircleImageView;

import java.util.List;

public class CommunityHelpSelectRecyAdapter extends RecyViewAdapter<CommunityUserBean> {


  Context mContext;
  List<CommunityUserBean> dataList;
  RequestManager requestManager;

  public CommunityHelpSelectRecyAdapter(Context context, List<CommunityUserBean> data) {
    super(data);
    mContext = context;
    dataList = data;
    requestManager = Glide.with(context);
  }

  @Override
  public int getLayoutId(int viewType) {
    return R.layout.item_start_discussion;
  }

  @Override
  public void convert(RecyViewHolder holder, CommunityUserBean bean, final int position) {
    TextView dis_catalog = holder.getView(R.id.dis_catalog);
    CircleImageView iv_head = holder.getView(R.id.iv_head);
    TextView dis_friendname = holder.getView(R.id.dis_friendname);
    // For example, with letters apple, Bob, bill, position 2 gives B, whose first match is index
    // 1, so row 2 gets no header.
    String catalog = getSectionForPosition(position);

    SetThemecolor.setPicThemcolor(iv_head);
    requestManager.load(bean.getFacepic()).placeholder(R.drawable.ic_login)
        .error(R.drawable.ic_login)
        .into(iv_head);
    // 将相同字母开头的合并在一起
    if (position == getPositionForSection(catalog)) {
      dis_catalog.setVisibility(View.VISIBLE);
      // The header shows the bean's whole letters string, not just its first character.
      dis_catalog.setText(bean.getLetters().toString());
    } else {
      // A recycled row may have shown a header.
      dis_catalog.setVisibility(View.GONE);
    }

    dis_friendname.setText(bean.getName());
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onItemClickListener != null) {
          onItemClickListener.onClick(position);
        }
      }
    });


  }


  OnItemClickListener onItemClickListener;

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  /**
   * Requires non-empty letters, because substring(0, 1) throws on an empty string.
   */
  private String getSectionForPosition(int position) {
    return dataList.get(position).getLetters().substring(0, 1).toUpperCase();
  }

  /**
   * 获取该首字母第一次出现的位置
   */
  public int getPositionForSection(String section) {
    // Scans linearly from index 0 and returns the first match. It returns -1 when no entry has
    // this initial, and -1 never equals a valid position.
    for (int i = 0; i < dataList.size(); i++) {
      String sortStr = dataList.get(i).getLetters().toUpperCase().substring(0, 1);
      if (sortStr.equals(section)) {
        return i;
      }
    }
    return -1;
  }

  public interface OnItemClickListener {

    void onClick(int position);
  }

}
