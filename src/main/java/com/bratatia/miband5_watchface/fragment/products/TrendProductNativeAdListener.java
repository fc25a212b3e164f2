/*
 * Collects each native ad the loader delivers into the fragment's shared list. Once the loader has
 * finished its batch, it has the fragment place those ads into the product list.
 */
package com.bratatia.miband5_watchface.fragment.products;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

class TrendProductNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final TrendProductFragment fragment;

    TrendProductNativeAdListener(TrendProductFragment fragment) {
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
