package com.tencent.qqmusiccommon.statistics;

/**
 * A report builder with type 0. Its no-argument constructor is protected, so a bare one is
 * created only from this package or from subclasses; the public one records a song download.
 */
public class DownloadInfoStatics extends StaticsXmlBuilder {

    protected DownloadInfoStatics() {
        super(0);
    }

    /**
     * One song download: the online song's id (0 for others), its type, the file's size, whether
     * it is the high-quality file and whether the song has one, whether the user is green, the
     * failure's type and code (0 when it finished), the retry flag, when it started, the song's
     * bitrate, the share done, the request's id, the bytes fetched and the server's info.
     */
    public DownloadInfoStatics(long songId, int songType, long fileSize, int isHq, int isApe,
                               int isGreen, int errType, int errCode, boolean retry, long startTime,
                               int songFormat, long percent, String requestId, long downSize,
                               String serverInfo) {
        this();
        addValue("songid", songId);
        addValue("songtype", songType);
        addValue("filesize", fileSize);
        addValue("hq", isHq);
        addValue("ape", isApe);
        addValue("green", isGreen);
        addValue("errtype", errType);
        addValue("err", errCode);
        addValue("retry", retry ? 1 : 0);
        addValue("starttime", startTime);
        addValue("format", songFormat);
        addValue("percent", percent);
        addString("requestid", requestId);
        addValue("downsize", downSize);
        addString("serverinfo", serverInfo);
    }

    /** The record as it is sent. */
    public String getString() {
        return buildItemXml();
    }
}
