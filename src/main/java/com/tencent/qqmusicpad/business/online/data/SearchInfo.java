package com.tencent.qqmusicpad.business.online.data;

/**
 * A search's direct hit (a singer, an album or a category): its id, name, description, picture
 * and the search's id. Getters only: they give what the search answer's parser fills.
 */
public class SearchInfo {

    private String id;
    private String name;
    private String description;
    private String singerImageUrl;
    private String albumImageUrl;
    private int categoryId;
    private long searchId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getSingerImageUrl() {
        return singerImageUrl;
    }

    public String getAlbumImageUrl() {
        return albumImageUrl;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public long getSearchId() {
        return searchId;
    }
}
