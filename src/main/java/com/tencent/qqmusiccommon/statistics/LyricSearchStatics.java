package com.tencent.qqmusiccommon.statistics;

/**
 * 搜索歌词
 */
public class LyricSearchStatics extends StaticsXmlBuilder {
    /**
     * Uses report id 97 and adds no fields of its own.
     */
    public LyricSearchStatics() {
        super(97);
    }
}
