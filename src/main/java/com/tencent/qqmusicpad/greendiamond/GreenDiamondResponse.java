package com.tencent.qqmusicpad.greendiamond;

import com.tencent.qqmusiccommon.util.parser.XmlParser;

/**
 * The gift service's offer as the settings keep it ({@code AppConfig.getGreenDiamondInfo()}): its
 * return code (root.meta.ret; 3 offers the gift, 2 only has a message), the message, the offer's
 * description and ack text, and the texts of the offer's dialog for a signed-in user (logininfo) and
 * for one who is not (unlogininfo). The body's keys are the getters' names in lower case.
 */
public class GreenDiamondResponse extends XmlParser {

    private static final String[] KEYS = new String[]{
            "root.meta.ret", "root.body.message", "root.body.description", "root.body.ackinfo",
            "root.body.logininfo.title", "root.body.logininfo.message", "root.body.logininfo.oktext",
            "root.body.logininfo.canceltext",
            "root.body.unlogininfo.title", "root.body.unlogininfo.content", "root.body.unlogininfo.subcontent",
            "root.body.unlogininfo.oktext", "root.body.unlogininfo.canceltext"
    };

    public GreenDiamondResponse() {
        reader.setParsePath(KEYS);
    }

    @Override
    public int getCode() {
        return decodeInteger(reader.getResult(0), -100);
    }

    public String getMessage() {
        return reader.getResult(1);
    }

    public String getDescription() {
        return reader.getResult(2);
    }

    public String getAckInfo() {
        return reader.getResult(3);
    }

    public GreenDiamondLoginInfo getLoginInfo() {
        return new GreenDiamondLoginInfo(reader.getResult(4), reader.getResult(5), reader.getResult(6),
                reader.getResult(7));
    }

    public GreenDiamondUnloginInfo getUnloginInfo() {
        return new GreenDiamondUnloginInfo(reader.getResult(8), reader.getResult(9), reader.getResult(10),
                reader.getResult(11), reader.getResult(12));
    }

    /** The offer's dialog for a signed-in user. */
    public static class GreenDiamondLoginInfo {
        private final String title;
        private final String message;
        private final String okText;
        private final String cancelText;

        GreenDiamondLoginInfo(String title, String message, String okText, String cancelText) {
            this.title = title;
            this.message = message;
            this.okText = okText;
            this.cancelText = cancelText;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getOkText() {
            return okText;
        }

        public String getCancelText() {
            return cancelText;
        }
    }

    /** The offer's dialog for a user who is not signed in (it leads to the sign-in). */
    public static class GreenDiamondUnloginInfo {
        private final String title;
        private final String content;
        private final String subContent;
        private final String okText;
        private final String cancelText;

        GreenDiamondUnloginInfo(String title, String content, String subContent, String okText, String cancelText) {
            this.title = title;
            this.content = content;
            this.subContent = subContent;
            this.okText = okText;
            this.cancelText = cancelText;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getSubContent() {
            return subContent;
        }

        public String getOkText() {
            return okText;
        }

        public String getCancelText() {
            return cancelText;
        }
    }
}
