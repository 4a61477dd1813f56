package com.tencent.qqmusicpad.business.online.data;

/**
 * One item of the new publications page (a single, an MV or an album, told by its type: 10001 a
 * single, 10009 an MV, else an album): its key, id, album mid, title, subtitle and cover. Getters
 * only: they give what the publications answer's parser fills.
 */
public class PublishSongItem {

    private int type;
    private String key;
    private long id;
    private String albumMid;
    private String title;
    private String subtitle;
    private String coverUrl;

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public long getId() {
        return id;
    }

    public String getAlbumMid() {
        return albumMid;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
