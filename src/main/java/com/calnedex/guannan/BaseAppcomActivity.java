package com.calnedex.guannan;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens built on AppCompat widgets.
 */
public class BaseAppcomActivity extends AppCompatActivity {

    /** Colours the status bar with the theme colour. */
    protected void setStateBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.theme_color));
        }
    }
}
