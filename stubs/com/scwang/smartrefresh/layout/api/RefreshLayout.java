/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (no registry serves the
 * android.support build): the refresh layout handed to the listeners, with the calls the app makes.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void autoRefresh();

    void finishRefresh();

    void finishLoadMore();

    void finishLoadMoreWithNoMoreData();

    void setEnableAutoLoadMore(boolean enabled);
}
