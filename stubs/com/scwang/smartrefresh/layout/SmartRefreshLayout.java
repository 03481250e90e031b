/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout; no registry serves the
 * android.support build). A FrameLayout around its list (the first child): a pull down at the top
 * calls the OnRefreshListener, and reaching the end of the list (or a pull up there) calls the
 * OnLoadMoreListener, until the caller says there is no more data. The list follows the finger
 * while it is pulled.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    /** How far (in pixels) the list must be pulled to start a refresh or a load. */
    private final float triggerDistance;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private boolean enableAutoLoadMore = true;

    private float downY;
    /** 1 while pulling down at the top, -1 while pulling up at the end, 0 otherwise. */
    private int pulling;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    View content = getContent();
                    // The list was scrolled and has reached its end.
                    if (enableAutoLoadMore && content != null && content.canScrollVertically(-1)
                            && !content.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Starts a refresh as if the list had been pulled down; the listener runs on the next loop. */
    @Override
    public void autoRefresh() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    @Override
    public void finishRefresh() {
        // This only clears the flag. SmartRefreshLayout also animates its header closed, and this
        // stub draws no header.
        refreshing = false;
    }

    @Override
    public void finishLoadMore() {
        loading = false;
    }

    /** Ends the load and stops further loads until the next refresh. */
    @Override
    public void finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
    }

    @Override
    public void setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
    }

    private void startRefresh() {
        if (refreshing || refreshListener == null) {
            return;
        }
        refreshing = true;
        // A refresh starts the list again from its first page.
        noMoreData = false;
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (loading || refreshing || noMoreData || loadMoreListener == null) {
            return;
        }
        loading = true;
        loadMoreListener.onLoadMore(this);
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackPull(ev);
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        trackPull(ev);
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The list follows the finger at half speed, only in the pulled direction.
                if (pulling != 0) {
                    content.setTranslationY(pulling > 0 ? Math.max(0, dy) / 2 : Math.min(0, dy) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
                content.setTranslationY(0);
                if (pulling > 0 && dy >= triggerDistance) {
                    startRefresh();
                } else if (pulling < 0 && -dy >= triggerDistance) {
                    startLoadMore();
                }
                pulling = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationY(0);
                pulling = 0;
                break;
        }
        // Keeps receiving the gesture, also over an empty list that takes no touches itself.
        return true;
    }

    /** Notes where the finger went down and whether it now pulls the list down or up. */
    private void trackPull(MotionEvent ev) {
        View content = getContent();
        if (content == null) {
            return;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pulling == 0) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && !content.canScrollVertically(-1)) {
                pulling = 1;
            } else if (dy < -touchSlop && !content.canScrollVertically(1)) {
                pulling = -1;
            }
        }
    }
}
