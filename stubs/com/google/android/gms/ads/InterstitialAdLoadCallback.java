// Stand-in for the ad SDK's interstitial load callback (the ad service is not rebuilt).
package com.google.android.gms.ads;

/**
 * Has no onAdFailedToLoad, unlike the SDK's class.
 */
public interface InterstitialAdLoadCallback {
    void onAdLoaded(InterstitialAd ad);
}
