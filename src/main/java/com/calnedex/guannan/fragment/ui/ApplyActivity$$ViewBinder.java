/*
 * Binds and releases the eleven view fields of an ApplyActivity. bind looks up each id in source
 * through the Finder and casts the view into the matching field. unbind sets the same eleven
 * fields back to null, so the activity keeps no view references after teardown. Both methods must
 * list the same fields, or a field stays bound or is never filled.
 */
package com.calnedex.guannan.fragment.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;

public class ApplyActivity$$ViewBinder<T extends ApplyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One temporary is reused for every lookup, because each view is only needed until it has
        // been cast into its field.
        View view;
        // The last argument is the description the Finder puts in its error when no view has this
        // id. A layout without apply_ok therefore fails here rather than leaving the field null.
        view = finder.findRequiredView(source, R.id.apply_ok, "field 'apply_ok'");
        // castView converts the found view to the field's declared type, here Button, and reports
        // the same description if the view has another type.
        target.apply_ok = finder.castView(view, R.id.apply_ok, "field 'apply_ok'");
        view = finder.findRequiredView(source, R.id.rl_code, "field 'rlCode'");
        target.rlCode = finder.castView(view, R.id.rl_code, "field 'rlCode'");
        view = finder.findRequiredView(source, R.id.ll_auth, "field 'llAuth'");
        target.llAuth = finder.castView(view, R.id.ll_auth, "field 'llAuth'");
        view = finder.findRequiredView(source, R.id.ll_image, "field 'llImage'");
        target.llImage = finder.castView(view, R.id.ll_image, "field 'llImage'");
        view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
        target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.tv_auth_message, "field 'tvAuthMessage'");
        target.tvAuthMessage = finder.castView(view, R.id.tv_auth_message, "field 'tvAuthMessage'");
        view = finder.findRequiredView(source, R.id.tv_four, "field 'tvFour'");
        target.tvFour = finder.castView(view, R.id.tv_four, "field 'tvFour'");
        view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
        target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
        view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
        target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
        view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
        target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every bound field drops the activity's hold on its views once the binding is
        // released.
        target.apply_ok = null;
        target.rlCode = null;
        target.llAuth = null;
        target.llImage = null;
        target.etCode = null;
        target.recyclerView = null;
        target.tvAuthMessage = null;
        target.tvFour = null;
        target.tvCode = null;
        target.ivImage = null;
        target.ivDelete = null;
    }
}
