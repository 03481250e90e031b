/*
 * Binds the four views that AudioLocalActivity marks with @Bind. bind looks up each id in source
 * through the finder and casts it into the matching field, and unbind sets those same fields back
 * to null so the activity stops holding the views.
 */
package com.calnedex.guannan.fragment.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;

public class AudioLocalActivity$$ViewBinder<T extends AudioLocalActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the layout has no view with this id, and the quoted field
        // name goes into that error message.
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
        target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
        view = finder.findRequiredView(source, R.id.tv_push, "field 'tvPush'");
        target.tvPush = finder.castView(view, R.id.tv_push, "field 'tvPush'");
        view = finder.findRequiredView(source, R.id.iv_audio, "field 'iv_audio'");
        target.iv_audio = finder.castView(view, R.id.iv_audio, "field 'iv_audio'");
    }

    /**
     * Clears exactly the fields that bind assigns, so a field added there needs a matching line
     * here.
     */
    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.ivDelete = null;
        target.tvPush = null;
        target.iv_audio = null;
    }
}
