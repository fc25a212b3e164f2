package com.bratatia.miband5_watchface.fragment.detailcategory;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

class DetailCategoryNativeAdListener implements
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final DetailCategoryFragment fragment;

    DetailCategoryNativeAdListener(DetailCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // A native ad loaded successfully, check if the ad loader has finished loading
        // and if so, insert the ads into the list.
        fragment.mNativeAds.add(unifiedNativeAd);
        // Waiting until the loader stops inserts the whole batch in one pass instead of shifting
        // positions with each ad.
        if (!fragment.adLoader.isLoading()) {
            fragment.insertAdsInMenuItems();
        }
    }
}
