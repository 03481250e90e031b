/*
 * Circular crop highlight: it draws a circle inscribed in the highlight rectangle, shades the view
 * outside that circle, and turns touches on the rim or inside the circle into grow or move
 * actions. getHit classifies a touch first; handleMotion then converts the drag delta into moveBy
 * or growBy in crop-rectangle units.
 */
package com.calnedex.guannan.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;

public class CircleHighlightView extends HighlightView {
    public CircleHighlightView(View context) {
        super(context);
    }

    @Override
    protected void draw(Canvas canvas) {
        canvas.save();
        Path path = new Path();
        // Without focus, only a black rectangle outline is drawn; the shading, circle and handles
        // appear only when focused.
        if (!hasFocus()) {
            outlinePaint.setColor(Color.BLACK);
            outlinePaint.setStrokeWidth(outlineWidth);
            canvas.drawRect(drawRect, outlinePaint);
        } else {
            Rect viewDrawingRect = new Rect();
            viewContext.getDrawingRect(viewDrawingRect);
            // Radius comes from the width alone, so the circle assumes a square rect: left 100,
            // right 300 and top 50 give radius 100 centred at (200, 150).
            float radius = (drawRect.right - drawRect.left) / 2;

            path.addCircle(drawRect.left + radius, drawRect.top + radius, radius, Path.Direction.CW);

            outlinePaint.setStrokeWidth(outlineWidth);

            outlinePaint.setColor(highlightColor);
            // DIFFERENCE clipping excludes the circle, so the following fill shades only the area
            // around it.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawRect(viewDrawingRect, outsidePaint);

            // Restoring removes the clip before the outline is drawn, so the stroke along the rim
            // is not cut away.
            canvas.restore();
            canvas.drawPath(path, outlinePaint);

            if (handleMode == HandleMode.Always ||
                    ((handleMode == HandleMode.Changing) && (modifyMode == ModifyMode.Grow))) {
                drawHandles(canvas);
            }
        }
    }

    @Override
    public int getHit(float x, float y) {
        return getHitOnCircle(x, y);
    }

    @Override
    void handleMotion(int motionEdge, float dx, float dy) {
        Rect r = computeLayout();
        // These ratios convert on-screen drag distances into crop-rectangle units.
        float xScale = cropRect.width() / r.width();
        float yScale = cropRect.height() / r.height();

        if (motionEdge == MOVE) {
            moveBy(dx * xScale, dy * yScale);
        } else {
            if ((motionEdge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0) {
                dx = 0;
            }
            if ((motionEdge & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0) {
                dy = 0;
            }
            if (((motionEdge & GROW_LEFT_EDGE) != 0) ||
                    ((motionEdge & GROW_RIGHT_EDGE) != 0)) {
                // On a horizontal edge, dx is kept only when it is at least as large as dy, so a
                // mostly vertical drag resizes through dy alone.
                dx = (Math.abs(dx) < Math.abs(dy)) ? 0 : dx;
            }

            int op = 1;
            // Dragging the left or top edge outward gives a negative delta, and flipping the sign
            // turns it into growth: a left-edge drag of -10 becomes growBy(10 * xScale, ...).
            if ((motionEdge & GROW_LEFT_EDGE) != 0) op = -1;
            dx *= op;
            op = 1;
            if ((motionEdge & GROW_TOP_EDGE) != 0) op = -1;
            dy *= op;

            growBy(dx * xScale, dy * yScale);
        }
    }

    private int getHitOnCircle(float x, float y) {
        Rect r = computeLayout();
        // A touch within 20 px of the rim counts as an edge hit.
        int hitr = 20;
        int width = (r.right - r.left) / 2;
        int center_x = r.left + width;
        int center_y = r.top + width;

        double distance = Math.sqrt((x - center_x) * (x - center_x) + (y - center_y) * (y - center_y));
        // Example: a layout with left 0, top 0 and right 200 gives width 100 and centre (100,
        // 100). A touch at (195, 100) lies 95 away, and |95 - 100| = 5 <= 20, so it is an edge
        // hit. A touch at the centre is MOVE, and one more than 120 away is GROW_NONE.
        boolean on_edge = Math.abs(distance - width) <= hitr;

        int inside;
        int result;

        if (on_edge) {
            int horizontal_hit_side = (x < center_x) ? GROW_LEFT_EDGE : GROW_RIGHT_EDGE;
            int vertical_hit_side = (y < center_y) ? GROW_TOP_EDGE : GROW_BOTTOM_EDGE;

            // Edge hits carry both a horizontal and a vertical side bit, chosen by which side of
            // the centre the touch lies on. (195, 100) yields right and bottom, since y is not
            // above the centre.
            result = GROW_NONE | horizontal_hit_side | vertical_hit_side;
        } else {
            if (distance > width) {
                inside = GROW_NONE;
            } else if (distance < width) {
                inside = MOVE;
            } else {
                inside = GROW_NONE;
            }
            result = inside;
        }
        return result;
    }


}
