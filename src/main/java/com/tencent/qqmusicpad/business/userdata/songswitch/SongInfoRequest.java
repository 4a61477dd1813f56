package com.tencent.qqmusicpad.business.userdata.songswitch;

import android.text.TextUtils;

import com.tencent.qqmusiccommon.util.parser.XmlRequest;

import java.util.List;

/**
 * The body of the song switch query (posted to its own URL, ServerUrls.songControlQuery): the
 * caller's params and the song ids asked about, as flat elements ({@link XmlRequest}).
 */
public class SongInfoRequest extends XmlRequest {

    public void addParam(String name, String value, boolean base64Encode) {
        addRequestXml(name, value, base64Encode);
    }

    /** The ids go in one element, comma-separated, in list order. */
    public void setSongIds(List<Long> songIds) {
        addRequestXml("songids", TextUtils.join(",", songIds), false);
    }

    public String buildRequest() {
        return getRequestXml();
    }
}
