package com.tencent.qqmusicpad.business.musichall.protocol;

import com.tencent.qqmusiccommon.util.parser.XmlRequest;

/**
 * The music hall's top lists request: the XML body of its CGI command.
 */
public class RankListRequest extends XmlRequest {

    public RankListRequest(int cid) {
        setCID(cid);
    }
}
