package com.tencent.qqmusicpad.business.online.response;

import com.tencent.qqmusiccommon.util.parser.XmlResponse;

/**
 * An MV item of the old protocol's lists (the XML of one item: a singer's MVs, an MV theme or
 * package, an MV folder), read by the keys the pad's MV search item (SearchResultItemMV) names:
 * vid, mvname, singer id, mid and name, cover, length, publish date and play count.
 */
public class MvItemParser extends XmlResponse {

    private static final int KEY_VID = 0;
    private static final int KEY_MV_NAME = 1;
    private static final int KEY_SINGER_ID = 2;
    private static final int KEY_SINGER_MID = 3;
    private static final int KEY_SINGER_NAME = 4;
    private static final int KEY_PIC = 5;
    private static final int KEY_DURATION = 6;
    private static final int KEY_PUBLISH_DATE = 7;
    private static final int KEY_PLAY_COUNT = 8;

    private static final String[] KEYS = new String[]{
            "vid", "mvname", "singerid", "singermid", "singername",
            "pic", "duration", "publish_date", "play_count"
    };

    public MvItemParser() {
        reader.addKeys(KEYS);
    }

    public String getVid() {
        return reader.getFirstValue(KEY_VID);
    }

    public String getMvName() {
        return reader.getFirstValue(KEY_MV_NAME);
    }

    public long getSingerId() {
        return decodeLong(reader.getFirstValue(KEY_SINGER_ID), 0);
    }

    public String getSingerMid() {
        return reader.getFirstValue(KEY_SINGER_MID);
    }

    public String getSingerName() {
        return reader.getFirstValue(KEY_SINGER_NAME);
    }

    public String getPic() {
        return reader.getFirstValue(KEY_PIC);
    }

    public long getDuration() {
        return decodeLong(reader.getFirstValue(KEY_DURATION), 0);
    }

    public String getPublishDate() {
        return reader.getFirstValue(KEY_PUBLISH_DATE);
    }

    public long getPlayCount() {
        return decodeLong(reader.getFirstValue(KEY_PLAY_COUNT), 0);
    }
}
