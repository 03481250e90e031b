/*
 * Shows a list of picture paths, each as a square rounded image loaded by Glide. An entry holding
 * the literal text R.drawable.icon_take_photo is drawn as the take-photo icon instead of being
 * loaded. Taps on a bound row go to an optional listener with the row's position.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.viewholder.RecyViewHolder;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.view.RoundedImageView;

import java.util.List;

public class CommunityImageRecyAdapter extends RecyViewAdapter<String> {

  Context mContext;
  List<String> dataList;
  RequestManager requestManager;

  public CommunityImageRecyAdapter(Context context, List<String> data) {
    super(data);
    mContext = context;
    dataList = data;
    requestManager = Glide.with(context);
  }

  @Override
  public int getLayoutId(int viewType) {
    return R.layout.activity_community_image_item;
  }

  @Override
  public void convert(RecyViewHolder holder, String bean, final int position) {
    // Null and empty entries are skipped entirely, so that row gets no image load and no click
    // listener.
    if (bean != null && !TextUtils.isEmpty(bean)) {
      RoundedImageView iv_image = holder.getView(R.id.iv_image);
      iv_image.setAspectRatio(1f);
      SetThemecolor.setPicThemcolor(iv_image);
      // This exact string marks the take-photo tile; any other text is treated as a path or URL
      // for Glide to load.
      if (bean.equals("R.drawable.icon_take_photo")) {
        iv_image.setBackgroundResource(R.drawable.icon_take_photo);
      } else {
        // bg_act shows while the picture loads, and dontAnimate skips the fade-in.
        Glide.with(mContext).load(bean)
            .dontAnimate().placeholder(R.drawable.bg_act).into(iv_image);

      }
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (onItemClickListener != null) {
            onItemClickListener.onClickListener(position);
          }
        }
      });


    }

  }

  OnItemClickListener onItemClickListener;

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public interface OnItemClickListener {

    void onClickListener(int position);
  }

}
