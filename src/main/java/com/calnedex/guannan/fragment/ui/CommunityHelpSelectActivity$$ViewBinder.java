/*
 * Binds the four views of the assistant picker onto its fields and clears them again. `bind` looks
 * up each view by id in the source and casts it to the field's type. `unbind` sets every field
 * back to null.
 */
package com.calnedex.guannan.fragment.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calnedex.guannan.R;
import com.calnedex.guannan.view.SideBar;

public class CommunityHelpSelectActivity$$ViewBinder<T extends CommunityHelpSelectActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so the layout must contain all four ids. The description string
        // names the field in the failure message.
        view = finder.findRequiredView(source, R.id.smartRefresh, "field 'smartRefresh'");
        target.smartRefresh = finder.castView(view, R.id.smartRefresh, "field 'smartRefresh'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.dis_sidrbar, "field 'disSidrbar'");
        target.disSidrbar = finder.castView(view, R.id.dis_sidrbar, "field 'disSidrbar'");
        view = finder.findRequiredView(source, R.id.dis_dialog, "field 'disDialog'");
        target.disDialog = finder.castView(view, R.id.dis_dialog, "field 'disDialog'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to its views once it is unbound.
        target.smartRefresh = null;
        target.recyclerView = null;
        target.disSidrbar = null;
        target.disDialog = null;
    }
}
