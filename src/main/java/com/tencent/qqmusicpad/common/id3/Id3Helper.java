package com.tencent.qqmusicpad.common.id3;

import com.tencent.qqmusic.common.id3.ID3ParserUtil;
import com.tencent.qqmusicplayerprocess.songinfo.definition.ID3;

import dn.TagParser;

/**
 * Reads a song file's own ID3 tags when the media store's ones are unusable, counting the files
 * read and the time spent (reset by the scan before it starts).
 */
public class Id3Helper {

    public static volatile int parseCount = 0;
    public static volatile long parseTime = 0;

    /** The media store's title (name) is missing or a placeholder, so the file's tags are read. */
    public static boolean needReadID3(String name) {
        return TagParser.isInvalid(name);
    }

    /** The file's ID3 tags; null when it has none readable. */
    public static ID3 readID3(String path) {
        long start = System.currentTimeMillis();
        ID3 id3 = ID3ParserUtil.getId3FromPath(path);
        parseCount++;
        parseTime += System.currentTimeMillis() - start;
        return id3;
    }
}
