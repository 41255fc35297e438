/*
 * Measures a string's tight pixel bounds with its paint and draws it so those bounds centre on the
 * origin. The shared draw transform then places, scales and rotates it like a picture.
 */
package selnovia.photo.grid.collage.maker.editor.pinchtozoom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A line of text on the canvas, drawn above every photo.
 */
public class TextObject extends MovableObject {
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();

    public TextObject(String text, int color, float textSize, boolean isSticker) {
        this.text = text;
        this.isSticker = isSticker;
        paint.setColor(color);
        paint.setTextSize(textSize);
    }

    @Override
    protected void measure() {
        // Ink bounds, so the width and height used for hit tests cover only the drawn glyphs.
        paint.getTextBounds(text, 0, text.length(), bounds);
        width = bounds.width();
        height = bounds.height();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // bounds must be filled by measure first. For example, bounds from left 2 to right 102
        // have centre 52, so drawing starts at x -52.
        canvas.drawText(text, -bounds.exactCenterX(), -bounds.exactCenterY(), paint);
    }
}
