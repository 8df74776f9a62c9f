/*
 * Draws a polyline over a list of fractional points scaled to the current view size, with a circle
 * at each point. It repaints whenever setPoints replaces the list.
 */
package com.velmetia.kytimescreen.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velmetia.kytimescreen.Bean.Point;

import java.util.List;

/**
 * Draws lines through the given points, fractions of this view's size, with a mark on each.
 */
public class DrawingCanvas extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Point> mPoints;

    public DrawingCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#2E7D5B"));
        mPaint.setStrokeWidth(6);
    }

    public void setPoints(List<Point> points) {
        // The list is kept by reference, so later changes to it show only at the next redraw.
        mPoints = points;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPoints == null) {
            return;
        }
        for (int i = 0; i < mPoints.size(); i++) {
            // Example: a point (0.5, 0.25) on a 400 by 800 view lands at (200, 200). Each segment
            // joins the previous point to this one, and the 12-pixel circle is drawn after it.
            float x = mPoints.get(i).getX() * getWidth();
            float y = mPoints.get(i).getY() * getHeight();
            if (i > 0) {
                canvas.drawLine(mPoints.get(i - 1).getX() * getWidth(), mPoints.get(i - 1).getY() * getHeight(), x, y, mPaint);
            }
            canvas.drawCircle(x, y, 12, mPaint);
        }
    }
}
