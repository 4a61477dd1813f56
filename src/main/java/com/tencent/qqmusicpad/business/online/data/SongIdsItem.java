package com.tencent.qqmusicpad.business.online.data;

import com.tencent.qqmusiccommon.util.parser.ParserItem;

/**
 * A radio topic of the online pages, whose songs are given by their ids: its picture and title.
 * A page keeps its own copy (clone).
 */
public class SongIdsItem implements Cloneable, ParserItem {
    private String imageUrl;
    private String title;
    private String subtitle;
    private long id;
    private String jmpUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /** The radio topic's id. */
    public long getId() {
        return id;
    }

    /** The address the topic's focus picture jumps to. */
    public String getJmpUrl() {
        return jmpUrl;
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
