// Stand-in for the Audience Network SDK's AdSettings, which this project can't fetch: only test
// mode serves an ad.
package com.facebook.ads;

public class AdSettings {
    private static boolean testMode;

    public static void setTestMode(boolean testMode) {
        AdSettings.testMode = testMode;
    }

    public static boolean isTestMode() {
        return testMode;
    }
}
