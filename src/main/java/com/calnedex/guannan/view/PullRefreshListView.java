package com.calnedex.guannan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnedex.guannan.R;

/**
 * ListView with a pull-to-refresh header and a load-more footer.
 * <p>
 * The refresh header is added as the first header view, so it takes list position 0 and is
 * included in getHeaderViewsCount(); header views added by callers come after it. Dragging down
 * while the list is at its top reveals the header, and releasing once it is fully shown calls
 * {@link OnRefreshListener#onRefresh()}. Scrolling until the footer is visible calls
 * {@link OnLoadMoreListener#onLoadMore()}. Either indicator keeps running until the caller ends it
 * with {@link #onRefreshComplete()} or {@link #onLoadMoreComplete()}; while one runs, the other
 * gesture is ignored.
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * mState holds one of these values. The two pull states are set only during a drag, and a
     * release starts a refresh only from STATE_RELEASE_TO_REFRESH.
     */
    private static final int STATE_DONE = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    /** Finger travel is divided by this to get how far the header is pulled out. */
    private static final float PULL_RATIO = 2f;

    private View mHeader;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderText;
    private int mHeaderHeight;

    private View mFooterContent;
    private ProgressBar mFooterProgress;
    private TextView mFooterText;

    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;

    private int mState = STATE_DONE;
    private boolean mLoadingMore;

    /** True while a drag is moving the header; the list itself gets no events meanwhile. */
    private boolean mPulling;
    protected float mDownX;
    protected float mDownY;
    private int mTouchSlop;

    public PullRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(context);

        mHeader = inflater.inflate(R.layout.view_pull_refresh_header, this, false);
        mHeaderProgress = (ProgressBar) mHeader.findViewById(R.id.view_pull_progress);
        mHeaderText = (TextView) mHeader.findViewById(R.id.view_pull_text);
        // Measured unspecified to get the header's natural height before any layout.
        // setHeaderOffset depends on mHeaderHeight.
        mHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderHeight = mHeader.getMeasuredHeight();
        // A top padding of minus the content height collapses the header to nothing.
        setHeaderOffset(0);
        // Added before any caller header, so it takes position 0. It is not selectable, so it
        // gives no item clicks.
        addHeaderView(mHeader, null, false);

        View footer = inflater.inflate(R.layout.view_pull_refresh_footer, this, false);
        mFooterContent = footer.findViewById(R.id.view_more_content);
        mFooterProgress = (ProgressBar) footer.findViewById(R.id.view_more_progress);
        mFooterText = (TextView) footer.findViewById(R.id.view_more_text);
        // The footer is always part of the list; only its content is hidden when no load-more
        // listener is set.
        addFooterView(footer, null, false);

        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /**
     * The footer is shown only while a load-more listener is set.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
        mFooterContent.setVisibility(listener != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the refreshing header without calling the refresh listener, for loads the caller
     * starts itself.
     */
    public void onRefreshStart() {
        setState(STATE_REFRESHING);
        // Scrolls to the header so the refreshing indicator can be seen.
        setSelection(0);
    }

    public void onRefreshComplete() {
        setState(STATE_DONE);
    }

    public void onLoadMoreComplete() {
        mLoadingMore = false;
        mFooterProgress.setVisibility(View.GONE);
        mFooterText.setText(R.string.view_pull_to_load_more);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPulling) {
                    // The header follows half the finger travel. With a 120 px header, 240 px of
                    // drag shows it fully and switches the label to release-to-refresh.
                    int offset = (int) ((ev.getY() - mDownY) / PULL_RATIO);
                    // Dragging back above the start point hides the header, but the pull goes on
                    // until the finger lifts.
                    setHeaderOffset(Math.max(offset, 0));
                    setStateLabel(offset >= mHeaderHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
                    return true;
                }
                if (canStartPull(ev)) {
                    mPulling = true;
                    // Measured from where the pull began, so the slop already travelled does not
                    // jump the header open.
                    mDownY = ev.getY();
                    setStateLabel(STATE_PULL_TO_REFRESH);
                    // The list and its rows stop tracking this gesture, so no scroll or click
                    // follows the pull.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    // Recycles the copy made by obtain(). The original event still belongs to the
                    // caller.
                    cancel.recycle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if (mState == STATE_RELEASE_TO_REFRESH) {
                        setState(STATE_REFRESHING);
                        // Never null here, because canStartPull required a refresh listener.
                        mOnRefreshListener.onRefresh();
                    } else {
                        setState(STATE_DONE);
                    }
                    // The list already got a cancel when the pull started, so the up is not passed
                    // on.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A pull starts on a mainly downward drag past the touch slop while the list shows its top
     * and neither indicator is running.
     */
    private boolean canStartPull(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        float dx = ev.getX() - mDownX;
        // A first row whose top is at or below the padding means the list is scrolled fully to its
        // top. An empty list also counts as at the top.
        return mOnRefreshListener != null && mState == STATE_DONE && !mLoadingMore
                && dy > mTouchSlop && dy > Math.abs(dx)
                && getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked only when scrolling stops. getCount includes header and footer rows, so the size
        // test asks for at least one data row, and the last position is the footer.
        if (scrollState == SCROLL_STATE_IDLE && mOnLoadMoreListener != null && !mLoadingMore
                && mState == STATE_DONE
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() == getCount() - 1) {
            mLoadingMore = true;
            mFooterProgress.setVisibility(View.VISIBLE);
            mFooterText.setText(R.string.view_loading_more);
            mOnLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Sets the state and moves the header to match: fully shown while refreshing, hidden when
     * done.
     */
    private void setState(int state) {
        setStateLabel(state);
        // The pull states leave the header where the drag put it.
        if (state == STATE_REFRESHING) {
            setHeaderOffset(mHeaderHeight);
        } else if (state == STATE_DONE) {
            setHeaderOffset(0);
        }
    }

    private void setStateLabel(int state) {
        mState = state;
        switch (state) {
            case STATE_PULL_TO_REFRESH:
            case STATE_DONE:
                mHeaderProgress.setVisibility(View.GONE);
                mHeaderText.setText(R.string.view_pull_to_refresh);
                break;
            case STATE_RELEASE_TO_REFRESH:
                mHeaderProgress.setVisibility(View.GONE);
                mHeaderText.setText(R.string.view_release_to_refresh);
                break;
            case STATE_REFRESHING:
                mHeaderProgress.setVisibility(View.VISIBLE);
                mHeaderText.setText(R.string.view_refreshing);
                break;
        }
    }

    /**
     * Shows the bottom {@code visibleHeight} pixels of the header; anything above its content
     * height becomes empty space above the content.
     */
    private void setHeaderOffset(int visibleHeight) {
        // For a header 120 high: 0 gives a padding of -120 (hidden), 60 shows the bottom half, and
        // 180 adds 60 of empty space above.
        mHeader.setPadding(mHeader.getPaddingLeft(), visibleHeight - mHeaderHeight,
                mHeader.getPaddingRight(), mHeader.getPaddingBottom());
    }
}
