package selnovia.photo.grid.collage.maker.editor.pinchtozoom;

import android.graphics.drawable.Drawable;

/**
 * A sticker picture on the canvas, drawn above every photo.
 */
public class ImageObject extends MovableObject {

    public ImageObject(Drawable drawable, boolean isSticker) {
        this.drawable = drawable;
        this.isSticker = isSticker;
    }
}
