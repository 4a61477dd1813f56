package com.tencent.qqmusiccommon.statistics;

/**
 * 播放错误
 */
public class PlayErrorStatics extends StaticsXmlBuilder {

    private static final int CMD_PLAY_ERROR = 23;

    public PlayErrorStatics() {
    }

    /**
     * Reports at once that the song's playback failed for the given reason (1 low memory, 2 the
     * system trimming memory while playing).
     */
    public PlayErrorStatics(long songId, int errorType) {
        super(CMD_PLAY_ERROR);
        addValue("songid", songId);
        addValue("err", errorType);
        endBuild();
    }
}
