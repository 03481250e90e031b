/*
 * Wires WebviewFragment's three view fields to their layout views by id, and clears them again on
 * unbind.
 */
package com.calnedex.guannan.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tencent.smtt.sdk.WebView;
import com.calnedex.guannan.R;
import com.calnedex.guannan.view.RoundProgressBar;

public class WebviewFragment$$ViewBinder<T extends WebviewFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws, quoting the field description, when the id is not in the
        // inflated layout, so all three views must exist there.
        target.mWebView = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.forum_context, "field 'mWebView'"), R.id.forum_context, "field 'mWebView'");
        target.roundProgressBar = (RoundProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.roundProgressBar, "field 'roundProgressBar'"), R.id.roundProgressBar, "field 'roundProgressBar'");
        target.iv_zhibo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_zhibo, "field 'iv_zhibo'"), R.id.iv_zhibo, "field 'iv_zhibo'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the references to destroyed views;
        // WebviewFragment.onDestroyView calls ButterKnife.unbind to get here.
        target.mWebView = null;
        target.roundProgressBar = null;
        target.iv_zhibo = null;
    }
}
