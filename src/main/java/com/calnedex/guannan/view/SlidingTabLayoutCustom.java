package com.calnedex.guannan.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;

/**
 * The app's own sliding tab strip: a SlidingTabLayout whose chosen tab is written in bold, with
 * tab and indicator colours that a screen can set (FragmentMultivariateList does under a theme).
 */
public class SlidingTabLayoutCustom extends SlidingTabLayout {

    public SlidingTabLayoutCustom(Context context) {
        this(context, null);
    }

    public SlidingTabLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the base class field, then rebuilds the tabs so the titles take the new colour.
     */
    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabs();
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabs();
    }

    /**
     * The indicator is painted in onDraw, so a redraw is enough.
     */
    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    @Override
    protected void updateTabs() {
        // The base class applies colours first. The loop then sets the weight, so only the current
        // tab is bold.
        super.updateTabs();
        for (int i = 0; i < getTabCount(); i++) {
            TextView tab = getTitleView(i);
            tab.setTypeface(null, i == getCurrentTab() ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
