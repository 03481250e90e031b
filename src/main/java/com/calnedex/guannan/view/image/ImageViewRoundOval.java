package com.calnedex.guannan.view.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calnedex.guannan.R;
import com.calnedex.guannan.interfases.DrawCornerImage;

/**
 * ImageView drawn either with rounded corners or as an oval filling the view, chosen with the
 * roundOvalType attribute (round by default); roundOvalRadius sets the corner radius. An aspect
 * ratio set with {@link #setAspectRatio(float)} makes the height follow the measured width.
 */
public class ImageViewRoundOval extends ImageView implements DrawCornerImage {

    private static final int TYPE_ROUND = 0;
    private static final int TYPE_OVAL = 1;

    /**
     * Draws the opaque shape that decides which pixels of the picture stay.
     */
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMaskLayerPaint = new Paint();
    private final RectF mBounds = new RectF();
    private final RectF mCornerRect = new RectF();

    private int mType = TYPE_ROUND;
    private float mRoundRadius;
    /** Width divided by height; 0 or less leaves the measured height alone. */
    private float mAspectRatio;

    public ImageViewRoundOval(Context context) {
        this(context, null);
    }

    public ImageViewRoundOval(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewRoundOval(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attributes the view is round, with the radius from the view_round_oval_radius
        // dimen.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageViewRoundOval, defStyleAttr, 0);
        mType = a.getInt(R.styleable.ImageViewRoundOval_roundOvalType, TYPE_ROUND);
        mRoundRadius = a.getDimension(R.styleable.ImageViewRoundOval_roundOvalRadius,
                getResources().getDimension(R.dimen.view_round_oval_radius));
        a.recycle();
        // The mask layer keeps the picture only where the shape is opaque.
        mMaskLayerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * Sets width / height; for example 1.78 gives a 16:9 view. The width comes from the layout
     * and the height is derived from it.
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
            setMeasuredDimension(width, Math.round(width / mAspectRatio));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        mBounds.set(0, 0, w, h);
        // The first layer holds the picture as the base class draws it.
        int saveCount = canvas.saveLayer(mBounds, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        // The second layer is drawn onto the first with DST_IN when restored, so the picture keeps
        // only pixels under the shape.
        canvas.saveLayer(mBounds, mMaskLayerPaint, Canvas.ALL_SAVE_FLAG);
        // The oval fills the whole bounds, so a view that is not square gives an ellipse. Any type
        // other than 1 is drawn rounded.
        if (mType == TYPE_OVAL) {
            canvas.drawOval(mBounds, mMaskPaint);
        } else {
            drawCornerImage(canvas, mMaskPaint, mRoundRadius, w, h);
        }
        // Pops both layers: the mask is applied first, then the masked picture is drawn onto the
        // canvas.
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void drawCornerImage(Canvas canvas, Paint mPaint, float mRadius, int w, int h) {
        // The same radius is used on all four corners.
        mCornerRect.set(0, 0, w, h);
        canvas.drawRoundRect(mCornerRect, mRadius, mRadius, mPaint);
    }
}
