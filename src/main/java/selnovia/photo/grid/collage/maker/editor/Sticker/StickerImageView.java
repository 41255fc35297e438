/*
 * A sticker whose framed content is an ImageView; setImageResource sets the picture on that view.
 */
package selnovia.photo.grid.collage.maker.editor.Sticker;

import android.content.Context;
import android.widget.ImageView;

/**
 * A picture sticker.
 */
public class StickerImageView extends StickerView {

    public StickerImageView(Context context, StickerClickListner listener) {
        super(context, listener, new ImageView(context));
    }

    public void setImageResource(int resId) {
        ((ImageView) content).setImageResource(resId);
    }
}
