package com.minetia.model;

/**
 * One ad slot of a screen. ad_type is banner, native_banner, native or full; a *_custom_after of 0
 * turns the in-house rotation off.
 */
public class ScreenAdDetails {
    /**
     * Field names are the JSON keys Gson fills.
     */
    public String ad_type;
    public boolean show_live_admob;
    /**
     * Live ads shown before the in-house ad takes a turn; with 3, every fourth turn is in-house.
     */
    public int admob_custom_after;
    public boolean show_live_fb;
    public int fb_custom_after;

    public String getAd_type() {
        return ad_type;
    }

    public boolean getShow_live_admob() {
        return show_live_admob;
    }

    public int getAdmob_custom_after() {
        return admob_custom_after;
    }

    public boolean getShow_live_fb() {
        return show_live_fb;
    }

    public int getFb_custom_after() {
        return fb_custom_after;
    }
}
