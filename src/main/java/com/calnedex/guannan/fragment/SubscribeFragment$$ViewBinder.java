/*
 * Looks up five required views by id in the given source and casts each into the matching field of
 * a SubscribeFragment target, including the two fields declared lower in that class; unbind sets
 * all five fields back to null.
 */
package com.calnedex.guannan.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;
import com.calnedex.guannan.view.SlidingTabLayoutCustom;
import com.calnedex.guannan.view.ViewPaperListView;

public class SubscribeFragment$$ViewBinder<T extends SubscribeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView uses the quoted description in its error when the id is absent, and
    // castView converts the found view to the field's declared type; the local view is reused for
    // each lookup.
    view = finder.findRequiredView(source, R.id.ll_add, "field 'llAdd'");
    target.llAdd = finder.castView(view, R.id.ll_add, "field 'llAdd'");
    view = finder.findRequiredView(source, R.id.tab, "field 'tab'");
    target.tab = finder.castView(view, R.id.tab, "field 'tab'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.ll_nosign, "field 'llNosign'");
    target.llNosign = finder.castView(view, R.id.ll_nosign, "field 'llNosign'");
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields stops the target from holding views after unbinding.
    target.llAdd = null;
    target.tab = null;
    target.viewPager = null;
    target.llNosign = null;
    target.mListView = null;
  }
}
