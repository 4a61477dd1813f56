package com.tencent.qqmusicpad.business.online.data;

import com.tencent.qqmusiccommon.util.parser.ParserItem;
import com.tencent.qqmusiccommon.util.parser.XmlParser;

import java.util.Vector;

/**
 * An album or single of the online pages' lists: its id, cover picture, title, subtitle, extra
 * information and release date, and its song items (each the XML of one root.body.item, which
 * SongIdRequest reads). Read from the old protocol's answer, the keys being the getters' names in
 * lower case.
 */
public class AlbumListData extends XmlParser implements ParserItem {

    private static final int KEY_ID = 0;
    private static final int KEY_IMAGE_URL = 1;
    private static final int KEY_TITLE = 2;
    private static final int KEY_SUBTITLE = 3;
    private static final int KEY_EXTRA_INFO = 4;
    private static final int KEY_RELEASE_DATE = 5;
    private static final int KEY_ITEM = 6;

    public AlbumListData() {
        reader.setParsePath(new String[]{"root.body.id", "root.body.imageurl", "root.body.title",
                "root.body.subtitle", "root.body.extrainfo", "root.body.releasedate",
                "root.body.item"});
    }

    public long getId() {
        return decodeLong(reader.getResult(KEY_ID), 0);
    }

    public String getImageUrl() {
        return reader.getResult(KEY_IMAGE_URL);
    }

    public String getTitle() {
        return reader.getResult(KEY_TITLE);
    }

    public String getSubtitle() {
        return reader.getResult(KEY_SUBTITLE);
    }

    public String getCoverUrl() {
        return reader.getResult(KEY_IMAGE_URL);
    }

    public String getExtraInfo() {
        return reader.getResult(KEY_EXTRA_INFO);
    }

    public String getReleaseDate() {
        return reader.getResult(KEY_RELEASE_DATE);
    }

    public Vector<String> getSongList() {
        return reader.getMultiResult(KEY_ITEM);
    }
}
