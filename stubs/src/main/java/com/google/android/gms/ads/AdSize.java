/*
 * Stand-in for the AdMob SDK (play-services-ads), which is not served here: blank test ads, no
 * network. Every listener call is posted to the main thread, never made inside the call.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** An adaptive banner: 50 dp high up to 400 dp of width, 90 dp above, 15 % of the width between. */
public class AdSize {
    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public static AdSize getCurrentOrientationBannerAdSizeWithWidth(Context context, int width) {
        int height = width <= 400 ? 50 : Math.min(90, Math.max(50, Math.round(width * 0.15f)));
        return new AdSize(height);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
