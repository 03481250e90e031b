/*
 * Draws a circular progress indicator: a full ring in the ring colour, an arc over it in the theme
 * colour starting at the top and running clockwise over progress/100 of the circle, and the
 * percentage as text in the middle. setProgress clamps the value into the shared progress field
 * and asks for a redraw, and onDraw reads that field each time it paints.
 */
package com.calnedex.guannan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.calnedex.guannan.R;

/**
 * 圆环进度条：网页加载时画出已加载的百分比
 */
public class RoundProgressBar extends View {
    private static final int MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int ringColor;
    private final int progressColor;
    private final float ringWidth;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringColor = ContextCompat.getColor(context, R.color.web_progress_ring);
        progressColor = ContextCompat.getColor(context, R.color.theme_color);
        // The ring is 4dp thick, converted to pixels by screen density; at density 2 that gives
        // 8px.
        ringWidth = 4 * getResources().getDisplayMetrics().density;
    }

    /**
     * 设置进度（0-100）并重画
     */
    public synchronized void setProgress(int progress) {
        // Out-of-range values are clamped rather than rejected: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        // postInvalidate rather than invalidate lets a caller off the UI thread, such as a web
        // page progress callback, request the redraw.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The full stroke width is subtracted so the stroke, which is centred on the circle, stays
        // inside the view; a 100x80 view with an 8px ring gets radius 40 - 8 = 32.
        float radius = Math.min(getWidth(), getHeight()) / 2f - ringWidth;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(ringColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(progressColor);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // A start angle of -90 is twelve o'clock; progress 25 sweeps 360 * 25 / 100 = 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setTextSize(radius * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        String text = progress + "%";
        // Ascent is negative and descent positive, so subtracting half their sum from cy moves the
        // baseline down until the text is centred vertically on the ring.
        canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
