// Stand-in for the TVK video player's CGI time-cost report (vodcgi.TimecostReport) over a video info: its CDN and play url; no step's time is measured here, so each reads 0.
package com.tencent.qqlive.mediaplayer.vodcgi;

import com.tencent.httpproxy.ITimecostReport;

public class TimecostReport implements ITimecostReport {
    private final VideoInfo video;

    public TimecostReport(VideoInfo video) {
        this.video = video;
    }

    @Override
    public int getDNSTime(int index) {
        return 0;
    }

    @Override
    public int getConnectTime(int index) {
        return 0;
    }

    @Override
    public int getDataRecvTime(int index) {
        return 0;
    }

    @Override
    public int syncTime() {
        return 0;
    }

    @Override
    public int getvinfo() {
        return 0;
    }

    @Override
    public int getM3U8() {
        return 0;
    }

    @Override
    public int getkey() {
        return 0;
    }

    @Override
    public int getTS(int index) {
        return 0;
    }

    @Override
    public int getErrorCode(int index) {
        return 0;
    }

    @Override
    public String getCDNID() {
        return String.valueOf(video.getFirstCdnId());
    }

    @Override
    public String getPlayURL() {
        return video.getPlayUrl();
    }
}
