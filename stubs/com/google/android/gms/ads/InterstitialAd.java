// Stand-in for Google Mobile Ads, which no registry here serves: no interstitial ever loads, so
// isLoaded() is false and the callers go straight on.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    /**
     * Drops the listener; the library keeps and calls it.
     */
    public void setAdListener(AdListener listener) {
    }
}
