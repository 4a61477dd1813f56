package com.tencent.qqmusicpad.business.online.response;

/**
 * An album's profile as its page shows it at the head: id, name, cover, introduction, date, and its
 * singer (id, mid, name, VIP). Getters give what the album answer's parser fills; the singer's id
 * and mid can be set when the page's arguments bring them.
 */
public class AlbumInfo {

    private long id;
    private String name;
    private String coverUrl;
    private String intro;
    private String publishDate;
    private long singerId;
    private String singerMid;
    private String singerName;
    private boolean singerVip;

    public long getId() {
        return id;
    }

    public long getAlbumId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAlbumName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getAlbumPicUrl() {
        return coverUrl;
    }

    public String getIntro() {
        return intro;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public long getSingerId() {
        return singerId;
    }

    public void setSingerId(long singerId) {
        this.singerId = singerId;
    }

    public String getSingerMid() {
        return singerMid;
    }

    public void setSingerMid(String singerMid) {
        this.singerMid = singerMid;
    }

    public String getSingerName() {
        return singerName;
    }

    public boolean isSingerVip() {
        return singerVip;
    }
}
