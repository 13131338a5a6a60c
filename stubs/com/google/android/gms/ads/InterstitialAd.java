// Stand-in for the Google Mobile Ads SDK (AdMob), which can't be had here: no network. A load completes
// on the main looper's next turn; a shown ad is used up and closed at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd(AdRequest request) { handler.post(() -> loaded = true); }

    public boolean isLoaded() { return loaded; }

    public void show() {
        if (!loaded) return;
        loaded = false;
        Log.i("AdMob", "AdMob interstitial shown: " + adUnitId);
        if (listener != null) listener.onAdClosed();
    }
}
