/*
 * Handles the result of a track-info module request and passes the outcome to one
 * SongQueryCallback. A transport error goes to onError. A module item that fails
 * ModuleRequestHelper.isSuccess also goes to onError, and so does a payload that parses to null or
 * has no song list. Only parsed data with a non-null song list reaches onSuccess. The addedToCache
 * flag is only written to the log and never changes the outcome.
 */
package com.tencent.qqmusic.business.song.query;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.v2.config.ModuleRequestConfig;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestHelper;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener;
import com.tencent.qqmusiccommon.util.GsonHelper;
import com.tencent.qqmusiccommon.util.MLogProxy;

class TrackInfoRespListener extends ModuleRespListener {
    SongQueryCallback callback;
    boolean addedToCache;

    @Override
    public void onError(int error) {
        MLogProxy.logFormat("SongInfoQueryServer", "[onError] error=%d", error);
        this.callback.onError();
    }

    @Override
    public void onSuccess(@NonNull ModuleResp resp) {
        // The response can carry several module items, so the item is looked up by the TrackInfo
        // module and method names. The lookup result is checked by isSuccess before any of its
        // fields are read.
        ModuleResp.ModuleItemResp musicResp = resp.getItem(ModuleRequestConfig.TrackInfo.INSTANCE.getModule(), ModuleRequestConfig.TrackInfo.INSTANCE.getMethod());
        if (!ModuleRequestHelper.isSuccess(musicResp)) {
            MLog.i("SongInfoQueryServer", "[onSuccess] error for null data");
            this.callback.onError();
            return;
        }
        MLog.i("SongInfoQueryServer", "[onSuccess] resp.code = " + resp.code);
        if (musicResp.jsonData != null) {
            MLog.d("SongInfoQueryServer", "[sendRequest] response = " + musicResp.jsonData.toString());
        }
        SongInfoQuery.SongInfoQueryGson.Data data = GsonHelper.safeFromJsonElement(musicResp.jsonData, SongInfoQuery.SongInfoQueryGson.Data.class);
        // A song list that is empty but non-null still counts as success, so the callback receives
        // data that has a size of 0.
        if (!(data == null || data.songlist == null)) {
            MLogProxy.logFormat("SongInfoQueryServer", "[sendRequest][event:]get songInfo success,size of songlist = %s, isAddToCache[%s]", data.songlist.size(), this.addedToCache);
            this.callback.onSuccess(data);
            return;
        }
        this.callback.onError();
    }
}
