/*
 * Connects callers to the player service to read and initialize play lists. Each public method
 * first offers its arguments to a proxy gated by a switch bit, which can handle the call in place
 * of the body. Reads run on the calling thread and fetch large lists in chunks of MAX_SONG_NUM.
 * Initialization builds a PlayListInfo and hands the service call to PlayerScope. The static
 * initPlayListTemp records the newest pending initialization, so an older background retry loop
 * can tell it has been superseded.
 */
package com.tencent.qqmusicsdk.protocol;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper;
import com.tencent.qqmusicsdk.player.playlist.PlayListInfo;
import com.tencent.qqmusicsdk.sdklog.SDKLogEx;
import com.tencent.qqmusicsdk.threadcache.PlayerScope;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayerUtil {
    private static final String TAG = "MusicPlayerUtil";
    /**
     * Largest number of songs fetched from the service in one call; longer lists are read in
     * slices of this size.
     */
    public static final int MAX_SONG_NUM = 200;
    /**
     * Most recent PlayListInfo built by initPlayList; a background retry loop continues only while
     * its own info still equals this one.
     */
    private static PlayListInfo initPlayListTemp = new PlayListInfo();

    public static List<SongInfomation> getPlayList() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1347] >> 2 & 1) > 0) {
            SwordProxyResult k = SwordProxy.proxyOneArg(null, null, 66779);
            if (k.isSupported) {
                return (List) k.result;
            }
        }

        // Returned as built, so the result is empty when the service is not open or reports a null
        // play list.
        final ArrayList<SongInfomation> playPlaylist = new ArrayList<>();
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            int songCount = QQMusicServiceHelper.service.getPlayListSize();
            // Lists of up to 200 songs come back in a single getPlayList call; longer ones are
            // read slice by slice below.
            if (songCount <= MAX_SONG_NUM) {
                PlayListInfo playListInfo = QQMusicServiceHelper.service.getPlayList();
                if (playListInfo != null) {
                    playPlaylist.addAll(playListInfo.getPlayList());
                }
            } else {
                // For 450 songs this requests ranges 0-200, 200-400 and 400-450, clamping the last
                // end to songCount and moving start to the previous end.
                for (int start = 0; start < songCount; ) {
                    int end = start + MAX_SONG_NUM;
                    if (end > songCount) {
                        end = songCount;
                    }
                    MLog.i(TAG, "getPlayList start = " + start + ", end = " + end + ", listSize = " + songCount);
                    List<SongInfomation> playList = QQMusicServiceHelper.service.getPlayListRange(start, end);
                    playPlaylist.addAll(playList);
                    start = end;
                }
            }
        }
        return playPlaylist;
    }

    public static void initPlayList(final List<SongInfomation> songs, final SongInfomation startSong, final List<Integer> shuffleList, final int from, final int playListType, final long playListId) {
        byte[] switches6 = SwordSwitches.switches6;
        // When the proxy handles the call, nothing is logged and no play list is built.
        if (switches6 != null && (switches6[1347] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songs, startSong, shuffleList, from, playListType, playListId}, null, 66778).isSupported) {
            return;
        }
        SDKLogEx.getInstance().info(TAG, "initPlayList playSongs: " + (songs == null ? "null" : Integer.valueOf(songs.size())));
        // A null song list or a closed service makes the call do nothing beyond the log line.
        if (QQMusicServiceHelper.isPlayerServiceOpen() && songs != null) {
            final PlayListInfo info = new PlayListInfo();
            info.setPlayListTypeAndId(playListType, playListId);
            // The caller's shuffle order is applied only when from is 104 and the list is
            // non-empty; otherwise none is set.
            if (from == 104) {
                if (shuffleList != null && !shuffleList.isEmpty()) {
                    info.setInitShufflePlayList(shuffleList);
                }
            }
            // Published before the task is queued, so a later call that replaces it ends this
            // call's retries.
            initPlayListTemp = info;
            PlayerScope.execute(() -> {
                byte[] lambdaSwitches = SwordSwitches.switches6;
                if (lambdaSwitches != null && (lambdaSwitches[1347] >> 3 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{info, songs, startSong, from}, null, 66780).isSupported) {
                    return;
                }
                // Songs are attached on the PlayerScope thread, not on the caller's thread.
                info.setPlayList(songs);
                // Checked again because the service may have closed between queuing and running.
                if (QQMusicServiceHelper.isPlayerServiceOpen()) {
                    // 重试期间检查PlayListInfo是否已经变更
                    int retryTime = 10;
                    // At most 10 attempts; any result other than 63 ends the loop at once.
                    do {
                        try {
                            int result = QQMusicServiceHelper.service.initPlayList(info, startSong, from);
                            if (result != 63) {
                                break;
                            }
                            // result 63,初始化操作失败，safeAnchor为false，然后重试
                            SDKLogEx.getInstance().error(TAG, "[initPlayList] initPlayList failed for safeAnchor为false");
                            // Waits 50 ms before the next attempt; a thrown exception is logged
                            // and retried without this pause.
                            Thread.sleep(50);
                        } catch (Throwable t) {
                            MethodCallLogger.logException(t, "com/tencent/qqmusicsdk/protocol/MusicPlayerUtil",
                                    "lambda$initPlayList$0");
                            MLog.e(TAG, t.toString());
                        }
                        // Every attempt, whether it failed or threw, uses up one try. The loop
                        // also stops once a newer initPlayList call has replaced initPlayListTemp.
                        retryTime--;
                    } while (retryTime > 0 && info.equals(initPlayListTemp));
                }

            });
        }
    }

    /**
     * Logs and returns at once. The service call runs later on PlayerScope and is skipped with an
     * error log if the service is closed by then.
     */
    public static void initPlayListAndPlayUsePos(PlayListInfo playListInfo, int pos, int playMode, int from) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1347] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{playListInfo, pos, playMode, from}, null, 66777).isSupported) {
            return;
        }
        SDKLogEx.getInstance().info(TAG, "initPlayListAndPlayUsePos playListInfo = " + playListInfo + ", pos = " + pos + ", playMode = " + playMode);
        PlayerScope.post(new Runnable() {
            @Override
            public void run() {
                byte[] runSwitches = SwordSwitches.switches6;
                if (runSwitches != null && (runSwitches[1346] >> 7 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 66776).isSupported) {
                    return;
                }
                if (QQMusicServiceHelper.isPlayerServiceOpen()) {
                    SDKLogEx.getInstance().error(TAG, "initPlayListAndPlayUsePos enter");
                    QQMusicServiceHelper.service.initPlayListAndPlayUsePos(playListInfo, pos, playMode, from);
                } else {
                    SDKLogEx.getInstance().error(TAG, "initPlayListAndPlayUsePos error isPlayerServiceOpen is false");
                }
            }
        });
    }
}
