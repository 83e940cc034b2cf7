package com.minetia.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.example.urmie.funnyvideos.AdUtils.AdsConfig;
import com.example.urmie.funnyvideos.AdUtils.AdsDetail;
import com.example.urmie.funnyvideos.AdUtils.ConstantKey;
import com.example.urmie.funnyvideos.AdUtils.FacebookNativeAD;
import com.example.urmie.funnyvideos.AdUtils.FullScreenAds;
import com.example.urmie.funnyvideos.CustomAds;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The app's stored settings (one SharedPreferences file named after the package, shared with
 * PrefManager) and its ad calls. Every show call ends in exactly one listener call, so the
 * caller's action always goes on.
 */
@SuppressLint("StaticFieldLeak")
public class AdUtils {

    /**
     * Preference key strings; changing one orphans the value stored under the old key.
     */
    public static final String KEY_ADS_FREE_PURCHASED = "ads_free_purchased";
    public static final String KEY_SPLASH_LIVE_AD_SHOW_COUNT = "splash_live_ad_show_count";
    public static final String KEY_APP_VISIT_COUNT = "app_visit_count";
    public static final String KEY_MAIN_SCREEN_SHOW_ADMB_ADS = "main_screen_show_admb_ads";
    public static final String KEY_EXIT_LIVE_AD_SHOW_COUNT = "exit_live_ad_show_count";
    public static final String KEY_APP_EXIT_COUNT = "app_exit_count";

    /**
     * Launches (and exits) counted between two ads: with 3, the fourth one shows an ad. 0 means
     * every time.
     */
    public static final int SPLASH_ADS_SHOW_COUNT = 3;
    /**
     * Same meaning as SPLASH_ADS_SHOW_COUNT, counted over exits.
     */
    public static final int EXIT_ADS_SHOW_COUNT = 3;

    /**
     * Copied from KEY_ADS_FREE_PURCHASED by SplashActivity.
     */
    public static boolean isAdsFree = false;

    /**
     * Each show call ends in exactly one of these, with the caller's action string passed back
     * unchanged.
     */
    public interface MyAdsListner {
        void onAdFailedToLoad(String action);

        void onAdclosed(String action);
    }

    private SharedPreferences pref;

    public AdUtils(Context context) {
        // A MODE_PRIVATE file named after the package, the same one PrefManager uses, so keys must
        // not clash.
        pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key reads as "", never null.
        return pref.getString(key, "");
    }

    public void setString(String key, String value) {
        // apply writes to disk later, but reads through this file see the new value at once.
        pref.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return pref.getBoolean(key, false);
    }

    public int getIntZero(String key) {
        // A missing counter reads as 0, so counts start from zero after install.
        return pref.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }

    /**************************************************************************
     * FACEBOOK INTERSTITIAL (every 15th tap of the lists)
     **************************************************************************/

    private static com.facebook.ads.InterstitialAd mFBInterstitialAd;
    /**
     * The tap waiting for the shown ad to close.
     */
    private static MyAdsListner fbListener;
    private static String fbAction;

    public static void loadFBIntrestitialAds(Context context, String placementId) {
        try {
            // Nothing loads when the app is ads-free or Facebook ads are off;
            // showFBIntrestitialAds then falls back on its own.
            if (isAdsFree || !Constants.is_live_ads || !Constants.show_fb_ads) {
                return;
            }
            // Replaces the previous ad. The listener of every loaded ad reports to the shared
            // fbListener, which the last show call set.
            mFBInterstitialAd = new com.facebook.ads.InterstitialAd(context, placementId);
            mFBInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Hands the waiting tap back. The shown ad is not reloaded here, so a later
                    // show needs a fresh load.
                    fbListener.onAdclosed(fbAction);
                }

                // A failed load stays unloaded, so show calls take the fallback branch.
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
                public void onLoggingImpression(Ad ad) {
                }
            });
            mFBInterstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The in-house ad takes the live ad's turn once middle_full_show_fb_custom_after live ads have
     * been shown (0 turns this off), and every time live Facebook full ads are off.
     */
    public static void showFBIntrestitialAds(Context context, MyAdsListner listener, String action, String fontMed, String fontReg) {
        // Order matters: ads-free first, then the in-house turn, then the live ad, else failure.
        // With custom_after 3, three successful live shows bring the count to 3, the next tap gets
        // the in-house ad, and the count goes back to 0.
        if (isAdsFree) {
            listener.onAdFailedToLoad(action);
        } else if ((Constants.middle_full_show_fb_custom_after != 0
                && Constants.live_middle_full_fb_load_count >= Constants.middle_full_show_fb_custom_after)
                || !Constants.is_middle_full_show_live_fb || !Constants.is_live_ads || !Constants.show_fb_ads) {
            // Also reset when the in-house ad is forced because live ads are switched off.
            Constants.live_middle_full_fb_load_count = 0;
            showCustomAd(context, listener, action);
        } else if (mFBInterstitialAd != null && mFBInterstitialAd.isAdLoaded() && !mFBInterstitialAd.isAdInvalidated()) {
            // Set before show so the dismiss callback finds this tap's listener and action.
            fbListener = listener;
            fbAction = action;
            if (mFBInterstitialAd.show()) {
                // Counted only when show succeeds.
                Constants.live_middle_full_fb_load_count++;
            } else {
                // show returned false, so no dismissal will come; the caller is released now.
                listener.onAdFailedToLoad(action);
            }
        } else {
            listener.onAdFailedToLoad(action);
        }
    }


    /**************************************************************************
     * IN-HOUSE INTERSTITIAL (AdUtils/FullScreenAds)
     **************************************************************************/

    public static void showCustomIntrestitialAds(Activity activity, MyAdsListner listener, String action, String fontMed, String fontReg) {
        showCustomAd(activity, listener, action);
    }

    /**
     * Fills FullScreenAds' pool from Constants.customAdsLists and opens it. The listener gets
     * onAdclosed(action) once that screen closes, or onAdFailedToLoad(action) at once when there
     * is nothing to show.
     */
    private static void showCustomAd(Context context, MyAdsListner listener, String action) {
        // With no entries, no screen opens and no watcher is registered.
        if (Constants.customAdsLists.isEmpty()) {
            listener.onAdFailedToLoad(action);
            return;
        }
        // Cleared first so entries from earlier calls don't pile up in the shared pool.
        ConstantKey.arrayListData.clear();
        for (CustomAds customAds : Constants.customAdsLists) {
            AdsDetail adsDetail = new AdsDetail();
            adsDetail.app_name = customAds.getName();
            adsDetail.rating = customAds.getApp_rating();
            adsDetail.download = customAds.getTotal_downloads();
            adsDetail.description = customAds.getDescription();
            adsDetail.app_package = customAds.getPkg();
            adsDetail.app_icon = customAds.getLogo_url();
            // The second default entry (Global.getDefaultCustomAds) has no urls.
            adsDetail.banner = customAds.getInterestitial_urls() != null ? customAds.getInterestitial_urls().get(0) : null;
            ConstantKey.arrayListData.add(adsDetail);
        }

        Intent intent = new Intent(context, FullScreenAds.class);
        // FullScreenAds needs non-null extras.
        intent.putExtra("resultCode", 0);
        // ContinueWatchAdapter passes the application context.
        if (!(context instanceof Activity)) {
            // Without an activity context, startActivity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // startActivity only queues the launch; FullScreenAds is created on a later main-thread
        // turn, so the watcher registered below still sees it.
        context.startActivity(intent);
        Application application = (Application) context.getApplicationContext();
        // These callbacks are app-wide; the watcher removes itself once its screen closes.
        application.registerActivityLifecycleCallbacks(new CloseWatcher(application, listener, action));
    }

    /**
     * Waits for the next FullScreenAds screen to close (close, back, or a tap that opens the
     * store) and then hands the caller's action back once.
     */
    private static class CloseWatcher implements Application.ActivityLifecycleCallbacks {
        private final Application application;
        private final MyAdsListner listener;
        private final String action;
        private Activity adActivity;

        CloseWatcher(Application application, MyAdsListner listener, String action) {
            this.application = application;
            this.listener = listener;
            this.action = action;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Only the first FullScreenAds created after registration is tracked; later ones are
            // ignored.
            if (adActivity == null && activity instanceof FullScreenAds) {
                adActivity = activity;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // isFinishing separates a real close from a pause under another screen. Unregistering
            // first keeps the listener to a single call.
            if (activity == adActivity && activity.isFinishing()) {
                application.unregisterActivityLifecycleCallbacks(this);
                listener.onAdclosed(action);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }


    /**************************************************************************
     * ADMOB INTERSTITIAL
     **************************************************************************/

    /**
     * Returns a new ad that has started loading; the caller sets its listener. The previous ad is
     * dropped.
     */
    public static InterstitialAd loadAdmobIntrestitialAds(Activity activity, InterstitialAd interstitialAd, String adUnitId) {
        InterstitialAd newAd = new InterstitialAd(activity);
        newAd.setAdUnitId(adUnitId);
        newAd.loadAd(new AdRequest.Builder().build());
        return newAd;
    }


    /**************************************************************************
     * EXIT INTERSTITIAL (CustomAdsActivity)
     **************************************************************************/

    private static InterstitialAd mExitInterstitialAd;

    /**
     * Reads the exit screen's config (this also sets Constants.show_exit_custom_index) and loads
     * an AdMob ad when live exit ads are on.
     */
    public static void loadExitIntrestitial(Activity activity, String adUnitId) {
        try {
            if (isAdsFree) {
                return;
            }
            // Refreshed here so showExitIntrestitial sees this screen's config and custom index.
            Constants.is_show_exit_live_ads = Global.isShowLiveAdsFor(activity, "exit", "full");
            if (Constants.is_live_ads && Constants.show_admob_ads && Constants.is_show_exit_live_ads) {
                mExitInterstitialAd = loadAdmobIntrestitialAds(activity, mExitInterstitialAd, adUnitId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rotation as the splash: when the live-ad count equals show_exit_custom_index (0 turns
     * this off), or live exit ads are off, the in-house ad is shown and the count restarts.
     * Always calls the listener with "", the action CustomAdsActivity exits on.
     */
    public static void showExitIntrestitial(Activity activity, final MyAdsListner listener, String fontMed, String fontReg) {
        AdUtils adUtils = new AdUtils(activity);
        // Stored in preferences, so the exit rotation survives restarts, unlike the in-memory
        // Facebook count.
        int lastExitAdsShowCnt = adUtils.getIntZero(KEY_EXIT_LIVE_AD_SHOW_COUNT);
        if (isAdsFree) {
            listener.onAdFailedToLoad("");
        } else if ((Constants.show_exit_custom_index != 0 && Constants.show_exit_custom_index == lastExitAdsShowCnt)
                || !Constants.is_live_ads || !Constants.show_admob_ads || !Constants.is_show_exit_live_ads) {
            // With index 3, exits that show a live ad store 1, 2, 3; the next exit shows the
            // in-house ad and stores 0.
            adUtils.setInt(KEY_EXIT_LIVE_AD_SHOW_COUNT, 0);
            showCustomAd(activity, listener, "");
        } else if (mExitInterstitialAd != null && mExitInterstitialAd.isLoaded()) {
            // The listener is attached at show time so the close reaches this exit's listener.
            mExitInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    listener.onAdclosed("");
                }
            });
            // Counted when the show is requested.
            adUtils.setInt(KEY_EXIT_LIVE_AD_SHOW_COUNT, lastExitAdsShowCnt + 1);
            mExitInterstitialAd.show();
        } else {
            // Not loaded yet: the caller goes on without an ad.
            listener.onAdFailedToLoad("");
        }
    }


    /**************************************************************************
     * FACEBOOK NATIVE SLOTS (bound by FacebookNativeAD and AdsConfig.setFbNative)
     **************************************************************************/

    /**
     * The binder loads its own placement (ConstantKey.fB_NATIVE_KEY) into native_ad_lays, so
     * placementId is not used.
     */
    public static void showFBNativeAds(Context context, NativeAdLayout nativeAdLayout, LinearLayout linearLayout, String placementId, String fontMed, String fontReg) {
        try {
            if (isAdsFree) {
                return;
            }
            // Only context and nativeAdLayout reach the binder.
            FacebookNativeAD.callFacebookNativeAd(context, nativeAdLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds native_ad_unit into the slot (its own placement, ConstantKey.fB_NATIVE_KEY).
     */
    public static void showFBNativeBannerAds(Context context, NativeAdLayout nativeAdLayout, LinearLayout linearLayout, String placementId, String fontMed, String fontReg) {
        try {
            if (isAdsFree) {
                return;
            }
            // A new AdsConfig per call. The listener ignores every event, so nothing here reacts
            // to a failed load.
            new AdsConfig().setFbNative(context, nativeAdLayout, new NativeAdListener() {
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
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
