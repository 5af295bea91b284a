/*
 * Keeps one banner view and at most one loaded interstitial for a screen. initBanner creates and
 * attaches the banner, after which loadBanner, pause, resume and destroy pass through to it;
 * before initBanner those calls do nothing. Interstitials load asynchronously and are held until
 * shown.
 */
package app.questions;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.InterstitialAdLoadCallback;

/**
 * Banner and interstitial ads of one screen.
 */
public class AdManager {

    private AdView adView;
    /**
     * Set only by the load callback and cleared after showing, so non-null means an ad is ready to
     * show.
     */
    private InterstitialAd interstitialAd;

    /**
     * Puts a banner into the container with the given id.
     */
    public void initBanner(Activity activity, int containerId) {
        adView = new AdView(activity);
        ((ViewGroup) activity.findViewById(containerId)).addView(adView);
    }

    public void loadBanner() {
        if (adView != null)
            adView.loadAd(new AdRequest());
    }

    public void pause() {
        if (adView != null)
            adView.pause();
    }

    public void resume() {
        if (adView != null)
            adView.resume();
    }

    public void destroy() {
        if (adView != null)
            adView.destroy();
    }

    public void loadInterstitial(Activity activity) {
        InterstitialAd.load(activity, new AdRequest(), new InterstitialAdLoadCallback() {
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
        });
    }

    public boolean isInterstitialLoaded() {
        return interstitialAd != null;
    }

    /**
     * Shows the loaded interstitial once.
     */
    public void showInterstitial(Activity activity) {
        // Call only when isInterstitialLoaded is true; clearing the field means a new
        // loadInterstitial is needed before the next show.
        interstitialAd.show(activity);
        interstitialAd = null;
    }
}
