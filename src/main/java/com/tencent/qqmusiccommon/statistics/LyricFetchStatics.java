/*
 * Reports one direct lyric fetch under id 96. The constructor records the song id and time, and
 * the setters add the fetch state with response and error codes, a code and a size. Key names are
 * held in fields so each call uses the same spelling. The class itself never calls endBuild or
 * EndBuildXml.
 */
package com.tencent.qqmusiccommon.statistics;

/**
 * 直接获取歌词
 */
public class LyricFetchStatics extends StaticsXmlBuilder {

    private final String songIdKey = "songid";
    private final String timeKey = "time";
    private final String stateKey = "state";
    private final String respCodeKey = "respcode";
    private final String errCodeKey = "errcode";
    private final String codeKey = "code";
    private final String sizeKey = "size";

    public LyricFetchStatics(long songId,long time) {
        super(96);
        addValue(songIdKey, songId);
        addValue(timeKey, time);
    }

    public void setFetchResult(int state,int respCode,int errCode) {
        addValue(stateKey, state);
        addValue(respCodeKey, respCode);
        addValue(errCodeKey, errCode);
    }

    public void setCode(int code) {
        addValue(codeKey, code);
    }

    public void setSize(int size) {
        addValue(sizeKey, size);
    }

}
