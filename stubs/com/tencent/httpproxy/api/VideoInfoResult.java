// Stand-in for the video proxy's video info result (httpproxy.api.VideoInfoResult): the video info XML and the clip XML of a video.
package com.tencent.httpproxy.api;

public class VideoInfoResult {
    private String xml;
    private String playClipXml;

    public String getXml() {
        return xml;
    }

    public String getPlayClipXml() {
        return playClipXml;
    }
}
