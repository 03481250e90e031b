/*
 * Copies four views from the fragment's layout into its bound fields, looked up by resource ID,
 * and clears those fields again on unbind.
 */
package com.calnedex.guannan.fragment.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;

public class FragmentMultivariateList$$ViewBinder<T extends FragmentMultivariateList> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.arl_tab, "field 'rlTab'");
    target.rlTab = finder.castView(view, R.id.arl_tab, "field 'rlTab'");
    view = finder.findRequiredView(source, R.id.atab1, "field 'tab'");
    target.tab = finder.castView(view, R.id.atab1, "field 'tab'");
    view = finder.findRequiredView(source, R.id.all_more_columns, "field 'llMoreColumns'");
    target.llMoreColumns = finder.castView(view, R.id.all_more_columns, "field 'llMoreColumns'");
    view = finder.findRequiredView(source, R.id.avp_content1, "field 'vpContent'");
    target.vpContent = finder.castView(view, R.id.avp_content1, "field 'vpContent'");
  }

  /**
   * Nulls exactly the fields bind filled, so the fragment holds no views once its own view is
   * gone.
   */
  @Override
  public void unbind(T target) {
    target.rlTab = null;
    target.tab = null;
    target.llMoreColumns = null;
    target.vpContent = null;
  }
}
