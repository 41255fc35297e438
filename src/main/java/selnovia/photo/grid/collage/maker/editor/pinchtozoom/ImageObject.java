package selnovia.photo.grid.collage.maker.editor.pinchtozoom;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * A sticker picture on the canvas, drawn above every photo.
 */
public class ImageObject extends MovableObject {

    public ImageObject(Drawable drawable, boolean isSticker) {
        this.drawable = drawable;
        this.isSticker = isSticker;
    }

    /**
     * Centres the picture on position {x, y} at its own size.
     */
    public void load(Resources res, int[] position) {
        measure();
        centerX = position[0];
        centerY = position[1];
    }
}
