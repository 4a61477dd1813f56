package com.tencent.qqmusicpad.business.online.mv;

/**
 * An MV of the online pages' MV lists: its vid, name, picture, length, date, singer, quality, size
 * and file type. Getters only: no file of the tree reads one from an answer yet.
 */
public class OnlineMvItem {

    private String vid;
    private String mvName;
    private String picUrl;
    private long duration;
    private String publishDate;
    private String singerName;
    private long singerId;
    private int singerType;
    private int quality;
    private long size;
    private int fileType;

    public String getVid() {
        return vid;
    }

    public String getMvName() {
        return mvName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public long getDuration() {
        return duration;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getSingerName() {
        return singerName;
    }

    public long getSingerId() {
        return singerId;
    }

    public int getSingerType() {
        return singerType;
    }

    public int getQuality() {
        return quality;
    }

    public long getSize() {
        return size;
    }

    public int getFileType() {
        return fileType;
    }
}
