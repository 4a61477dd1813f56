// Stand-in for the video proxy's mp4 info (httpproxy.api.mp4InfoResponse): the play info of an mp4 play with its video info, key, server time, segments and m3u8.
package com.tencent.httpproxy.api;

import java.util.ArrayList;
import java.util.List;

public class mp4InfoResponse extends PlayInfoData {
    private String vinfo;
    private String key;
    private long serverTime;
    private String m3u8;

    public String getvinfo() {
        return vinfo;
    }

    public String getkey() {
        return key;
    }

    public long syncTime() {
        return serverTime;
    }

    public String getM3U8() {
        return m3u8;
    }

    private final List<String> segments = new ArrayList<>();

    /** The url of segment index, null when there is none. */
    public String getTS(int index) {
        return index >= 0 && index < segments.size() ? segments.get(index) : null;
    }
}
