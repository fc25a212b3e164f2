/*
 * When a native ad request fails and the loader has finished, inserts the ads already collected
 * into the fragment's list.
 */
package com.bratatia.miband5_watchface.fragment.home;

import com.google.android.gms.ads.AdListener;

class NativeAdFailedListener extends AdListener {
    final HomeProductFragment fragment;
    NativeAdFailedListener(HomeProductFragment fragment) {
        this.fragment = fragment;
    }
        @Override
        public void onAdFailedToLoad(int errorCode) {
            if (!fragment.adLoader.isLoading()) {
                fragment.insertAdsInMenuItems();
            }
        }
    }
