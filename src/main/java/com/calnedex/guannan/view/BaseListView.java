/*
 * Pull-to-refresh list that measures itself to its full content height, so it can sit inside
 * another scrolling container.
 */
package com.calnedex.guannan.view;

import android.content.Context;
import android.util.AttributeSet;

public class BaseListView extends PullRefreshListView {

    public BaseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }
    public BaseListView(Context context) {
        super(context);
    }
    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //按全部内容展开高度，不滚动
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Passing AT_MOST with the largest size a MeasureSpec can hold lets every row be measured
        // instead of only the visible ones.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
