package com.tencent.qqmusic.business.song.query;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.tencent.qqmusic.business.song.SongKeyEx;
import com.tencent.qqmusic.business.song.parser.SongInfoParser;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.cgi.request.JsonRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * toString returns the stored JSON text as is, so it yields null when json is unset.
 */
public class SongQueryJsonRequest {
    private String json;

    private final List<Long> songIds = new ArrayList<>();
    private final List<String> songMids = new ArrayList<>();
    private final JsonArray songTypes = new JsonArray();

    public SongQueryJsonRequest() {
    }

    /**
     * Track-info (GetTrackInfo) query of the given songs: by mid when any non-empty mid is given,
     * otherwise by id and type. tmpReq marks a temporary query; it does not change the request.
     */
    public SongQueryJsonRequest(List<SongKeyEx> songKeys, List<String> mids, boolean tmpReq) {
        if (mids != null) {
            for (String mid : mids) {
                if (!TextUtils.isEmpty(mid)) {
                    songMids.add(mid);
                    songTypes.add(SongInfoParser.normalizeType(2));
                }
            }
        }
        if (songMids.isEmpty() && songKeys != null) {
            for (SongKeyEx songKey : songKeys) {
                songIds.add(songKey.songId);
                songTypes.add(SongInfoParser.isValidType(songKey.songType)
                        ? SongInfoParser.normalizeType(songKey.songType) : songKey.songType);
            }
        }
        this.json = jsonRequest().getParams().toString();
    }

    /** The request body: ids (or mids) with their types. */
    public JsonRequest jsonRequest() {
        JsonRequest request = new JsonRequest();
        if (songMids.isEmpty()) {
            request.putLongList("ids", songIds);
        } else {
            request.putStringList("mids", songMids);
        }
        request.putJsonElement("types", songTypes.deepCopy());
        return request;
    }

    /** Number of songs asked for. */
    public int size() {
        return songMids.isEmpty() ? songIds.size() : songMids.size();
    }

    /** The request's arguments: its JSON text as sent. */
    public String getRequestArgs() {
        return this.json;
    }

    @Override
    public String toString() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[122] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34583);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.json;
    }
}
