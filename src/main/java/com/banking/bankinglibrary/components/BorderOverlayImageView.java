/*
 * Draws a white outline rectangle over the camera preview image, at the bounds last given to
 * setRect.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Overlay on the camera preview that outlines where the check should be.
 */
public class BorderOverlayImageView extends AppCompatImageView {
    private final Paint paint = new Paint();
    private Rect rect;

    public BorderOverlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width is in pixels, so the line's look changes with screen density.
        paint.setStrokeWidth(4f);
    }

    public void setRect(Rect rect) {
        this.rect = rect;
        // invalidate makes onDraw run again with the new rectangle.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no rectangle set, only the image is drawn.
        if (rect != null) {
            canvas.drawRect(rect, paint);
        }
    }
}
