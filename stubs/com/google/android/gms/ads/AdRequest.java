// Stand-in for the ad SDK's ad request (the ad service is not rebuilt).
package com.google.android.gms.ads;

public class AdRequest {
}
