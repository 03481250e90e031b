/*
 * Wraps a BaseAdapter in the listviewanimations AnimationAdapter and supplies the animators, delay
 * and duration used when rows appear.
 */
package com.calnedex.guannan.fragment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 列表项以卡片方式进入：从下方升起并由倾斜转正（每项只动画一次）
 */
public class CardsAnimationAdapter extends AnimationAdapter {
    /**
     * Rows start 500 px below their final place and tilted 15 degrees about the X axis; both
     * values animate to 0.
     */
    private static final float TRANSLATION_Y = 500f;
    private static final float ROTATION_X = 15f;

    public CardsAnimationAdapter(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    @Override
    protected long getAnimationDelayMillis() {
        // Delay in milliseconds between the animations of successive rows.
        return 30;
    }

    @Override
    protected long getAnimationDurationMillis() {
        return 400;
    }

    @Override
    public Animator[] getAnimators(ViewGroup parent, View view) {
        // Two animators on the same view, one for translationY and one for rotationX.
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "translationY", TRANSLATION_Y, 0),
                ObjectAnimator.ofFloat(view, "rotationX", ROTATION_X, 0)
        };
    }
}
