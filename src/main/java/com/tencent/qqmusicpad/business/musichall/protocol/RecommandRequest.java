package com.tencent.qqmusicpad.business.musichall.protocol;

import com.tencent.qqmusiccommon.util.parser.XmlRequest;

/**
 * The music hall's recommend list request: the XML body of its CGI command.
 */
public class RecommandRequest extends XmlRequest {

    public RecommandRequest(int cid) {
        setCID(cid);
    }
}
