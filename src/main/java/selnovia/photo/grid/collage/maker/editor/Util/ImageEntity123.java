package selnovia.photo.grid.collage.maker.editor.Util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import selnovia.photo.grid.collage.maker.editor.pinchtozoom.Image;

/**
 * The editor's photo: its picture can be replaced by an edited one, keeping its place and size,
 * and a border can be drawn around it.
 */
public class ImageEntity123 extends Image {
    private String url;
    private boolean border;
    private final Paint borderPaint = new Paint();

    public ImageEntity123(Drawable drawable) {
        super(drawable);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(6);
        borderPaint.setColor(Color.WHITE);
    }

    public void setBitmap(Bitmap bitmap) {
        drawable = new BitmapDrawable(null, bitmap);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBorder(boolean border) {
        this.border = border;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);
        if (border)
            canvas.drawRect(-width / 2f, -height / 2f, width / 2f, height / 2f, borderPaint);
    }
}
