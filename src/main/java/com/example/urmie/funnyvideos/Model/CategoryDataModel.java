/*
 * A plain data holder with two constructors: the empty one for Gson to fill from the API reply,
 * and the full one for rows rebuilt from the history database. There are no setters, so fields are
 * fixed once built. Three getters use different names from their fields: getCategoryName,
 * getViewCount and getLikeCount.
 */
package com.example.urmie.funnyvideos.Model;

import java.io.Serializable;

/**
 * One video of a category, as the API sends it. Serializable because the list travels in an
 * Intent; views and likes are digits as text.
 */
public class CategoryDataModel implements Serializable {

    public static String av = "";

    private String id;
    private String cat_name;
    private String video_name;
    private String video_thumb;
    private String video_url;
    private String views;
    private String likes;
    private String duration;

    public CategoryDataModel() {
    }

    /**
     * Callers such as HistoryActivity pass eight strings by position, so swapping two arguments
     * would quietly mix up the fields.
     */
    public CategoryDataModel(String id, String catName, String videoName, String videoThumb, String videoUrl, String views, String likes, String duration) {
        this.id = id;
        this.cat_name = catName;
        this.video_name = videoName;
        this.video_thumb = videoThumb;
        this.video_url = videoUrl;
        this.views = views;
        this.likes = likes;
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public String getCategoryName() {
        return cat_name;
    }

    public String getVideoName() {
        return video_name;
    }

    public String getVideoThumb() {
        return video_thumb;
    }

    public String getVideoUrl() {
        return video_url;
    }

    public String getViewCount() {
        return views;
    }

    public String getLikeCount() {
        return likes;
    }

    public String getDuration() {
        return duration;
    }
}
