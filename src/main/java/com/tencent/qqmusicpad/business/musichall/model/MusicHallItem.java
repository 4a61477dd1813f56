package com.tencent.qqmusicpad.business.musichall.model;

/**
 * A song list tile of the music hall's song list square: its title, picture, listener count and
 * text, and its creator (name, flag and user type, which the tile marks when 1 and 6).
 */
public class MusicHallItem {
    public String title;
    public String imageUrl;
    public int listenCount;
    public String listenDesc;
    public Creator creator;
    /** A category tile's id, its group's (parentId) and its place in the group (subId). */
    public long id;
    public long parentId;
    public long subId;
    public Info info;

    /** A category tile's description and statistics id. */
    public static class Info {
        public String description;
        public int statId;
    }

    /** The creator of a song list tile. */
    public static class Creator {
        public String name;
        public int flag;
        public int userType;
    }
}
