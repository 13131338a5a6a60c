// Stand-in for the Unity Ads SDK, which can't be had here: no network. initialize starts the first ad
// loading, a load completes on the main looper's next turn, and a finished ad is followed by the next load.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UnityAds {
    public enum FinishState { COMPLETED }
    public enum UnityAdsError {}

    private static final String PLACEMENT = "video";
    private static Handler handler;
    private static IUnityAdsListener listener;
    private static String gameId;
    private static boolean ready;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        handler = new Handler(Looper.getMainLooper());
        UnityAds.gameId = gameId;
        UnityAds.listener = listener;
        ready = false;
        load();
    }

    public static boolean isReady() { return ready; }

    public static void show(Activity activity) {
        if (!ready) return;
        ready = false;
        Log.i("UnityAds", "Unity Ads interstitial shown: " + gameId);
        listener.onUnityAdsStart(PLACEMENT);
        listener.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED);
        load();
    }

    private static void load() {
        handler.post(() -> {
            ready = true;
            listener.onUnityAdsReady(PLACEMENT);
        });
    }
}
