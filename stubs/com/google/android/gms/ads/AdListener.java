// Stand-in for the Google Mobile Ads SDK (AdMob), which can't be had here: no network.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {}
    public void onAdFailedToLoad(int errorCode) {}
}
