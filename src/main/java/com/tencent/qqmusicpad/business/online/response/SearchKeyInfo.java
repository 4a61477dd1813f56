package com.tencent.qqmusicpad.business.online.response;

import com.tencent.qqmusiccommon.util.parser.XmlResponse;

/** A word the search box suggests: one smart item of the suggestion answer (SmartSearchInfo). */
public class SearchKeyInfo extends XmlResponse {

    public SearchKeyInfo() {
        reader.addKey("key");
    }

    public String getKey() {
        return reader.getFirstValue(0);
    }
}
