/*
 * A sticker whose content is a TextView. setText, setColor and setFont each forward to that view,
 * and the font becomes a normal-style Typeface built from its family name.
 */
package selnovia.photo.grid.collage.maker.editor.TextView;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import selnovia.photo.grid.collage.maker.editor.Sticker.StickerClickListner;
import selnovia.photo.grid.collage.maker.editor.Sticker.StickerView;

/**
 * A text sticker.
 */
public class StickerTextView extends StickerView {

    public StickerTextView(Context context, StickerClickListner listener) {
        // The single-argument setTextSize takes sp units, so 30 scales with the user's font
        // setting.
        super(context, listener, new TextView(context));
        ((TextView) content).setTextSize(30);
    }

    public void setText(String text) {
        ((TextView) content).setText(text);
    }

    public void setColor(int color) {
        ((TextView) content).setTextColor(color);
    }

    /**
     * Takes a font family name such as "serif".
     */
    public void setFont(String font) {
        ((TextView) content).setTypeface(Typeface.create(font, Typeface.NORMAL));
    }
}
