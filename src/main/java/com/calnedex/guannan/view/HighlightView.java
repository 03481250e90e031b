package com.calnedex.guannan.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * Crop highlight over a picture shown in a view: cropRect is the chosen part in picture
 * coordinates, matrix maps it onto the view, drawRect is where it is drawn. A subclass draws the
 * shape and says which edge a touch hits; moving and growing keep it inside imageRect.
 */
public class HighlightView {
    /**
     * Each code is a separate bit. This class's getHit returns only MOVE or GROW_NONE.
     */
    public static final int GROW_NONE = 1;
    public static final int GROW_LEFT_EDGE = 1 << 1;
    public static final int GROW_RIGHT_EDGE = 1 << 2;
    public static final int GROW_TOP_EDGE = 1 << 3;
    public static final int GROW_BOTTOM_EDGE = 1 << 4;
    public static final int MOVE = 1 << 5;

    enum ModifyMode {None, Move, Grow}

    enum HandleMode {Changing, Always, Never}

    protected final View viewContext;
    protected final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint outsidePaint = new Paint();
    protected final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float outlineWidth = 2;
    protected int highlightColor = Color.WHITE;
    protected HandleMode handleMode = HandleMode.Changing;
    protected ModifyMode modifyMode = ModifyMode.None;
    protected Rect drawRect = new Rect();
    protected RectF cropRect = new RectF();
    protected RectF imageRect = new RectF();
    protected Matrix matrix = new Matrix();
    private boolean focused;

    public HighlightView(View context) {
        viewContext = context;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outsidePaint.setColor(0x88000000);
        handlePaint.setColor(highlightColor);
    }

    /**
     * Takes copies of the matrix and rectangles, so later changes by the caller do not move the
     * highlight.
     */
    public void setup(Matrix m, Rect imageRect, RectF cropRect) {
        matrix = new Matrix(m);
        this.imageRect = new RectF(imageRect);
        this.cropRect = new RectF(cropRect);
        drawRect = computeLayout();
    }

    public boolean hasFocus() {
        return focused;
    }

    public void setFocus(boolean focused) {
        this.focused = focused;
    }

    protected void draw(Canvas canvas) {
        canvas.drawRect(drawRect, outlinePaint);
    }

    protected void drawHandles(Canvas canvas) {
        // With the default outline width of 2, the handles have radius 8.
        float radius = outlineWidth * 4;
        canvas.drawCircle(drawRect.left, drawRect.centerY(), radius, handlePaint);
        canvas.drawCircle(drawRect.right, drawRect.centerY(), radius, handlePaint);
        canvas.drawCircle(drawRect.centerX(), drawRect.top, radius, handlePaint);
        canvas.drawCircle(drawRect.centerX(), drawRect.bottom, radius, handlePaint);
    }

    public int getHit(float x, float y) {
        return drawRect.contains((int) x, (int) y) ? MOVE : GROW_NONE;
    }

    /**
     * Only MOVE moves the crop; every other edge code grows it.
     */
    void handleMotion(int motionEdge, float dx, float dy) {
        if (motionEdge == MOVE) {
            moveBy(dx, dy);
        } else {
            growBy(dx, dy);
        }
    }

    /** Moves the crop by dx, dy picture units, kept inside the picture. */
    void moveBy(float dx, float dy) {
        cropRect.offset(dx, dy);
        // First pushes the crop right or down if it left the picture on that side, then left or up
        // past the right or bottom edge. Example: with a picture spanning 0 to 100, a crop moved
        // to 80 to 120 is shifted by -20 to 60 to 100.
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
        drawRect = computeLayout();
        viewContext.invalidate();
    }

    /** Grows the crop by dx on each side and dy at top and bottom, kept inside the picture. */
    void growBy(float dx, float dy) {
        RectF grown = new RectF(cropRect);
        grown.inset(-dx, -dy);
        // A grow that would empty the crop or leave the picture is dropped whole, not clipped.
        // Example: a crop from 10 to 50 grown by 5 becomes 5 to 55.
        if (grown.width() > 0 && grown.height() > 0 && imageRect.contains(grown)) {
            cropRect.set(grown);
            drawRect = computeLayout();
            viewContext.invalidate();
        }
    }

    /** Where the crop stands on the view. */
    protected Rect computeLayout() {
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        // Each edge is rounded to the nearest pixel.
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }
}
