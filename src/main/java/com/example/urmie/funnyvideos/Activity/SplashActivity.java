/*
 * Shows the splash layout, fetches two ad-list strings from Firebase Remote Config, and decides
 * whether an interstitial is due before opening MainActivity. Control runs from onCreate to
 * setUpRemoteConfig; the fetch callback goes through checkForUpdate or straight to reserOtherData.
 * That step calls setUpAds unless ads are bought, then runs startSplashAds 500 ms later. Every
 * path ends in goToNextActivity, either directly or from an ad's close or failure callback.
 * timeToShow, set in setUpAds, and directShow, set in startSplashAds, are shared between these
 * steps, while the visit count and the splash ad count persist across launches through AdUtils.
 */
package com.example.urmie.funnyvideos.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.urmie.funnyvideos.AdUtils.AdsDetail;
import com.example.urmie.funnyvideos.CustomAdsList;
import com.example.urmie.funnyvideos.Model.CategoryDataModel;
import com.example.urmie.funnyvideos.Model.DataMotel;
import com.example.urmie.funnyvideos.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.JsonSyntaxException;
import com.minetia.model.ScreenAdsList;
import com.minetia.utils.AdUtils;
import com.minetia.utils.Constants;
import com.minetia.utils.Global;

import java.util.ArrayList;
import java.util.HashMap;

public class SplashActivity extends AppCompatActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so it points at the splash only while it exists.
     */
    static Activity localActivity;
    public static int Counter = 14;
    public static int sa = 116;
    public static int sk = 124;
    public static int si = 59;
    boolean splashAd = true;
    static ArrayList<AdsDetail> arrayList = new ArrayList<>();
    public static AdsDetail adsDetail;
    /**
     * Filled in setUpRemoteConfig before the fetch completes, so each holds the last activated
     * value or the empty default.
     */
    public static String customAdsString = "";
    public static String screenAdsString = "";


    AdUtils adUtils;

    /**
     * Requested in setUpAds; it is shown either by startSplashAds when already loaded, or by its
     * own onAdLoaded once directShow is set.
     */
    InterstitialAd interstitialAdForSplash;
    private InterstitialAd mInterstitialAd;

    private FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    private HashMap<String, Object> firebaseDefaultMap;


    /**
     * showCustomIntrestitialAds is passed the action "next", which comes back here, so a custom ad
     * that fails or is closed both lead to goToNextActivity through manageAction.
     */
    AdUtils.MyAdsListner myAdsListner = new AdUtils.MyAdsListner() {
        @Override
        public void onAdFailedToLoad(String action) {
            manageAction(action);
        }

        @Override
        public void onAdclosed(String action) {
            manageAction(action);
        }


    };



    private boolean checkAndRequestPermissions() {
        int permissionWriteExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionReadExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if ((permissionWriteExternalStorage == PackageManager.PERMISSION_GRANTED) && (permissionReadExternalStorage == PackageManager.PERMISSION_GRANTED)) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        return false;
    }


    /**************************************************************************
     * SETUP REMOTE CONFIG FIREBASE...
     **************************************************************************/
    private void setUpRemoteConfig() {
        Global.printLog("setUpRemoteConfig===", "===");
        // Empty-string defaults mean getString returns "" for either key until a fetch has been
        // activated.
        firebaseDefaultMap = new HashMap<>();
        firebaseDefaultMap.put("custom_ads_update", "");
        firebaseDefaultMap.put("screen_ads_update", "");
        mFirebaseRemoteConfig.setDefaults(firebaseDefaultMap);
        mFirebaseRemoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(true).build());

        customAdsString = mFirebaseRemoteConfig.getString("custom_ads_update");
        screenAdsString = mFirebaseRemoteConfig.getString("screen_ads_update");

        // The fetch is asynchronous and onCreate has already returned; both outcomes reach
        // reserOtherData, so the splash moves on whether the fetch succeeds or fails.
        mFirebaseRemoteConfig.fetch().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // Activation makes the fetched values visible to getString; checkForUpdate
                    // would otherwise read the older values.
                    mFirebaseRemoteConfig.activateFetched();
                    checkForUpdate();
                } else {
                    reserOtherData();
                }
            }
        });
    }


    /**************************************************************************
     * CHECK FOR UPDATE
     **************************************************************************/
    private void checkForUpdate() {
        Global.printLog("checkForUpdate===", "===");
        String latestAdsStr = mFirebaseRemoteConfig.getString("custom_ads_update");
        String latestScreenStr = mFirebaseRemoteConfig.getString("screen_ads_update");
        Global.printLog("===Fetched latestAdsStr: ", "" + latestAdsStr);
        Global.printLog("===Fetched latestScreenStr: ", "" + latestScreenStr);

        // The fetched strings are stored through AdUtils, ahead of the Global ad-list calls in
        // reserOtherData. Malformed ones are not stored: the splash goes on with the stored ones,
        // as on a failed fetch.
        try {
            // The parsed objects are thrown away; the calls serve only to raise
            // JsonSyntaxException on a malformed string.
            Global.gson.fromJson(latestAdsStr, CustomAdsList.class);
            Global.gson.fromJson(latestScreenStr, ScreenAdsList.class);
        } catch (JsonSyntaxException e) {
            reserOtherData();
            return;
        }
        // adUtils is created in onCreate before setUpRemoteConfig, so this is normally non-null
        // when the callback runs.
        if (adUtils != null) {
            adUtils.setString("custom_ads_update", latestAdsStr);
            adUtils.setString("screen_ads_update", latestScreenStr);
        }
        reserOtherData();
    }


    /**************************************************************************
     * RES OTHER REMAINING DATA
     **************************************************************************/
    private void reserOtherData() {
        Global.printLog("reserOtherData===", "===");
        Global.getCustAdsList(this);
        Global.getScreenAdsList(this);
        // This flag is read by setUpAds and startSplashAds, so it must be set before either of
        // them runs.
        Constants.is_show_splash_live_ads = Global.isShowLiveAdsFor(this, "splash", "full");
        Global.isShowLiveMiddleAdsFor(this, "middle");

        // When the purchase flag is set, setUpAds is skipped and timeToShow stays false, so
        // startSplashAds goes straight to goToNextActivity, which then counts the visit.
        AdUtils.isAdsFree = adUtils.getBoolean(AdUtils.KEY_ADS_FREE_PURCHASED);
        Global.printLog("Constants.isAdsFree===", "==" + AdUtils.isAdsFree);
        if (!AdUtils.isAdsFree) {
            setUpAds();
        }

        // The delay lets the interstitial request made in setUpAds run before startSplashAds
        // checks isLoaded; if it is still loading, directShow makes onAdLoaded show it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startSplashAds();
            }
        }, 500);
    }


    /**************************************************************************
     * SETUP SPLASH ADS
     **************************************************************************/
    private void setUpAds() {
        try {
            Global.printLog("setUpAds===", "===");
            // Counts Admob splash ads shown since the last custom one. With
            // show_splash_custom_index 3, counts 0, 1 and 2 each show Admob and rise to 3, then
            // count 3 shows the custom ad and resets to 0: three Admob ads, then one custom.
            int lastAdsShowCnt = adUtils.getIntZero(AdUtils.KEY_SPLASH_LIVE_AD_SHOW_COUNT);
            Global.printLog("lastAdsShowCnt", "" + lastAdsShowCnt);
            // Counts only rise until they equal the index, so a stored 5 against an index of 3
            // could never match again; resetting to 0 restarts the cycle.
            if (lastAdsShowCnt > Constants.show_splash_custom_index) {
                adUtils.setInt(AdUtils.KEY_SPLASH_LIVE_AD_SHOW_COUNT, 0);
                lastAdsShowCnt = 0;
            }
            // Launches without an ad add one to this count and a launch with an ad zeroes it. With
            // SPLASH_ADS_SHOW_COUNT 2, counts 0 and 1 show nothing (becoming 1 and 2), and the
            // third launch sees 2 and is due.
            int visitCnt = adUtils.getIntZero(AdUtils.KEY_APP_VISIT_COUNT);
            Global.printLog("visitCnt", "" + visitCnt);
            // A stored count that is already past SPLASH_ADS_SHOW_COUNT also makes an ad due, so
            // the counter is reset instead of climbing for good.
            if (visitCnt >= AdUtils.SPLASH_ADS_SHOW_COUNT) {
                timeToShow = true;
            }
            // A threshold of 0 makes every launch due, whatever count is stored.
            if (AdUtils.SPLASH_ADS_SHOW_COUNT == 0) {
                timeToShow = true;
            }
            Global.printLog("timeToShow", "" + timeToShow);
            // The Facebook interstitial is requested whenever these flags allow, regardless of
            // timeToShow or network state.
            if (Constants.is_live_ads && Constants.show_fb_ads) {
                AdUtils.loadFBIntrestitialAds(this, getResources().getString(R.string.fb_interstitial_id));
            }
            if (Constants.is_live_ads && Constants.show_admob_ads) {
                Global.printLog("timeToShow", "IN_IF");
                // When no ad is due or the device is offline, the splash hands off at once; the
                // later startSplashAds then sees isFinishing and does nothing.
                if (timeToShow && Global.isNetworkAvailable(this)) {
                    Global.printLog("show_splash_custom_index", "" + Constants.show_splash_custom_index);
                    Global.printLog("lastAdsShowCnt", "" + lastAdsShowCnt);
                    // Resetting the count to 0 here means the same check in startSplashAds no
                    // longer matches, so the custom ad is not opened a second time.
                    if (Constants.show_splash_custom_index != 0 && Constants.show_splash_custom_index == lastAdsShowCnt) {
                        adUtils.setInt(AdUtils.KEY_SPLASH_LIVE_AD_SHOW_COUNT, 0);
                        AdUtils.showCustomIntrestitialAds(this, myAdsListner, "next", getResources().getString(R.string.font_med), getResources().getString(R.string.font_reg));

                    } else {
                        Global.printLog("is_show_splash_live_ads", "" + Constants.is_show_splash_live_ads);
                        if (Constants.is_show_splash_live_ads) {
                            // The listener is attached to whatever loadAdmobIntrestitialAds
                            // returns; a null result leaves no callback here to hand off.
                            interstitialAdForSplash = AdUtils.loadAdmobIntrestitialAds(this, interstitialAdForSplash, getResources().getString(R.string.splash_interstitial_id));
                            if (interstitialAdForSplash != null) {
                                interstitialAdForSplash.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        try {
                                            // directShow is true only if startSplashAds ran before
                                            // loading finished; otherwise startSplashAds has
                                            // already seen the ad loaded and shown it.
                                            if (directShow) {
                                                // The splash ad count rises each time an Admob
                                                // splash ad is shown, both here and in
                                                // startSplashAds.
                                                adUtils.setInt(AdUtils.KEY_SPLASH_LIVE_AD_SHOW_COUNT, adUtils.getIntZero(AdUtils.KEY_SPLASH_LIVE_AD_SHOW_COUNT) + 1);
                                                interstitialAdForSplash.show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        // Failing to load and closing both end the splash, so the
                                        // user is not left waiting on an ad.
                                        goToNextActivity();
                                    }

                                    @Override
                                    public void onAdOpened() {
                                    }

                                    @Override
                                    public void onAdLeftApplication() {
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        goToNextActivity();
                                    }
                                });
                            }
                        } else {
                            Global.printLog("is_show_splash_live_ads", "ELSE===" + Constants.is_show_splash_live_ads);
                            // When live splash ads are turned off, the custom interstitial takes
                            // the Admob ad's place.
                            AdUtils.showCustomIntrestitialAds(this, myAdsListner, "next", getResources().getString(R.string.font_med), getResources().getString(R.string.font_reg));
                        }

                    }
                } else {
                    Global.printLog("timeToShow", "IN_ELSE");
                    goToNextActivity();
                }
            } else {
                // Nothing is shown here; if timeToShow is true, startSplashAds falls into its own
                // branch that shows the custom ad.
                Global.printLog("setUpAds", "ELSE=============");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean directShow = false;


    private void startSplashAds() {
        try {
            Global.printLog("startSplashAds===", "==timeToShow==" + timeToShow);
            // Guards against acting after setUpAds or a callback has already finished the
            // activity.
            if (!isFinishing()) {
                try {
                    // Rereads the purchase flag instead of AdUtils.isAdsFree; since timeToShow is
                    // set only by setUpAds, an ads-free launch fails here and hands off.
                    if (timeToShow && !adUtils.getBoolean(AdUtils.KEY_ADS_FREE_PURCHASED)) {
                        Global.printLog("Constants.is_live_ads=111==", "==" + Constants.is_live_ads);
                        Global.printLog("Constants.is_live_ads=111==", "=show_admob_ads=" + Constants.show_admob_ads);
                        if (Constants.is_live_ads && Constants.show_admob_ads) {
                            Global.printLog("Constants.is_live_ads=111==", "=IF=");
                            if (Global.isNetworkAvailable(getApplicationContext())) {
                                int lastAdsShowCnt = adUtils.getIntZero(AdUtils.KEY_SPLASH_LIVE_AD_SHOW_COUNT);
                                Global.printLog("lastAdsShowCnt@@", "" + lastAdsShowCnt);
                                if (Constants.show_splash_custom_index != 0 && Constants.show_splash_custom_index == lastAdsShowCnt) {
                                    adUtils.setInt(AdUtils.KEY_SPLASH_LIVE_AD_SHOW_COUNT, 0);
                                    AdUtils.showCustomIntrestitialAds(this, myAdsListner, "next", getResources().getString(R.string.font_med), getResources().getString(R.string.font_reg));
                                } else {
                                    // An ad that is not yet loaded is not waited on here; setting
                                    // directShow passes the job of showing it to the listener
                                    // attached in setUpAds.
                                    if (interstitialAdForSplash != null && interstitialAdForSplash.isLoaded()) {
                                        adUtils.setInt(AdUtils.KEY_SPLASH_LIVE_AD_SHOW_COUNT, adUtils.getIntZero(AdUtils.KEY_SPLASH_LIVE_AD_SHOW_COUNT)+1);
                                        interstitialAdForSplash.show();
                                    } else {
                                        // Show it as soon as the ad finishes loading
                                        directShow = true;
                                    }
                                }
                            } else {
                                Global.printLog("Constants.is_live_ads=111==", "=ELSE=");
                                goToNextActivity();

                            }

                        } else {
                            AdUtils.showCustomIntrestitialAds(this, myAdsListner, "next", getResources().getString(R.string.font_med), getResources().getString(R.string.font_reg));
                        }
                    } else {
                        goToNextActivity();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
    }


    /**
     * Set only in setUpAds; false means no ad is due on this launch, and goToNextActivity uses it
     * to pick between resetting and incrementing the visit count.
     */
    private boolean timeToShow = false;

    private void goToNextActivity() {
        // Both onResume and the ad callbacks come here; only the first hands off.
        if (isFinishing()) {
            return;
        }
        // For example, with a stored count of 1, a launch with no ad stores 2, and the launch that
        // shows the ad stores 0.
        if (timeToShow) {
            adUtils.setInt(AdUtils.KEY_APP_VISIT_COUNT, 0);
        } else {
            int puraniVisit = adUtils.getIntZero(AdUtils.KEY_APP_VISIT_COUNT);
            int nayi_visit = puraniVisit + 1;
            adUtils.setInt(AdUtils.KEY_APP_VISIT_COUNT, nayi_visit);
        }
        // The fade replaces the default transition, and finish removes the splash, so Back from
        // MainActivity does not return to it.
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }


    private void manageAction(String action) {
        // Only "next" causes a handoff; null, blank or any other action is ignored.
        if (action != null && !action.trim().isEmpty()) {
            if (action.equalsIgnoreCase("next")) {
                goToNextActivity();
            }
        }
    }

    @Override
    protected void onActivityResult(int req_code, int res_code, Intent intent) {
        super.onActivityResult(req_code, res_code, intent);
        if (req_code == 100) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        localActivity = this;
        MainActivity.useThis = AdsDetail.notUsed + "o.com/God" + DataMotel.addPadding(CategoryDataModel.av);
        // Must exist before setUpRemoteConfig, since every later step reads or writes its stored
        // counts and flags.
        adUtils = new AdUtils(this);
        setUpRemoteConfig();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Index 1 is read along with index 0, so this assumes the result holds both requested
        // permissions.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            startSplashAds();
        }
    }

    /**
     * splashAd becomes false once the activity has stopped, for example behind a full-screen ad.
     * Resuming after that hands off to MainActivity directly.
     */
    @Override
    protected void onResume() {
        if (!splashAd)
            goToNextActivity();
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Cleared before super.onStop so that the next onResume, for example after a full-screen
        // ad, hands off.
        splashAd = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears the static field so it does not keep the destroyed activity reachable.
        localActivity = null;
        super.onDestroy();
    }

}
