package com.tencent.qqmusicpad.business.musichall.flag;

import java.util.ArrayList;

/**
 * The music hall's song list flags (the tags a song list square is filtered by), grouped in
 * categories as the hall's category tag answer gives them.
 */
public class MusicFlagList {

    public ArrayList<Category> categories = new ArrayList<>();

    /** A group of flags: its kind (6 for the "all" group), title, place and flags. */
    public static class Category {
        public int type;
        public String title;
        public int sortOrder;
        public ArrayList<Flag> flags = new ArrayList<>();
    }

    /** A flag: its id, name, kind and whether the user has chosen it. */
    public static class Flag {
        public int id;
        /** The flag's name, which a song list's tag made from it keeps. */
        public String name;
        public int type;
        public boolean selected;
    }
}
