package com.tencent.qqmusicpad.business.online.parser;

import com.tencent.qqmusiccommon.util.parser.XmlParser;

import java.util.Vector;

/**
 * One page of a singer's MVs (the singer request 266, cmd 4): how many MVs the singer has and the
 * page's MV items, each the XML of one root.body.item, which MvItemParser reads.
 */
public class MvGroup extends XmlParser {

    private static final int KEY_TOTAL = 0;
    private static final int KEY_ITEM = 1;

    public MvGroup() {
        reader.setParsePath(new String[]{"root.body.total", "root.body.item"});
    }

    public int getTotal() {
        return decodeInteger(reader.getResult(KEY_TOTAL), 0);
    }

    public Vector<String> getMvList() {
        return reader.getMultiResult(KEY_ITEM);
    }
}
