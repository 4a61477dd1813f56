/*
 * Sends song-detail and IoT track-info queries to a module CGI backend and hands the parsed result
 * to a SongQueryCallback. The public entry points turn song keys or song mids into request
 * objects. requestIotTrackInfo sends a single GetIotTrackInfo item, while
 * requestSongAndIotTrackInfo batches a track-info item and the IoT item into one request. Both
 * paths optionally update the extra info on a background job, set a report alias, then fire the
 * request. The response listener checks each item's success and parses its JSON with GsonHelper,
 * calling onError on the first failure and onSuccess otherwise. The class is a lazily created
 * singleton that keeps no per-request state, so calls may overlap.
 */
package com.tencent.qqmusiccar.v2.data.song;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.tencent.qqmusic.business.song.SongKey;
import com.tencent.qqmusic.business.song.SongKeyEx;
import com.tencent.qqmusic.business.song.query.SongInfoQuery;
import com.tencent.qqmusic.business.song.query.SongQueryCallback;
import com.tencent.qqmusic.business.song.query.SongQueryExtraInfo;
import com.tencent.qqmusic.business.song.query.SongQueryJsonRequest;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.config.ModuleRequestConfig;
import com.tencent.qqmusiccar.v2.model.song.iotTrackCtrl.IotTrackInfoJsonRequest;
import com.tencent.qqmusiccar.v2.model.song.iotTrackCtrl.IotTrackInfoRespGson;
import com.tencent.qqmusiccar.v2.model.song.iotTrackCtrl.SongQueryRespWrapper;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestHelper;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener;
import com.tencent.qqmusiccommon.util.GsonHelper;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusiccommon.util.MLogProxy;
import com.tencent.qqmusicplayerprocess.network.RequestArgs;
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences;

import java.util.ArrayList;
import java.util.List;

public class IotTrackInfoQueryServer {

    private static final String TAG = "IotTrackInfoQueryServer";

    /**
     * Stays null until the first getInstance call creates the only instance.
     */
    private static IotTrackInfoQueryServer instance = null;

    /**
     * The outer check skips the lock once the instance exists. The inner check, made while holding
     * the class lock, stops two threads that both saw null from each building an instance.
     */
    public static IotTrackInfoQueryServer getInstance() {
        if (instance == null) {
            synchronized (IotTrackInfoQueryServer.class) {
                if (instance == null) {
                    instance = new IotTrackInfoQueryServer();
                }
            }
        }
        return instance;
    }

    private IotTrackInfoQueryServer() {}

    /**
     * Copies the song query's request args into extra and sets its state to 1. It is only called
     * from requestSongAndIotTrackInfo, through a background job.
     */
    private static void applyJsonExtraInfo(final SongQueryExtraInfo extra,
            final SongQueryJsonRequest jsonRequest) {
        extra.setRequestArgs(jsonRequest.getRequestArgs());
        extra.setState(1);
    }


    /**
     * Records in extra how many songs the IoT request asks for, and sets its state to 1.
     */
    private static void applyIotExtraInfo(final SongQueryExtraInfo extra,
            final IotTrackInfoJsonRequest jsonRequest) {
        extra.requestSongSize = jsonRequest.size();
        extra.setState(1);
    }

    /**
     * Builds a one-item module request for the IoT track service and reports the parsed IoT data,
     * or an error, through the callback. The service and method names set here must match the
     * names used in onSuccess to find the item's response.
     */
    private void requestIotTrackInfo(@NonNull SongQueryCallback<IotTrackInfoRespGson.Data> callback,
            IotTrackInfoJsonRequest iotTrackInfoJsonRequest,
            @Nullable SongQueryExtraInfo extra) {
        ModuleRequestArgs args = ModuleRequestArgs.create();
        ModuleRequestItem iotTrackItem = ModuleRequestItem
                .create("GetIotTrackInfo")
                .module("music.iotTrackCtrl.IotTrackCtrlSvr")
                .setJsonParam(iotTrackInfoJsonRequest.jsonRequest());
        args.put(iotTrackItem);
        //记录缓存相关的内容
        boolean isAddToCache = true;
        if (extra != null) {
            // The extra update is posted to a background job and not awaited, so it may run before
            // or after the request below is sent.
            JobDispatcher.doOnBackground(() -> applyIotExtraInfo(extra, iotTrackInfoJsonRequest));
            // enableReport becomes the cache flag, but that flag is only written to the success
            // log.
            isAddToCache = extra.enableReport;
            // extra.reportTag is dereferenced directly, so any extra passed in must carry a
            // non-null tag. An empty tag leaves the item's default alias unchanged.
            if (!extra.reportTag.isEmpty()) {
                iotTrackItem.setAlias(extra.reportTag);
            }
        }

        RequestArgs rs = args.reqArgs();
        MLogProxy.info(TAG,"[requestDetail] request begin ,rid  = %s, id[%s]",rs.rid, iotTrackInfoJsonRequest.toString());
        if (!UserHelper.INSTANCE.isStrongLoggedIn()) {
            MLogProxy.warn(TAG,"[requestDetail]request not strong login,effect id[%s]", iotTrackInfoJsonRequest.toString());
        }
        // The anonymous listener can only capture an effectively final copy of the flag.
        final boolean finalIsAddToCache = isAddToCache;
        rs.request(new ModuleRespListener() {
            @Override
            public void onError(int code) {
                MLogProxy.error(TAG, "[sendRequest][onError:]code: %d", code);
                callback.onError();
            }

            @Override
            public void onSuccess(ModuleResp resp) {
                // A null response is reported as an error rather than being dereferenced.
                if (resp == null) {
                    MLog.e(TAG, "[onSuccess] resp is null.");
                    callback.onError();
                    return;
                }
                // Looks up the item by the same module and method names that were set when the
                // request was built.
                ModuleResp.ModuleItemResp iotTrackItemResp = resp.getItem("music.iotTrackCtrl.IotTrackCtrlSvr", "GetIotTrackInfo");
                if (!ModuleRequestHelper.isSuccess(iotTrackItemResp)) {
                    MLog.e(TAG, "[onSuccess] error for null iotTrack data, iotTrackItemResp = " + iotTrackItemResp);
                    callback.onError();
                    return;
                }
                if (iotTrackItemResp.jsonData != null) {
                    MLog.v(TAG, "[sendRequest] iotTrack response = " + iotTrackItemResp.jsonData.toString());
                }
                IotTrackInfoRespGson.Data iotTrackData = GsonHelper.safeFromJsonElement(iotTrackItemResp.jsonData, IotTrackInfoRespGson.Data.class);
                // A missing track list counts as a parse failure, so onSuccess never receives data
                // whose getTracks() is null.
                if (iotTrackData == null || iotTrackData.getTracks() == null) {
                    MLog.e(TAG, "[sendRequest][event:]parse iotTrackInfo failed.");
                    callback.onError();
                    return;
                }
                MLogProxy.info(TAG,"[sendRequest][event:]get songInfo success,size of songlist = %s, isAddToCache[%s]",
                        iotTrackData.getTracks().size(), finalIsAddToCache);
                callback.onSuccess(iotTrackData);
            }
        });
    }

    /**
     * Sends the song track-info item and the IoT track item together in one request, and succeeds
     * only if both come back usable and aligned. The two request objects are expected to carry the
     * same ids or mids in the same order.
     */
    private void requestSongAndIotTrackInfo(@NonNull SongQueryCallback<SongQueryRespWrapper> callback, SongQueryJsonRequest songQueryJsonRequest, IotTrackInfoJsonRequest iotTrackInfoJsonRequest,
            @Nullable SongQueryExtraInfo extra) {
        ModuleRequestArgs args = ModuleRequestArgs.create();
        ModuleRequestItem songInfoItem = ModuleRequestItem.create(ModuleRequestConfig.TrackInfo.INSTANCE.getMethod())
                .module(ModuleRequestConfig.TrackInfo.INSTANCE.getModule())
                .setJsonParam(songQueryJsonRequest.jsonRequest());
        args.put(songInfoItem);
        ModuleRequestItem iotTrackItem = ModuleRequestItem.create("GetIotTrackInfo")
                .module("music.iotTrackCtrl.IotTrackCtrlSvr")
                .setJsonParam(iotTrackInfoJsonRequest.jsonRequest());
        args.put(iotTrackItem);
        //记录缓存相关的内容
        boolean isAddToCache = true;
        if (extra != null) {
            // As in the single-item path, this update runs on a background job that is not
            // awaited. Here it stores the song query's request args.
            JobDispatcher.doOnBackground(() -> applyJsonExtraInfo(extra, songQueryJsonRequest));
            isAddToCache = extra.enableReport;
            // When a tag is set, both items get the same alias.
            if (!extra.reportTag.isEmpty()) {
                songInfoItem.setAlias(extra.reportTag);
                if (iotTrackItem != null) {
                    iotTrackItem.setAlias(extra.reportTag);
                }
            }
        }

        RequestArgs rs = args.reqArgs();
        // When host type 1 is selected, the final URL is rebuilt for that host and the mesh_devops
        // parameter is added. Any other host type leaves the request as created.
        if (QQPlayerPreferences.getInstance().getHostType() == 1) {
            rs.finalUrl = rs.cgi.buildUrl(1);
            rs.setRequestParam("mesh_devops", "DevopsBase");
        }
        MLogProxy.info(TAG,"[requestDetail] request begin ,rid  = %s, id[%s]",rs.rid, songQueryJsonRequest.toString());
        if (!UserHelper.INSTANCE.isStrongLoggedIn()) {
            MLogProxy.warn(TAG,"[requestDetail]request not strong login,effect id[%s]", songQueryJsonRequest.toString());
        }
        final boolean finalIsAddToCache = isAddToCache;
        rs.request(new ModuleRespListener() {
            @Override
            public void onError(int code) {
                MLogProxy.error(TAG, "[sendRequest][onError:]code: %d", code);
                callback.onError();
            }

            @Override
            public void onSuccess(ModuleResp resp) {
                // decode song info
                ModuleResp.ModuleItemResp songItemResp = resp.getItem(ModuleRequestConfig.TrackInfo.INSTANCE.getModule(), ModuleRequestConfig.TrackInfo.INSTANCE.getMethod());
                // The song item is checked first, so if both items fail, only one onError is sent.
                if (!ModuleRequestHelper.isSuccess(songItemResp)) {
                    MLog.e(TAG, "[onSuccess] error for null songInfo data");
                    callback.onError();
                    return;
                }
                // decode iotTrack
                ModuleResp.ModuleItemResp iotTrackItemResp = resp.getItem("music.iotTrackCtrl.IotTrackCtrlSvr", "GetIotTrackInfo");
                if (!ModuleRequestHelper.isSuccess(iotTrackItemResp)) {
                    MLog.e(TAG, "[onSuccess] error for null iotTrack data");
                    callback.onError();
                    return;
                }
                MLogProxy.info(TAG, "[onSuccess] resp.code = %d, songItemRespCode = %d, iotTrackRespCode = %d",
                        resp.code, songItemResp.retCode, iotTrackItemResp != null ? iotTrackItemResp.retCode : 0);

                JsonObject songItemRespData = songItemResp.jsonData;
                JsonObject iotTrackItemRespData = iotTrackItemResp.jsonData;

                // Each JSON payload is parsed separately. A null result or a missing list on
                // either side ends the call with onError.
                SongInfoQuery.SongInfoQueryGson.Data songInfoData = GsonHelper.safeFromJsonElement(songItemRespData, SongInfoQuery.SongInfoQueryGson.Data.class);
                if (songInfoData == null || songInfoData.songlist == null) {
                    MLog.e(TAG, "[sendRequest][event:]parse songInfo failed.");
                    callback.onError();
                    return;
                }
                // 解析iotTrack接口数据
                IotTrackInfoRespGson.Data iotTrackData = GsonHelper.safeFromJsonElement(iotTrackItemResp.jsonData, IotTrackInfoRespGson.Data.class);
                if (iotTrackData == null || iotTrackData.getTracks() == null) {
                    MLog.e(TAG, "[sendRequest][event:]parse iotTrackInfo failed.");
                    callback.onError();
                    return;
                }
                // 做一层校验 根据id顺序 可以做到两个接口返回的id一一对应
                if (iotTrackData.getTracks().size() != songInfoData.songlist.size()) {
                    MLogProxy.error(TAG, "[sendRequest][event:] songInfo list size not equal to iotTrack list.($d != %d)",
                            songInfoData.songlist.size(), iotTrackData.getTracks().size());
                    callback.onError();
                    return;
                }
                MLogProxy.info(TAG, "[sendRequest][event:]get songInfo success,size of songlist = %s, isAddToCache[%s]",
                        songInfoData.songlist.size(), finalIsAddToCache);
                // Packs the two aligned results into one object for the caller.
                SongQueryRespWrapper data = new SongQueryRespWrapper(songInfoData, iotTrackData);
                callback.onSuccess(data);
            }
        });
    }

    /**
     * Maps each SongKey to a SongKeyEx with the same id and type and a third value of 0L, keeping
     * order and count. An empty input gives an empty list, and a null list throws on size().
     */
    public List<SongKeyEx> toSongKeyExList(List<SongKey> songKeys) {
        List<SongKeyEx> ids = new ArrayList<>(songKeys.size());
        for (SongKey songKey : songKeys) {
            ids.add(new SongKeyEx(songKey.songId, songKey.songType, 0L));
        }
        return ids;
    }


    /**
     * Queries both song detail and IoT track info by song key. The same converted id list feeds
     * both requests, with mids passed as null.
     */
    public void requestDetail(@NonNull List<SongKey> songKeys, boolean tmpReq,
            @NonNull SongQueryCallback<SongQueryRespWrapper> callback, SongQueryExtraInfo extra) {
        MLogProxy.debug(TAG, "[requestDetail] size of songKeys  = %s", songKeys.size());
        List<SongKeyEx> ids = toSongKeyExList(songKeys);
        requestSongAndIotTrackInfo(callback, new SongQueryJsonRequest(ids, null, tmpReq),
                new IotTrackInfoJsonRequest(ids, null, tmpReq), extra);
    }

    /**
     * Queries only IoT track info by song key. The callback receives the IoT data without any song
     * detail.
     */
    public void requestIotTrackInfoDetail(@NonNull List<SongKey> songKeys, boolean tmpReq,
                      @NonNull SongQueryCallback<IotTrackInfoRespGson.Data> callback, SongQueryExtraInfo extra) {
        MLogProxy.info(TAG, "[requestIotTrackInfoDetail] size of songKeys  = %s", songKeys.size());
        requestIotTrackInfo(callback, new IotTrackInfoJsonRequest(toSongKeyExList(songKeys), null, tmpReq), extra);
    }

    /**
     * Queries only IoT track info by song mid. The id list is passed as null.
     */
    public void requestIotTrackInfoMidDetail(@NonNull List<String> songMids, boolean tmpReq,
                      @NonNull SongQueryCallback<IotTrackInfoRespGson.Data> callback, SongQueryExtraInfo extra) {
        MLogProxy.info(TAG, "[requestIotTrackInfoMidDetail] size of songMids  = %s", songMids.size());
        requestIotTrackInfo(callback, new IotTrackInfoJsonRequest(null, songMids, tmpReq), extra);
    }

    /**
     * The mid-based form of requestDetail: the same mids feed both requests, with ids passed as
     * null.
     */
    public void requestMidDetail(@NonNull List<String> songMids, boolean tmpReq,
            @NonNull SongQueryCallback<SongQueryRespWrapper> callback, SongQueryExtraInfo extra) {
        MLogProxy.debug(TAG, "[requestMidDetail] size of songKeys  = %s", songMids.size());
        requestSongAndIotTrackInfo(callback, new SongQueryJsonRequest(null, songMids, tmpReq),
                new IotTrackInfoJsonRequest(null, songMids, tmpReq), extra);
    }
}
