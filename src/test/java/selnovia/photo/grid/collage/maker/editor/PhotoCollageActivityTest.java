/*
 * Robolectric tests that drive the collage editor the way a user would. Each test seeds
 * HomeActivity.mSelectedImages with photos written to the Pictures folder, builds
 * PhotoCollageActivity and waits out its start-up dialogs. It then clicks buttons, answers prompts
 * and sends hand-made touch events, and checks the canvas (ps), the sticker layer (relsave) or the
 * background view (ivback). Posted work only runs when a helper advances Robolectric's main
 * looper, and work that finishes off that looper is polled with await. StartApp also uses
 * writePicture, pick and await.
 */
package selnovia.photo.grid.collage.maker.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import net.yazeed44.imagepicker.model.ImageEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import selnovia.photo.grid.collage.maker.editor.Sticker.StickerImageView;
import selnovia.photo.grid.collage.maker.editor.TextView.StickerTextView;
import selnovia.photo.grid.collage.maker.editor.pinchtozoom.Image;

@RunWith(RobolectricTestRunner.class)
public class PhotoCollageActivityTest {

    /**
     * Writes a 200x100 PNG filled with one colour into the public Pictures folder, which is where
     * the Picker stub looks. mkdirs creates the folder when it is missing, and a file that already
     * has the name is overwritten. The 2:1 shape matters to the rotation check in
     * dragMovesAPhotoAndTwoFingersScaleAndTurnIt.
     */
    static File writePicture(String name, int color) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Ticks the given rows of the picker's list and presses its OK. */
    static void pick(int... rows) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = picker.getListView();
        // Row numbers follow the picker's list, which is sorted by file name, so row 0 is the
        // alphabetically first picture. Each click goes through the list's item-click path, which
        // ticks the row and reaches the dialog's multi-choice listener.
        for (int row : rows)
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // The positive button hands the ticked files to the listener, and idle(0) then runs the
        // tasks already due on the main looper, so work posted by that handler is done before the
        // caller checks.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /**
     * Moves the main looper's clock on by millis and runs each task that falls due in that span;
     * idle(0) runs only what is due now.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for background work such as image loading. */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Gives up after 100 rounds. Each round moves looper time on by 100 ms and sleeps 20 ms of
        // real time so that other threads can progress, which comes to at most 10 s of looper time
        // and about 2 s of wall time. The final assert turns a timeout into a failure rather than
        // a silent pass.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle(100);
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The editor, opened on the given photos, after its start-up dialogs are gone. */
    private static PhotoCollageActivity start(File... photos) {
        // The static list is replaced before buildActivity so that the editor is created with
        // exactly the given photos.
        HomeActivity.mSelectedImages = new ArrayList<ImageEntry>();
        for (File photo : photos)
            HomeActivity.mSelectedImages.add(new ImageEntry(photo.getPath()));
        // setup() takes the activity through create, start and resume. The 2100 ms wait covers the
        // loading dialog, which testAdShowsLoadingDialogForASecond sees close after 1000 ms.
        PhotoCollageActivity activity = Robolectric.buildActivity(PhotoCollageActivity.class).setup().get();
        idle(2100);
        return activity;
    }

    private static void answer(String button) {
        // The editor's yes/no prompts are support-library AlertDialogs rather than android.app
        // ones, so they are fetched through ShadowDialog and cast. The isShowing check fails early
        // when no prompt opened. Any label other than "Yes" presses the negative button.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton("Yes".equals(button) ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
    }

    private static void touch(View view, int action, float... xy) {
        // Each x,y pair in xy is one pointer, with ids 0, 1, and so on; integer division drops an
        // odd trailing value. For example, touch(v, ACTION_MOVE, 1, 2, 3, 4) sends pointers at
        // (1,2) and (3,4).
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        // Down time and event time are both now. The event goes through dispatchTouchEvent, so the
        // view's touch listeners and onTouchEvent see it as they would a real touch. Meta state,
        // buttons, device, edge flags, source and flags are all 0.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * A press and a release at one point with no move between them; the double-tap tests call this
     * twice in a row.
     */
    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Casts the canvas entry at index to Image. A ClassCastException here means that slot holds
     * some other kind of object.
     */
    private static Image photo(PhotoCollageActivity activity, int index) {
        return (Image) activity.ps.getImages().get(index);
    }

    @Test
    public void backAsksAndOnlyYesLeaves() {
        PhotoCollageActivity activity = start();
        // The toolbar back button and the system back key must each raise the prompt: No has to
        // leave the activity running, and Yes has to finish it.
        activity.btnBack.performClick();
        answer("No");
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        answer("Yes");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void testAdShowsLoadingDialogForASecond() {
        // Built without start(), so looper time has not moved on. idle(0) runs only the tasks due
        // now, so the loading dialog is still up; one more second of looper time must close it.
        PhotoCollageActivity activity = Robolectric.buildActivity(PhotoCollageActivity.class).setup().get();
        idle(0);
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading Ads", shadowOf(loading).getMessage().toString());
        assertTrue(loading.isShowing());
        idle(1000);
        assertFalse(loading.isShowing());
    }

    @Test
    public void pickedPhotoJoinsTheCanvas() throws Exception {
        // The picker lists this file. The new entry is expected at the end of the canvas list,
        // after whatever the editor already held.
        writePicture("one.png", 0xFF2196F3);
        PhotoCollageActivity activity = start();
        int before = activity.ps.getImages().size();
        activity.btnPhoto.performClick();
        pick(0);
        assertEquals(before + 1, activity.ps.getImages().size());
        assertTrue(activity.ps.getImages().get(before) instanceof Image);
    }

    @Test
    public void dragMovesAPhotoAndTwoFingersScaleAndTurnIt() throws Exception {
        PhotoCollageActivity activity = start(writePicture("a.png", 0xFF2196F3));
        Image image = photo(activity, 0);
        float x = image.getCenterX(), y = image.getCenterY(), scale = image.getScaleX();
        // A one-finger drag that starts on the photo's centre must shift that centre by the
        // finger's (30, 20).
        touch(activity.ps, MotionEvent.ACTION_DOWN, x, y);
        touch(activity.ps, MotionEvent.ACTION_MOVE, x + 30, y + 20);
        touch(activity.ps, MotionEvent.ACTION_UP, x + 30, y + 20);
        assertEquals(x + 30, image.getCenterX(), 0.01);
        assertEquals(y + 20, image.getCenterY(), 0.01);

        x += 30;
        y += 20;
        // The fingers start 20 px apart on a horizontal line through the centre and end 40 px
        // apart on a vertical one. The distance doubles, so the scale must double. The line turns
        // a quarter turn, so the angle must end at π/2. The midpoint stays at (x, y) throughout,
        // so the centre does not move.
        touch(activity.ps, MotionEvent.ACTION_DOWN, x - 10, y);
        // The second pointer's index, 1, is packed into the action above
        // ACTION_POINTER_INDEX_SHIFT, as Android does for ACTION_POINTER_DOWN.
        touch(activity.ps, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 10, y, x + 10, y);
        touch(activity.ps, MotionEvent.ACTION_MOVE, x, y - 20, x, y + 20);
        assertEquals(scale * 2, image.getScaleX(), 0.01);
        assertEquals(scale * 2, image.getScaleY(), 0.01);
        assertEquals(Math.PI / 2, image.getAngle(), 0.01);
        // Turned upright the 200x100 photo is now tall: a point below its centre hits it, one beside it misses.
        assertTrue(image.containsPoint(x, y + 150 * scale));
        assertFalse(image.containsPoint(x + 150 * scale, y));
    }

    @Test
    public void doubleTapOnAPhotoAsksBeforeDeleting() throws Exception {
        PhotoCollageActivity activity = start(writePicture("a.png", 0xFF2196F3));
        Image image = photo(activity, 0);
        // Two taps on the photo's centre form a double tap, which must open a delete prompt; No
        // must keep the very same object at index 0.
        tap(activity.ps, image.getCenterX(), image.getCenterY());
        tap(activity.ps, image.getCenterX(), image.getCenterY());
        answer("No");
        assertSame(image, photo(activity, 0));
        idle(500);
        tap(activity.ps, image.getCenterX(), image.getCenterY());
        tap(activity.ps, image.getCenterX(), image.getCenterY());
        answer("Yes");
        // Yes must remove the photo, the canvas's only entry, and leave the list empty.
        assertTrue(activity.ps.getImages().isEmpty());
    }

    @Test
    public void doubleTapOnEmptyCanvasAsksNothing() {
        PhotoCollageActivity activity = start();
        // The latest dialog is compared by identity before and after, so any new dialog would fail
        // the test. The editor was started with no photos, so both taps fall on empty canvas.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(activity.ps, 50, 50);
        tap(activity.ps, 50, 50);
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /**
     * Opens the sticker grid and builds the cell view for position through the grid's adapter. It
     * then polls until the cell's thumbnail has become a BitmapDrawable, because thumbnails load
     * asynchronously. The chosen sticker is taken as the last child of relsave, so callers rely on
     * new stickers being appended.
     */
    private static StickerImageView addSticker(PhotoCollageActivity activity, int position) throws Exception {
        activity.btnemoji.performClick();
        Dialog grid = ShadowDialog.getLatestDialog();
        GridView gridView = (GridView) grid.findViewById(R.id.gridImage);
        View cell = gridView.getAdapter().getView(position, null, gridView);
        ImageView thumbnail = (ImageView) cell.findViewById(R.id.imgFrame);
        await(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
        gridView.performItemClick(cell, position, position);
        assertFalse(grid.isShowing());
        return (StickerImageView) activity.relsave.getChildAt(activity.relsave.getChildCount() - 1);
    }

    @Test
    public void stickerGridAddsTheChosenStickerAndBackClosesIt() throws Exception {
        PhotoCollageActivity activity = start();
        StickerImageView sticker = addSticker(activity, 1);
        ImageView content = (ImageView) sticker.getChildAt(0);
        // Grid position 1 must give R.drawable.emoji_2, checked through the resource id that
        // Robolectric recorded when the drawable was created.
        assertEquals(R.drawable.emoji_2, shadowOf(content.getDrawable()).getCreatedFromResId());
        activity.btnemoji.performClick();
        Dialog grid = ShadowDialog.getLatestDialog();
        grid.findViewById(R.id.btnBack).performClick();
        assertFalse(grid.isShowing());
    }

    /**
     * Child 2 of a sticker view is its resize handle, and that handle's visibility stands for
     * whether the sticker's handles are shown.
     */
    private static boolean handlesShown(View sticker) {
        return ((ViewGroup) sticker).getChildAt(2).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tappedStickerAloneShowsHandlesAndSaveHidesThem() throws Exception {
        PhotoCollageActivity activity = start();
        StickerImageView first = addSticker(activity, 0);
        StickerImageView second = addSticker(activity, 1);
        // A new sticker starts with its handles hidden. Tapping the first must show its handles
        // and leave the second's hidden.
        assertFalse(handlesShown(first));
        tap(first, first.getWidth() / 2f, first.getHeight() / 2f);
        assertTrue(handlesShown(first));
        assertFalse(handlesShown(second));

        float x = first.getX();
        // A drag inside the sticker, in coordinates local to it, must move the whole view by the
        // finger's travel, here 40 px to the right.
        touch(first, MotionEvent.ACTION_DOWN, first.getWidth() / 2f, first.getHeight() / 2f);
        touch(first, MotionEvent.ACTION_MOVE, first.getWidth() / 2f + 40, first.getHeight() / 2f);
        assertEquals(x + 40, first.getX(), 0.01);

        int[] at = new int[2];
        first.getLocationOnScreen(at);
        // The resize handle is driven in screen coordinates: cx, cy is the sticker's centre on
        // screen, its getLocationOnScreen corner plus half its size.
        float cx = at[0] + first.getWidth() / 2f, cy = at[1] + first.getHeight() / 2f;
        View resize = first.getChildAt(2);
        // The finger starts 30 px right of the centre and ends 60 px below it, so its distance
        // from the centre doubles and its direction turns 90 degrees. From scale 1 and rotation 0,
        // that must give scale 2 and rotation 90.
        touch(resize, MotionEvent.ACTION_DOWN, cx + 30, cy);
        touch(resize, MotionEvent.ACTION_MOVE, cx, cy + 60);
        assertEquals(2, first.getScaleX(), 0.01);
        assertEquals(90, first.getRotation(), 0.01);

        // Saving must hide the handles of every sticker, including the one that was selected.
        activity.btnSaveImage.performClick();
        assertFalse(handlesShown(first));
        assertFalse(handlesShown(second));

        // Child 1 is the delete control: clicking it must take that sticker out of relsave.
        second.getChildAt(1).performClick();
        assertEquals(-1, activity.relsave.indexOfChild(second));
    }

    @Test
    public void textDialogAddsTextAndColourChoiceKeepsTheTypedText() {
        PhotoCollageActivity activity = start();
        activity.btnText.performClick();
        Dialog textDialog = ShadowDialog.getLatestDialog();
        ((EditText) textDialog.findViewById(R.id.edtText)).setText("Hello");
        // The colour button opens the chooser. The text dialog seen afterwards is looked up again
        // as the latest dialog, since a reopened one comes back.
        textDialog.findViewById(R.id.btnColor).performClick();

        AlertDialog colours = ShadowAlertDialog.getLatestAlertDialog();
        View hue = colours.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        // A press at x = 1, halfway down the hue bar of the ambilwarna dialog, must pick a colour
        // other than the one the text starts with.
        touch(hue, MotionEvent.ACTION_DOWN, 1, hue.getMeasuredHeight() / 2f);
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);

        Dialog reopened = ShadowDialog.getLatestDialog();
        EditText text = (EditText) reopened.findViewById(R.id.edtText);
        assertEquals("Hello", text.getText().toString());
        int chosen = text.getCurrentTextColor();
        // -12285748 is the starting text colour, as
        // colourCancelReopensTextDialogWithTheFirstColour checks.
        assertNotEquals(-12285748, chosen);
        reopened.findViewById(R.id.btnDone).performClick();

        // Done must append a StickerTextView to relsave whose first child shows the typed text in
        // the chosen colour.
        StickerTextView sticker = (StickerTextView) activity.relsave.getChildAt(activity.relsave.getChildCount() - 1);
        TextView content = (TextView) sticker.getChildAt(0);
        assertEquals("Hello", content.getText().toString());
        assertEquals(chosen, content.getCurrentTextColor());
    }

    @Test
    public void colourCancelReopensTextDialogWithTheFirstColour() {
        PhotoCollageActivity activity = start();
        activity.btnText.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtText)).setText("Hi");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnColor).performClick();
        // Cancel on the colour chooser must bring the text dialog back with the typed text and the
        // starting colour.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        EditText text = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtText);
        assertEquals("Hi", text.getText().toString());
        assertEquals(-12285748, text.getCurrentTextColor());
    }

    @Test
    public void tappingABackgroundThumbnailShowsThatPicture() throws Exception {
        PhotoCollageActivity activity = start();
        ViewGroup strip = (ViewGroup) activity.findViewById(R.id._linearLayout);
        // The background strip must hold three thumbnails. Clicking the second one's _image view
        // loads its picture into ivback asynchronously, so the check polls one pixel through
        // await.
        assertEquals(3, strip.getChildCount());
        strip.getChildAt(1).findViewById(R.id._image).performClick();
        // bg_2.png is solid pink, bg_1.png (the default) solid blue.
        await(() -> activity.ivback.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) activity.ivback.getDrawable()).getBitmap().getPixel(5, 5) == 0xFFF8BBD0);
    }

    @Test
    public void colourDialogDonePaintsAndCancelLeavesTheBackground() {
        PhotoCollageActivity activity = start();
        activity.btnBG.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ColorPicker) dialog.findViewById(R.id.picker)).setColor(0xFFFF0000);
        // Cancel must leave ivback's background as it was, not a ColorDrawable, even though the
        // picker had a colour set.
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(activity.ivback.getBackground() instanceof ColorDrawable);

        activity.btnBG.performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((ColorPicker) dialog.findViewById(R.id.picker)).setColor(0xFFFF0000);
        // Done must clear ivback's image and paint its background with exactly the picked colour.
        dialog.findViewById(R.id.btnDone).performClick();
        assertNull(activity.ivback.getDrawable());
        assertEquals(0xFFFF0000, ((ColorDrawable) activity.ivback.getBackground()).getColor());
    }

    @Test
    public void saveWritesTheCollageAndShowsIt() throws Exception {
        PhotoCollageActivity activity = start();
        activity.btnSaveImage.performClick();
        // Saving completes asynchronously, so the test polls until the editor starts its next
        // activity. The intent carries the file path under Constants.INT_FILEPATH, and the decoded
        // file must have relsave's width and height.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String path = intent.getStringExtra(selnovia.photo.grid.collage.maker.editor.Util.Constants.INT_FILEPATH);
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(activity.relsave.getWidth(), saved.getWidth());
        assertEquals(activity.relsave.getHeight(), saved.getHeight());

        // The same intent then opens FinalImageSaveActivity. The first child of its content must
        // be an ImageView whose drawable is as wide as the saved bitmap.
        FinalImageSaveActivity shown = Robolectric.buildActivity(FinalImageSaveActivity.class, intent).setup().get();
        ImageView image = (ImageView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(image.getDrawable());
        assertEquals(saved.getWidth(), image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void failedSaveOpensNothing() throws Exception {
        PhotoCollageActivity activity = start();
        // getDir creates the app-private folder named collages. Deleting it and putting a plain
        // file of the same name in its place makes writing into the folder fail, and the assert
        // makes sure the swap happened.
        File folder = activity.getDir("collages", 0);
        assertTrue(folder.delete() && folder.createNewFile());
        activity.btnSaveImage.performClick();
        // The save's progress dialog must close, no activity may start, and a toast must be shown.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
