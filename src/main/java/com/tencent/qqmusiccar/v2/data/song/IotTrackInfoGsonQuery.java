/*
 * Looks up song details for a list of song keys and delivers them as a SongInfoGson array to a
 * SongInfoGsonQueryArrayListener. A config flag picks one of two paths. The plain song query path
 * patches its results with IoT track data from the same response. The car-connection IoT track
 * path builds new SongInfoGson objects directly from the tracks. Both paths report failure through
 * the listener's onError, and the single-song listener interface lets a caller receive one item
 * per song id instead of an array.
 */
package com.tencent.qqmusiccar.v2.data.song;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.business.song.gson.SongInfoGson;
import com.tencent.qqmusic.business.song.query.SongInfoQuery;
import com.tencent.qqmusic.business.song.query.SongQueryCallback;
import com.tencent.qqmusic.business.song.query.SongQueryExtraInfo;
import com.tencent.qqmusic.business.userdata.songswitch.DefaultSwitch;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.ListUtil;
import com.tencent.qqmusiccar.common.config.UniteConfig;
import com.tencent.qqmusiccar.v2.config.glide.QQMusicCarPerformanceConfig;
import com.tencent.qqmusiccar.v2.model.song.iotTrackCtrl.IotTrackInfoRespGson;
import com.tencent.qqmusiccar.v2.model.song.iotTrackCtrl.SongQueryRespWrapper;

import java.util.List;

/**
 * 用于获取和更新SongInfoGson数据的查询类
 */
public class IotTrackInfoGsonQuery {

    /**
     * 用于接收SongInfoGson数据数组的监听器
     */
    public interface SongInfoGsonQueryArrayListener {
        /**
         * The query paths here pass an array sized to the response list, so a successful response
         * with no entries arrives as a zero-length array.
         */
        void onSongInfoArray(@NonNull SongInfoGson[] songs);
        void onError();
    }

    /**
     * 接受单一SongInfoGson数据的监听器
     */
    public interface SongInfoGsonQueryListener {
        /**
         * Reports one song for the given id; onError carries the same id so the caller can tell
         * which lookup failed.
         */
        void onSongInfo(long songId, SongInfoGson info);
        void onError(long songId);
    }

    private static final int performanceConfigValue = QQMusicCarPerformanceConfig.INSTANCE.getSongQueryLimit();

    /**
     * 用IotTrackInfo更新SongInfoGson中的部分信息
     *
     * @param gsonArray SongInfoGson数据数组
     * @param trackInfoData IotTrackInfo数据
     */
    static void applyIotTrackInfo(SongInfoGson[] gsonArray, IotTrackInfoRespGson.Data trackInfoData) {
        // Package-level entry so callbacks in this package can reuse the private update with the
        // same rules, including skipping the update when the counts differ.
        updateSongInfoWithIotTrackInfo(gsonArray, trackInfoData);
    }

    /**
     * 根据songKey列表查询SongInfoGson数据, 使用车连接协议或者普通SongQuery(取决于Config的设置)
     *
     * @param songKeys songKey的列表
     * @param overWriteLogic 覆盖逻辑开关
     * @param songInfoGsonQueryArrayListener 用于接收SongInfoGson数据数组的监听器
     */
    public static void querySongInfoGsonArray(List<String> songKeys, boolean overWriteLogic,
                                              SongInfoGsonQueryArrayListener songInfoGsonQueryArrayListener,
                                              SongQueryExtraInfo extraInfo) {
        if (UniteConfig.INSTANCE.useSongInfoQuery()) {
            querySongInfoViaSongQuery(songKeys, overWriteLogic,
                    songInfoGsonQueryArrayListener, extraInfo);
        } else {
            querySongInfoViaIotTrack(songKeys, overWriteLogic,
                    songInfoGsonQueryArrayListener, extraInfo);
        }
    }

    /**
     * 普通SongInfo获取
     */

    /**
     * 以普通SongQuery为数据来源，再用IotTrack信息更新结果
     *
     * @param songKeyArray songKey的列表
     * @param overWriteLogic 覆盖逻辑开关
     * @param songInfoGsonQueryArrayListener 用于接收SongInfoGson数据数组的监听器
     * @param extraInfo 额外信息
     */
    private static void querySongInfoViaSongQuery(List<String> songKeyArray, boolean overWriteLogic,
                                               SongInfoGsonQueryArrayListener songInfoGsonQueryArrayListener,
                                               SongQueryExtraInfo extraInfo) {
        // A null listener is only logged and no request is sent, since there would be nobody to
        // report to.
        if (songInfoGsonQueryArrayListener == null) {
            MLog.i("IotTrackInfoGsonQuery", "[getSongInfoGsonBySongKeyArray] null listener");
            return;
        }
        // An empty key list is answered synchronously with onError before any request is made.
        if (ListUtil.isEmpty(songKeyArray)) {
            songInfoGsonQueryArrayListener.onError();
            return;
        }

        // The response wrapper passed to the callback carries both the song query data and the IoT
        // track data used to patch it.
        IotTrackInfoQueryServer.getInstance().requestMidDetail(songKeyArray, overWriteLogic,
                new SongQueryCallback<SongQueryRespWrapper>() {
                    @Override
                    public void onSuccess(SongQueryRespWrapper songQueryRespWrapper) {
                        SongInfoQuery.SongInfoQueryGson.Data onlineData = songQueryRespWrapper.getSongInfoResp();
                        IotTrackInfoRespGson.Data iotTrackInfoData = songQueryRespWrapper.getIotTrackResp();
                        // Copies the song list into an array of the same size in list order, so
                        // position i of the result matches position i of songlist.
                        SongInfoGson[] resultList = new SongInfoGson[onlineData.songlist.size()];
                        int songListCount = 0;
                        for (SongInfoGson song : onlineData.songlist) {
                            resultList[songListCount] = song;
                            songListCount++;
                        }
                        // The inner/outer switch values, when present, are pushed to DefaultSwitch
                        // before the listener is called, so listeners already see the updated
                        // switch state.
                        if (onlineData.innerAndOuter != null) {
                            DefaultSwitch.getInstance().updateInnerAndOuter(
                                    onlineData.innerAndOuter.inner,
                                    onlineData.innerAndOuter.outer);
                        }
                        // Patching happens in place on the SongInfoGson objects taken from the
                        // response. If the IoT track count differs from the song count, nothing is
                        // patched and the plain results are delivered unchanged.
                        applyIotTrackInfo(resultList, iotTrackInfoData);

                        songInfoGsonQueryArrayListener.onSongInfoArray(resultList);
                    }

                    @Override
                    public void onError() {
                        MLog.i("IotTrackInfoGsonQuery", "[getSongInfoGsonBySongKeyArray] null result");
                        songInfoGsonQueryArrayListener.onError();
                    }
                }, extraInfo);
    }

    /**
     * 车连接协议SongInfo获取
     */

    /**
     * 以车连接协议IotTrack为数据来源，直接构造SongInfoGson
     *
     * @param songKeyArray songKey的列表
     * @param overWriteLogic 覆盖逻辑开关
     * @param songInfoGsonQueryArrayListener 用于接收SongInfoGson数据数组的监听器
     * @param extraInfo 额外信息
     */
    private static void querySongInfoViaIotTrack(List<String> songKeyArray, boolean overWriteLogic,
                                              SongInfoGsonQueryArrayListener songInfoGsonQueryArrayListener,
                                              SongQueryExtraInfo extraInfo) {
        // Same guards as the song query path: a null listener is only logged, and an empty key
        // list gets onError.
        if (songInfoGsonQueryArrayListener == null) {
            MLog.i("IotTrackInfoGsonQuery", "[getSongInfoGsonBySongKeyArrayOverWriteLogicWithMid] null listener");
            return;
        }
        if (ListUtil.isEmpty(songKeyArray)) {
            songInfoGsonQueryArrayListener.onError();
            return;
        }

        // Here the IoT track response alone is the data source; no plain song query data is
        // involved.
        IotTrackInfoQueryServer.getInstance().requestIotTrackInfoMidDetail(
                songKeyArray,
                overWriteLogic,
                new SongQueryCallback<IotTrackInfoRespGson.Data>() {
                    @Override
                    public void onSuccess(IotTrackInfoRespGson.Data data) {
                        List<IotTrackInfoRespGson.IotTrack> iotTracks = data.getTracks();
                        /**
                         * 判断上面的数据是否为空，如果为空则返回
                         */
                        if (iotTracks == null) {
                            MLog.e("IotTrackInfoGsonQuery", "[getSongInfoGsonBySongKeyArrayOverWriteLogicWithMid] iotracks is null, return.");
                            songInfoGsonQueryArrayListener.onError();
                            return;
                        }

                        int index = 0;
                        /**
                         * 创建新的数据列表，用于保存数据
                         */
                        SongInfoGson[] infoGsonList = new SongInfoGson[iotTracks.size()];
                        /**
                         * 遍历数据列表，将数据添加到新的数据列表中
                         */
                        for (IotTrackInfoRespGson.IotTrack iotTrack : iotTracks) {
                            // Each track becomes a fresh SongInfoGson that starts with the track
                            // id, and the remaining fields are then filled from the track; output
                            // order follows the track list.
                            SongInfoGson info = new SongInfoGson();
                            info.id = iotTrack.getId();
                            IotTrackInfoWrapper.updateSongInfoGson(info, iotTrack);
                            infoGsonList[index] = info;
                            index++;
                        }
                        songInfoGsonQueryArrayListener.onSongInfoArray(infoGsonList);
                    }

                    @Override
                    public void onError() {
                        MLog.i("IotTrackInfoGsonQuery", "[getSongInfoGsonBySongKeyArray] null result");
                        songInfoGsonQueryArrayListener.onError();
                    }
                },
                extraInfo);
    }

    /**
     * 根据trackList更新songInfoList，两者数量需要一致，否则不做更新
     */
    private static void updateSongInfoWithIotTrackInfo(@NonNull final SongInfoGson[] songInfoList,
                                                       @Nullable final IotTrackInfoRespGson.Data trackList) {
        // Any missing input makes this a no-op, leaving the songs unchanged rather than failing
        // the query.
        if (songInfoList == null || trackList == null || trackList.getTracks() == null) {
            MLog.i("IotTrackInfoGsonQuery", "[updateSongInfoWithIotTrackInfo] songInfoList is null or iotTrackList is null.");
            return;
        }

        /**
         * 数量不一致时不执行更新
         */
        if (songInfoList.length != trackList.getTracks().size()) {
            // For example, 3 songs with 2 tracks logs "3, 2" and returns, so none of the three
            // songs is patched, not even those whose ids would match.
            MLog.i("IotTrackInfoGsonQuery", "[updateSongInfoWithIotTrackInfo] songInfoList size not equal to iotTrackList size." + songInfoList.length + ", " + trackList.getTracks().size());
            return;
        }

        /**
         * 按id找到对应的IotTrack，用它更新SongInfoGson
         */
        for (SongInfoGson info : songInfoList) {
            // Matching is by id, not position. For each song the track list is scanned from the
            // start and the first track with an equal id wins, so duplicate ids reuse the first
            // track and songs with no matching id stay unchanged. The scan costs songs × tracks
            // comparisons.
            for (IotTrackInfoRespGson.IotTrack iotTrack : trackList.getTracks()) {
                if (iotTrack.getId() == info.id) {
                    IotTrackInfoWrapper.updateSongInfoGson(info, iotTrack);
                    break;
                }
            }
        }
    }
}
