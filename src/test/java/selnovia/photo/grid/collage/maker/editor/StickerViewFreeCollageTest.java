package selnovia.photo.grid.collage.maker.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selnovia.photo.grid.collage.maker.editor.pinchtozoom.Image;
import selnovia.photo.grid.collage.maker.editor.pinchtozoom.ImageObject;
import selnovia.photo.grid.collage.maker.editor.pinchtozoom.StickerViewFreeCollage;

@RunWith(RobolectricTestRunner.class)
public class StickerViewFreeCollageTest {

    private static ShapeDrawable square(int side) {
        ShapeDrawable square = new ShapeDrawable();
        square.setIntrinsicWidth(side);
        square.setIntrinsicHeight(side);
        return square;
    }

    @Test
    public void stickerUnderTheFingerWinsOverAPhotoAndMovesToTheTop() {
        StickerViewFreeCollage view = new StickerViewFreeCollage(RuntimeEnvironment.getApplication());
        ImageObject stickerObject = new ImageObject(square(40), true);
        view.init(stickerObject);
        view.loadImages(view.getContext(), true, new int[]{100, 100});
        Image photoObject = new Image(square(200));
        view.init(photoObject);
        view.loadImages(view.getContext(), new RectF(0, 0, 200, 200));

        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertEquals(2, view.getImages().size());
        assertSame(stickerObject, view.getImages().get(1));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 150, 120, 0));
        assertEquals(150, stickerObject.getCenterX(), 0.01);
        assertEquals(100, photoObject.getCenterX(), 0.01);
    }
}
