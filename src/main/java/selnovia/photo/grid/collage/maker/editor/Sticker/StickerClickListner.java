/*
 * Callback a sticker uses to report a tap, passing itself and its view id.
 */
package selnovia.photo.grid.collage.maker.editor.Sticker;

import android.view.View;

public interface StickerClickListner {

    void onStickerClick(View view, int id);
}
