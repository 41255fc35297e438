package selnovia.photo.grid.collage.maker.editor.pinchtozoom;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * What photos (Image), stickers (ImageObject) and text (TextObject) share on the canvas: a centre,
 * a scale per axis and an angle in radians, moving them, the hit test and drawing.
 */
public class MovableObject {
    protected Drawable drawable;
    protected int width, height;
    protected float centerX, centerY, scaleX = 1, scaleY = 1, angle;
    protected boolean isSticker;

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getAngle() {
        return angle;
    }

    public boolean isSticker() {
        return isSticker;
    }

    /**
     * Sets width and height to the content's own size.
     */
    protected void measure() {
        width = drawable.getIntrinsicWidth();
        height = drawable.getIntrinsicHeight();
    }

    /**
     * Centres the object on rect, upright, scaled to fit inside it.
     */
    public void load(Resources res, RectF rect) {
        measure();
        centerX = rect.centerX();
        centerY = rect.centerY();
        scaleX = scaleY = Math.min(rect.width() / width, rect.height() / height);
        angle = 0;
    }

    /**
     * Centres the object on position {x, y} at its own size.
     */
    public void load(Resources res, int[] position) {
        measure();
        centerX = position[0];
        centerY = position[1];
    }

    /**
     * Drops the picture; the object stays where it is but draws nothing.
     */
    public void unload() {
        drawable = null;
    }

    public boolean setPos(Image.PositionAndScale pos) {
        centerX = pos.xOff;
        centerY = pos.yOff;
        if (pos.updateScaleXY) {
            scaleX = pos.scaleX;
            scaleY = pos.scaleY;
        } else if (pos.updateScale) {
            scaleX = scaleY = pos.scale;
        }
        if (pos.updateAngle)
            angle = pos.angle;
        return true;
    }

    /**
     * True when (x, y) lies inside the object's scaled and rotated bounds.
     */
    public boolean containsPoint(float x, float y) {
        double dx = x - centerX, dy = y - centerY;
        double cos = Math.cos(-angle), sin = Math.sin(-angle);
        return Math.abs(dx * cos - dy * sin) <= width * scaleX / 2
                && Math.abs(dx * sin + dy * cos) <= height * scaleY / 2;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate((float) Math.toDegrees(angle));
        canvas.scale(scaleX, scaleY);
        drawContent(canvas);
        canvas.restore();
    }

    /**
     * Draws the content at its own size, centred on (0, 0).
     */
    protected void drawContent(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(-width / 2, -height / 2, width / 2, height / 2);
            drawable.draw(canvas);
        }
    }
}
