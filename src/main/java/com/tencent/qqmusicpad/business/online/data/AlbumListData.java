package com.tencent.qqmusicpad.business.online.data;

/**
 * An album or single of the online pages' lists: its cover picture, title and subtitle.
 */
public class AlbumListData {
    private String imageUrl;
    private String title;
    private String subtitle;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
