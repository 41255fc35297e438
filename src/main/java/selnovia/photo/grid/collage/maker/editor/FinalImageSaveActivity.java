/*
 * Displays a saved collage by decoding the file at the path in the launching intent into a bare
 * ImageView that is the whole layout. If the file can't be decoded, decodeFile returns null and
 * the screen stays blank.
 */
package selnovia.photo.grid.collage.maker.editor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import selnovia.photo.grid.collage.maker.editor.Util.Constants;

/**
 * Shows the saved collage whose path comes in the Constants.INT_FILEPATH extra.
 */
public class FinalImageSaveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imgSaved = new ImageView(this);
        imgSaved.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra(Constants.INT_FILEPATH)));
        setContentView(imgSaved);
    }
}
