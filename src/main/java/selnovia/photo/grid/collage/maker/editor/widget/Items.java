/*
 * Holds one title string that is set by the constructor and returned by getText.
 */
package selnovia.photo.grid.collage.maker.editor.widget;

public class Items {


    private String title;

    public Items(String title) {
        this.title = title;
    }




    public String getText()
    {
        return this.title;
    }
}
