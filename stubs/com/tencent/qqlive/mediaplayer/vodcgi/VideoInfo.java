// Stand-in for the TVK video player SDK's CGI video info (vodcgi.VideoInfo): the fields of one getvinfo answer.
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
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getPayCh() { return payCh; }
    public void setPayCh(int payCh) { this.payCh = payCh; }
    public double getDuration() { return duration; }
    public void setDuration(double duration) { this.duration = duration; }
    public int getDownloadType() { return downloadType; }
    public void setDownloadType(int downloadType) { this.downloadType = downloadType; }
    public int getFirstCdnId() { return firstCdnId; }
    public void setFirstCdnId(int firstCdnId) { this.firstCdnId = firstCdnId; }
    public String getPlayUrl() { return playUrl; }
    public void setPlayUrl(String playUrl) { this.playUrl = playUrl; }
    public int getVideoType() { return videoType; }
    public void setVideoType(int videoType) { this.videoType = videoType; }
    public String getXml() { return xml; }
    public void setXml(String xml) { this.xml = xml; }
}
