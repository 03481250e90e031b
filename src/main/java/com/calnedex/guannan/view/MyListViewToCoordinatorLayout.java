package com.calnedex.guannan.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;

/**
 * Pull-refresh list for a page inside a CoordinatorLayout: nested scrolling is on, so the list's
 * scrolling also collapses and expands the app bar above it.
 */
public class MyListViewToCoordinatorLayout extends PullRefreshListView {

    public MyListViewToCoordinatorLayout(Context context) {
        this(context, null);
    }

    public MyListViewToCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without nested scrolling the list scrolls alone, and the app bar above it stays where it
        // is.
        ViewCompat.setNestedScrollingEnabled(this, true);
    }
}
