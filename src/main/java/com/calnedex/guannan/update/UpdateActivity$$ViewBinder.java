/*
 * Connects UpdateActivity's eight view fields to its layout. bind finds each view by id in the
 * source, throwing with the quoted field description if the view is missing, and casts it to the
 * field's type. unbind nulls the same fields so the activity stops holding the views.
 */
package com.calnedex.guannan.update;

import android.view.View;

import com.calnedex.guannan.R;

/**
 * Writes the activity's package-private fields directly, so it has to stay in the same package; T
 * also accepts subclasses.
 */
public class UpdateActivity$$ViewBinder<T extends com.calnedex.guannan.update.UpdateActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // One View variable is reused for every lookup; castView gets the id and description only
        // to report a failed cast.
        View view;
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.txt_content, "field 'txtContent'");
        target.txtContent = finder.castView(view, R.id.txt_content, "field 'txtContent'");
        view = finder.findRequiredView(source, R.id.txt_cancel, "field 'txtCancel'");
        target.txtCancel = finder.castView(view, R.id.txt_cancel, "field 'txtCancel'");
        view = finder.findRequiredView(source, R.id.tv_progress, "field 'tvProgress'");
        target.tvProgress = finder.castView(view, R.id.tv_progress, "field 'tvProgress'");
        view = finder.findRequiredView(source, R.id.txt_sure, "field 'txtSure'");
        target.txtSure = finder.castView(view, R.id.txt_sure, "field 'txtSure'");
        view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
        target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
        view = finder.findRequiredView(source, R.id.rl_operate, "field 'rlOperate'");
        target.rlOperate = finder.castView(view, R.id.rl_operate, "field 'rlOperate'");
        view = finder.findRequiredView(source, R.id.rl_progress, "field 'rlProgress'");
        target.rlProgress = finder.castView(view, R.id.rl_progress, "field 'rlProgress'");
    }

    /**
     * Has to match bind field for field, so a new bound view means editing both methods.
     */
    @Override
    public void unbind(T target) {
        target.progressBar = null;
        target.txtContent = null;
        target.txtCancel = null;
        target.tvProgress = null;
        target.txtSure = null;
        target.ivDelete = null;
        target.rlOperate = null;
        target.rlProgress = null;
    }
}
