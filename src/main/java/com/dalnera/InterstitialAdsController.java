package com.dalnera;

import android.app.Activity;
import android.util.Log;

import com.dortero.mike.world.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class InterstitialAdsController {

    private interface IAdNetwork {
        void init();
        void loadAd();
        void loadNextNetwork();
    }

    private String TAG = "AdsController";
    /**
     * Number of usable slots at the front of networks, and the modulus for currentAdIndex. The
     * configuration string can lower it.
     */
    private int activeNetworks=2;
    private adNetwork [] networks;
    private adNetwork [] networksInit;
    private DisplayType displayType=DisplayType.SEQUENCE;
    private Activity activity;
    private int currentAdIndex=0;
    private int displayAttempts=0;
    private String adMobID, facebookID, startAppID;
    public int displayCount =0;

    //Configuration string format => SEQUENCE|FALLBACK;<AdMob position>;<UnityAds position> (position 0 disables)
    public InterstitialAdsController(Activity activity){
        this.adMobID = activity.getString(R.string.interstitial_admob_id);
        this.facebookID = activity.getString(R.string.interstitial_facebook_id);
        this.startAppID = activity.getString(R.string.interstitial_startapp_id);
        this.activity = activity;
        // Both arrays hold one slot per network class in use. Their length also fixes the field
        // count the configuration string must have.
        this.networks = new adNetwork[2];
        this.networksInit  = new adNetwork[2];

        //Make instances of the used network classes
        //Note: Order of instance initialization doesn't determine usage.
        networksInit[0] = new admobAdNetwork();
        networksInit[1] = new UnityAdsNetwork();

        // Every network is initialized before sorting, so one dropped by the configuration has
        // still started its SDK. networks starts in init order, which stays if the configuration
        // is rejected.
        for(int i=0;i<networks.length;i++){
            networksInit[i].init();
            networks[i]= networksInit[i];
        }

        parseStringAndSortNetworks(
                activity.getString(R.string.interstitial_ads_control)
        );
    }

    /**
     * Creates a fresh Facebook interstitial on each call and shows it as soon as it loads,
     * ignoring load errors. Premium users get nothing.
     */
    public void loadInitialAdNetwork2(boolean isPremium){
        if(!isPremium) {
            InterstitialAd interstitialAd = new InterstitialAd(activity, facebookID);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            interstitialAd.show();
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {

                        }
                    });
                    interstitialAd.loadAd();
                }
            };
            // The listener is attached before the load starts, both on the UI thread.
            activity.runOnUiThread(runnable);
        }
    }

    public void loadAd(boolean isPremium){
        if(!isPremium) {
            // Reset so this request's fallback chain can try every active network again.
            this.displayAttempts = 0;

            // SEQUENCE resumes at the slot after the last shown ad, while FALLBACK always restarts
            // at slot 0.
            if (activeNetworks == 0) {
                // The configuration disabled every network, so there is no ad to show.
            } else if (displayType == DisplayType.SEQUENCE) {
                networks[currentAdIndex].loadAd();
            } else if (displayType == DisplayType.FALLBACK) {
                currentAdIndex = 0;
                networks[currentAdIndex].loadAd();
            }
            // Counts non-premium requests, whether or not an ad was actually shown.
            this.displayCount++;
        }
    }

    //Network base
    private abstract class adNetwork implements IAdNetwork{
        @Override public void init() {}
        @Override public abstract void loadAd();
        @Override
        public void loadNextNetwork(){
            displayAttempts++;

            // Counts the networks tried for this request, so each active network is tried at most
            // once before the request ends with no ad.
            if(displayAttempts < activeNetworks) {

                for(int i=0;i<networks.length;i++) {
                    // Wrapping by activeNetworks keeps the index inside the active slots at the
                    // front, and empty slots are skipped.
                    currentAdIndex = (currentAdIndex + 1) % activeNetworks;
                    if (networks[currentAdIndex] != null) {
                        networks[currentAdIndex].loadAd();
                        return;
                    }
                }
            }
        }
    }

    //Classes
    private class admobAdNetwork extends adNetwork{
        private com.google.android.gms.ads.InterstitialAd admobInterstitial;
        private StartAppAd startAppAd;

        @Override
        public void init(){
            super.init();

            admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
            admobInterstitial.setAdUnitId(adMobID);

            StartAppSDK.init(activity, startAppID, false);
            startAppAd = new StartAppAd(activity);
            startAppAd.loadAd();

            admobInterstitial.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    // Request the next AdMob ad as soon as one closes, so a later request can show
                    // it at once.
                    requestNewInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }
            });

            // The first AdMob request starts at construction, so an ad can be ready by the first
            // loadAd.
            requestNewInterstitial();
        }

        @Override
        public void loadAd(){
            Log.e(TAG, "Loading AdMob");
            final Runnable runnable=new Runnable() {
                @Override
                public void run() {
                    if(admobInterstitial.isLoaded()){
                        admobInterstitial.show();
                        // The index moves on only after a show, so SEQUENCE rotates to the next
                        // network on the following request.
                        currentAdIndex = (currentAdIndex+1)%activeNetworks;
                    }else{
                        // If AdMob is not ready, request a fresh one for later and show StartApp
                        // from this same slot if it is ready. Otherwise pass the request on.
                        requestNewInterstitial();
                        if(startAppAd.isReady()) {
                            currentAdIndex = (currentAdIndex + 1) % activeNetworks;
                            startAppAd.showAd();
                            // Preload the next StartApp ad right after showing one.
                            startAppAd.loadAd();
                        }else{
                            loadNextNetwork();
                        }
                    }
                }
            };
            // The readiness check, the show and the index update all run in order on the UI
            // thread.
            activity.runOnUiThread(runnable);
        }

        public void requestNewInterstitial() {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("D45FD758133F401EEBCD42AF30168130")
                    .build();
            admobInterstitial.loadAd(adRequest);
        }
    }

    private class UnityAdsNetwork extends adNetwork{
        Activity currentActivity;
        @Override
        public void init(){
            super.init();
            UnityAds.initialize(activity, activity.getString(R.string.unity_ads), new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String s) {
                }

                @Override
                public void onUnityAdsStart(String s) {
                }

                @Override
                public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

                }
            });
        }

        @Override
        public void loadAd(){
            Log.e(TAG, "Loading AppLovin");
            final Runnable runnable=new Runnable() {
                @Override
                public void run() {
                    showFullscreen();
                }
            };
            activity.runOnUiThread(runnable);

        }

        public void showFullscreen(){
            // Shows only when Unity Ads reports ready, otherwise hands the request to the next
            // network.
            if(UnityAds.isReady()){
                Log.e(TAG, "Loading UnityAds");
                UnityAds.show(activity);
                currentAdIndex = (currentAdIndex + 1) % activeNetworks;
            }else{
                loadNextNetwork();
                Log.e("unityads", "no show");
            }
        }
    }

    private class fbAudienceNetwork extends adNetwork{
        private InterstitialAd interstitialAd;

        @Override
        public void init(){
            super.init();
            interstitialAd = new InterstitialAd(activity, facebookID);
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    interstitialAd.loadAd();
                }
            });
            interstitialAd.loadAd();
        }

        @Override
        public void loadAd(){
            Log.e(TAG, "Loading Facebook Audience Network");
            Runnable runnable=new Runnable() {
                @Override
                public void run() {
                    if(interstitialAd.isAdLoaded()){
                        currentAdIndex = (currentAdIndex + 1) % activeNetworks;
                        interstitialAd.show();
                    }else{
                        interstitialAd.loadAd();
                        loadNextNetwork();
                    }
                }
            };
            activity.runOnUiThread(runnable);
        }
    }

    private class startAppNetwork extends adNetwork{
        private StartAppAd startAppAd;

        @Override
        public void init(){
            super.init();
            StartAppSDK.init(activity, startAppID, false);
            startAppAd = new StartAppAd(activity);
            startAppAd.loadAd();
        }

        @Override
        public void loadAd(){
            Log.e(TAG, "Loading StartApp");
            Runnable runnable=new Runnable() {
                @Override
                public void run() {
                    if(startAppAd.isReady()){
                        currentAdIndex = (currentAdIndex + 1) % activeNetworks;
                        startAppAd.showAd();
                        startAppAd.loadAd();
                    }else {
                        loadNextNetwork();
                    }
                }
            };
            activity.runOnUiThread(runnable);
        }
    }

    //Enums
    public enum DisplayType{
        SEQUENCE,//Will display ads in the order they were declared
        FALLBACK//Will call the first ad network listed, and fall back on the following
    }

    //Parsing methods
    public void parseStringAndSortNetworks(String configuration){
        try{
            String [] fields= configuration.toLowerCase().split(";");
            // Exactly one mode field plus one position per network is required, three fields here.
            // Any other count keeps the defaults: SEQUENCE, with AdMob then UnityAds and both
            // active.
            if(fields.length==networks.length+1){
                // Every position is read before anything is applied, so a bad one keeps the
                // configuration in force.
                for(int i=1;i<fields.length;i++){
                    if(Integer.parseInt(fields[i])>networks.length) throw new IllegalArgumentException("Position out of range: "+fields[i]);
                }
                // Each configuration starts from the init order, with every network active.
                networks=networksInit.clone();
                activeNetworks=networks.length;
                currentAdIndex=0;
                if(fields[0].equals("sequence")){
                    displayType=DisplayType.SEQUENCE;
                }else{
                    displayType=DisplayType.FALLBACK;
                }
                int idx=networks.length-1;
                for(int i=0;i<networks.length;i++){
                    if(Integer.parseInt(fields[i+1])>0) {
                        // Position p puts this network in slot p-1, so "fallback;2;1" gives
                        // UnityAds first and AdMob second. A position past the active slots takes
                        // the last one, so "sequence;0;2" gives UnityAds alone.
                        networks[Math.min(Integer.parseInt(fields[i+1]), activeNetworks)-1]=networksInit[i];
                    }
                    else {
                        networks[idx] = null;
                        activeNetworks--;
                        idx--;
                    }
                }
            }

        }catch(Exception e){
            Log.e(TAG, "Error parsing configuration file:\n"+e.toString());
        }
    }
}
