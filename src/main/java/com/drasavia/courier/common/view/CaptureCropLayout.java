/*
 * Draws a green L-shaped bracket into each of the four corners of a relative layout, underneath
 * whatever children it holds.
 */
package com.drasavia.courier.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CaptureCropLayout extends RelativeLayout {

    /**
     * Length of each bracket arm in raw pixels, not scaled for screen density.
     */
    private int cornerLength = 22;

    public CaptureCropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A layout without a background skips onDraw unless it is told that it draws.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint correctPaint = new Paint();
        correctPaint.setColor(Color.GREEN);
        correctPaint.setStrokeWidth(10);

        // These are positions in the parent, so right - left and bottom - top give this view's
        // width and height in the canvas's own coordinates.
        float left = this.getLeft();
        float top = this.getTop();
        float right = this.getRight();
        float bottom = this.getBottom();

        canvas.drawLine(0, 0, cornerLength, 0, correctPaint);
        canvas.drawLine(0, 0, 0, cornerLength, correctPaint);

        // With a width of 300 the top-right bracket runs from x 300 back to 278 along the top edge
        // and down to y 22 along the right edge.
        canvas.drawLine(right - left, 0, right - left - cornerLength, 0, correctPaint);
        canvas.drawLine(right - left, 0, right - left, cornerLength, correctPaint);

        canvas.drawLine(0, bottom - top, cornerLength, bottom - top, correctPaint);
        canvas.drawLine(0, bottom - top, 0, bottom - top - cornerLength, correctPaint);

        canvas.drawLine(right - left, bottom - top, right - left - cornerLength, bottom - top, correctPaint);
        canvas.drawLine(right - left, bottom - top, right - left, bottom - top - cornerLength, correctPaint);
        // A view group draws its children after onDraw returns, so children overlap the brackets.
        super.onDraw(canvas);
    }
}
