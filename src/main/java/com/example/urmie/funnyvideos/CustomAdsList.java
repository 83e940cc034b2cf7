/*
 * Holds parsed store-ads JSON: Gson fills the public list and sort_type fields by their JSON
 * names, and the getters and setters just expose them.
 */
package com.example.urmie.funnyvideos;

import java.util.ArrayList;

public class CustomAdsList {
    public ArrayList<CustomAds> list;
    public String sort_type;

    public void setCustomAdsList(ArrayList<CustomAds> customAdsList) {
        this.list = customAdsList;
    }

    public ArrayList<CustomAds> getCustomAdsList() {
        return list;
    }

    public void setSort_type(String sort_type) {
        this.sort_type = sort_type;
    }

    public String getSort_type() {
        return sort_type;
    }
}
