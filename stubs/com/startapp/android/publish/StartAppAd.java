// Stand-in for the StartApp SDK, which can't be had here: no network. A load completes on the main
// looper's next turn; a shown ad is used up.
package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class StartAppAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public StartAppAd(Context context) {}

    public void loadAd() { handler.post(() -> ready = true); }

    public boolean isReady() { return ready; }

    public void showAd() {
        if (!ready) return;
        ready = false;
        Log.i("StartApp", "StartApp interstitial shown");
    }
}
