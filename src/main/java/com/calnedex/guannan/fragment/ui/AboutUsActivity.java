/*
 * Shows a static "about us" screen by setting its layout, a left-side title bar titled 关于我们 and
 * the status bar styling.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;

import com.calnedex.guannan.BaseDetailActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.utils.StatusBarUtil;

/**
 * 关于我们
 */

public class AboutUsActivity extends BaseDetailActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initTitleBarForLeft("关于我们");
        setStateBar();
        // The status bar calls come after setContentView and the title bar setup, so they apply to
        // the screen as it is finally laid out.
        StatusBarUtil.setDarkMode(this);
    }
}
