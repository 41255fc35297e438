package selnovia.photo.grid.collage.maker.editor.Util;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapUtil {

    /**
     * The picture at path, sampled down near width x height.
     */
    public static Bitmap getBitmap(Context context, String path, int width, int height) {
        return Utility.decodeFile(path, width, height);
    }
}
