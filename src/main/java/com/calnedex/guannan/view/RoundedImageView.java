package com.calnedex.guannan.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calnedex.guannan.view.image.ImageViewRoundOval;

/**
 * Picture with rounded corners whose height follows its width by an aspect ratio: the rounded
 * ImageViewRoundOval (same attributes, setAspectRatio) under the name the community screens use.
 */
public class RoundedImageView extends ImageViewRoundOval {

    public RoundedImageView(Context context) {
        super(context);
    }

    /**
     * Used from XML; attrs go to ImageViewRoundOval, which reads roundOvalType and roundOvalRadius
     * from them.
     */
    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
