package com.calnedex.guannan.view.autoscrollviewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Carousel card effect: the page in the middle is full size, its neighbours (seen through the
 * page margin with clipChildren off) shrink and fade a little.
 */
public class CardTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        // The distance is capped at 1, so pages farther off look like neighbours. Position 0.5
        // gives scale 0.95 and alpha 0.8.
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
    }
}
