/*
 * Checks InterstitialAdsController under Robolectric against ad SDK classes that post each load to
 * the main looper, so a test decides when ads become ready by idling that looper. Which ads
 * appeared is read back from ShadowLog, where each SDK's show logs an "interstitial shown" message
 * tagged with its network. Load attempts and parse errors are counted by message prefix. Most
 * tests build the controller through controller(), which applies a configuration such as
 * "sequence;1;2" and idles so the first loads finish before any request.
 */
package com.dalnera;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dortero.mike.world.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsControllerTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so the controller receives
        // a resumed activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Lets the ad networks' pending loads complete. */
    private static void idle() {
        // Runs every task posted to the main looper, which is where the SDK classes complete
        // loads; without it no network ever becomes ready.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The networks whose interstitials were shown, in order. */
    private static List<String> shown() {
        List<String> networks = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Logs accumulate across calls until ShadowLog.clear(), so the list covers everything
            // shown since the test began or last cleared.
            if (item.msg.contains("interstitial shown")) networks.add(item.tag);
        }
        return networks;
    }

    private static long logged(String message) {
        return ShadowLog.getLogs().stream().filter(item -> item.msg.startsWith(message)).count();
    }

    private InterstitialAdsController controller(String configuration) {
        InterstitialAdsController controller = new InterstitialAdsController(activity);
        // Idling after parsing lets loads started by the configuration finish, so the test's first
        // request finds ads ready.
        controller.parseStringAndSortNetworks(configuration);
        idle();
        return controller;
    }

    @Test
    public void setUpFromResourcesShowsAdMobFirst() {
        InterstitialAdsController controller = new InterstitialAdsController(activity);
        // No configuration is parsed here, so the test expects the resource setup to put AdMob
        // first, logged with the interstitial_admob_id unit.
        idle();
        controller.loadAd(false);
        assertEquals(asList("AdMob"), shown());
        assertTrue(ShadowLog.getLogsForTag("AdMob").get(0).msg
                .endsWith(activity.getString(R.string.interstitial_admob_id)));
    }

    @Test
    public void sequenceRotatesAfterShowsFallsBackOnStartAppAndTriesEachNetworkOnce() {
        InterstitialAdsController controller = controller("sequence;1;2");
        controller.loadAd(false);
        controller.loadAd(false);
        // AdMob's next ad has not loaded yet, so its slot shows StartApp.
        controller.loadAd(false);
        assertEquals(asList("AdMob", "UnityAds", "StartApp"), shown());

        // Nothing is ready: each request tries both networks once and shows nothing.
        ShadowLog.clear();
        controller.loadAd(false);
        controller.loadAd(false);
        assertEquals(asList(), shown());
        assertEquals(2, logged("Loading AdMob"));
        assertEquals(2, logged("Loading AppLovin"));
        // Worked count: three requests that showed ads plus two that showed nothing give 5, so
        // every request counts, shown or not.
        assertEquals(5, controller.displayCount);
    }

    @Test
    public void fallbackStartsEachRequestAtTheFirstSlot() {
        InterstitialAdsController controller = controller("fallback;2;1");
        controller.loadAd(false);
        // Unity Ads posts its next load after each finish; this idle runs it, so the second
        // request finds Unity Ads ready again.
        idle();
        controller.loadAd(false);
        // Unity Ads has nothing ready yet, so the request falls back on AdMob.
        controller.loadAd(false);
        assertEquals(asList("UnityAds", "UnityAds", "AdMob"), shown());
    }

    @Test
    public void positionZeroDisablesANetwork() {
        InterstitialAdsController controller = controller("sequence;0;1");
        controller.loadAd(false);
        // Unity Ads' reload is still pending, so this request shows nothing, and the disabled
        // AdMob is never loaded, as the zero count below checks.
        controller.loadAd(false);
        idle();
        controller.loadAd(false);
        assertEquals(asList("UnityAds", "UnityAds"), shown());
        assertEquals(0, logged("Loading AdMob"));

        // A new configuration starts again from every network at the first slot; a position past
        // the active slots takes the last one, and with every network disabled nothing shows.
        ShadowLog.clear();
        controller.parseStringAndSortNetworks("sequence;2;1");
        idle();
        controller.loadAd(false);
        controller.parseStringAndSortNetworks("sequence;0;2");
        idle();
        controller.loadAd(false);
        controller.parseStringAndSortNetworks("sequence;2;0");
        controller.loadAd(false);
        controller.parseStringAndSortNetworks("fallback;0;0");
        controller.loadAd(false);
        assertEquals(asList("UnityAds", "UnityAds", "AdMob"), shown());
        // Worked count: three requests before the clear plus four after give 7, including the
        // request made with every network disabled.
        assertEquals(7, controller.displayCount);
    }

    @Test
    public void badConfigurationsKeepTheDefaults() {
        // The position for the second network is missing, and the test expects the default order,
        // AdMob then Unity Ads.
        InterstitialAdsController controller = controller("fallback;2");
        controller.loadAd(false);
        idle();
        controller.loadAd(false);
        assertEquals(asList("AdMob", "UnityAds"), shown());

        controller.parseStringAndSortNetworks("sequence;x;1");
        // A non-numeric position is expected to log exactly one parse error.
        assertEquals(1, logged("Error parsing configuration file"));
    }

    @Test
    public void premiumUsersGetNoAds() {
        InterstitialAdsController controller = controller("sequence;1;2");
        controller.loadAd(true);
        controller.loadInitialAdNetwork2(true);
        idle();
        assertEquals(asList(), shown());
        // The count stays 0, so premium requests are not counted.
        assertEquals(0, controller.displayCount);
    }

    @Test
    public void initialFacebookInterstitialShowsOnceLoadedOnEachCall() {
        InterstitialAdsController controller = new InterstitialAdsController(activity);
        controller.loadInitialAdNetwork2(false);
        // Both loads are only posted, so nothing can show until the idle below; afterwards each
        // call's ad shows once.
        controller.loadInitialAdNetwork2(false);
        assertEquals(asList(), shown());
        idle();
        assertEquals(asList("Facebook", "Facebook"), shown());
    }

    @Test
    public void closedAdMobAdIsFollowedByTheNextRequest() {
        InterstitialAdsController controller = controller("sequence;1;2");
        controller.loadAd(false);
        // This idle completes the load that follows AdMob's close, so the third request finds
        // AdMob ready instead of falling back on StartApp as in the sequence test.
        idle();
        controller.loadAd(false);
        controller.loadAd(false);
        assertEquals(asList("AdMob", "UnityAds", "AdMob"), shown());
    }
}
