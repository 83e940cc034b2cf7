package com.minetia.model;

import java.util.ArrayList;

/**
 * The ad settings of one screen ("splash", "middle" or "exit").
 */
public class ScreenAds {
    public String screen_name;
    /**
     * One entry per ad slot; null when the screen has no ads key.
     */
    public ArrayList<ScreenAdDetails> ads;

    public String getScreen_name() {
        return screen_name;
    }

    public ArrayList<ScreenAdDetails> getAds() {
        return ads;
    }
}
