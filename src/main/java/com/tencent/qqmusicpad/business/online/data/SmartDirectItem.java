package com.tencent.qqmusicpad.business.online.data;

import com.tencent.qqmusiccommon.util.parser.XmlResponse;

/**
 * A direct hit of the search box's suggestions (a singer, album, radio, song list or category):
 * its kind, as the index of the search result's item types, its title and its description. Read
 * from one smartdirect item of the suggestion answer (SmartSearchInfo), the keys being the
 * getters' names in lower case.
 */
public class SmartDirectItem extends XmlResponse {

    private static final int KEY_TYPE_INDEX = 0;
    private static final int KEY_TITLE = 1;
    private static final int KEY_DESC = 2;

    public SmartDirectItem() {
        reader.addKeys(new String[]{"typeindex", "title",
                "desc"});
    }

    public int getTypeIndex() {
        return decodeInteger(reader.getFirstValue(KEY_TYPE_INDEX), 0);
    }

    public String getTitle() {
        return reader.getFirstValue(KEY_TITLE);
    }

    public String getDesc() {
        return reader.getFirstValue(KEY_DESC);
    }
}
