/*
 * Builds the text dialog from dialog_text. The edit box is prefilled and shown in the given
 * colour, and the font radio button whose label equals the given font is checked. Each button
 * dismisses the dialog first and then hands on the typed text and the checked label. The Colour
 * button passes no colour, while Done passes the colour this dialog was opened with.
 */
package selnovia.photo.grid.collage.maker.editor.TextView;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import selnovia.photo.grid.collage.maker.editor.PhotoCollageActivity;
import selnovia.photo.grid.collage.maker.editor.R;

/**
 * Asks for a text sticker's text and font, shown in its colour. Colour hands the typed text and
 * font to AddText.selectcolor, Done hands everything to AddText.setTextview.
 */
public class AddTextDialog extends Dialog {
    /**
     * Colour used by the short constructor.
     */
    public static final int DEFAULT_COLOR = -12285748;

    public AddTextDialog(Activity activity, String text, PhotoCollageActivity.AddText addText) {
        this(activity, addText, DEFAULT_COLOR, text, "sans-serif");
    }

    public AddTextDialog(Activity activity, final PhotoCollageActivity.AddText addText, final int color,
                         String text, String font) {
        super(activity, R.style.Theme_Dialog_Two);
        setTitle("Add text");
        setContentView(R.layout.dialog_text);
        final EditText edtText = (EditText) findViewById(R.id.edtText);
        final RadioGroup rgFont = (RadioGroup) findViewById(R.id.rgFont);
        edtText.setText(text);
        edtText.setTextColor(color);
        // If no label matches, this loop checks nothing and the layout's own choice stays.
        for (int i = 0; i < rgFont.getChildCount(); i++) {
            RadioButton rb = (RadioButton) rgFont.getChildAt(i);
            if (rb.getText().toString().equals(font))
                rgFont.check(rb.getId());
        }

        findViewById(R.id.btnColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means any dialog the callback opens is not
                // stacked over this one.
                dismiss();
                addText.selectcolor(edtText.getText().toString(), checkedFont(rgFont));
            }
        });
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                addText.setTextview(edtText.getText().toString(), color, checkedFont(rgFont), null);
            }
        });
    }

    /**
     * Returns the checked button's label text, which is the value the callbacks receive as the
     * font.
     */
    private static String checkedFont(RadioGroup rgFont) {
        return ((RadioButton) rgFont.findViewById(rgFont.getCheckedRadioButtonId())).getText().toString();
    }
}
