/*
 * Wires the detail screen's header image, tab strip and intro text view from the inflated layout
 * into the activity's fields. unbind nulls them again. Each view is looked up by id as a required
 * view, so a missing id fails during bind rather than leaving a field null.
 */
package com.calnedex.guannan.fragment.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.calnedex.guannan.R;
import com.calnedex.guannan.view.RatioImageView;

@SuppressWarnings({ "unchecked", "RedundantCast", "UnusedDeclaration" })
public class ProjectDetailActivity$$ViewBinder<T extends ProjectDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pro_pic, "field 'ratioImageView'");
    target.ratioImageView = finder.castView(view, R.id.pro_pic, "field 'ratioImageView'");
    view = finder.findRequiredView(source, R.id.tab, "field 'tab'");
    target.tab = finder.castView(view, R.id.tab, "field 'tab'");
    view = finder.findRequiredView(source, R.id.tv_pro, "field 'tv_pro'");
    target.tv_pro = finder.castView(view, R.id.tv_pro, "field 'tv_pro'");
  }

  // Clears exactly the three fields set in bind, so any later use of them after unbinding sees
  // null.
  @Override public void unbind(T target) {
    target.ratioImageView = null;
    target.tab = null;
    target.tv_pro = null;
  }
}
