/*
 * Keeps three static string lists that any code in the app can read and change.
 */
package selnovia.photo.grid.collage.maker.editor.stickerlib.Utility;

import java.util.ArrayList;

public class Utils {
    public static ArrayList<String> listUrl = new ArrayList<>();
    public static ArrayList<String> listIcon = new ArrayList<>();
    public static ArrayList<String> listName = new ArrayList<>();
}
