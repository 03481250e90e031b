/*
 * Draws one dot per page of a ViewPager and fills the dot of the current page. The currentPage and
 * pageOffset fields are set by the pager callbacks and read by onDraw. Until setViewPager gives it
 * a pager with an adapter, count() is 0: the view measures only its padding and draws nothing.
 * setViewPager takes the pager's single setOnPageChangeListener slot, so other code should
 * register its listener here, and each callback is passed on to it.
 */
package com.calnedex.guannan.view.autoscrollviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page, the dot of the page shown filled. It listens to
 * the pager (setViewPager installs it as the pager's OnPageChangeListener) and hands each event on
 * to the listener set with setOnPageChangeListener. With snap the filled dot jumps from page to
 * page; without it follows the drag.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint pageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The dot radius is 3dp in pixels; at density 2 it is 6px.
     */
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private float pageOffset;
    private boolean snap;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        pageFill.setColor(Color.parseColor("#80FFFFFF"));
        fill.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager view) {
        viewPager = view;
        // This replaces any listener set earlier on the pager with setOnPageChangeListener.
        viewPager.setOnPageChangeListener(this);
        // Starting from the pager's current item makes the first draw correct before any page
        // callback arrives.
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    private int count() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes four radii: its own diameter plus a gap of the same size. With 5 pages at
        // radius 6 that is 120px plus padding; the height is 2 * 6 + 1 = 13px plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count() * 4 * radius);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        // resolveSize keeps the wanted size within the parent's limits, and an exact size from the
        // parent wins.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count == 0) {
            return;
        }
        float spacing = 4 * radius;
        // This centres the row and puts left at the centre of the first dot. In a 200px view with
        // no padding and 5 dots at spacing 24: (200 - 120) / 2 + 6 = 46.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - count * spacing) / 2 + radius;
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing, cy, radius, pageFill);
        }
        // Page 1 at offset 0.5 draws the filled dot halfway between dots 1 and 2. With snap on,
        // only whole pages count.
        float at = snap ? currentPage : currentPage + pageOffset;
        canvas.drawCircle(left + at * spacing, cy, radius, fill);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // In snap mode drag updates are ignored, and the dot moves only in onPageSelected.
        if (!snap) {
            currentPage = position;
            pageOffset = positionOffset;
            invalidate();
        }
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // The offset is reset so that a fraction left over from a drag does not shift the newly
        // selected dot.
        pageOffset = 0;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
