package com.tencent.qqmusicpad.business.online.response;

import com.tencent.qqmusiccommon.util.parser.XmlParser;

/**
 * The music circle's new-message answer (MusicCircleNewMsgManager asks for it): how many new
 * messages there are and the icon of the latest sender; the keys are the getters' names in lower
 * case.
 */
public class MusicCircleMsg extends XmlParser {

    private static final String[] KEYS = new String[]{
            "root.body.count", "root.body.iconurl"
    };

    public MusicCircleMsg() {
        reader.setParsePath(KEYS);
    }

    public int getCount() {
        return decodeInteger(reader.getResult(0), 0);
    }

    public String getIconUrl() {
        return reader.getResult(1);
    }
}
