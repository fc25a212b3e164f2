/*
 * Handles a failed native ad request. Once the fragment's loader reports that nothing is still
 * loading, the ads that did arrive are spliced into the list.
 */
package com.bratatia.miband5_watchface.fragment.products;

import com.google.android.gms.ads.AdListener;

class TrendProductAdFailedListener extends AdListener {
    final TrendProductFragment fragment;

    TrendProductAdFailedListener(TrendProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (!fragment.adLoader.isLoading()) {
            fragment.insertAdsInMenuItems();
        }
    }
}
