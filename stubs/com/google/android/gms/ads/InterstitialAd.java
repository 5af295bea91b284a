// Stand-in for the ad SDK's interstitial (the ad service is not rebuilt): it loads at once and
// showing it does nothing.
package com.google.android.gms.ads;

import android.app.Activity;

public class InterstitialAd {

    public static void load(Activity activity, AdRequest request, InterstitialAdLoadCallback callback) {
        // Calls back at once; the SDK loads asynchronously.
        callback.onAdLoaded(new InterstitialAd());
    }

    public void show(Activity activity) {
    }
}
