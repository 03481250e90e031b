/*
 * A generic base for pages that show a list of columns and then fill each column with its own
 * request. showColumns resets the shared columns list, refreshes the adapter, and fires one
 * request per column. Each reply is parsed by the subclass and handed back with its column's
 * position, so items land under the right column whatever order the replies arrive in.
 */
package com.calnedex.guannan.fragment.ui;

import android.widget.BaseAdapter;

import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.WarnUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 按栏目列出的页面（乡镇详情、专题详情、视频专题）共用：列出取到的栏目，再逐个栏目取其前几条内容，
 * 交给适配器显示在该栏目下（栏目的“查看更多”由适配器打开）。C 为栏目，T 为栏目下的一条内容。
 */
abstract class ColumnListActivity<C, T> extends BaseActivity {
    /**
     * Shared with the subclass's adapter, which is built over this same list, so showColumns
     * changes it in place instead of replacing it.
     */
    protected List<C> columns = new ArrayList<>();

    /** 显示栏目的适配器 */
    protected abstract BaseAdapter columnAdapter();

    /** 取一个栏目前几条内容的地址 */
    protected abstract String columnItemsUrl(C column);

    /** 解析一个栏目的内容 */
    protected abstract List<T> parseColumnItems(String response);

    /** 把一个栏目的内容交给适配器，显示在第 position 个栏目下 */
    protected abstract void setColumnItems(int position, List<T> items);

    /** 列出取到的栏目（null 时清空），再逐个栏目取其内容 */
    protected void showColumns(List<C> list) {
        columns.clear();
        if (list != null) {
            columns.addAll(list);
        }
        columnAdapter().notifyDataSetChanged();
        // One request per column, all started at once; zero columns means no requests.
        for (int i = 0; i < columns.size(); i++) {
            getColumnItems(i, columns.get(i));
        }
    }

    private void getColumnItems(final int position, C column) {
        VolleyHttpRequest.String_request(columnItemsUrl(column), new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                try {
                    List<T> list = parseColumnItems(response);
                    // A null or empty result leaves that column as it was rather than clearing it.
                    if (list != null && list.size() > 0) {
                        setColumnItems(position, list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(ColumnListActivity.this, "获取数据失败" + error);
            }
        });
    }

    /**
     * Every subclass reports under the same fixed page name, MainScreen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
}
