package com.calnedex.guannan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is cut to the largest circle centred in its content area (the view
 * minus padding), as used for avatars. Any drawable works, including placeholders and images set
 * by loaders, because the normal ImageView drawing is masked afterwards.
 */
public class CircleImageView extends ImageView {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMaskLayerPaint = new Paint();
    private final RectF mBounds = new RectF();

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The mask layer keeps the picture only where the circle is opaque.
        mMaskLayerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mBounds.set(0, 0, getWidth(), getHeight());
        // The outer layer receives the normal ImageView drawing, so the mask affects only this
        // view's pixels.
        int saveCount = canvas.saveLayer(mBounds, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        // This second layer is composited back with DST_IN, so the picture stays only where the
        // circle is drawn.
        canvas.saveLayer(mBounds, mMaskLayerPaint, Canvas.ALL_SAVE_FLAG);
        // The radius is half the smaller content side. Content of 100 by 80 gives a circle of
        // radius 40, centred in the padded area.
        canvas.drawCircle(getPaddingLeft() + contentWidth / 2f, getPaddingTop() + contentHeight / 2f,
                Math.min(contentWidth, contentHeight) / 2f, mMaskPaint);
        // Restoring to the first count pops both layers. The mask is applied first, then the
        // result is drawn onto the canvas.
        canvas.restoreToCount(saveCount);
    }
}
