package com.tencent.qqmusicpad.business.forme;

import com.tencent.qqmusiccommon.util.parser.XmlParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Vector;

/**
 * The forme list answer: its items (each the XML of one root.body.item, which FormeItem reads) and
 * the polling interval in seconds the server asks for (root.body.interval).
 */
public class FormeListResponse extends XmlParser {

    private static final int KEY_ITEM = 0;
    private static final int KEY_INTERVAL = 1;

    /** A null answer leaves the list empty and the interval 0. */
    public FormeListResponse(String xml) {
        reader.setParsePath(new String[]{"root.body.item", "root.body.interval"});
        if (xml != null) {
            parse(xml.getBytes(StandardCharsets.UTF_8));
        }
    }

    public ArrayList<String> getList() {
        Vector<String> items = reader.getMultiResult(KEY_ITEM);
        return items == null ? new ArrayList<String>() : new ArrayList<String>(items);
    }

    public int getInterval() {
        return decodeInteger(reader.getResult(KEY_INTERVAL), 0);
    }
}
