/*
 * Binds and releases PoliticsFragment's rlBaoliao: bind looks up the required view iv_baoliao in
 * source and casts it to ImageView, and unbind sets the field back to null.
 */
package com.calnedex.guannan.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;

public class PoliticsFragment$$ViewBinder<T extends com.calnedex.guannan.fragment.PoliticsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.rlBaoliao = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_baoliao, "field 'rlBaoliao'"), R.id.iv_baoliao, "field 'rlBaoliao'");
  }

  @Override
  public void unbind(T target) {
    target.rlBaoliao = null;
  }
}
