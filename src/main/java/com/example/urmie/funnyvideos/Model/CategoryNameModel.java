package com.example.urmie.funnyvideos.Model;

/**
 * One category with the thumbnail of its first video.
 */
public class CategoryNameModel {

    /**
     * Filled only by Gson from the keys cat_name and thumb; there are no setters.
     */
    private String cat_name;
    private String thumb;

    public String getCat_name() {
        return cat_name;
    }

    public String getThumb() {
        return thumb;
    }
}
