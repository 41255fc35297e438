/*
 * Walks from the launcher screen to the editor without asserting anything of its own. It reuses
 * PhotoCollageActivityTest's helpers: writePicture puts a picture where the picker finds it, and
 * pick ticks it and presses OK.
 */
package selnovia.photo.grid.collage.maker.editor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the launcher screen under Robolectric, as a device would, taps its button and prints
 * what each screen shows. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        PhotoCollageActivityTest.writePicture("beach.png", 0xFF2196F3);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        View content = home.findViewById(android.R.id.content);
        System.out.println("Home screen shows: " + texts(content));
        ((ViewGroup) content).getChildAt(0).performClick();
        ListAdapter pictures = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        for (int i = 0; i < pictures.getCount(); i++)
            System.out.println("Picker lists: " + pictures.getItem(i));
        PhotoCollageActivityTest.pick(0);
        // Robolectric records started activities rather than launching them, so the intent that
        // the home screen started is handed to a new editor.
        PhotoCollageActivity editor = Robolectric.buildActivity(PhotoCollageActivity.class,
                org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        System.out.println("Editor shows: " + texts(editor.findViewById(android.R.id.content))
                + " and " + editor.ps.getImages().size() + " photo(s) on the canvas");
    }

    /**
     * Joins the text of each TextView under view in depth-first order, each in brackets; views
     * that are neither TextViews nor ViewGroups add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView)
            return "[" + ((TextView) view).getText() + "]";
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        return texts.toString();
    }
}
