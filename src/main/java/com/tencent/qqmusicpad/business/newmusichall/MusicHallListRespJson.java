/*
 * Reads the music hall list JSON response. The constructor registers seven keys with the inherited
 * reader, and each getter reads a value by that key's index in parseKeys. The pr constants match
 * that order, and the getters pass the same literal indexes, so the array and the indexes must be
 * changed together.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import com.tencent.qqmusiccar.network.response.model.JsonResponse;

import java.util.Vector;

public class MusicHallListRespJson extends JsonResponse {
    private static final int prCode = 0;
    private static final int prGroups = 6;
    private static final int prMainChannels = 5;
    private static final int prMsg = 1;
    private static final int prRefreshInterval = 4;
    private static final int prUid = 2;
    private static final int prUin = 3;
    private static String[] parseKeys = new String[]{"code", "msg", "uid", "uin", "refreshInterval", "mainchannels",
            "groups"};

    @Override
    public int getCode() {
        // Uses -100 as the decodeInteger fallback, while the other integer getters fall back to 0.
        return decodeInteger(this.reader.getFirstValue(0), -100);
    }

    public int getUid() {
        return decodeInteger(this.reader.getFirstValue(2), 0);
    }

    public int getUin() {
        return decodeInteger(this.reader.getFirstValue(3), 0);
    }

    public int getRefreshInterval() {
        return decodeInteger(this.reader.getFirstValue(4), 0);
    }

    public Vector getMainChannels() {
        // Index 5 is "mainchannels".
        return this.reader.getNonEmptyValues(5);
    }

    public Vector getGroups() {
        return this.reader.getNonEmptyValues(6);
    }

    public MusicHallListRespJson() {
        this.reader.addKeys(parseKeys);
    }
}
