package com.tencent.qqmusicpad.greendiamond;

import com.tencent.qqmusiccommon.util.parser.XmlParser;

/**
 * The gift service's answer to an acceptance: its return code (root.meta.ret) and the message to
 * show (root.body.message).
 */
public class GreenDiamondAckResponse extends XmlParser {

    public GreenDiamondAckResponse() {
        reader.setParsePath(new String[]{"root.meta.ret", "root.body.message"});
    }

    @Override
    public int getCode() {
        return decodeInteger(reader.getResult(0), -100);
    }

    public String getMessage() {
        return reader.getResult(1);
    }
}
