package com.tencent.qqmusicpad.business.online.data.diss;

import com.tencent.qqmusiccommon.util.parser.XmlParser;

import java.util.Vector;

/**
 * A song list's (diss's) profile as its page shows it at the head: id, name, cover, description
 * and introduction, and its song items (each the XML of one root.body.item, which SongIdRequest
 * reads). Read from the old protocol's song list answer, the keys being the getters' names in
 * lower case.
 */
public class DissInfo extends XmlParser {

    private static final int KEY_DISS_ID = 0;
    private static final int KEY_NAME = 1;
    private static final int KEY_COVER_URL = 2;
    private static final int KEY_DESC = 3;
    private static final int KEY_INTRO = 4;
    private static final int KEY_ITEM = 5;

    public DissInfo() {
        reader.setParsePath(new String[]{"root.body.dissid", "root.body.name",
                "root.body.coverurl", "root.body.desc", "root.body.intro", "root.body.item"});
    }

    public long getDissId() {
        return decodeLong(reader.getResult(KEY_DISS_ID), 0);
    }

    public String getName() {
        return reader.getResult(KEY_NAME);
    }

    public String getCoverUrl() {
        return reader.getResult(KEY_COVER_URL);
    }

    public String getDesc() {
        return reader.getResult(KEY_DESC);
    }

    public String getIntro() {
        return reader.getResult(KEY_INTRO);
    }

    public Vector<String> getSongList() {
        return reader.getMultiResult(KEY_ITEM);
    }
}
