// Stand-in for the Google Mobile Ads SDK (see MobileAds): a plain, empty view that a layout can
// hold. There is no ad to load, so a load fails and tells the listener so.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(new LoadAdError(3, "No ad to show."));
        }
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
