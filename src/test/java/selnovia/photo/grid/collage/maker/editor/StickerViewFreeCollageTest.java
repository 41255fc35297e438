/*
 * Tests StickerViewFreeCollage on its own, outside the editor. Objects are registered with init
 * and then placed by one of two loadImages overloads, one taking a point as int[]{x, y} and one
 * taking a RectF. Touches go straight to onTouchEvent. Each object is sized by a bare
 * ShapeDrawable, so only its intrinsic size counts.
 */
package selnovia.photo.grid.collage.maker.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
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
import selnovia.photo.grid.collage.maker.editor.pinchtozoom.TextObject;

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
        // A 40 px sticker is centred on (100, 100). A 200 px photo then fills the RectF from (0,0)
        // to (200,200), so its centre is (100, 100) too, and both lie under the press.
        ImageObject stickerObject = new ImageObject(square(40), true);
        view.init(stickerObject);
        view.loadImages(view.getContext(), true, new int[]{100, 100});
        Image photoObject = new Image(square(200));
        view.init(photoObject);
        view.loadImages(view.getContext(), new RectF(0, 0, 200, 200));

        long now = SystemClock.uptimeMillis();
        // Although the photo was added later, pressing (100, 100) must select the sticker and
        // bring it to the top, at index 1, without adding or dropping entries.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertEquals(2, view.getImages().size());
        assertSame(stickerObject, view.getImages().get(1));
        // Moving the finger to (150, 120) drags only the sticker: its centre x follows to 150
        // while the photo's stays at 100.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 150, 120, 0));
        assertEquals(150, stickerObject.getCenterX(), 0.01);
        assertEquals(100, photoObject.getCenterX(), 0.01);
    }

    @Test
    public void loadingANonStickerPlacesTheNewestEntryOrTheOneBeforeTheFirstSticker() {
        StickerViewFreeCollage view = new StickerViewFreeCollage(RuntimeEnvironment.getApplication());
        ImageObject first = new ImageObject(square(40), false), second = new ImageObject(square(40), false);
        view.init(first);
        // With no sticker present, each int[] load places the entry registered last, so each
        // object keeps the point it was loaded with.
        view.loadImages(view.getContext(), false, new int[]{50, 50});
        view.init(second);
        view.loadImages(view.getContext(), false, new int[]{150, 120});
        assertEquals(50, first.getCenterX(), 0.01);
        assertEquals(150, second.getCenterX(), 0.01);

        view = new StickerViewFreeCollage(RuntimeEnvironment.getApplication());
        // Here a text follows a photo and a sticker comes last. The int[] load must place the
        // text, the entry just before the first sticker, at (150, 120).
        view.init(new Image(square(200)));
        TextObject text = new TextObject("Hi", Color.BLACK, 30, false);
        view.init(text);
        view.init(new ImageObject(square(40), true));
        view.loadImages(view.getContext(), false, new int[]{150, 120});
        assertEquals(150, text.getCenterX(), 0.01);
        ImageObject sticker = new ImageObject(square(40), true);
        view.init(sticker);
        // Loading a sticker with a RectF centres it in the rectangle: (0 + 80) / 2 = 40.
        view.loadImages(view.getContext(), new RectF(0, 0, 80, 80));
        assertEquals(40, sticker.getCenterX(), 0.01);
    }
}
