package selnovia.photo.grid.collage.maker.editor.utils;

import com.facebook.ads.AdSettings;

public class Const {

    /**
     * Asks the ad network for test ads only.
     */
    public static void setFacebookTest() {
        AdSettings.setTestMode(true);
    }
}
