// Stand-in for the ad SDK's initialization status (the ad service is not rebuilt).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
