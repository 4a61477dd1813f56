package com.tencent.qqmusicpad.business.online.response;

import java.util.Vector;

/**
 * An MV theme's (or MV package's) answer: its title, description and cover, and the ids of its
 * MVs. Getters only: they give what the MV theme answer's parser fills.
 */
public class MvThemeData {

    private String title;
    private String description;
    private String coverUrl;
    private String subtitle;
    private String extraInfo;
    private String releaseDate;
    private final Vector<String> mvIds = new Vector<>();

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public Vector<String> getMvIds() {
        return mvIds;
    }
}
