/*
 * Stand-in for the AdMob SDK (play-services-ads), which is not served here: blank test ads, no
 * network. Every listener call is posted to the main thread, never made inside the call.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** show() shows nothing; the ad is reported closed and must be loaded again. */
public class InterstitialAd {
    private AdListener adListener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loading = true;
        MainThread.post(() -> {
            loading = false;
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        MainThread.post(() -> {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        });
    }
}
