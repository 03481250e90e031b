// Part of the stand-in for FlycoTabLayout (com.flyco.tablayout): the strip of TextView tabs that
// SlidingTabLayout and CommonTabLayout share. Not a class of the library itself.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.List;

abstract class TabStrip extends HorizontalScrollView {
    protected final LinearLayout tabsContainer;
    protected OnTabSelectListener listener;
    protected int currentTab;
    /**
     * These colours are fixed in this stub; the library's default tab text and indicator colours
     * are white.
     */
    protected int textSelectColor = Color.parseColor("#D32F2F");
    protected int textUnselectColor = Color.parseColor("#666666");
    protected int indicatorColor = Color.parseColor("#D32F2F");
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;

    /**
     * This stub reads none of the library's tl_ XML attributes (colours, indicator size, text
     * size, spacing), so any values set in a layout have no effect here.
     */
    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    /** The tab's TextView, as the library's getTitleView. */
    public TextView getTitleView(int position) {
        return (TextView) tabsContainer.getChildAt(position);
    }

    /** One equal-width TextView per title; a click chooses its tab. */
    protected void buildTabs(List<String> titles) {
        tabsContainer.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != currentTab) {
                        onTabClick(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            // Every tab gets the same width (weight 1); in the library, tabs are sized to their
            // text unless equal spacing is turned on.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (currentTab >= titles.size()) {
            currentTab = 0;
        }
        updateTabs();
    }

    /** What choosing the tab at position does beyond telling the listener. */
    protected abstract void onTabClick(int position);

    protected void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
            tab.setSelected(i == currentTab);
        }
        View chosen = tabsContainer.getChildAt(currentTab);
        if (chosen != null) {
            smoothScrollTo(Math.max(0, chosen.getLeft() - (getWidth() - chosen.getWidth()) / 2), 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View chosen = tabsContainer.getChildAt(currentTab);
        if (chosen != null) {
            indicatorPaint.setColor(indicatorColor);
            canvas.drawRect(chosen.getLeft(), getHeight() - indicatorHeight, chosen.getRight(), getHeight(), indicatorPaint);
        }
    }
}
