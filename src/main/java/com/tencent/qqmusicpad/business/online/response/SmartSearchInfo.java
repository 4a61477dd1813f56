package com.tencent.qqmusicpad.business.online.response;

import com.tencent.qqmusiccommon.util.parser.XmlParser;

import java.util.Vector;

/**
 * The search box's suggestion answer of the old protocol: its direct hits (each the XML of one
 * root.body.smartdirect, which online.data.SmartDirectItem reads) and its suggested words (each
 * one root.body.smart, which SearchKeyInfo reads).
 */
public class SmartSearchInfo extends XmlParser {

    private static final int KEY_SMART_DIRECT = 0;
    private static final int KEY_SMART = 1;

    public SmartSearchInfo() {
        reader.setParsePath(new String[]{"root.body.smartdirect", "root.body.smart"});
    }

    public Vector<String> getSmartDirectList() {
        return reader.getMultiResult(KEY_SMART_DIRECT);
    }

    public Vector<String> getSmartList() {
        return reader.getMultiResult(KEY_SMART);
    }
}
