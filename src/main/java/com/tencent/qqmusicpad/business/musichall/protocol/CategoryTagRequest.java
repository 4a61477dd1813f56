package com.tencent.qqmusicpad.business.musichall.protocol;

import com.tencent.qqmusiccommon.util.parser.XmlRequest;

/**
 * The music hall's song list category tags request: the XML body of its CGI command.
 */
public class CategoryTagRequest extends XmlRequest {

    public CategoryTagRequest(int cid) {
        setCID(cid);
    }
}
