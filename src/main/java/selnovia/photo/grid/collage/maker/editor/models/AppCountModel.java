package selnovia.photo.grid.collage.maker.editor.models;

/**
 * The more-apps service's answer to an install report: how many installs it has counted for the
 * package.
 */
public class AppCountModel {

    private String app_package;
    private int count;

    public String getAppPackage() {
        return app_package;
    }

    public int getCount() {
        return count;
    }
}
