package com.tencent.qqmusicpad.business.online.response;

import com.tencent.qqmusiccommon.util.parser.XmlParser;

import java.util.Vector;

/**
 * An old-protocol answer that lists songs: each the XML of one root.body.item, which
 * SongIdRequest reads.
 */
public class SongIdsItem extends XmlParser {

    public SongIdsItem() {
        reader.setParsePath(new String[]{"root.body.item"});
    }

    /** The song items in answer order. */
    public Vector<String> getSongIds() {
        Vector<String> items = reader.getMultiResult(0);
        return items != null ? items : new Vector<String>();
    }
}
