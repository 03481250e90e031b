package com.calnedex.guannan.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Device facts and small device actions.
 */
public class TDevice {

    /** Screen width in pixels for the current orientation. */
    public static float getScreenWidth() {
        // Uses the system display metrics, not the window's size. The pixel count is returned as a
        // float.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** Hides the soft keyboard shown for the window that holds the given view. */
    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs an attached view; a detached view has no window token.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
