/*
 * Copies nine views from the inflated layout into the matching fields of a MyCommunityActivity,
 * and clears them again later. bind looks up each view by its resource id and casts it to the
 * field's type. unbind sets the same nine fields to null, so it belongs after bind, and the
 * activity sees nulls in those fields once it has run.
 */
package com.calnedex.guannan.fragment.ui;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calnedex.guannan.R;

public class MyCommunityActivity$$ViewBinder<T extends MyCommunityActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required. If an id is missing from the source layout, findRequiredView
     * fails, and the quoted field name shows which binding broke.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The view is first found as a plain View and then cast to the field's declared type, so a
        // layout whose view has another class fails at castView.
        view = finder.findRequiredView(source, R.id.rl_no_community, "field 'rlNoCommunity'");
        target.rlNoCommunity = finder.castView(view, R.id.rl_no_community, "field 'rlNoCommunity'");
        view = finder.findRequiredView(source, R.id.tab_colmun, "field 'tabColmun'");
        target.tabColmun = finder.castView(view, R.id.tab_colmun, "field 'tabColmun'");
        view = finder.findRequiredView(source, R.id.tab_app, "field 'tabApp'");
        target.tabApp = finder.castView(view, R.id.tab_app, "field 'tabApp'");
        view = finder.findRequiredView(source, R.id.ll_add, "field 'llAdd'");
        target.llAdd = finder.castView(view, R.id.ll_add, "field 'llAdd'");
        view = finder.findRequiredView(source, R.id.iv_state, "field 'ivState'");
        target.ivState = finder.castView(view, R.id.iv_state, "field 'ivState'");
        view = finder.findRequiredView(source, R.id.iv_pulish, "field 'ivPulish'");
        target.ivPulish = finder.castView(view, R.id.iv_pulish, "field 'ivPulish'");
        view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'");
        target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.smartRefresh, "field 'smartRefresh'");
        target.smartRefresh = finder.castView(view, R.id.smartRefresh, "field 'smartRefresh'");
    }

    /**
     * Clears exactly the fields that bind set, dropping the view references the activity holds.
     */
    @Override
    public void unbind(T target) {
        target.rlNoCommunity = null;
        target.tabColmun = null;
        target.tabApp = null;
        target.llAdd = null;
        target.ivState = null;
        target.ivPulish = null;
        target.tvAdd = null;
        target.recyclerView = null;
        target.smartRefresh = null;
    }
}
