package com.tencent.qqmusicpad.business.musichall.protocol;

import com.tencent.qqmusiccommon.util.parser.XmlRequest;

/**
 * The music hall's song list square request: the XML body of its CGI command; the caller adds the
 * category and the range of items asked for.
 */
public class SongListSquareRequest extends XmlRequest {

    public SongListSquareRequest(int cid) {
        setCID(cid);
    }
}
