package selnovia.photo.grid.collage.maker.editor.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Utility {
    /**
     * A photo is decoded no larger than needed to fill this many pixels each way.
     */
    private static final int PHOTO_SIZE = 1024;

    public static Bitmap decodeFile(String path) {
        return decodeFile(path, PHOTO_SIZE, PHOTO_SIZE);
    }

    /**
     * Decodes the picture halved as often as it stays at least reqWidth x reqHeight. Null when
     * the file can't be decoded.
     */
    static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
                && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
