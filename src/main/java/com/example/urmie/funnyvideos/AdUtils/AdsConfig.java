/*
 * Holds the app's ad objects in static fields and shows them on request, passing each SDK callback
 * on to a listener the caller supplies. getInstance must run first: it creates the single instance
 * and starts loading the two AdMob interstitials that setAdmobInterstitial and
 * setAdmobInterstitialSplash later show. Until then those fields are null. setFBInterstitial and
 * setFbNative work on Facebook ads: the first wraps a caller's interstitial so that it reloads
 * after being dismissed, and the second loads a native ad and binds it into a container.
 * loadFullADByCounter throttles full-screen ads using the shared counter in CC.
 */
package com.example.urmie.funnyvideos.AdUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.urmie.funnyvideos.R;
import com.minetia.utils.Global;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Silences lint's warning about static fields that hold Context-bound objects, such as the
 * interstitials created from an Activity in getInstance.
 */
@SuppressLint("StaticFieldLeak")
public class AdsConfig extends ConstantKey {

    public static int custombannerAdsCount = 0;

    /**
     * Both are created only in getInstance and reused for every show afterwards.
     */
    private static InterstitialAd mAdmobInterstitialAd, mAdmobSplashScreen;

    private static com.facebook.ads.InterstitialAd mFBInterstitialAd;

    /**
     * fullScreenAdIndex is the position in ConstantKey.arrayListData of the next in-house ad;
     * FullScreenAds reads it, advances it and wraps it.
     */
    public static int RandomCount = 1, fullScreenAdIndex;
    static AdsConfig adsConfig;

    /**
     * Counts calls in CC.startAd and returns true, resetting the count to 0, once the count
     * reaches the limit. With minBig 4 and maxBig 5, call 4 fires only if the random draw is also
     * 4 (one chance in two), and call 5 always fires, so a full ad comes every 4th or 5th call.
     */
    public static boolean loadFullADByCounter(Context context) {
        CC.startAd++;
        // A fresh random value is drawn on every call, so the threshold is not fixed between
        // calls.
        if (CC.startAd != CC.maxBig &&
                CC.startAd != CC.randInt(CC.minBig, CC.maxBig)) {
            return false;
        }
        CC.startAd = 0;
        return true;
    }

    /**
     * Creates the shared instance on first use and starts loading the AdMob interstitial and the
     * splash interstitial with that activity. Later calls ignore their activity argument.
     */
    public static AdsConfig getInstance(Activity activity) {

        if (adsConfig == null) {
            adsConfig = new AdsConfig();
            mAdmobInterstitialAd = new InterstitialAd(activity);
            mAdmobInterstitialAd.setAdUnitId(ConstantKey.adMobInterstitialKey);
            mAdmobInterstitialAd.loadAd(new AdRequest.Builder().build());
            mAdmobSplashScreen = new InterstitialAd(activity);
            mAdmobSplashScreen.setAdUnitId(ConstantKey.adMobInterstitialKeySplash);
            mAdmobSplashScreen.loadAd(new AdRequest.Builder().build());
        }
        return adsConfig;
    }


    /**
     * Shows the main interstitial only if it has already loaded; otherwise it starts a load and
     * tells the caller at once through onAdFailedToLoad, so the caller never waits on this call.
     * The listener is replaced on each show, so only the latest caller gets callbacks.
     */
    public void setAdmobInterstitial(AdListener adListener) {

        if (mAdmobInterstitialAd.isLoaded()) {
            mAdmobInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // The reload starts before the caller is notified, so a later call can find an
                    // ad ready.
                    mAdmobInterstitialAd.loadAd(new AdRequest.Builder().build());
                    adListener.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Global.printLog("errror", errorCode + "");
                    adListener.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLeftApplication() {
                    adListener.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    adListener.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    adListener.onAdOpened();
                }
            });
            mAdmobInterstitialAd.show();
        } else {
            // This load is not awaited; it only prepares an ad for a later call.
            mAdmobInterstitialAd.loadAd(new AdRequest.Builder().build());
            // Reports the failure synchronously with code 1, so callers handle "not ready" on the
            // same path as a real load failure.
            adListener.onAdFailedToLoad(1);
        }
    }

    /**
     * Shows the splash interstitial that getInstance started loading, if it has loaded. Unlike
     * the main interstitial, no reload happens after close or on the not-loaded path.
     */
    public void setAdmobInterstitialSplash(AdListener adListener) {

        if (mAdmobSplashScreen.isLoaded()) {
            mAdmobSplashScreen.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    adListener.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Global.printLog("errror", errorCode + "");
                    adListener.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLeftApplication() {
                    adListener.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    adListener.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    adListener.onAdOpened();
                }
            });
            mAdmobSplashScreen.show();
        } else {
            // No load is started here, so if the splash ad has not loaded, later calls keep
            // failing.
            adListener.onAdFailedToLoad(1);
        }
    }
    /**
     * Installs a forwarding listener on the given ad and returns that same object; it neither
     * loads nor shows the ad. The parameter shadows the static field of the same name, so the
     * field is left unset. When the ad is dismissed, loadAd runs before the caller is notified, so
     * the same object can be shown again.
     */
    public com.facebook.ads.InterstitialAd setFBInterstitial(com.facebook.ads.InterstitialAd mFBInterstitialAd, InterstitialAdListener adListener) {
        mFBInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                adListener.onAdClicked(ad);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adListener.onAdLoaded(ad);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                adListener.onError(ad, adError);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                mFBInterstitialAd.loadAd();
                adListener.onInterstitialDismissed(ad);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                adListener.onInterstitialDisplayed(ad);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                adListener.onLoggingImpression(ad);
            }
        });
        return mFBInterstitialAd;
    }

    /**
     * Creates a new native ad on each call and binds it into the given container when it loads.
     * Exceptions thrown by the caller's listener or by the binding are swallowed, so a failure
     * here only means the caller hears nothing.
     */
    public void setFbNative(final Context context, final ViewGroup linearLayout, final NativeAdListener adListener) {

        final NativeAd mFBNativeAd = new NativeAd(context, ConstantKey.fB_NATIVE_KEY);
        mFBNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                try {
                    adListener.onError(ad, adError);
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {

                try {
                    if (mFBNativeAd != ad)
                        adListener.onAdLoaded(ad);

                    // Clears any earlier view registration on this ad before it is bound again.
                    mFBNativeAd.unregisterView();

                    // Add the Ad view into the ad container.

                    LayoutInflater inflater = LayoutInflater.from(context);
                    // Inflate the Ad view.
                    View adView = inflater.inflate(R.layout.native_ad_unit, linearLayout, false);
                    // The view is appended, not swapped in, so each call adds one more ad view to
                    // the container.
                    linearLayout.addView(adView);
                    linearLayout.setVisibility(View.VISIBLE);

                    // Add the AdChoices icon
                    LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                    // The AdChoices icon is inserted at index 0 so that it sits first in its
                    // container.
                    AdChoicesView adChoicesView = new AdChoicesView(context, mFBNativeAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);

                    // Create native UI using the ad metadata.
                    AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                    MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_sponsored_label);
                    TextView sponsoredLabel = adView.findViewById(R.id.native_ad_social_context);
                    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
                    sponsoredLabel.setText(mFBNativeAd.getAdSocialContext());
                    nativeAdCallToAction.setText(mFBNativeAd.getAdCallToAction());
                    // INVISIBLE keeps the button's space in the layout, so the layout does not
                    // shift when there is no call to action.
                    nativeAdCallToAction.setVisibility(
                            mFBNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdTitle.setText(mFBNativeAd.getAdvertiserName());
                    nativeAdBody.setText(mFBNativeAd.getAdBodyText());
                    nativeAdSocialContext.setText(mFBNativeAd.getSponsoredTranslation());

                    // Create a list of clickable views
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdIcon);
                    clickableViews.add(nativeAdMedia);
                    clickableViews.add(nativeAdCallToAction);

                    // The whole container is registered, not just the inflated view.
                    mFBNativeAd.registerViewForInteraction(linearLayout, nativeAdMedia, nativeAdIcon, clickableViews);
                    // The caller is told of success only after the whole view is bound; if binding
                    // throws, this line is skipped.
                    adListener.onAdLoaded(ad);
                } catch (Exception ignored) {
                }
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
        // Results arrive later through the listener set above.
        mFBNativeAd.loadAd();
    }
}
