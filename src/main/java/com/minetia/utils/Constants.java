/*
 * Holds process-wide mutable ad state in static fields: the storage keys, the parsed custom-ad and
 * screen-ad config, and per-screen switches and counts. Global reads these fields and overwrites
 * them from stored config.
 */
package com.minetia.utils;

import com.example.urmie.funnyvideos.CustomAds;
import com.example.urmie.funnyvideos.CustomAdsList;
import com.minetia.model.ScreenAds;
import com.minetia.model.ScreenAdsList;

import java.util.ArrayList;

public class Constants {

    /**
     * Keys passed to AdUtils.getString to fetch the stored JSON for custom ads and for screen ads.
     */
    public static final String CUSTOM_ADS_KEY = "custom_ads_update";
    public static final String SCREEN_ADS_KEY = "screen_ads_update";

    /**
     * Filtered subset of all_customAdsLists: Global rebuilds it with only the entries whose
     * package is not installed.
     */
    public static ArrayList<CustomAds> customAdsLists = new ArrayList<>();
    /**
     * Every parsed custom-ad entry, in config order, including those for installed packages.
     */
    public static ArrayList<CustomAds> all_customAdsLists = new ArrayList<>();
    public static ArrayList<ScreenAds> screenAdsLists = new ArrayList<>();

    /**
     * Last successfully parsed configs. They stay null until the first parse returns a non-null
     * object.
     */
    public static ScreenAdsList mScreenAdsObj = null;
    public static CustomAdsList mCustAdsObj = null;
    public static String cust_ads_sort_by = "";

    /**
     * Defaults of true apply until a screen config is parsed and copies its own switches here.
     */
    public static boolean is_live_ads = true;
    public static boolean show_fb_ads = true;
    public static boolean show_admob_ads = true;

    public static boolean is_show_splash_live_ads = true;
    /**
     * Holds the admob_custom_after value of an entry on the splash screen, written while checking
     * for a full ad there.
     */
    public static int show_splash_custom_index = 0;

    public static boolean is_show_exit_live_ads = true;
    public static int show_exit_custom_index = 0;

    /**
     * Middle-screen settings, one group per format (full, banner, native banner, native), each
     * with a live flag and a custom-after count for both networks. Global overwrites them from
     * entries on the screen named middle.
     */
    public static boolean is_middle_full_show_live_admob = true;
    public static int middle_full_show_admob_custom_after = 0;
    public static boolean is_middle_full_show_live_fb = true;
    public static int middle_full_show_fb_custom_after = 0;

    public static boolean is_middle_bnr_show_live_admob = true;
    public static int middle_bnr_show_admob_custom_after = 0;
    public static boolean is_middle_bnr_show_live_fb = true;
    public static int middle_bnr_show_fb_custom_after = 0;

    public static boolean is_middle_native_bnr_show_live_admob = true;
    public static int middle_native_bnr_show_admob_custom_after = 0;
    public static boolean is_middle_native_bnr_show_live_fb = true;
    public static int middle_native_bnr_show_fb_custom_after = 0;

    public static boolean is_middle_native_show_live_admob = true;
    public static int middle_native_show_admob_custom_after = 0;
    public static boolean is_middle_native_show_live_fb = true;
    public static int middle_native_show_fb_custom_after = 0;


    /**
     * Per-network, per-format load counters, each starting at zero.
     */
    public static int live_middle_bnr_admob_load_count = 0;
    public static int live_middle_native_admob_load_count = 0;
    public static int live_middle_full_admob_load_count = 0;

    public static int live_middle_native_fb_load_count = 0;
    public static int live_middle_native_bnr_fb_load_count = 0;
    public static int live_middle_full_fb_load_count = 0;


}
