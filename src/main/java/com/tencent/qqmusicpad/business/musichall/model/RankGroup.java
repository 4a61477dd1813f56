package com.tencent.qqmusicpad.business.musichall.model;

import java.util.ArrayList;

/** A group of the music hall's top lists: its title, colour and top lists. */
public class RankGroup {

    public String title;
    public int color;
    public ArrayList<PlayListItem> playLists = new ArrayList<>();
}
