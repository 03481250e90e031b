/*
 * Copies views from a layout into the matching fields of a MediumFragment. bind finds each
 * required view by id and casts it to the field's type, and unbind sets the same nine fields back
 * to null.
 */
package com.calnedex.guannan.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jzvd.JzvdStd;

import com.calnedex.guannan.R;
import com.calnedex.guannan.view.image.ImageViewRoundOval;

/**
 * The type parameter lets the binder serve MediumFragment or any subclass of it, writing straight
 * into its package-visible fields.
 */
public class MediumFragment$$ViewBinder<T extends com.calnedex.guannan.fragment.MediumFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field name when the id is absent from source, and
    // castView reports the same name if the view found has the wrong type.
    target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    target.tvRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.tv_recyclerView, "field 'tvRecyclerView'"), R.id.tv_recyclerView, "field 'tvRecyclerView'");
    target.ivTv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_tv, "field 'ivTv'"), R.id.iv_tv, "field 'ivTv'");
    target.ivMeduim = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_meduim, "field 'ivMeduim'"), R.id.iv_meduim, "field 'ivMeduim'");
    target.ivNewspaper = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_newspaper, "field 'ivNewspaper'"), R.id.iv_newspaper, "field 'ivNewspaper'");
    target.txtAcmore = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_acmore, "field 'txtAcmore'"), R.id.txt_acmore, "field 'txtAcmore'");
    target.ivProLeft = (ImageViewRoundOval) finder.castView((View) finder.findRequiredView(source, R.id.iv_pro_left, "field 'ivProLeft'"), R.id.iv_pro_left, "field 'ivProLeft'");
    target.ivProRight = (ImageViewRoundOval) finder.castView((View) finder.findRequiredView(source, R.id.iv_pro_right, "field 'ivProRight'"), R.id.iv_pro_right, "field 'ivProRight'");
    target.videoPlay = (JzvdStd) finder.castView((View) finder.findRequiredView(source, R.id.video_play, "field 'videoPlay'"), R.id.video_play, "field 'videoPlay'");
  }

  @Override
  public void unbind(T target) {
    // Clearing each field drops the fragment's hold on the old views; any use of them before the
    // next bind sees null.
    target.recyclerView = null;
    target.tvRecyclerView = null;
    target.ivTv = null;
    target.ivMeduim = null;
    target.ivNewspaper = null;
    target.txtAcmore = null;
    target.ivProLeft = null;
    target.ivProRight = null;
    target.videoPlay = null;
  }
}
