/*
 * Constants and shared state for the ad code. AdsConfig extends this class to use the AdMob and
 * Facebook keys, and FullScreenAds reads the in-house ad list and the store URL prefix.
 */
package com.example.urmie.funnyvideos.AdUtils;

import java.util.ArrayList;

public abstract class ConstantKey {

    /**
     * An app package name is appended to this prefix to build its store page link.
     */
    public static final String APP_BASE_URL =  "https://play.google.com/store/apps/details?id=";

    public static final String adMobInterstitialKey = "ca-app-pub-3940256099942544/1033173712";

    public static final String adMobInterstitialKeySplash = "ca-app-pub-3940256099942544/1033173712";

    public static final String fB_NATIVE_KEY = "VID_HD_9_16_39S_APP_INSTALL#YOUR_PLACEMENT_ID";


    /**
     * Shared pool of in-house ads. FullScreenAds walks it in order using
     * AdsConfig.fullScreenAdIndex.
     */
    public static ArrayList<AdsDetail> arrayListData = new ArrayList<>();

    public static String admobBanner = "ca-app-pub-3940256099942544/6300978111";
}
