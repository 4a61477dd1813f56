/*
 * The video proxy reports into this contract: one call per parsed HLS playlist with its segment
 * urls, and a play-start call in three overloads.
 */
package com.tencent.qqmusic.report;

import java.util.ArrayList;

/**
 * Told by the video proxy about plays: their start and the segments of an HLS playlist.
 */
public interface IVideoReporter {
    void parserM3u8(String videoId, String httpBitRateUrl, ArrayList<String> urls);

    void startPlayVideo(String videoId, String httpBitRateUrl, long startPosition, long refVideoId,
            boolean useCache, String isSmooth, int isLocal, boolean isSee, boolean skipAd);

    /**
     * Each longer overload repeats the shorter one and adds one trailing argument, selectIp and
     * then useWSCDN, so implementers must supply all three.
     */
    void startPlayVideo(String videoId, String httpBitRateUrl, long startPosition, long refVideoId,
            boolean useCache, String isSmooth, int isLocal, boolean isSee, boolean skipAd, int selectIp);

    void startPlayVideo(String videoId, String httpBitRateUrl, long startPosition, long refVideoId,
            boolean useCache, String isSmooth, int isLocal, boolean isSee, boolean skipAd, int selectIp,
            boolean useWSCDN);
}
