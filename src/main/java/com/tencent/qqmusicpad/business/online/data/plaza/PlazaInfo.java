package com.tencent.qqmusicpad.business.online.data.plaza;

/**
 * A song list of the plaza (the square of users' song lists): its picture, title, text, date,
 * listen count, and the owner's uin and diss id that open it. Getters only: no file of the tree
 * reads one from an answer yet.
 */
public class PlazaInfo {

    private String picUrl;
    private String title;
    private String text;
    private String date;
    private long listenNum;
    private int hostUin;
    private int dissId;

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

    public long getListenNum() {
        return listenNum;
    }

    public int getHostUin() {
        return hostUin;
    }

    public int getDissId() {
        return dissId;
    }
}
