/*
 * Collects each loaded native ad in the fragment, and once the loader reports it has stopped
 * loading, inserts the collected ads into the product list.
 */
package com.bratatia.miband5_watchface.fragment.home;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final HomeProductFragment fragment;

    NativeAdLoadedListener(HomeProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        fragment.mNativeAds.add(unifiedNativeAd);
        if (!fragment.adLoader.isLoading()) {
            fragment.insertAdsInMenuItems();
        }
    }
}
