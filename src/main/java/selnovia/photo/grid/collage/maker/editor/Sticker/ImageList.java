package selnovia.photo.grid.collage.maker.editor.Sticker;

/**
 * One entry of the sticker grid: the sticker's drawable.
 */
public class ImageList {

    private int image;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
