// Stand-in for the ThumbPlayer SDK's media codec ready info (its api.common generation), an info event's object.
package com.tencent.thumbplayer.api.common;

public class TPMediaCodecReadyInfo {
    private final int mediaType;
    private final String msg;

    public TPMediaCodecReadyInfo(int mediaType, String msg) {
        this.mediaType = mediaType;
        this.msg = msg;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getMsg() {
        return msg;
    }
}
