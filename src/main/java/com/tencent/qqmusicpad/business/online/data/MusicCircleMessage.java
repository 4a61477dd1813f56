package com.tencent.qqmusicpad.business.online.data;

import com.tencent.qqmusiccommon.util.parser.XmlParser;

/**
 * The music circle's new messages as the online pages tell of them: how many are waiting, and
 * the avatar of the one who posted the latest. Read from the old protocol's new-message answer,
 * the keys being the getters' names in lower case.
 */
public class MusicCircleMessage extends XmlParser {

    public MusicCircleMessage() {
        reader.setParsePath(new String[]{"root.body.avatarurl", "root.body.messagecount"});
    }

    public String getAvatarUrl() {
        return reader.getResult(0);
    }

    public int getMessageCount() {
        return decodeInteger(reader.getResult(1), 0);
    }
}
