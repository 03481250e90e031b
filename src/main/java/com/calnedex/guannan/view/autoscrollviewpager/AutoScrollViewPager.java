package com.calnedex.guannan.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A ViewPager that turns its pages by itself: after startAutoScroll it moves to the next page
 * every interval, back to the first after the last. A touch holds the timer until the finger is
 * lifted; a tap (no drag) is reported to the OnPageClickListener with the page shown.
 */
public class AutoScrollViewPager extends ViewPager {

    public interface OnPageClickListener {
        void onPageClick(AutoScrollViewPager autoScrollViewPager, int currentPosition);
    }

    /** Default time a page stays, in milliseconds. */
    public static final int DEFAULT_INTERVAL = 4000;

    /**
     * Bound to the main looper, so page turns run on the UI thread from whichever thread started
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private long interval = DEFAULT_INTERVAL;
    private boolean autoScroll;
    private OnPageClickListener onPageClickListener;
    private float downX, downY;

    /**
     * Reposts itself after every turn, so turning goes on until the callbacks are removed. A new
     * interval applies from the next repost.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Starts turning pages after the interval. */
    public void startAutoScroll() {
        // The first turn comes one interval from now.
        startAutoScroll((int) interval);
    }

    /** Starts turning pages; the first turn comes after delayTimeInMills. */
    public void startAutoScroll(int delayTimeInMills) {
        autoScroll = true;
        // Removing first keeps at most one pending task, so repeated starts do not make pages turn
        // faster.
        handler.removeCallbacks(scrollTask);
        // A zero or negative delay falls back to the interval.
        handler.postDelayed(scrollTask, delayTimeInMills <= 0 ? interval : delayTimeInMills);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.onPageClickListener = onPageClickListener;
    }

    /** Moves to the next page, or back to the first from the last. */
    public void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // With no adapter or a single page nothing moves, though the task keeps reposting.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= adapter.getCount()) {
            // Wraps to the first page without animation, so it jumps instead of scrolling back
            // across every page.
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // 按住时暂停翻页
                handler.removeCallbacks(scrollTask);
                break;
            case MotionEvent.ACTION_UP:
                // A tap is a lift within touch slop of the down point on both axes. The click is
                // reported before the timer restarts.
                if (onPageClickListener != null && getAdapter() != null && getAdapter().getCount() > 0
                        && Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
                    onPageClickListener.onPageClick(this, getCurrentItem());
                }
                resume();
                break;
            case MotionEvent.ACTION_CANCEL:
                resume();
                break;
            default:
                break;
        }
        // Every event still reaches the ViewPager, so swipes work while the timer is held.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Restarts a full interval from now. It does nothing after stopAutoScroll.
     */
    private void resume() {
        if (autoScroll) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 离开窗口后不再翻页，回到窗口时按原状态继续
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Turning resumes only if it was started and not stopped.
        resume();
    }
}
