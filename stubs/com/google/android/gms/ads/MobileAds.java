// Stand-in for the ad SDK's MobileAds (the ad service is not rebuilt): initialization completes
// at once and the sound settings have nothing to act on.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Completes synchronously; the SDK calls back asynchronously.
        listener.onInitializationComplete(new InitializationStatus());
    }

    public static void setAppVolume(float volume) {
    }

    public static void setAppMuted(boolean muted) {
    }
}
