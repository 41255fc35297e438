package selnovia.photo.grid.collage.maker.editor.Util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import selnovia.photo.grid.collage.maker.editor.pinchtozoom.StickerViewFreeCollage;

/**
 * The editor's canvas: the free-collage view, plus adding a photo to it.
 */
public class PhotoSortrView123 extends StickerViewFreeCollage {

    public PhotoSortrView123(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds the drawable as a photo on top of the others, placed by Image.load.
     */
    public void loadText(Context context, Drawable drawable) {
        init(new ImageEntity123(drawable));
        loadImages(context, null);
        invalidate();
    }
}
