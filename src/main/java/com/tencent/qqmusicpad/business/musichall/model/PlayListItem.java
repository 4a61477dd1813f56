package com.tencent.qqmusicpad.business.musichall.model;

/**
 * An entry of the music hall's top-list (rank) list, handed to the hall's click listener.
 */
public class PlayListItem {
    public long id;
    public int type;
    public String name;
    public String title;
    public String imageUrl;
    public long listenCount;
}
