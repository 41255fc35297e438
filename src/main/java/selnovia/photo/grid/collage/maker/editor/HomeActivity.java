/*
 * Shows a single button that opens the image picker. When the picker reports a selection, the
 * picked entries go into the static mSelectedImages list and the collage editor is started.
 */
package selnovia.photo.grid.collage.maker.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

import net.yazeed44.imagepicker.model.ImageEntry;
import net.yazeed44.imagepicker.util.Picker;

/**
 * Start screen: picks the photos that PhotoCollageActivity puts on its canvas.
 */
public class HomeActivity extends Activity implements Picker.PickListener {
    /**
     * Static, so the selection outlives this activity. Each successful pick replaces the list
     * rather than adding to it.
     */
    public static ArrayList<ImageEntry> mSelectedImages = new ArrayList<ImageEntry>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button btnPick = new Button(this);
        btnPick.setText("Pick photos");
        btnPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is both the context and the PickListener that receives the result.
                new Picker.Builder(HomeActivity.this, HomeActivity.this, R.style.MIP_theme).build().startActivity();
            }
        });
        setContentView(btnPick);
    }

    @Override
    public void onPickedSuccessfully(ArrayList<ImageEntry> images) {
        mSelectedImages = images;
        startActivity(new Intent(this, PhotoCollageActivity.class));
    }

    /**
     * Cancelling keeps any earlier selection and starts nothing.
     */
    @Override
    public void onCancel() {

    }
}
