package com.tencent.qqmusicpad.business.forme;

import com.tencent.qqmusiccommon.util.parser.XmlResponse;

/**
 * One entry of the forme list: the XML of its item, as the list answer carries it. The discover
 * page's banner shows it as a slide: its title, picture and whether it has the info mark, read by
 * the keys the getters name in lower case.
 */
public class FormeItem {

    private final String xml;
    private ItemParser parser;

    public FormeItem(String xml) {
        this.xml = xml;
    }

    private synchronized ItemParser parser() {
        if (parser == null) {
            parser = new ItemParser();
            if (xml != null) {
                parser.parse(xml);
            }
        }
        return parser;
    }

    public String getTitle() {
        return parser().reader.getFirstValue(0);
    }

    public String getImageUrl() {
        return parser().reader.getFirstValue(1);
    }

    public boolean hasInfoIcon() {
        return XmlResponse.decodeInteger(parser().reader.getFirstValue(2), 0) == 1;
    }

    private static class ItemParser extends XmlResponse {
        ItemParser() {
            reader.addKeys(new String[]{"title", "imageurl", "infoicon"});
        }
    }
}
