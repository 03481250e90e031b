package com.calnedex.guannan.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calnedex.guannan.R;
import com.calnedex.guannan.interfases.DrawCornerImage;

/**
 * ImageView whose two top corners are rounded (the bottom ones stay square), for a picture on top
 * of a card. An aspect ratio set with {@link #setAspectRatio(float)} makes the height follow the
 * measured width.
 */
public class DrawTopCornerImage extends ImageView implements DrawCornerImage {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mBounds = new RectF();
    private float mRadius;
    private float mAspectRatio;

    public DrawTopCornerImage(Context context) {
        this(context, null);
    }

    public DrawTopCornerImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default radius comes from the same dimen that ImageViewRoundOval uses.
        mRadius = getResources().getDimension(R.dimen.view_round_oval_radius);
    }

    /** Width divided by height, for example 1.78 for 16:9; 0 leaves the height alone. */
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
            // The width stays as measured and the height is width / ratio rounded, so 720 at 1.78
            // gives 404.
            setMeasuredDimension(width, Math.round(width / mAspectRatio));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called here; the picture is drawn inside drawCornerImage, under the
        // clip.
        drawCornerImage(canvas, mPaint, mRadius, getWidth(), getHeight());
    }

    @Override
    public void drawCornerImage(Canvas canvas, Paint mPaint, float mRadius, int w, int h) {
        // A view with no size yet draws nothing.
        if (w <= 0 || h <= 0) {
            return;
        }
        mBounds.set(0, 0, w, h);
        mPath.reset();
        // The radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top two corners are rounded.
        mPath.addRoundRect(mBounds, new float[]{mRadius, mRadius, mRadius, mRadius, 0, 0, 0, 0}, Path.Direction.CW);
        // Save and restore keep the clip from affecting anything drawn after the picture.
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
