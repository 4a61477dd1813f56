/*
 * Looks up song information by three routes: IoT-track records by song mid from
 * IotTrackInfoQueryServer, open-API songs by song id, and open-API songs by mid through
 * OpenApiSDKHelper. A single-song lookup wraps its id into a key list and goes through
 * getSongInfoBySongKeys. That method splits long key lists into batches of the configured size,
 * issues one request per batch, and merges the answers in batch order into one callback. Most
 * queries first let SwordProxy take the call when a switch bit is set. The methods that send
 * requests then log and drop a null listener, and report missing input as an error.
 */
package com.tencent.qqmusiccar.v2.data.song;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.business.song.SongKey;
import com.tencent.qqmusic.business.song.SongKeyEx;
import com.tencent.qqmusic.business.song.gson.SongInfoGson;
import com.tencent.qqmusic.business.song.query.SongInfoQuery;
import com.tencent.qqmusic.business.song.query.SongQueryCallback;
import com.tencent.qqmusic.business.song.query.SongQueryExtraInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.ListUtil;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.common.config.UniteConfig;
import com.tencent.qqmusiccar.v3.network.CommonSongListCallback;
import com.tencent.qqmusiccar.v2.model.song.iotTrackCtrl.IotTrackInfoRespGson;
import com.tencent.qqmusiccar.v3.network.OpenApiSDKHelper;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 发送请求获取 iot 返回的音乐 songInfo
 */
public class IotTrackInfoQuery {

    /**
     * Receives the IoT-track records of a query: all of them at once, or an error.
     */
    public interface IotTrackInfoQueryArrayListener {
        /**
         * Receives every track of a successful query as one array, in the order the response lists
         * them; the array may be empty.
         */
        void onIotTrackInfoArray(@NonNull IotTrackInfoRespGson.IotTrack[] iotTracks);

        /**
         * Called instead when the mid list is empty, the request fails or the response carries no
         * track list.
         */
        void onError();
    }

    /**
     * Queries the IoT-track records of the given song mids over the car connection protocol (the
     * same request IotTrackInfoGsonQuery builds its songs from).
     */
    public static void queryIotTrackInfoArray(List<String> songMids, boolean overWriteLogic,
                                              IotTrackInfoQueryArrayListener listener,
                                              SongQueryExtraInfo extraInfo) {
        // A null listener could receive no answer, so the call is only logged and no request is
        // sent.
        if (listener == null) {
            MLog.i("IotTrackInfoQuery", "[queryIotTrackInfoArray] null listener");
            return;
        }
        // An empty mid list is reported as an error at once, without contacting the server.
        if (ListUtil.isEmpty(songMids)) {
            listener.onError();
            return;
        }
        // overWriteLogic and extraInfo are handed to the server request unchanged; the answer
        // arrives through the callback below.
        IotTrackInfoQueryServer.getInstance().requestIotTrackInfoMidDetail(songMids, overWriteLogic,
                new SongQueryCallback<IotTrackInfoRespGson.Data>() {
                    @Override
                    public void onSuccess(IotTrackInfoRespGson.Data data) {
                        List<IotTrackInfoRespGson.IotTrack> iotTracks = data.getTracks();
                        // A missing track list counts as an error, while an empty list is still
                        // delivered as an empty array.
                        if (iotTracks == null) {
                            listener.onError();
                            return;
                        }
                        listener.onIotTrackInfoArray(iotTracks.toArray(new IotTrackInfoRespGson.IotTrack[0]));
                    }

                    @Override
                    public void onError() {
                        listener.onError();
                    }
                }, extraInfo);
    }

    /**
     * Puts the open-API song of each track into the map, keyed by track id: the track's data taken
     * into a server song record (as IotTrackInfoGsonQuery does) and that record's SDK song.
     */
    public static void fillSdkSongInfoMap(List<IotTrackInfoRespGson.IotTrack> iotTracks,
                                          Map<Long, SongInfo> sdkSongInfoMap) {
        // Either argument being null makes the call a no-op.
        if (iotTracks == null || sdkSongInfoMap == null) {
            return;
        }
        for (IotTrackInfoRespGson.IotTrack iotTrack : iotTracks) {
            // Each track starts a fresh server song record carrying only its id.
            // updateSongInfoGson fills that record from the track before SongInfoHelper converts
            // it.
            SongInfoGson gson = new SongInfoGson();
            gson.id = iotTrack.getId();
            IotTrackInfoWrapper.updateSongInfoGson(gson, iotTrack);
            SongInfo sdkSongInfo = SongInfoHelper.toSongInfo(gson);
            // Tracks that convert to null are left out of the map; a repeated track id replaces
            // the earlier entry, so the map holds the last song converted for each id.
            if (sdkSongInfo != null) {
                sdkSongInfoMap.put(iotTrack.getId(), sdkSongInfo);
            }
        }
    }

    /**
     * 通过 songId， songType query songInfo
     */
    public static void getSongInfo(long songId,
                                   int songType, SongInfoQuery.SongInfoQueryListener listener,
                                   SongQueryExtraInfo extraInfo) {
        // When the switch bit is set and SwordProxy reports the call handled, the method returns
        // before doing its own work; the same check opens each proxied method and callback here.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[354] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songId, songType, listener, extraInfo}, null, 36438)
                .isSupported) {
            return;
        }

        // A plain lookup passes needCompleted as false.
        getSongInfoBySongKey(songId, songType, false, listener, extraInfo);
    }

    /**
     * 通过 songId， songType query songInfo
     */
    public static void getSongInfoBySongKey(long songId,
                                            int songType,
                                            boolean needCompleted,
                                            SongInfoQuery.SongInfoQueryListener listener,
                                            SongQueryExtraInfo extraInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[354] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songId, songType, needCompleted, listener, extraInfo},
                null, 36440).isSupported) {
            return;
        }

        // The id and type go into a one-element key list, so the single lookup runs through the
        // same path as key lists in getSongInfoBySongKeys.
        List<SongKey> songKeys = new ArrayList<>();
        SongKey songKey = new SongKeyEx(songId, songType, SongKeyEx.counter);
        songKeys.add(songKey);
        /**
         * query song info
         */
        getSongInfoBySongKeys(songKeys, needCompleted,
                new SongInfoQuery.SongInfoQueryArrayListener() {
                    @Override
                    public void onSuccess(@NonNull SongInfo[] songInfo) {
                        byte[] innerSwitches = SwordSwitches.switches4;
                        if (innerSwitches != null && (innerSwitches[356] >> 6 & 1) > 0
                                && SwordProxy.proxyOneArg(songInfo, this, 36455).isSupported) {
                            return;
                        }

                        if (songInfo == null || songInfo.length < 1) {// 没query 到 报错
                            listener.onError(songId);
                        } else {
                            // Null entries are skipped, so the caller receives only the first
                            // non-null song, tagged with the requested id.
                            for (SongInfo info : songInfo) { // 只取第一首
                                if (info != null) {
                                    listener.onSuccess(songId, info);
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        byte[] innerSwitches = SwordSwitches.switches4;
                        if (innerSwitches != null && (innerSwitches[356] >> 7 & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 36456).isSupported) {
                            return;
                        }

                        // Any failure of the underlying query reaches the caller tagged with the
                        // requested song id.
                        listener.onError(songId);
                    }
                }, extraInfo);
    }

    /**
     * Sends one key list to the id-based open-API query. getSongInfoBySongKeys uses it both for
     * lists shorter than the batch size and for each batch.
     */
    private static void getSongInfoBySongKeyList(List<SongKey> songKeyList, boolean needCompleted,
                                                 SongInfoQuery.SongInfoQueryArrayListener listener,
                                                 SongQueryExtraInfo extraInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[355] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songKeyList, needCompleted, listener, extraInfo}, null,
                36448).isSupported) {
            return;
        }

        getSongInfoBySongKeyArrayLogic(songKeyList, needCompleted, listener, extraInfo);
    }

    /**
     * 不具备logic的query方案
     * 只从 openAPI 按 songId 获取
     */
    private static void getSongInfoBySongKeyArrayLogic(List<SongKey> songKeyList,
                                                       boolean needCompleted,
                                                       SongInfoQuery.SongInfoQueryArrayListener listener,
                                                       SongQueryExtraInfo extraInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[355] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songKeyList, needCompleted, listener, extraInfo}, null,
                36447).isSupported) {
            return;
        }

        // With no listener there is nobody to answer, so the query is only logged.
        if (listener == null) {
            MLog.i("IotTrackInfoQuery", "[getSongInfoBySongKeyArrayLogic] null listener");
            return;
        }
        // A null key list is an error, but an empty one still goes to the SDK, with an empty id
        // list.
        if (songKeyList == null) {
            listener.onError();
            return;
        }
        List<Long> songIdList = new ArrayList<>();
        // Only keys with a nonzero song type are queried, and by song id alone. E.g. keys (1001,
        // type 0) and (1002, type 13) request [1002] only, so the answer can hold fewer songs than
        // there were keys.
        for (SongKey songKey : songKeyList) {
            if (songKey.songType != 0) {
                songIdList.add(Long.valueOf(songKey.songId));
            }
        }

        // The songs the SDK returns are handed on in the SDK's order as one array; they are not
        // matched back to the keys.
        OpenApiSDKHelper.getSongListByIdInJava(songIdList, new CommonSongListCallback() {
            @Override
            public void onSongsLoaded(@NonNull List<SongInfo> songInfos) {
                byte[] innerSwitches = SwordSwitches.switches4;
                if (innerSwitches != null && (innerSwitches[356] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(songInfos, this, 36451).isSupported) {
                    return;
                }

                // Copying into an array sized to the list gives the listener exactly the songs
                // returned.
                SongInfo[] ret = new SongInfo[songInfos.size()];
                listener.onSuccess(songInfos.toArray(ret));
            }

            @Override
            public void onError(int code, @NonNull String msg) {
                // Unless the proxy handles it, an SDK error is reported to the listener as an error.
                byte[] innerSwitches = SwordSwitches.switches4;
                if (innerSwitches != null && (innerSwitches[356] >> 3 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{code, msg}, this, 36452).isSupported) {
                    return;
                }
                listener.onError();
            }
        });
    }

    /**
     * Public entry for mid lookups; unless the proxy takes the call, it goes to
     * getSongInfoByMidsLogic.
     */
    public static void getSongInfoByMids(List<String> mids,
                                         boolean needCompleted,
                                         SongInfoQuery.SongInfoQueryArrayListener listener,
                                         SongQueryExtraInfo extraInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[356] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{mids, needCompleted, listener, extraInfo}, null,
                36450).isSupported) {
            return;
        }

        getSongInfoByMidsLogic(mids, needCompleted, listener, extraInfo);
    }

    private static void getSongInfoByMidsLogic(List<String> mids,
                                               boolean needCompleted,
                                               SongInfoQuery.SongInfoQueryArrayListener listener,
                                               SongQueryExtraInfo extraInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[356] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{mids, needCompleted, listener, extraInfo}, null,
                36449).isSupported) {
            return;
        }

        if (listener == null) {
            MLog.i("IotTrackInfoQuery", "[getSongInfoBySongKeyArray] " + "null listener");
            return;
        }
        // Unlike the id path, an empty mid list fails here without contacting the SDK.
        if (ListUtil.isEmpty(mids)) {
            listener.onError();
            return;
        }

        // Mids go to the SDK as given; success and failure reach the array listener just as on the
        // id path.
        OpenApiSDKHelper.getSongListByMidInJava(mids, new CommonSongListCallback() {
            @Override
            public void onSongsLoaded(@NonNull List<SongInfo> songInfos) {
                byte[] innerSwitches = SwordSwitches.switches4;
                if (innerSwitches != null && (innerSwitches[356] >> 4 & 1) > 0
                        && SwordProxy.proxyOneArg(songInfos, this, 36453).isSupported) {
                    return;
                }

                SongInfo[] ret = new SongInfo[songInfos.size()];
                listener.onSuccess(songInfos.toArray(ret));
            }

            @Override
            public void onError(int code, @NonNull String msg) {
                byte[] innerSwitches = SwordSwitches.switches4;
                if (innerSwitches != null && (innerSwitches[356] >> 5 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{code, msg}, this, 36454).isSupported) {
                    return;
                }
                listener.onError();
            }
        });
    }

    /**
     * query song info
     */
    public static void getSongInfoBySongKeys(List<SongKey> songKeyList,
                                             boolean needCompleted, SongInfoQuery.SongInfoQueryArrayListener listener,
                                             SongQueryExtraInfo extraInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[355] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songKeyList, needCompleted, listener, extraInfo}, null,
                36445).isSupported) {
            return;
        }

        /**
         * 处理query 结果数组索引
         */
        AtomicInteger queryResultIndex = new AtomicInteger(0);
        // queryResultIndex counts batches that succeeded and queryFinishIndex counts batches that
        // finished either way. The callback whose finish count reaches the batch count merges the
        // results and answers.
        AtomicInteger queryFinishIndex = new AtomicInteger(0);
        // Shared by all batch callbacks of this call; it is filled only during the final merge and
        // cleared after the callback.
        List<SongInfo> resultSongList = new ArrayList<>();

        if (listener == null) {
            MLog.i("IotTrackInfoQuery", "[getSongInfoBySongKeyArray] null listener");
            return;
        }
        if (songKeyList == null) {
            listener.onError();
            return;
        }

        // Lists at least as long as the configured batch size are split. E.g. with a size of 10,
        // 10 keys become one batch and still take the merge path, while 9 keys go straight to
        // getSongInfoBySongKeyList.
        if (songKeyList.size() >= UniteConfig.INSTANCE.getIotTrackBatchSize()) {// 达到批大小时分批请求 并行
            List<List<SongKey>> listGroup = splitIntoBatches(songKeyList);
            int listCount = listGroup.size();

            // Results are stored by batch index. SparseArray keeps its keys sorted, so reading
            // valueAt(0) onward restores batch order, whatever order the answers arrive in.
            SparseArray<SongInfo[]> resultSongSparseArray = new SparseArray<>();

            int indexFlag = 0;
            for (List<SongKey> subList : listGroup) {
                // Each callback captures its own batch number, because indexFlag keeps advancing
                // as the loop continues.
                int index = indexFlag++; // 当前批次数组匹配的索引

                getSongInfoBySongKeyList(subList, needCompleted,
                        new SongInfoQuery.SongInfoQueryArrayListener() {
                            @Override
                            public void onSuccess(@NonNull SongInfo[] songInfo) {
                                byte[] innerSwitches = SwordSwitches.switches4;
                                if (innerSwitches != null && (innerSwitches[354] >> 3 & 1) > 0
                                        && SwordProxy.proxyOneArg(songInfo, this, 36436).isSupported) {
                                    return;
                                }

                                boolean isLast;
                                // Storing the batch, counting it as a success and as finished, and
                                // testing for the last finish all happen together under the lock
                                // on queryResultIndex.
                                synchronized (queryResultIndex) {
                                    // put
                                    resultSongSparseArray.put(index, songInfo);
                                    // update index
                                    queryResultIndex.incrementAndGet();
                                    isLast = queryFinishIndex.incrementAndGet() == listCount;
                                }

                                // need merge
                                if (isLast) {
                                    // merge
                                    for (int i = 0; i < resultSongSparseArray.size(); i++) {
                                        // Batches answered with null are skipped, and the others
                                        // are appended whole; e.g. batches of 10, 10 and 5 songs
                                        // give one array of 25, in batch order.
                                        if (resultSongSparseArray.valueAt(i) != null) {
                                            resultSongList.addAll(Arrays.asList(resultSongSparseArray.valueAt(i)));
                                        }
                                    }

                                    // callback result
                                    SongInfo[] ret = new SongInfo[resultSongList.size()];
                                    listener.onSuccess(resultSongList.toArray(ret));

                                    // clear
                                    resultSongList.clear();
                                }
                            }

                            @Override
                            public void onError() {
                                byte[] innerSwitches = SwordSwitches.switches4;
                                if (innerSwitches != null && (innerSwitches[354] >> 4 & 1) > 0
                                        && SwordProxy.proxyOneArg(null, this, 36437).isSupported) {
                                    return;
                                }

                                // update index
                                // need merge
                                if (queryFinishIndex.incrementAndGet() == listCount) {
                                    // merge or clear
                                    if (queryResultIndex.get() > 0) { // has result
                                        // merge result
                                        for (int i = 0; i < resultSongSparseArray.size(); i++) {
                                            // A failed batch adds nothing, so when the last batch
                                            // to finish is a failure the answer is built from the
                                            // batches that succeeded. E.g. if batches 0 and 2
                                            // succeed and batch 1 fails, the listener gets batch
                                            // 0's songs followed by batch 2's. Only when no batch
                                            // succeeded does the caller get onError.
                                            if (resultSongSparseArray.valueAt(i) != null) {
                                                resultSongList.addAll(Arrays.asList(resultSongSparseArray.valueAt(i)));
                                            }
                                        }

                                        // callback result
                                        SongInfo[] ret = new SongInfo[resultSongList.size()];
                                        listener.onSuccess(resultSongList.toArray(ret));

                                        // clear
                                        resultSongList.clear();
                                    } else { // no result
                                        // callback error
                                        listener.onError();
                                    }
                                }
                            }
                        }, extraInfo);
            }
        } else { // 直接请求
            // Below the batch size, the caller's own listener receives the single request's answer
            // directly.
            getSongInfoBySongKeyList(songKeyList, needCompleted, listener, extraInfo);
        }
    }

    /**
     * 将 list 分批
     */
    private static List<List<SongKey>> splitIntoBatches(List<SongKey> list) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[355] >> 5 & 1) > 0) {
            SwordProxyResult proxyInvoker = SwordProxy.proxyOneArg(list, null, 36446);
            if (proxyInvoker.isSupported) {
                return (List<List<SongKey>>) proxyInvoker.result;
            }
        }

        List<List<SongKey>> batches = new ArrayList<>();
        int count = UniteConfig.INSTANCE.getIotTrackBatchSize();
        // The batch count is the ceiling of size over count; e.g. 25 keys with a batch size of 10
        // give 25 / 10 + 1 = 3 batches, while 20 keys give exactly 2.
        int iterations = list.size() % count == 0 ? list.size() / count : (list.size() / count) + 1;
        for (int i = 0; i < iterations; i++) {
            // Every batch but the last holds count keys, and the last holds the rest: for 25 keys
            // and a size of 10 the ranges are [0,10), [10,20) and [20,25). subList returns views
            // on the caller's list, not copies.
            batches.add(list.size() > ((i + 1) * count) ? list.subList(i * count, (i + 1) * count) :
                    list.subList(i * count, list.size()));
        }
        return batches;
    }
}
