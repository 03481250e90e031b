/*
 * Wires a MediumActivity's view fields to the views in its layout through ButterKnife's Finder,
 * and clears them again. bind looks up each view by resource id as a required view, casts it to
 * the field's declared type and stores it on the target. unbind sets the same nine fields back to
 * null. bind has to run after the target's content view exists, because every lookup searches the
 * given source.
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
 * The type parameter lets the same binder serve MediumActivity or any subclass of it.
 */
public class MediumActivity$$ViewBinder<T extends MediumActivity> implements ButterKnife.ViewBinder<T> {
    public MediumActivity$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup passes the field's name as a description, which the Finder uses when it
        // reports a missing view or a wrong type.
        target.recyclerView = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
        target.tvRecyclerView = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.tv_recyclerView, "field 'tvRecyclerView'"), R.id.tv_recyclerView, "field 'tvRecyclerView'");
        target.ivTv = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_tv, "field 'ivTv'"), R.id.iv_tv, "field 'ivTv'");
        target.ivMeduim = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_meduim, "field 'ivMeduim'"), R.id.iv_meduim, "field 'ivMeduim'");
        target.ivNewspaper = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_newspaper, "field 'ivNewspaper'"), R.id.iv_newspaper, "field 'ivNewspaper'");
        target.txtAcmore = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.txt_acmore, "field 'txtAcmore'"), R.id.txt_acmore, "field 'txtAcmore'");
        target.ivProLeft = (ImageViewRoundOval)finder.castView((View)finder.findRequiredView(source, R.id.iv_pro_left, "field 'ivProLeft'"), R.id.iv_pro_left, "field 'ivProLeft'");
        target.ivProRight = (ImageViewRoundOval)finder.castView((View)finder.findRequiredView(source, R.id.iv_pro_right, "field 'ivProRight'"), R.id.iv_pro_right, "field 'ivProRight'");
        target.videoPlay = (JzvdStd)finder.castView((View)finder.findRequiredView(source, R.id.video_play, "field 'videoPlay'"), R.id.video_play, "field 'videoPlay'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the target's references to the views, so they are no longer
        // reachable through the activity.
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
