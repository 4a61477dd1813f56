package com.tencent.qqmusiccommon.util.parser;

/**
 * The pad's XML request bodies under the builder names its queries call: an XmlRequest whose
 * command is its cid.
 */
public class XmlRequestBuilder extends XmlRequest {

    public void setCommand(int command) {
        setCID(command);
    }

    public void addInt(String tag, int value) {
        addRequestXml(tag, value);
    }

    public void addLong(String tag, long value) {
        addRequestXml(tag, value);
    }

    public void addString(String tag, String value, boolean base64Encode) {
        addRequestXml(tag, value, base64Encode);
    }

    public String build() {
        return getRequestXml();
    }
}
