/*
 * Stand-in for the AdMob SDK (play-services-ads), which is not served here: blank test ads, no
 * network. Every listener call is posted to the main thread, never made inside the call.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Delivers the asked number of blank native ads, one posted callback each. */
public class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
    private int pending;

    private AdLoader(Builder builder) {
        nativeAdListener = builder.nativeAdListener;
    }

    public boolean isLoading() {
        return pending > 0;
    }

    public void loadAds(AdRequest adRequest, int count) {
        pending += count;
        for (int i = 0; i < count; i++) {
            MainThread.post(() -> {
                pending--;
                if (nativeAdListener != null) {
                    nativeAdListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd());
                }
            });
        }
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
