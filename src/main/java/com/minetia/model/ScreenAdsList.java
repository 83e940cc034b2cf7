package com.minetia.model;

import java.util.ArrayList;

/**
 * Gson model of the stored screen_ads_update JSON: the global ad switches and one entry per screen.
 */
public class ScreenAdsList {
    public boolean is_live_ads;
    public boolean show_fb_ads;
    public boolean show_admob_ads;
    /**
     * Null when the JSON has no screens key; Gson leaves missing booleans false.
     */
    public ArrayList<ScreenAds> screens;

    public ArrayList<ScreenAds> getScreens() {
        return screens;
    }
}
