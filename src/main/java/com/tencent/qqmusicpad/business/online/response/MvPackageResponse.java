package com.tencent.qqmusicpad.business.online.response;

import com.tencent.qqmusiccommon.util.parser.XmlParser;

import java.util.Vector;

/**
 * An MV package's answer of the old protocol: its title, description and cover, and its tabs
 * (each the XML of one root.body.tab, which MvPackageTabParser reads) with their count; the keys
 * are the getters' names in lower case.
 */
public class MvPackageResponse extends XmlParser {

    private static final int KEY_TITLE = 0;
    private static final int KEY_DESCRIPTION = 1;
    private static final int KEY_COVER_URL = 2;
    private static final int KEY_TAB_COUNT = 3;
    private static final int KEY_TAB = 4;

    public MvPackageResponse() {
        reader.setParsePath(new String[]{"root.body.title", "root.body.description",
                "root.body.coverurl", "root.body.tabcount", "root.body.tab"});
    }

    public String getTitle() {
        return reader.getResult(KEY_TITLE);
    }

    public String getDescription() {
        return reader.getResult(KEY_DESCRIPTION);
    }

    public String getCoverUrl() {
        return reader.getResult(KEY_COVER_URL);
    }

    public int getTabCount() {
        return decodeInteger(reader.getResult(KEY_TAB_COUNT), 0);
    }

    public Vector<String> getTabItems() {
        return reader.getMultiResult(KEY_TAB);
    }
}
