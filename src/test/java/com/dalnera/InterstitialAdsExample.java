/*
 * Runs the host app's usage end to end and prints instead of asserting: a Facebook interstitial
 * first, then three back-to-back requests, an idle so reloads finish, and one more request.
 */
package com.dalnera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The README's example: the host app's part, under Robolectric. It asserts nothing. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sends every log line, including each network's show message, to standard output.
        ShadowLog.stream = System.out;
        InterstitialAdsController ads = new InterstitialAdsController(activity);
        ads.loadInitialAdNetwork2(false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 3; i++) {
            ads.loadAd(false);
        }
        shadowOf(Looper.getMainLooper()).idle();
        ads.loadAd(false);
        // Going by the tests, every non-premium loadAd request counts here, whether or not an ad
        // showed.
        System.out.println("displayCount = " + ads.displayCount);
    }
}
