package com.tencent.qqmusicpad.update;

import com.tencent.qqmusiccommon.util.parser.XmlParser;

/**
 * The answer of an update check as it is kept (AppConfig's update info): its code (-1 until an
 * answer is parsed; 2 a message only), message, the version found and where it is downloaded from,
 * and the dialogs to show a logged-in user (with the update's details) and a guest.
 */
public class UpdateResponse extends XmlParser {

    private static final String[] KEYS = new String[]{
            "root.code", "root.message", "root.version", "root.url",
            "root.login.title", "root.login.message", "root.login.detail", "root.login.ok", "root.login.cancel",
            "root.guest.title", "root.guest.message", "root.guest.ok", "root.guest.cancel"
    };

    public UpdateResponse() {
        reader.setParsePath(KEYS);
    }

    @Override
    public int getCode() {
        return decodeInteger(reader.getResult(0), -1);
    }

    public String getMessage() {
        return reader.getResult(1);
    }

    public String getVersion() {
        return reader.getResult(2);
    }

    public String getDownloadUrl() {
        return reader.getResult(3);
    }

    public DetailDialogInfo getLoginDialog() {
        return new DetailDialogInfo(reader.getResult(4), reader.getResult(5), reader.getResult(6),
                reader.getResult(7), reader.getResult(8));
    }

    public SimpleDialogInfo getGuestDialog() {
        return new SimpleDialogInfo(reader.getResult(9), reader.getResult(10), reader.getResult(11),
                reader.getResult(12));
    }
}
