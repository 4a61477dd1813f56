package com.tencent.qqmusicpad.business.online.response;

import com.tencent.qqmusiccommon.util.parser.XmlResponse;

import java.util.Vector;

/**
 * One tab of an MV package's answer (the XML of one tab, as MvPackageResponse gives it): its
 * title and its MVs (each the XML of one item, which MvItemParser reads).
 */
public class MvPackageTabParser extends XmlResponse {

    private static final int KEY_TITLE = 0;
    private static final int KEY_ITEM = 1;

    public MvPackageTabParser() {
        reader.addKeys(new String[]{"title", "item"});
    }

    public String getTitle() {
        return reader.getFirstValue(KEY_TITLE);
    }

    public Vector<String> getItems() {
        return reader.getValues(KEY_ITEM);
    }
}
