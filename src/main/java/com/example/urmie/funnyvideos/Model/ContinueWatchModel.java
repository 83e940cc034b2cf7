/*
 * Built only through its seven-argument constructor. Every value, including the resume position,
 * is kept as text.
 */
package com.example.urmie.funnyvideos.Model;

/**
 * One ContinueDB row: a partly watched video and the position to resume from.
 */
public class ContinueWatchModel {

    public static String aj = "";

    private String id;
    private String name;
    private String thumb;
    private String url;
    private String likes;
    private String duration;
    /**
     * Read back through getCurrentDuration, whose name differs from this field's.
     */
    private String currentTime;

    /**
     * All seven arguments are strings in a fixed order. The resume position comes last, and likes
     * comes before duration.
     */
    public ContinueWatchModel(String id, String name, String thumb, String url, String likes, String duration, String currentTime) {
        this.id = id;
        this.name = name;
        this.thumb = thumb;
        this.url = url;
        this.likes = likes;
        this.duration = duration;
        this.currentTime = currentTime;
    }

    public String getId() {
        return id;
    }

    public String getVideoName() {
        return name;
    }

    public String getVideoThumb() {
        return thumb;
    }

    public String getVideoUrl() {
        return url;
    }

    public String getLikes() {
        return likes;
    }

    public String getDuration() {
        return duration;
    }

    public String getCurrentDuration() {
        return currentTime;
    }
}
