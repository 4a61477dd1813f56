package com.tencent.qqmusicpad.business.online.parser;

import com.tencent.qqmusiccommon.util.parser.XmlParser;

import java.util.Vector;

/**
 * One page of a singer's albums (the singer request 266, cmd 1): how many albums the singer has
 * and the page's album items, each the XML of one root.body.item.
 */
public class AlbumGroup extends XmlParser {

    private static final int KEY_TOTAL = 0;
    private static final int KEY_ITEM = 1;

    public AlbumGroup() {
        reader.setParsePath(new String[]{"root.body.total", "root.body.item"});
    }

    public int getTotal() {
        return decodeInteger(reader.getResult(KEY_TOTAL), 0);
    }

    public Vector<String> getAlbumList() {
        return reader.getMultiResult(KEY_ITEM);
    }
}
