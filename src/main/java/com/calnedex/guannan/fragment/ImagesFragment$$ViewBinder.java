/*
 * Binds four views of the fragment's inflated layout into the matching ImagesFragment fields by
 * resource id, and releases them again. bind looks each id up with ButterKnife's findRequiredView,
 * which raises an error naming the quoted field when the id is absent, then casts the view to the
 * field's type. unbind sets the same four fields to null.
 */
package com.calnedex.guannan.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.calnedex.guannan.R;

/**
 * 视图绑定变量，反注册变量
 */

public class ImagesFragment$$ViewBinder<T extends ImagesFragment> implements ButterKnife.ViewBinder<T> {
      @Override
      public void bind(ButterKnife.Finder finder, final T target, Object source) {
            target.slidtab = (com.calnedex.guannan.view.SlidingTabLayoutCustom) finder.castView((View) finder.findRequiredView(source, R.id.slidetab, "field 'slidtab'"), R.id.slidetab, "field 'slidtab'");
            target.vpContent = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_content, "field 'vpContent'"), R.id.vp_content, "field 'vpContent'");
            target.comtab = (com.calnedex.guannan.view.CommonTabLayoutCustom) finder.castView((View) finder.findRequiredView(source, R.id.comtab, "field 'comtab'"), R.id.comtab, "field 'comtab'");
            target.flContent = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_content, "field 'flContent'"), R.id.fl_content, "field 'flContent'");
      }

      @Override
      public void unbind(T target) {
            // Runs from ButterKnife.unbind in onDestroyView, so the fragment stops holding views
            // of a destroyed hierarchy.
            target.slidtab = null;
            target.vpContent = null;
            target.comtab = null;
            target.flContent = null;
      }
}
