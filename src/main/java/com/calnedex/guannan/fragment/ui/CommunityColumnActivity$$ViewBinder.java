/*
 * Connects the views of CommunityColumnActivity's layout to its fields and releases them again.
 * bind looks up each of eight ids in the given source and stores the cast view in the matching
 * field. unbind clears the same eight fields, so the two methods must cover the same set.
 */
package com.calnedex.guannan.fragment.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calnedex.guannan.R;
import com.calnedex.guannan.view.CircleImageView;

public class CommunityColumnActivity$$ViewBinder<T extends CommunityColumnActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required, so a layout without one of these ids makes ButterKnife throw,
     * naming the field from the quoted description. castView then casts to the field's declared
     * type, so a view of another class fails there too.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.rlTop = finder.castView((View) finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'"), R.id.rl_top, "field 'rlTop'");
        target.leftBtn = finder.castView((View) finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn'"), R.id.left_btn, "field 'leftBtn'");
        target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.tvColumn = finder.castView((View) finder.findRequiredView(source, R.id.tv_column, "field 'tvColumn'"), R.id.tv_column, "field 'tvColumn'");
        target.tvDesc = finder.castView((View) finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'"), R.id.tv_desc, "field 'tvDesc'");
        target.ivImage = finder.castView((View) finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'"), R.id.iv_image, "field 'ivImage'");
        target.smartRefresh = finder.castView((View) finder.findRequiredView(source, R.id.smartRefresh, "field 'smartRefresh'"), R.id.smartRefresh, "field 'smartRefresh'");
        target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    }

    /**
     * Setting every field to null drops the activity's references to its views, so they can be
     * collected after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.rlTop = null;
        target.leftBtn = null;
        target.tvTitle = null;
        target.tvColumn = null;
        target.tvDesc = null;
        target.ivImage = null;
        target.smartRefresh = null;
        target.recyclerView = null;
    }
}
