// Stand-in for the video player SDK (com.tencent.thumbplayer): download settings of one media item,
// read by the SDK's download proxy.
package com.tencent.thumbplayer.api.proxy;

public class TPDownloadParamData {
    private String url;
    private int dlType;
    private String m3u8;
    private int fp2p;
    private long fileDuration;
    private java.util.ArrayList<String> bakUrl;

    /** Backup urls of the media, tried after the main one; null when none were given. */
    public java.util.ArrayList<String> getBakUrl() {
        return bakUrl;
    }

    public void setBakUrl(java.util.ArrayList<String> bakUrl) {
        this.bakUrl = bakUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDlType() {
        return dlType;
    }

    public void setDlType(int dlType) {
        this.dlType = dlType;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public int getFp2p() {
        return fp2p;
    }

    public void setFp2p(int fp2p) {
        this.fp2p = fp2p;
    }

    public long getFileDuration() {
        return fileDuration;
    }

    public void setFileDuration(long fileDuration) {
        this.fileDuration = fileDuration;
    }
}
