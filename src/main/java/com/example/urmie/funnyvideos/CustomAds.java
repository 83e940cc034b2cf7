package com.example.urmie.funnyvideos;

import java.util.ArrayList;

/**
 * One in-house ad entry, filled by Gson from the custom_ads_update and store_ads_update JSON.
 * Fields missing from an entry stay at their Gson defaults (null or 0).
 */
public class CustomAds {
    /**
     * Field names are the JSON keys Gson matches, so renaming one silently leaves it null or 0.
     */
    public int id;
    public String name;
    public String pkg;
    public String description;
    public String app_type;
    public String logo_url;
    public String app_rating;
    public String total_downloads;
    public ArrayList<String> native_urls;
    /**
     * Only the first element is used, by AdUtils.showCustomAd; when this is null the in-house ad
     * gets no banner.
     */
    public ArrayList<String> interestitial_urls;
    public ArrayList<String> banner_urls;
    public String trend;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPkg() {
        return pkg;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getApp_rating() {
        return app_rating;
    }

    public String getTotal_downloads() {
        return total_downloads;
    }

    public ArrayList<String> getInterestitial_urls() {
        return interestitial_urls;
    }

    public String getTrend() {
        return trend;
    }
}
