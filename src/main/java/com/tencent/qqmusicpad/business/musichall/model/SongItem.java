package com.tencent.qqmusicpad.business.musichall.model;

/**
 * A song of a recommended song list (the songs recommended after one song): its id, mid, name,
 * singer and album, and the song's type.
 */
public class SongItem {
    public long id;
    public String mid;
    public String name;
    public String singer;
    public long singerId;
    public String album;
    public long albumId;
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
