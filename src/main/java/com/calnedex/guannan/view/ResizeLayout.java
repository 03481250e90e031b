package com.calnedex.guannan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that reports its size changes; with the window resized for the soft keyboard, a
 * smaller height means the keyboard opened and a larger one that it closed.
 */
public class ResizeLayout extends LinearLayout {

    /**
     * Gets the new and old size after every change except the first layout.
     */
    public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }

    private OnResizeListener mListener;

    public ResizeLayout(Context context) {
        this(context, null);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds one listener: a later call replaces it, and null stops the reports.
     */
    public void setOnResizeListener(OnResizeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base class handles the change first, whether or not anyone listens.
        super.onSizeChanged(w, h, oldw, oldh);
        // 首次布局（旧尺寸为 0）不算键盘变化
        if (mListener != null && oldw != 0 && oldh != 0) {
            mListener.OnResize(w, h, oldw, oldh);
        }
    }
}
