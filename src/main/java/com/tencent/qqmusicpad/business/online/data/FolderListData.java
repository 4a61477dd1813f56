package com.tencent.qqmusicpad.business.online.data;

/**
 * A song list (a top list or a folder) as the online pages show it at their head: its type, cover
 * picture, title and description.
 */
public class FolderListData {
    private int type;
    private String imageUrl;
    private String title;
    private String description;
    private String subtitle;

    public int getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverUrl() {
        return imageUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
