// Stand-in for the Audience Network SDK's InterstitialAd, which this project can't fetch: it
// fetches nothing. In test mode loadAd reports a loaded test ad, otherwise an error; show reports
// the ad displayed. Listeners are called on the main thread, as the SDK does.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null)
                    return;
                loaded = AdSettings.isTestMode();
                if (loaded)
                    listener.onAdLoaded(InterstitialAd.this);
                else
                    listener.onError(InterstitialAd.this, new AdError("No fill: only test ads are served"));
            }
        });
    }

    public void show() {
        if (loaded && listener != null)
            listener.onInterstitialDisplayed(this);
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        loaded = false;
    }
}
