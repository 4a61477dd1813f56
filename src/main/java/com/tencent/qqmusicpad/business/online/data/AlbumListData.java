package com.tencent.qqmusicpad.business.online.data;

/**
 * An album or single of the online pages' lists: its cover picture, title, subtitle, extra
 * information and release date.
 */
public class AlbumListData {
    private String imageUrl;
    private String title;
    private String subtitle;
    private String extraInfo;
    private String releaseDate;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCoverUrl() {
        return imageUrl;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getReleaseDate() {
        return releaseDate;
    }
}
