/*
 * Declares one hook that draws onto a Canvas using paint, radius and size.
 */
package com.calnedex.guannan.interfases;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface DrawCornerImage {

    public void drawCornerImage(Canvas canvas, Paint mPaint, float mRadius, int w, int h);
}
