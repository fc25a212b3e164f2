/*
 * When the native ad loader reports a failed ad and has stopped loading, inserts the ads already
 * gathered into the fragment's product list.
 */
package com.bratatia.miband5_watchface.fragment.detailcategory;

import com.google.android.gms.ads.AdListener;

class DetailCategoryAdListener extends AdListener {
    final DetailCategoryFragment fragment;

    DetailCategoryAdListener(DetailCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (!fragment.adLoader.isLoading()) {
            fragment.insertAdsInMenuItems();
        }
    }
}
