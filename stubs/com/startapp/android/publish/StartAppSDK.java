// Stand-in for the StartApp SDK, which can't be had here: no network, nothing to set up.
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {
    public static void init(Activity activity, String appId, boolean returnAds) {}
}
