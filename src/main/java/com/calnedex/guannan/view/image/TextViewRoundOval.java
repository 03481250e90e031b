/*
 * Paints a rounded plate over the view's whole area before TextView draws, so the text sits on top
 * of it. The paint and rectangle are reused on every draw, and the radius is read once when the
 * view is built.
 */
package com.calnedex.guannan.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView on a half-transparent dark plate with rounded corners (the carousel's title), the
 * same corner radius as ImageViewRoundOval's.
 */
public class TextViewRoundOval extends TextView {
    private final Paint mPlatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private final float mRadius;

    public TextViewRoundOval(Context context) {
        this(context, null);
    }

    public TextViewRoundOval(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlatePaint.setColor(Color.parseColor("#66000000"));
        mRadius = getResources().getDimension(com.calnedex.guannan.R.dimen.view_round_oval_radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are set again on each draw, so the plate follows any size the view is laid out
        // at.
        mBounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mBounds, mRadius, mRadius, mPlatePaint);
        // The text is drawn after the plate; the other order would paint the plate over the text.
        super.onDraw(canvas);
    }
}
