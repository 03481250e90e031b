package com.calnedex.guannan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pull-refresh list for pages that hold horizontally swiped content, such as a ViewPager banner
 * added as a header or the list itself sitting in a ViewPager page. A drag that moves more
 * sideways than up or down is never taken over by the list, so the horizontal swipe reaches the
 * view that handles it.
 */
public class ViewPaperListView extends PullRefreshListView {

    public ViewPaperListView(Context context) {
        super(context);
    }

    public ViewPaperListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPaperListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down point is the one PullRefreshListView's dispatchTouchEvent kept.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
            // A mostly sideways move is not intercepted, so the child, such as a ViewPager, keeps
            // the swipe. An equal move goes to super.
            return false;
        }
        // Down, up and mostly vertical moves follow PullRefreshListView, so pull-to-refresh and
        // list scrolling keep working.
        return super.onInterceptTouchEvent(ev);
    }
}
