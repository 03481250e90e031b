package com.calnedex.guannan.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;

/**
 * The app's own fixed tab strip: a CommonTabLayout (tabs switch fragments in a container) whose
 * chosen tab is written in bold, as SlidingTabLayoutCustom's.
 */
public class CommonTabLayoutCustom extends CommonTabLayout {

    public CommonTabLayoutCustom(Context context) {
        this(context, null);
    }

    public CommonTabLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateTabs() {
        // The base styling runs first, so the typeface set below is not overwritten. Every tab is
        // reset, so the previously chosen tab goes back to normal.
        super.updateTabs();
        for (int i = 0; i < getTabCount(); i++) {
            TextView tab = getTitleView(i);
            tab.setTypeface(null, i == getCurrentTab() ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
