// Stand-in for the image-picker library's ImageEntry (the library is not served): one picked picture.
package net.yazeed44.imagepicker.model;

public class ImageEntry {
    public String path;

    public ImageEntry(String path) {
        this.path = path;
    }
}
