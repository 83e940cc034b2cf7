/*
 * Loads a Facebook native ad and, once it loads, inflates native_ad_lays into the given
 * NativeAdLayout, fills it with the ad's text and registers it for clicks. callFacebookNativeAd
 * starts the load, and inflateAd runs only from its loaded callback. Errors and the other
 * callbacks are ignored, so a failed load leaves the container unchanged.
 */
package com.example.urmie.funnyvideos.AdUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.urmie.funnyvideos.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeAD {
    /**
     * Builds a new native ad each call and binds it into this call's container once it loads.
     */
    public static void callFacebookNativeAd(final Context context, final NativeAdLayout linearLayout) {
        final NativeAd nativeAd = new NativeAd(context, ConstantKey.fB_NATIVE_KEY);
        nativeAd.setAdListener(new NativeAdListener() {
            // Failure is silent: no view is added and the caller is not told.
            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                inflateAd(nativeAd, linearLayout, context);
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
        // Registers two devices as test devices with the SDK; this runs on every call, before
        // loadAd.
        AdSettings.addTestDevice("0e336d83-6803-4c55-87fb-13d79e58e03a");
        AdSettings.addTestDevice("28581dea-78a1-493d-9848-4e731683e5a7");
        nativeAd.loadAd();
    }

    /**
     * Builds the ad view inside the container for an ad that has already loaded.
     */
    private static void inflateAd(NativeAd nativeAd, NativeAdLayout linearLayout, Context context) {

        // Any exception is swallowed; if it happens after addView, the partly filled ad view stays
        // in the container.
        try {
            // Unregister last ad
            nativeAd.unregisterView();

            // Add the Ad view into the ad container.

            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflate the Ad view.
            LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_lays, linearLayout, false);
            // The view is appended, so repeated loads into the same layout stack more than one ad.
            linearLayout.addView(adView);

            LinearLayout layout = adView.findViewById(R.id.ad_choices_container);
            // The options view is tied to the NativeAdLayout. The choices container is emptied
            // first so that it holds just this one view.
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, linearLayout);
            layout.removeAllViews();
            layout.addView(adOptionsView, 0);


            AdIconView adIconView = adView.findViewById(R.id.native_ad_icon);

            TextView txtAppName = adView.findViewById(R.id.native_ad_title);
            MediaView mvCoverPhotos = adView.findViewById(R.id.native_ad_media);
            TextView txtSponsored = adView.findViewById(R.id.native_ad_social_context);
            TextView txtDescription = adView.findViewById(R.id.native_ad_body);
            Button btnDownload = adView.findViewById(R.id.native_ad_call_to_action);
            txtAppName.setText(nativeAd.getAdvertiserName());
            txtDescription.setText(nativeAd.getAdBodyText());
            txtSponsored.setText(nativeAd.getAdSocialContext());
            btnDownload.setVisibility(
                    nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            btnDownload.setText(nativeAd.getAdCallToAction());

            // Only the title and the button are listed as clickable; the icon and media views are
            // passed to the registration call separately.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(txtAppName);
            clickableViews.add(btnDownload);

            // Registers the inflated view, whereas AdsConfig.setFbNative registers the whole
            // container.
            nativeAd.registerViewForInteraction(adView, mvCoverPhotos, adIconView, clickableViews);
        } catch (Exception e) {
        }

    }

}
