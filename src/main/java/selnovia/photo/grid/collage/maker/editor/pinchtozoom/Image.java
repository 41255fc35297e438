package selnovia.photo.grid.collage.maker.editor.pinchtozoom;

import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * A photo on the canvas. StickerViewFreeCollage draws every Image before the stickers and text.
 */
public class Image extends MovableObject {

    public Image(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * Centres the photo on the screen, fitted into a square half the screen's shorter side.
     */
    public void load(Resources res) {
        DisplayMetrics dm = res.getDisplayMetrics();
        float half = Math.min(dm.widthPixels, dm.heightPixels) / 4f;
        load(res, new RectF(dm.widthPixels / 2f - half, dm.heightPixels / 2f - half,
                dm.widthPixels / 2f + half, dm.heightPixels / 2f + half));
    }

    /**
     * A position and scale that CustomTouch reads from and hands back to its listener. The update
     * flags tell which of scale, scaleX/scaleY and angle the object takes over.
     */
    public static class PositionAndScale {
        float xOff, yOff, scale, scaleX, scaleY, angle;
        boolean updateScale, updateScaleXY, updateAngle;

        public void set(float xOff, float yOff, boolean updateScale, float scale,
                        boolean updateScaleXY, float scaleX, float scaleY,
                        boolean updateAngle, float angle) {
            this.xOff = xOff;
            this.yOff = yOff;
            this.updateScale = updateScale;
            this.scale = scale;
            this.updateScaleXY = updateScaleXY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.updateAngle = updateAngle;
            this.angle = angle;
        }
    }
}
