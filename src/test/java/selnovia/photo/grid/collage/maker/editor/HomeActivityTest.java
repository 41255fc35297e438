/*
 * Robolectric tests that press the home button to open the image picker over two pictures written
 * by PhotoCollageActivityTest helpers. They check that a pick starts PhotoCollageActivity with
 * both photos on its canvas, and that cancelling starts nothing.
 */
package selnovia.photo.grid.collage.maker.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static HomeActivity openPicker() throws Exception {
        PhotoCollageActivityTest.writePicture("a.png", 0xFF2196F3);
        PhotoCollageActivityTest.writePicture("b.jpg", 0xFFE91E63);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0).performClick();
        return home;
    }

    @Test
    public void pickedPhotosOpenTheEditorWithThemOnTheCanvas() throws Exception {
        HomeActivity home = openPicker();
        PhotoCollageActivityTest.pick(0, 1);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoCollageActivity.class.getName(), next.getComponent().getClassName());
        // The editor is built from the very intent HomeActivity started, and set up through its
        // full lifecycle before its canvas is read.
        PhotoCollageActivity editor = Robolectric.buildActivity(PhotoCollageActivity.class, next).setup().get();
        assertEquals(2, editor.ps.getImages().size());
    }

    @Test
    public void cancelInThePickerOpensNothing() throws Exception {
        HomeActivity home = openPicker();
        // In this setup the picker's cancel shows up as the negative button of the latest alert
        // dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        PhotoCollageActivityTest.idle(0);
        // getNextStartedActivity returns null when no activity was started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
