// Stand-in for the TVK video player SDK's CGI video info (vodcgi.VideoInfo): the fields of one getvinfo answer, which its CGI services fill (none runs here).
package com.tencent.qqlive.mediaplayer.vodcgi;

public class VideoInfo {
    private long fileSize;
    private int type;
    private int payCh;
    private double duration;
    private int downloadType;
    private int firstCdnId;
    private String playUrl;
    private int videoType;
    private String xml;

    public long getFileSize() { return fileSize; }
    public int getType() { return type; }
    public int getPayCh() { return payCh; }
    public double getDuration() { return duration; }
    public int getDownloadType() { return downloadType; }
    public int getFirstCdnId() { return firstCdnId; }
    public String getPlayUrl() { return playUrl; }
    public int getVideoType() { return videoType; }
    public String getXml() { return xml; }
}
