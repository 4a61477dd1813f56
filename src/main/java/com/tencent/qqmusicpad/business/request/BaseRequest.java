package com.tencent.qqmusicpad.business.request;

import com.tencent.qqmusiccommon.util.parser.XmlRequest;

/**
 * The body of one of the pad's old-protocol requests: the command id first, then the
 * parameters as flat elements ({@link XmlRequest}).
 */
public class BaseRequest extends XmlRequest {

    public BaseRequest(int commandId) {
        setCID(commandId);
    }

    public void addParam(String name, int value) {
        addRequestXml(name, value);
    }

    public void addParam(String name, long value) {
        addRequestXml(name, value);
    }

    /** base64Encode: the value is sent Base64-encoded. */
    public void addParam(String name, String value, boolean base64Encode) {
        addRequestXml(name, value, base64Encode);
    }

    public String getRequestString() {
        return getRequestXml();
    }
}
