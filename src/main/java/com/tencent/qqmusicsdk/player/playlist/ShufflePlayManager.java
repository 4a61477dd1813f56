/*
 * Keeps per-song play history in a SharedPreferences file and uses it to build a weighted random
 * play order. Each history entry maps a song key, as a string, to JSON text. weightedShuffle reads
 * that JSON's count field as a weight, and cleanExpiredHistory reads its time field in
 * milliseconds to drop old entries. All storage goes through getAllPlayHistory, saveHistory and
 * clearPlayHistory, which open the file from the player service context and log failures instead
 * of throwing. The synchronized static methods lock on the class, while cleanExpiredHistory locks
 * on the singleton instance. Every method except the constructor first lets SwordProxy answer when
 * its bit in SwordSwitches.switches7 is set and the proxy reports support.
 */
package com.tencent.qqmusicsdk.player.playlist;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.util.Util4Common;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.util.RandomUtil;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.protocol.SongInfomation;
import com.tencent.qqmusicsdk.sdklog.SDKLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 设置随机播放各歌曲参数的管理类
 */
public class ShufflePlayManager {

    /**
     * Created lazily by getInstance; only cleanExpiredHistory needs an instance, because it reads
     * expireSeconds.
     */
    private static ShufflePlayManager instance;

    /**
     * Compared below against the age of a history entry in seconds.
     */
    private int expireSeconds = 864000;

    /**
     * Private so that instances come only from getInstance.
     */
    private ShufflePlayManager() {
    }

    /**
     * Class-level synchronization makes the null check and the creation one step, so concurrent
     * first calls get the same object.
     */
    public synchronized static ShufflePlayManager getInstance() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[255] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 69242);
            if (result.isSupported) {
                return (ShufflePlayManager) result.result;
            }
        }
        if (instance == null) {
            instance = new ShufflePlayManager();
        }
        return instance;
    }

    /**
     * 获取不重复打乱的播放列表
     */
    public final static int[] weightedShuffle(List<SongInfomation> songs) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[258] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songs, null, 69268);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        // Returns null for a null or empty list. For one or two songs the weighting is skipped and
        // Util4Common.getShuffledIndexes is used directly. For three or more songs, a weight is
        // built per position from the song's history count and passed to
        // RandomUtil.getRandomListByWeights with 1 as its second argument. The result is null if
        // the history cannot be read or the weighted call throws, so callers must handle null.
        int currentPlayListSize = songs != null ? songs.size() : 0;
        long st = System.currentTimeMillis();
        SDKLog.info("ShufflePlayManager", "getShufflePlayListByWeightedRandom() " + "songs:" + currentPlayListSize);
        // 防空操作
        if (currentPlayListSize < 1) {
            SDKLog.error("ShufflePlayManager", "getShufflePlayListByWeightedRandom() currentPlayListSize is error:" + currentPlayListSize);
            return null;
        }
        SDKLog.debug("ShufflePlayManager", "getShufflePlayListByWeightedRandom() 初始化:" + (System.currentTimeMillis() - st));
        if (currentPlayListSize < 3) {
            return Util4Common.getShuffledIndexes(currentPlayListSize);
        }

        int[] shufflePlayList = null;

        try {
            Map<String, String> playHistoryMap = getSongHistory();

            if (playHistoryMap != null) {
                // weightsInt[i] matches songs.get(i), so the returned indexes refer to positions
                // in the input list. Example: keys 5, 7 and 9 with history {"7": {"count":3}} give
                // weights [0, 3, 0].
                int[] weightsInt = new int[currentPlayListSize];
                for (int i = 0; i < currentPlayListSize; i++) {
                    int weight = 0;
                    SongInfomation song = songs.get(i);
                    long id = song.getKey();
                    // History keys are compared as the decimal string of song.getKey().
                    if (playHistoryMap.containsKey("" + id)) {
                        // process the record
                        try {
                            String data = playHistoryMap.get("" + id);
                            JSONObject object = new JSONObject(data);
                            // A missing, zero or negative count, or JSON that fails to parse,
                            // leaves this song's weight at 0.
                            int count = object.has("count") ? object.getInt("count") : -1;
                            if (count > 0) {
                                weight = count;
                            }
                        } catch (Exception e) {
                            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playlist/ShufflePlayManager", "getShufflePlayListByWeightedRandom");
                            SDKLog.logThrowable("ShufflePlayManager", e);
                        }
                    }
                    weightsInt[i] = weight;
                }
                try {
                    // Caught as Throwable, so an error inside the weighting leaves shufflePlayList
                    // null instead of propagating to the caller.
                    shufflePlayList = RandomUtil.getRandomListByWeights(weightsInt, 1);
                } catch (Throwable e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playlist/ShufflePlayManager", "getShufflePlayListByWeightedRandom");
                    SDKLog.errorWithThrowable("ShufflePlayManager", "getShufflePlayListByWeightedRandom() RandomUtil.getRandomListByWeights ERROR!", e);
                }
            } else {
                SDKLog.error("ShufflePlayManager", "getShufflePlayListByWeightedRandom() playHistoryMap is null!");
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playlist/ShufflePlayManager", "getShufflePlayListByWeightedRandom");
            SDKLog.logThrowable("ShufflePlayManager", e);
        }
        SDKLog.info("ShufflePlayManager", "getShufflePlayListByWeightedRandom() end time:" + (System.currentTimeMillis() - st) + " length:" + (shufflePlayList != null ? shufflePlayList.length : -1));
        return shufflePlayList;
    }

    // 获取所有播放过的歌曲
    public synchronized static Map<String, String> getSongHistory() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[255] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 69248);
            if (result.isSupported) {
                return (Map<String, String>) result.result;
            }
        }
        // Reads the ShufflePlaySongHistory file, which the save and clear methods also use;
        // returns null when no service context is available or reading fails.
        return getAllPlayHistory("ShufflePlaySongHistory");
    }

    // 保存所有随机播放的最后播放时间
    public synchronized static void saveSongHistory(Map<String, String> playInfos) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[257] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(playInfos, null, 69264);
            if (result.isSupported) {
                return;
            }
        }
        // Adds or overwrites the given keys without removing others, so clearSongHistory must run
        // first to replace the whole history.
        saveHistory("ShufflePlaySongHistory", playInfos);
    }

    // 取消全部播放记录
    public synchronized static void clearSongHistory() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[258] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 69266);
            if (result.isSupported) {
                return;
            }
        }
        clearPlayHistory("ShufflePlaySongHistory");
    }

    /**
     * 获取所有播放过的专辑或者歌曲数据
     *
     * @param spFileName 对应SP存储的文件名
     */
    public synchronized static Map<String, String> getAllPlayHistory(String spFileName) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[255] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(spFileName, null, 69243);
            if (result.isSupported) {
                return (Map<String, String>) result.result;
            }
        }
        // A null or empty name yields null, the same result as a missing context.
        if (TextUtils.isEmpty(spFileName)) {
            SDKLog.error("ShufflePlayManager", "spFileName is empty!");
            return null;
        }

        Map<String, String> songPlayedInfosMap = null;
        long st = System.currentTimeMillis();
        // The context comes from the player service; without it the method logs and returns null.
        Context context = QQPlayerServiceNew.getServiceContext();
        if (context != null) {
            try {
                SharedPreferences sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
                if (sp != null) {
                    // getAll is cast without a check; saveHistory writes only strings, so entries
                    // it stored come back as their JSON text.
                    songPlayedInfosMap = (Map<String, String>) sp.getAll();
                    if (songPlayedInfosMap != null) {
                        SDKLog.error("ShufflePlayManager", "songPlayedInfosMap is size:" + songPlayedInfosMap.size());
                    } else {
                        SDKLog.error("ShufflePlayManager", "songPlayedInfosMap is null!");
                    }
                }
            } catch (Throwable e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playlist/ShufflePlayManager", "getAllPlayHistory");
                SDKLog.logThrowable("ShufflePlayManager", e);
            }
        } else {
            SDKLog.error("ShufflePlayManager", "context is null!");
        }
        SDKLog.error("ShufflePlayManager", "getAllPlayHistory cost tiem:" + (System.currentTimeMillis() - st));
        return songPlayedInfosMap;
    }

    // 保存播放信息
    private synchronized static void saveHistory(String spFileName, Map<String, String> playInfos) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[257] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{spFileName, playInfos}, null, 69263);
            if (result.isSupported) {
                return;
            }
        }
        SDKLog.error("ShufflePlayManager", "setLastPlayedTime():" + playInfos);
        if (TextUtils.isEmpty(spFileName)) {
            SDKLog.error("ShufflePlayManager", "spFileName is empty!");
            return;
        }

        // A null map is rejected before any editor is opened, so nothing is written.
        if (playInfos == null) {
            SDKLog.error("ShufflePlayManager", "playInfos is null!");
            return;
        }
        Context context = QQPlayerServiceNew.getServiceContext();
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).edit();
                if (editor != null) {
                    Set<Map.Entry<String, String>> map = playInfos.entrySet();
                    if (map != null) {
                        for (Map.Entry<String, String> items : map) {
                            editor.putString(items.getKey(), items.getValue());
                        }
                    } else {
                        SDKLog.error("ShufflePlayManager", "entrySet is null!");
                    }
                    // commit writes synchronously on the calling thread. It still runs when
                    // entrySet is null, and then it writes nothing new.
                    editor.commit();
                }
            } catch (Throwable e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playlist/ShufflePlayManager", "setLastPlayedTime");
                SDKLog.logThrowable("ShufflePlayManager", e);
            }
        } else {
            SDKLog.error("ShufflePlayManager", "context is null!");
        }
    }

    /**
     * 清空记录数据
     */
    private synchronized static void clearPlayHistory(String spFileName) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[258] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(spFileName, null, 69265);
            if (result.isSupported) {
                return;
            }
        }
        if (TextUtils.isEmpty(spFileName)) {
            SDKLog.error("ShufflePlayManager", "spFileName is empty!");
            return;
        }

        Context context = QQPlayerServiceNew.getServiceContext();
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).edit();
                if (editor != null) {
                    // clear followed by commit removes every key in the named file in one
                    // synchronous write.
                    editor.clear();
                    editor.commit();
                }
            } catch (Throwable e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playlist/ShufflePlayManager", "cleanPlayHistory");
                SDKLog.logThrowable("ShufflePlayManager", e);
            }
        } else {
            SDKLog.error("ShufflePlayManager", "context is null!");
        }
    }

    /**
     * 清除过期的数据
     */
    public synchronized void cleanExpiredHistory() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[258] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69267);
            if (result.isSupported) {
                return;
            }
        }
        try {
            SDKLog.info("ShufflePlayManager", "start cleanHistoryByLimit4Song");
            // Rebuilds the history so that it keeps only entries whose time field shows they are
            // still within expireSeconds.
            Map<String, String> songsHistory = getSongHistory();
            Map<String, String> cleanHistoryMap = new HashMap<String, String>();
            if (songsHistory != null) {
                // Ages are measured in seconds from the current time in milliseconds.
                long cur = System.currentTimeMillis();
                for (Map.Entry<String, String> entry : songsHistory.entrySet()) {
                    String data = entry.getValue();
                    // inputTime stays -1 when the JSON or its time field cannot be read, and such
                    // entries are then left out of the kept map.
                    long inputTime = -1;
                    try {
                        JSONObject json = new JSONObject(data);
                        inputTime = json.getLong("time");
                    } catch (Throwable e) {
                        MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playlist/ShufflePlayManager", "cleanHistoryByLimit4Song");
                        SDKLog.logThrowable("ShufflePlayManager", e);
                    }
                    try {
                        if (inputTime > 0) {
                            // resultYear holds the age in whole seconds. Example: cur
                            // 1,000,000,000 and time 100,000,000 give 900,000 seconds, which is
                            // not under 864000, so the entry is dropped. Time 999,000,000 gives
                            // 1,000 seconds and is kept. A time later than now gives a negative
                            // age and is also kept.
                            long resultYear = (cur - inputTime) / 1000;
                            if (resultYear < expireSeconds) {
                                cleanHistoryMap.put(entry.getKey(), data);
                            }
                        } else {
                            SDKLog.error("ShufflePlayManager", "cleanHistoryByLimit4Song() ERROR data inputTime:" + inputTime);
                        }
                    } catch (Throwable e) {
                        MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playlist/ShufflePlayManager", "cleanHistoryByLimit4Song");
                        SDKLog.logThrowable("ShufflePlayManager", e);
                    }
                }

                // The file is rewritten only when at least one entry was dropped. Clearing must
                // come before saving, because saveSongHistory only puts keys and would leave the
                // dropped entries in place.
                if (songsHistory.size() != cleanHistoryMap.size()) {
                    clearSongHistory();
                    saveSongHistory(cleanHistoryMap);
                }
            }
        } catch (Throwable e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playlist/ShufflePlayManager", "cleanHistoryByLimit4Song");
            SDKLog.logThrowable("ShufflePlayManager", e);
        }
        SDKLog.info("ShufflePlayManager", "end cleanHistoryByLimit4Song");
    }
}
