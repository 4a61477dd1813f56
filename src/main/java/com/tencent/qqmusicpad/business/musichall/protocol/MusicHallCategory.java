package com.tencent.qqmusicpad.business.musichall.protocol;

import com.tencent.qqmusicpad.business.musichall.model.MusicHallItem;

import java.util.ArrayList;

/**
 * A song list group of the music hall's song list square: its category, title, colour, place and
 * song lists.
 */
public class MusicHallCategory {

    public int categoryId;
    public String categoryName;
    public String title;
    public int color;
    public int sortId;
    public ArrayList<MusicHallItem> playLists = new ArrayList<>();
}
