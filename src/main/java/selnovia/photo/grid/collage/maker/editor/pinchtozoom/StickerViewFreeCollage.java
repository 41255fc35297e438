/*
 * A custom Android view that keeps one ordered list of mixed collage items (photos, stickers,
 * text) over an optional stretched background texture, draws them, and lets a CustomTouch
 * controller drag, scale and rotate them. The controller calls back through the CommonListener
 * methods: getDraggableObjectAtPoint finds the item under the finger, selectObject raises it to
 * the top, and getPositionAndScale and setPositionAndScale read and apply its transform, then
 * trigger a redraw. Items are appended with init and then loaded by one of the loadImages
 * overloads, which read from the end of the list, so init must come first. The list order sets
 * both the draw order and the reverse hit-test order.
 */
package selnovia.photo.grid.collage.maker.editor.pinchtozoom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class StickerViewFreeCollage extends View implements CustomTouch.CommonListener {
    /**
     * These modes are bit flags tested with & in getPositionAndScale; the default UI_MODE_ROTATE
     * enables rotation with uniform scaling, while UI_MODE_ANISOTROPIC_SCALE would switch to
     * separate x and y scales.
     */
    private static final int UI_MODE_ROTATE = 1;
    private static final int UI_MODE_ANISOTROPIC_SCALE = 2;
    public static int availableSpace;
    int height;
    /**
     * Overwritten by the photo pass of getDraggableObjectAtPoint for each entry it checks, so
     * after a miss it holds the entry at index 0.
     */
    Object currentImage;
    private Context mContext;
    /**
     * Holds Image, ImageObject, TextObject and MovableObject instances, dispatched by instanceof
     * casts; the last entry is drawn last among its kind and hit-tested first.
     */
    private ArrayList<Object> mImages = new ArrayList<>();
    private CustomTouch multiTouchController = new CustomTouch(this);
    private CustomTouch.PointInfo currTouchPoint = new CustomTouch.PointInfo();
    private boolean mShowDebugInfo = true;
    private int mUIMode = UI_MODE_ROTATE;
    // Debugging
    private Paint mPaint = new Paint();
    /**
     * While this is non-null, onDraw skips the texture, and mapPoints needs it to be non-null.
     */
    private Bitmap mbitmap;
    private Bitmap textureBitmap;
    private TapListener mListener;
    /**
     * Set by onDraw's texture branch and read by mapPoints to offset points into the view.
     */
    public RectF gapRect = new RectF();
private Bitmap mFrameBitmap;
    public StickerViewFreeCollage(Context context) {
        this(context, null);
        mContext = context;
    }
    // draw variables
    public Paint drawPaint;

    private int drawColor = Color.WHITE;

    private int strokeWidth = 10;

    public Path path;

    private float mOldX, mOldY;

    private boolean isFreHandDrawMode;

    private float radius;
    public boolean isSaveClicked = false;

    private int color;

    private int mBrushType;

    private int alpha;


    public StickerViewFreeCollage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public StickerViewFreeCollage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mContext = context;
        drawPaint = new Paint();
        drawPaint.setStrokeWidth(strokeWidth);
        drawPaint.setAntiAlias(true);  // set anti alias so it smooths
        drawPaint.setDither(true);   // set dither so we can see on different screen resolutions
        drawPaint.setStyle(Paint.Style.STROKE); // set to STROKE
        drawPaint.setStrokeJoin(Paint.Join.ROUND); // set the join to round
        drawPaint.setStrokeCap(Paint.Cap.ROUND);  // set the paint cap to round too

        drawPaint.setColor(drawColor); // set the color
        path = new Path();

    }
boolean isFirst = false;
    /**
     * Only appends; the entry is not loaded until a loadImages call reaches it.
     */
    public void init(Object img) {

        mImages.add(img);

    }
/**
 * Acts only on the last entry, so an empty list throws. With a null rect only an Image is loaded;
 * otherwise any non-Image entry is cast to MovableObject.
 */
public void loadImages(Context context, RectF rect) {
        Resources res = context.getResources();
        int n = mImages.size();

        if (rect == null) {
            if (mImages.get(n - 1) instanceof Image)
                ((Image) mImages.get(n - 1)).load(res);
        } else {
            if (mImages.get(n - 1) instanceof Image)
                ((Image) mImages.get(n - 1)).load(res, rect);
            else
                ((MovableObject) mImages.get(n - 1)).load(res, rect);
        }

    }

    /**
     * The photo path scans from the front for the first sticker, while the sticker path loads only
     * the last entry, and only if it is an ImageObject.
     */
    public void loadImages(Context context,boolean isSticker, int[] position) {
        Resources res = context.getResources();

        int n = mImages.size();
if (!isSticker){
    for (int i  = 0; i < mImages.size(); i++){
       if (mImages.get(i) instanceof ImageObject){
           // Loads the entry before the first sticker, or the last entry if none is found;
           // index 0 loads itself. [photo, photo, sticker] loads index 1.
           if (((ImageObject)mImages.get(i)).isSticker() || mImages.size() == i + 1){

               ((MovableObject)mImages.get(i == 0 || !((ImageObject)mImages.get(i)).isSticker() ? i : i - 1)).load(res, position);
               break;
           }
       }
       else{
           // Entries that are not ImageObject are assumed to be MovableObject here, and the same
           // index choice as above applies.
           if (((MovableObject)mImages.get(i)).isSticker() || mImages.size() == i + 1){

               ((MovableObject)mImages.get((i==0 || !((MovableObject)mImages.get(i)).isSticker())? i : (i - 1))).load(res, position);
               break;
           }
       }
    }
} else {
    if (mImages.get(n - 1) instanceof ImageObject)
        ((ImageObject) mImages.get(n - 1)).load(res, position);
}

    }
    public void setOnTapListener(TapListener listener) {
        mListener = listener;
    }

    /**
     * Unloads every Image, ImageObject and TextObject but leaves them in the list, so they are
     * still drawn and hit-tested afterwards.
     */
    public void unloadImages() {
        int n = mImages.size();

        for (int i = 0; i < n; i++) {
            if (mImages.get(i) instanceof Image)
                ((Image) mImages.get(i)).unload();
            else if (mImages.get(i) instanceof ImageObject)
                ((ImageObject) mImages.get(i)).unload();
            else if (mImages.get(i) instanceof TextObject)
                ((TextObject) mImages.get(i)).unload();
        }
    }

    /**
     * Removes the last entry without unloading it; an empty list is left unchanged.
     */
    public void unloadImage() {
        int n = mImages.size();

        if (n > 0) {
            mImages.remove(n - 1);
        }
    }

    public void unloadCurrentImage(Image img) {
        img.unload();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The texture is drawn only when no bitmap is set. For a 1000x500 texture (ratio 2) in an
        // 800x600 view, ratio becomes 400, giving top and bottom gaps of 100. In an 800x300 view,
        // 400 exceeds 300, so the gaps drop to 0 and left and right span the full width. The
        // texture itself is always stretched to the whole view.
        if (mbitmap == null && textureBitmap != null) {

            float imageRatio = (textureBitmap.getWidth() * 1.0f) / (textureBitmap.getHeight() * 1.0f);
            float ratio = (getWidth() * 1.0f) / imageRatio;
            float left = getWidth();
            gapRect.top = (getHeight() - ratio) / 2;
            gapRect.bottom = (getHeight() - ratio) / 2;

            if (ratio > getHeight() * 1.0f) {
                ratio = getHeight();
                left = getHeight() * 1.0f * imageRatio;
                gapRect.left = 0;
                gapRect.right = getWidth();
                gapRect.top = 0f;
                gapRect.bottom = 0f;
            }
            canvas.drawBitmap(textureBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }


        // Photos are drawn in a first pass and text and stickers in a second, so overlays always
        // sit above photos whatever the list order. A failing photo is logged and skipped, so the
        // rest of the frame still draws.
        int n = mImages.size();
        for (int i = 0; i < n; i++) {
            try {

                if (mImages.get(i) instanceof Image)
                    ((Image) mImages.get(i)).draw(canvas);


            } catch (Exception e) {
                Log.v("KM", "Error drawing");
            }
        }


        for (int i = 0; i < n; i++) {
            if (mImages.get(i) instanceof TextObject)
                ((TextObject) mImages.get(i)).draw(canvas);
            else if (mImages.get(i) instanceof ImageObject)
            ((ImageObject) mImages.get(i)).draw(canvas);
        }
        if (mShowDebugInfo)
            printOnScreen(canvas);
    }

    private void printOnScreen(Canvas canvas) {
        // Multi-touch
        if (currTouchPoint.isDown()) {
            mPaint.setColor(0x00000010); // circles
            mPaint.setStrokeWidth(1);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setAntiAlias(true);
            float[] xs = currTouchPoint.getXs();
            float[] ys = currTouchPoint.getYs();
            float[] pressures = currTouchPoint.getPressures();
            // At most two touch points are marked, each with a radius of 40 times its pressure, so
            // a pressure of 0.5 gives 20 pixels.
            int numPoints = Math.min(currTouchPoint.getNumTouchPoints(), 2);
            for (int i = 0; i < numPoints; i++) {
                canvas.drawCircle(xs[i], ys[i], 20*pressures[i]*2.0f, mPaint);
            }
            if (numPoints == 2) {
                mPaint.setColor(0x00000010); // line between circles
                mPaint.setStrokeWidth(2);
                canvas.drawLine(xs[0], ys[0], xs[1], ys[1], mPaint);
            }

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Draw mode bypasses the controller but still returns true, so the view keeps receiving
        // the gesture.
        boolean retVal = true;
        if (!isFreHandDrawMode) {


            retVal = multiTouchController.onTouchEvent(ev);


        } else {
            invalidate();
        }
        return retVal;
    }

    @Override
    public Object getDraggableObjectAtPoint(CustomTouch.PointInfo touchPoint) {
        float x = touchPoint.getX();
        float y = touchPoint.getY();

        int n = mImages.size();
        for (int i = n - 1; i >= 0; i--) {
            Object im = mImages.get(i);
            if (im instanceof TextObject) {
                if (((TextObject) im).containsPoint(x, y))
                    return im;
            } else  if (im instanceof ImageObject) {
                if (((ImageObject) im).containsPoint(x, y))
                    return im;
            }
        }
        for (int i = n - 1; i >= 0; i--) {
             currentImage = mImages.get(i);
            if (currentImage instanceof Image) {
                if (((Image) currentImage).containsPoint(x, y)) {

                    return currentImage;
                }
            }
        }

        return null;
    }

    @Override
    public void selectObject(Object img, CustomTouch.PointInfo touchPoint) {
        // Removing and re-adding moves the item to the end, putting it on top for both drawing and
        // hit-testing; a null item only records the touch point.
        currTouchPoint.set(touchPoint);
        if (img != null) {
            mImages.remove(img);
            mImages.add(img);
        }
        invalidate();
    }

    @Override
    public void getPositionAndScale(Object img,
                                    Image.PositionAndScale objPosAndScaleOut) {
        if (img instanceof TextObject) {
            TextObject textObj = (TextObject) img;
            objPosAndScaleOut.set(textObj.getCenterX(), textObj.getCenterY(),
                    (mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0,
                    (textObj.getScaleX() + textObj.getScaleY()) / 2,
                    (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0,
                    textObj.getScaleX(), textObj.getScaleY(),
                    (mUIMode & UI_MODE_ROTATE) != 0, textObj.getAngle());
        } else if (img instanceof ImageObject) {
        ImageObject imageObj = (ImageObject) img;
        objPosAndScaleOut.set(imageObj.getCenterX(), imageObj.getCenterY(),
                (mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0,
                (imageObj.getScaleX() + imageObj.getScaleY()) / 2,
                (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0,
                imageObj.getScaleX(), imageObj.getScaleY(),
                (mUIMode & UI_MODE_ROTATE) != 0, imageObj.getAngle());
    } else {
            Image image = (Image) img;
            objPosAndScaleOut.set(image.getCenterX(), image.getCenterY(),
                    (mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0,
                    (image.getScaleX() + image.getScaleY()) / 2,
                    (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0,
                    image.getScaleX(), image.getScaleY(),
                    (mUIMode & UI_MODE_ROTATE) != 0, image.getAngle());
        }

    }

    @Override
    public boolean setPositionAndScale(Object img,
                                       Image.PositionAndScale newImgPosAndScale, CustomTouch.PointInfo touchPoint) {

        currTouchPoint.set(touchPoint);
        boolean ok = false;
        if (img instanceof ImageObject) {
            ok = ((ImageObject) img).setPos(newImgPosAndScale);
                    if (ok)
                        invalidate();

        } else if (img instanceof Image) {
            ok = ((Image) img).setPos(newImgPosAndScale);
            if (ok)
            invalidate();

        } else {
            ok = ((TextObject) img).setPos(newImgPosAndScale);
            if (ok)
            invalidate();
        }

        return ok;
    }

    public Bitmap getBitmap() {
        return mbitmap;
    }
    /**
     * Always returns 0; a non-null bitmap also stops the texture from being drawn.
     */
    public int setBitmap(Bitmap bitmap) {
        mbitmap = bitmap;
        invalidate();
        return 0;
    }

    public PointF mapPoints(Point point, float width, float height) {
        // Maps a point in bitmap coordinates into view coordinates, taking gapRect into account
        PointF pointF = new PointF();
        int bitmapHeight =  mbitmap.getHeight();
        // The gap offsets are subtracted twice and truncated to int before scaling to the target
        // size.
        int newX = (int) (point.x - gapRect.left * 2);
        int newY = (int) (point.y - gapRect.top * 2);
        // Bitmap 1000x800, point (600,400), gapRect.left 50, gapRect.top 0, width 500, height 400:
        // newX is 500, giving left 300, and top is 200. No gap offset is added to top.
        float top = ((newY * 1.0f) / (bitmapHeight * 1.0f)) * 1.0f * height + 0;
        float left = ((newX * 1.0f) / (mbitmap.getWidth() * 1.0f)) * 1.0f * width + gapRect.left;
        pointF.x = left;
        pointF.y = top;

        return pointF;

    }

    public void setFrame(Bitmap mFrameBitmap) {
        this.mFrameBitmap = mFrameBitmap;
    }

    public Bitmap getFrame() {
        return mFrameBitmap;
    }

    /**
     * Returns the live list, so a caller's changes affect drawing and hit-testing directly.
     */
    public ArrayList<Object> getImages(){
      return mImages;
    }


    public boolean isPhotoAdded() {
        return !mImages.isEmpty();


    }

    public void setTexture(Bitmap b) {
        textureBitmap = b;
    }

    public Bitmap getTexture() {
      return   textureBitmap;
    }

    @Override
    public void onDoubleTap(Object img, CustomTouch.PointInfo touchPoint) {
        // setOnTapListener must be called before a double tap reaches this, because mListener is
        // used without a null check.
        mListener.onDoubleTapListener(img, touchPoint);
    }

    /**
     * Removes the object by equality without unloading it, then redraws.
     */
    public void delete(Object currentObject) {
        mImages.remove(currentObject);
        invalidate();
    }

    // Listener for double-tap events
    public interface TapListener {
        void onDoubleTapListener(Object img, CustomTouch.PointInfo touchPoint);

    }
}
