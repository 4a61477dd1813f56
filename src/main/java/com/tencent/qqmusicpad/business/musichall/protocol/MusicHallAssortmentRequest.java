package com.tencent.qqmusicpad.business.musichall.protocol;

import com.tencent.qqmusiccommon.util.parser.XmlRequest;

/**
 * The music hall's category (assortment) list request: the XML body of its CGI command.
 */
public class MusicHallAssortmentRequest extends XmlRequest {

    public MusicHallAssortmentRequest(int cid) {
        setCID(cid);
    }
}
