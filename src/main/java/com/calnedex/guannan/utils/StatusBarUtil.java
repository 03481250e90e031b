package com.calnedex.guannan.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.calnedex.guannan.R;

/**
 * Status bar styling.
 */
public class StatusBarUtil {

    /**
     * Dark status bar icons and text, for screens with a light bar behind them. Needs Android 6.0;
     * older versions keep their light icons.
     */
    public static void setDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // The light status bar flag exists only from API 23. OR-ing it keeps the flags already
            // set.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Makes the status bar see-through and lets the title view's own (gradient) background run up
     * under it. The title view is pushed down by the status bar height once; calling this again for
     * the same view (e.g. from onResume) does not add the padding twice.
     */
    public static void setGradientColor(Activity activity, View titleView) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag must be off and the bar-background flag on; otherwise
            // setStatusBarColor has no effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decor = window.getDecorView();
            // LAYOUT_FULLSCREEN lets the content, and so the title background, reach under the
            // bar. LAYOUT_STABLE keeps that layout steady when system bars change.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            // Before Lollipop, the translucent flag is the only way to draw under the bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The window flags are set on every call, but the tag lets the padding be added only once
        // per view.
        if (titleView.getTag(R.id.utils_status_bar_padded) != null) {
            return;
        }
        titleView.setTag(R.id.utils_status_bar_padded, Boolean.TRUE);
        int barHeight = getStatusBarHeight(activity);
        // The bar height is added to the existing top padding, so the title's content sits below
        // the bar.
        titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop() + barHeight,
                titleView.getPaddingRight(), titleView.getPaddingBottom());
        ViewGroup.LayoutParams lp = titleView.getLayoutParams();
        // A fixed-height title grows by the bar height so its content keeps its room.
        if (lp != null && lp.height > 0) {
            // WRAP_CONTENT (-2) and MATCH_PARENT (-1) are skipped, since those views already make
            // room for the extra padding. For example, a 144 px title under a 72 px bar becomes
            // 216 px.
            lp.height += barHeight;
            titleView.setLayoutParams(lp);
        }
    }

    /** The status bar's height in pixels, 0 when the system has none. */
    public static int getStatusBarHeight(Context context) {
        // status_bar_height is looked up by name among the platform's resources; getIdentifier
        // returns 0 when it is absent.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
