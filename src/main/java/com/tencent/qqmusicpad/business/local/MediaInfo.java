/*
 * Mutable record of one local media file. Path, duration, modify date and media id sit in plain
 * fields, while title, album and artist live in a wrapped ID3 that the name, singer and album
 * accessors read and write through. Name and singer pass through AnimUtil.normalize before being
 * stored, but album is stored as given.
 */
package com.tencent.qqmusicpad.business.local;

import com.tencent.qqmusic.innovation.common.util.AnimUtil;

import com.tencent.qqmusicplayerprocess.songinfo.definition.ID3;

public class MediaInfo {
    private String filePath = "";
    private long duration = 0;
    private int modifyDate = 0;
    private int mediaId = 0;
    /**
     * Never null: both the initializer and setID3 guarantee an ID3, so the title, album and
     * artist accessors can dereference it directly.
     */
    private ID3 mID3 = new ID3();

    public void setID3(ID3 id3) {
        // Either branch replaces the whole ID3, so any title, album or artist set earlier through
        // this object is dropped.
        if (id3 == null) {
            mID3 = new ID3();
        } else {
            mID3 = id3;
        }
    }

    public void setName(String name) {
        name = AnimUtil.normalize(name);
        mID3.setTitle(name);
    }

    public String getAlbum() {
        return mID3.getAlbum();
    }

    public long getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Returns the held ID3 itself, so changes made through it show up in getName, getSinger and
     * getAlbum.
     */
    public ID3 getID3() {
        return mID3;
    }

    public int getMediaId() {
        return mediaId;
    }

    public int getModifyDate() {
        return modifyDate;
    }

    public String getName() {
        return mID3.getTitle();
    }

    public String getSinger() {
        return mID3.getArtist();
    }

    public void setAlbum(String album) {
        mID3.setAlbum(album);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFilePath(String path) {
        this.filePath = path;
    }

    public void setMediaID(int mediaid) {
        this.mediaId = mediaid;
    }

    public void setModifyDate(int modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setSinger(String singer) {
        singer = AnimUtil.normalize(singer);
        mID3.setArtist(singer);
    }
}
