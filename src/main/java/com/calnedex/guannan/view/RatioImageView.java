package com.calnedex.guannan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows its measured width by an aspect ratio (width / height) set with
 * {@link #setAspectRatio(float)}; 0 leaves the height as measured.
 */
public class RatioImageView extends ImageView {
    /**
     * Width divided by height; 0 or less leaves the measured height alone.
     */
    private float mAspectRatio;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An equal value skips requestLayout. A new value triggers a new measure pass so the height
     * follows.
     */
    public void setAspectRatio(float aspectRatio) {
        if (aspectRatio != mAspectRatio) {
            mAspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAspectRatio > 0) {
            int width = getMeasuredWidth();
            // The width stays as the parent measured it. The height is width / ratio rounded, so a
            // width of 720 at 1.5 gives 480.
            setMeasuredDimension(width, Math.round(width / mAspectRatio));
        }
    }
}
