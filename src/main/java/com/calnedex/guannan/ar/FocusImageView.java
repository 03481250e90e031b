/*
 * An ImageView that adds no behaviour and has only the two-argument constructor used when
 * inflating from a layout.
 */
package com.calnedex.guannan.ar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 识别时的对焦框
 */
public class FocusImageView extends ImageView {

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
