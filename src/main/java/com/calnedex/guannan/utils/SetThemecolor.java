package com.calnedex.guannan.utils;

import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.AppConfigBean;

/**
 * The app's grey theme (for days of mourning): when the configuration turns it on, bars turn grey
 * and pictures lose their colour; otherwise everything keeps its own colours.
 */
public class SetThemecolor {

    /** Whether the configuration has turned the grey theme on. */
    public static boolean IsSetTextThemcolor() {
        AppConfigBean config = HandApplication.getInstance().appConfigBean;
        // Only a gray value of exactly 1 turns it on. A configuration not yet loaded counts as
        // off.
        return config != null && config.getGray() == 1;
    }

    /** Paints the bar grey while the grey theme is on. */
    public static void themeColorSet(View view, Activity activity) {
        if (IsSetTextThemcolor()) {
            // When off, nothing is set, so a grey background set earlier stays on the view.
            view.setBackgroundColor(activity.getResources().getColor(R.color.text_gray));
        }
    }

    /** Shows the picture without colour while the grey theme is on. */
    public static void setPicThemcolor(ImageView imageView) {
        if (IsSetTextThemcolor()) {
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 turns every colour into its grey level.
            matrix.setSaturation(0);
            imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
    }

    /** Shows the icon, through the caller's greyscale filter while the grey theme is on. */
    public static void setImageViewThemcolor(ImageView imageView, Drawable drawable, ColorMatrix matrix,
                                             ColorMatrixColorFilter filter) {
        // mutate keeps the filter off other drawables built from the same resource.
        Drawable icon = drawable.mutate();
        // Null removes a filter set earlier, so this icon does go back to colour when the theme is
        // off.
        icon.setColorFilter(IsSetTextThemcolor() ? filter : null);
        imageView.setImageDrawable(icon);
    }
}
