package selnovia.photo.grid.collage.maker.editor.Util;

import selnovia.photo.grid.collage.maker.editor.R;

public class Constants {
    /**
     * Intent extra holding the saved collage's file path.
     */
    public static final String INT_FILEPATH = "filepath";

    /**
     * The stickers offered in the emoji grid, in grid order.
     */
    public static final int[] Emoji = {R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3,
            R.drawable.emoji_4};
}
