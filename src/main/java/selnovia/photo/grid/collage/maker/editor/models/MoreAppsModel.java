package selnovia.photo.grid.collage.maker.editor.models;

/**
 * One app of the more-apps service's app or banner list.
 */
public class MoreAppsModel {

    private String app_name;
    private String app_package;
    private String app_icon;

    public String getAppName() {
        return app_name;
    }

    public String getAppPackage() {
        return app_package;
    }

    public String getAppIcon() {
        return app_icon;
    }
}
