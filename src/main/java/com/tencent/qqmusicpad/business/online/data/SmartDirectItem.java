package com.tencent.qqmusicpad.business.online.data;

/**
 * A direct hit of the search box's suggestions (a singer, album, radio, song list or category):
 * its kind, as the index of the search result's item types, its title and its description.
 */
public class SmartDirectItem {
    private int typeIndex;
    private String title;
    private String desc;

    public int getTypeIndex() {
        return typeIndex;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
