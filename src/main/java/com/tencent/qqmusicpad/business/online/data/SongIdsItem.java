package com.tencent.qqmusicpad.business.online.data;

/**
 * A radio topic of the online pages, whose songs are given by their ids: its picture and title.
 * A page keeps its own copy (clone).
 */
public class SongIdsItem implements Cloneable {
    private String imageUrl;
    private String title;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
