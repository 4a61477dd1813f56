package com.tencent.qqmusicpad.business.musichall.protocol;

import com.tencent.qqmusiccommon.util.parser.XmlRequest;

/**
 * The music hall's radio list request: the XML body of its CGI command.
 */
public class RadioListRequest extends XmlRequest {

    public RadioListRequest(int cid) {
        setCID(cid);
    }
}
