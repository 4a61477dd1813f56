package com.tencent.qqmusicpad.business.online.parser;

import com.tencent.qqmusiccommon.util.parser.ResponseParser;

/**
 * A song's detail answer (JSON), asked for a song by its key: the return code, the song's id,
 * name, singer, album and play address; the keys are the getters' names in lower case, as the
 * recommended song list answer's are.
 */
public class SongDetailParser extends ResponseParser {

    public SongDetailParser() {
        reader.setKeys(new String[]{"code", "songid", "name", "singer", "album", "url"});
    }

    @Override
    public int getCode() {
        return decodeInteger(reader.getValue(0), -100);
    }

    public long getSongId() {
        return decodeLong(reader.getValue(1), 0);
    }

    public String getName() {
        return reader.getValue(2);
    }

    public String getSinger() {
        return reader.getValue(3);
    }

    public String getAlbum() {
        return reader.getValue(4);
    }

    public String getUrl() {
        return reader.getValue(5);
    }
}
