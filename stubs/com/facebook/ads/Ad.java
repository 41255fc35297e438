// Stand-in for the Audience Network SDK's Ad, which this project can't fetch: no network, no real ads.
package com.facebook.ads;

public interface Ad {

    void loadAd();

    void destroy();
}
