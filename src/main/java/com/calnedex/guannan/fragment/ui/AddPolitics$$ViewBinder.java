/*
 * Binds the view with id recyclerView into the target activity's recyclerView field through
 * ButterKnife's finder, which requires that view to exist, and sets the field back to null on
 * unbind.
 */
package com.calnedex.guannan.fragment.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;

public class AddPolitics$$ViewBinder<T extends com.calnedex.guannan.fragment.ui.AddPolitics> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
    }
}
