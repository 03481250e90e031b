/*
 * Draws a divider under the list rows. getItemOffsets reserves height pixels below each row and
 * onDraw paints that strip. Both use hasDivider, so the reserved space and the drawing always
 * match.
 */
package com.calnedex.guannan.CircleUtils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 朋友圈列表的分隔线：每行下面 height 像素的一条灰线；hasHead 为 true 时第一行（列表头）下面不画
 */
public class DivItemDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final boolean hasHead;
    private final Paint paint = new Paint();

    public DivItemDecoration(int height, boolean hasHead) {
        this.height = height;
        this.hasHead = hasHead;
        paint.setColor(0xFFE5E5E5);
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        // Only the row at adapter position 0 is skipped, and only when hasHead is set.
        return !(hasHead && parent.getChildAdapterPosition(view) == 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                // Example: height 2 and a row ending at y 100 fill y 100 to 102, from the parent's
                // left padding to its right padding.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + height, paint);
            }
        }
    }
}
