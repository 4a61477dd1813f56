package com.tencent.qqmusicpad.business.online.data;

import java.util.ArrayList;

/**
 * The new publications page's answer: its title, subtitle and date, and its items, which the
 * page's rows lay out in lines. Getters only: they give what the answer's parser fills.
 */
public class PublishData {

    private String title;
    private String subtitle;
    private String date;

    private final ArrayList<PublishSongItem> items = new ArrayList<>();

    public ArrayList<PublishSongItem> getItems() {
        return items;
    }

    public ArrayList<PublishSongItem> getSongList() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDate() {
        return date;
    }
}
