// Stand-in for the ad SDK's banner view (the ad service is not rebuilt): a plain labelled box
// that shows where the banner goes once it is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
        setText("Реклама");
        setVisibility(View.GONE);
    }

    /**
     * Shows the box at once; the SDK's banner loads over the network.
     */
    public void loadAd(AdRequest request) {
        setVisibility(View.VISIBLE);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        setVisibility(View.GONE);
    }
}
