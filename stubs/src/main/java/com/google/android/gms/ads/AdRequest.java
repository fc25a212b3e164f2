/*
 * Stand-in for the AdMob SDK (play-services-ads), which is not served here: blank test ads, no
 * network. Every listener call is posted to the main thread, never made inside the call.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
