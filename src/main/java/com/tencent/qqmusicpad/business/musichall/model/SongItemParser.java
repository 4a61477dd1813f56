package com.tencent.qqmusicpad.business.musichall.model;

import com.tencent.qqmusiccommon.util.parser.ResponseParser;

/**
 * One song of the recommended song list answer (a JSON item of its list), read by the keys its
 * getters name in lower case, as the list answer's own keys are (songid, list...).
 */
public class SongItemParser extends ResponseParser {

    private static final String[] KEYS = new String[]{
            "id", "name", "singer", "album", "singerid", "albumid", "type", "mid"
    };

    public SongItemParser() {
        reader.setKeys(KEYS);
    }

    public long getId() {
        return decodeLong(reader.getValue(0), 0);
    }

    public String getName() {
        return reader.getValue(1);
    }

    public String getSinger() {
        return reader.getValue(2);
    }

    public String getAlbum() {
        return reader.getValue(3);
    }

    public long getSingerId() {
        return decodeLong(reader.getValue(4), 0);
    }

    public long getAlbumId() {
        return decodeLong(reader.getValue(5), 0);
    }

    public int getType() {
        return decodeInteger(reader.getValue(6), 0);
    }

    public String getMid() {
        return reader.getValue(7);
    }
}
