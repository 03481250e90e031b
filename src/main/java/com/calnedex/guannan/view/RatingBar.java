package com.calnedex.guannan.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five stars showing a score of 0 to 5 (setStar): as many stars lit as the score
 * rounded to the nearest whole star, the rest grey. Shows only; it takes no touches.
 */
public class RatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private static final int LIT = Color.parseColor("#FFB300");
    private static final int UNLIT = Color.parseColor("#CCCCCC");
    private float star;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView starView = new TextView(context);
            starView.setText("★");
            addView(starView);
        }
        // All stars start grey.
        setStar(0);
    }

    public void setStar(float star) {
        // Clamped to 0..5. getStar returns this clamped value, not the rounded one.
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        // Rounds half up, so 3.5 lights 4 stars and 2.4 lights 2.
        int lit = Math.round(this.star);
        for (int i = 0; i < STAR_COUNT; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < lit ? LIT : UNLIT);
        }
    }

    public float getStar() {
        return star;
    }
}
