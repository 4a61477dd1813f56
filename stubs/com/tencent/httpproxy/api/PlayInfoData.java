// Stand-in for the video proxy's play info (httpproxy.api.PlayInfoData): what the proxy learnt of a play (CDN, download type, duration, size, pay channel, urls, format and, as a video info result, the video info XML).
package com.tencent.httpproxy.api;

public class PlayInfoData extends VideoInfoResult {
    private String cdnId;
    private int downloadType;
    private int duration;
    private long fileSize;
    private int paych;
    private String playClipXmlOnline;
    private String playUrl;
    private int progType;
    private int videoFormat;

    public String getCDNID() {
        return cdnId;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public int getDuration() {
        return duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getPaych() {
        return paych;
    }

    public String getPlayClipXmlOnline() {
        return playClipXmlOnline;
    }

    public String getPlayURL() {
        return playUrl;
    }

    public int getProgType() {
        return progType;
    }

    public int getVideoFormat() {
        return videoFormat;
    }
}
