/*
 * Keeps the in-memory recent-play folder lists for the process, one ConcurrentHashMap per folder
 * kind. Each map is filled lazily from RecentPlayFolderTable in MusicDatabase and cleared and
 * reread after each write this class makes to the table. Writes come from messages posted to a
 * single HandlerThread (insert, update, refresh, remove, clear) or from cloud sync callbacks that
 * parse a RecentPlayInfoGetResponse and merge the folders into the table; registered
 * IRecentPlayNotify listeners are then told which dir type changed. Readers copy a map's values,
 * drop rows of another account or in a removed state, sort newest first and cap the size, while
 * getAllFolders merges several kinds plus a recent-songs entry into one list. Song-level recent
 * play goes to RecentPlayListHelper and podcast folders to a separate manager; nearly every method
 * first gives SwordProxy the chance to answer in its place.
 */
package com.tencent.qqmusiccar.v2.data.recentplay;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager;
import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.edgemv.data.MediaResDetail;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Resource;
import com.tencent.qqmusic.module.common.flow.ListUtil;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.qplayer.core.player.playlist.MusicPlayList;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.business.image.albumpic.AlbumUrlBuilder;
import com.tencent.qqmusiccar.business.image.albumpic.SingleSongCoverBuilder;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.business.userdata.db.MusicDatabase;
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.RecentPlayFolderTable;
import com.tencent.qqmusiccar.v2.business.userdata.sp.RecentPlayPreference;
import com.tencent.qqmusiccar.v2.data.recentplay.impl.RecentPlayInfoGetResponse;
import com.tencent.qqmusiccar.v2.data.recentplay.impl.RecentPlayInfoResponseWrapper;
import com.tencent.qqmusiccar.v2.data.recentplay.impl.RecentPlaySyncCGIRequest;
import com.tencent.qqmusiccar.v2.ext.SongInfoExtKt;
import com.tencent.qqmusiccar.v3.heal.HealViewModel;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.music.ExtraInfo;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.music.PlayExtraInfoManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 最近播放
 * <p>
 * 刷新最近播放列表的数据
 */
public class SimpleRecentPlayListManager {

    private static final String TAG = "RecentPlayListManager";

    /**
     * Orders folders newest first by latestPlayTime and sorts null entries after all non-null
     * ones. getAllFolders and each getter that sorts use it, except getLiveFolders.
     */
    public static class FolderComparator implements Comparator<FolderInfo> {

        @Override
        public int compare(FolderInfo folder1, FolderInfo folder2) {
            // The same guard opens nearly every method here: when the given bit of
            // SwordSwitches.switches4 is set and SwordProxy reports the call as supported, the
            // proxied result is returned and the body below is skipped. With the array null or the
            // bit clear, execution falls through to the normal code unchanged.
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[362] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{folder1, folder2}, this, 36497);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
            // Null handling: two nulls compare equal, and a single null sorts after the non-null
            // folder, so after sorting any nulls gather at the end of the list.
            if (folder1 == null && folder2 == null) {
                return 0;
            }

            if (folder1 == null) {
                return 1;
            }

            if (folder2 == null) {
                return -1;
            }

            // The difference is negated so that larger play times come first. Example: folder1 at
            // 200 and folder2 at 100 give (200 - 100) * -1 = -100, so compare returns -1 and
            // folder1 is placed before folder2.
            long latestPlayTime = (folder1.getLatestPlayTime() - folder2.getLatestPlayTime()) * -1L;

            // The long value is collapsed to -1, 0 or 1 instead of being cast to int, since a cast
            // of a large millisecond gap could drop high bits and flip the sign of the result.
            if (latestPlayTime > 0) {
                return 1;
            } else if (latestPlayTime == 0) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * Used only by getLiveFolders. Folders with the same live state are ordered newest first by
     * latestPlayTime, as in FolderComparator; folders with different states are ordered by state,
     * with state 0 placed after the other one. Nulls again sort last.
     */
    private class LiveComparator implements Comparator<FolderInfo> {
        @Override
        public int compare(FolderInfo folder1, FolderInfo folder2) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[357] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{folder1, folder2}, this, 36459);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
            if (folder1 == null && folder2 == null) {
                return 0;
            }

            if (folder1 == null) {
                return 1;
            }

            if (folder2 == null) {
                return -1;
            }

            // Same live state, so play time decides. Example: both live, times 50 and 80 give (50
            // - 80) * -1 = 30 > 0, so folder1 (time 50) is placed after folder2 (time 80).
            if (folder1.getLiveState() == folder2.getLiveState()) {
                long latestPlayTime = (folder1.getLatestPlayTime() - folder2.getLatestPlayTime()) * -1L;

                if (latestPlayTime > 0) {
                    return 1;
                } else if (latestPlayTime == 0) {
                    return 0;
                }
                return -1;
            }

            // The states differ here: folder1 goes after folder2 when folder1's state is 0, and
            // before it otherwise.
            if (folder1.getLiveState() == 0L) {
                return 1;
            }

            return -1;
        }

        private LiveComparator() {
        }
    }

    /**
     * Lazily created singleton; volatile so that the double-checked locking in getInstance hands
     * out a fully constructed manager to threads that skip the lock.
     */
    private static volatile SimpleRecentPlayListManager instance = null;

    /**
     * Listeners called by notifyRecentDataChanged. The constructor makes this a
     * CopyOnWriteArrayList, so each notification iterates a snapshot and a listener may add or
     * remove listeners from inside its callback.
     */
    private List<IRecentPlayNotify> notifyListeners;

    /**
     * Handler bound to the dedicated recent-play thread. Messages posted to it (1000 insert, 1001
     * media detail, 1002 remove, 1003 update, 1004 refresh, 1006 clear all, 1007 remove list) are
     * handled one at a time, in posting order, by RecentPlayHandler.
     */
    private Handler handler;

    /**
     * Every map below is keyed by RecentPlayUtil.getFolderKey and holds the table rows of the dir
     * types in its trailing comment. The loadXxx methods lock the map object itself while clearing
     * and refilling it, and the list getters lock the same object while copying its values, so a
     * copy never sees a half-refilled map.
     */
    private final ConcurrentHashMap<String, FolderInfo> generalFolders; // 1001 general folder
    private final ConcurrentHashMap<String, FolderInfo> albumFolders; // 1000
    private final ConcurrentHashMap<String, FolderInfo> radioFolders; // 1003, 1002
    private final ConcurrentHashMap<String, FolderInfo> longAudioFolders; // 1012
    private final ConcurrentHashMap<String, FolderInfo> mvFolders; // 1005, 1004
    private final ConcurrentHashMap<String, FolderInfo> tencentVideoFolders; // 1018
    private final ConcurrentHashMap<String, FolderInfo> rankFolders; // 1010
    private final ConcurrentHashMap<String, FolderInfo> singerFolders; // 1008
    private final ConcurrentHashMap<String, FolderInfo> categoryFolders; // 1009
    private final ConcurrentHashMap<String, FolderInfo> liveFolders; // 1011
    private final ConcurrentHashMap<String, FolderInfo> roomFolders; // 1014
    private final ConcurrentHashMap<String, FolderInfo> vipSongFolders; // 1016 VIP 歌曲
    private final ConcurrentHashMap<String, FolderInfo> vrAlbumFolders; // 1017
    /**
     * Podcast folders (1013) are not cached in a map of this class; they are read, saved, cleared
     * and removed through this manager instead.
     */
    private AbsRecentPlayManager podcastManager = new RecentPlayPodcastManager(); // 1013

    /**
     * Each flag is set once its map has been read from the table at least once. The getXxxMap
     * accessors call loadXxx(false) only while the flag is false; after that they return the map
     * as is, and later changes reach it through loadXxx(true) after table writes.
     */
    private boolean albumLoaded;
    private boolean generalLoaded;
    private boolean radioLoaded;
    private boolean longAudioLoaded;
    private boolean mvLoaded;
    private boolean rankLoaded;
    private boolean singerLoaded;
    private boolean categoryLoaded;
    private boolean liveLoaded;
    private boolean roomLoaded;
    private boolean tencentVideoLoaded;
    private boolean vipSongLoaded;
    private boolean vrAlbumLoaded;

    /**
     * All maps start empty and all loaded flags false, so the first read of each kind triggers a
     * table query through its accessor.
     */
    public SimpleRecentPlayListManager() {
        this.albumFolders = new ConcurrentHashMap<>();
        this.generalFolders = new ConcurrentHashMap<>();
        this.radioFolders = new ConcurrentHashMap<>();
        this.longAudioFolders = new ConcurrentHashMap<>();
        this.mvFolders = new ConcurrentHashMap<>();
        this.tencentVideoFolders = new ConcurrentHashMap<>();
        this.rankFolders = new ConcurrentHashMap<>();
        this.singerFolders = new ConcurrentHashMap<>();
        this.categoryFolders = new ConcurrentHashMap<>();
        this.liveFolders = new ConcurrentHashMap<>();
        this.roomFolders = new ConcurrentHashMap<>();
        this.vipSongFolders = new ConcurrentHashMap<>();
        this.vrAlbumFolders = new ConcurrentHashMap<>();

        this.notifyListeners = new CopyOnWriteArrayList<>();

        this.albumLoaded = false;
        this.generalLoaded = false;
        this.radioLoaded = false;
        this.longAudioLoaded = false;
        this.mvLoaded = false;
        this.rankLoaded = false;
        this.singerLoaded = false;
        this.categoryLoaded = false;
        this.liveLoaded = false;
        this.roomLoaded = false;
        this.tencentVideoLoaded = false;
        this.vipSongLoaded = false;
        this.vrAlbumLoaded = false;

        // 所有写操作都在这个串行消息队列里执行
        final HandlerThread recentPlayThread = new HandlerThread("RecentPlayListManager_HandlerThread");
        // The thread must be started before getLooper is called, because getLooper returns null
        // for a thread that is not alive; once started, getLooper waits until the thread's Looper
        // has been prepared.
        recentPlayThread.start();
        this.handler = new RecentPlayHandler(recentPlayThread.getLooper());
    }

    /**
     * Double-checked locking: the unlocked test skips synchronization once the instance exists,
     * and the second test inside the lock keeps two racing first callers from building two
     * managers, and with them two handler threads.
     */
    public static SimpleRecentPlayListManager getInstance() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[362] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 36498);
            if (result.isSupported) {
                return (SimpleRecentPlayListManager) result.result;
            }
        }
        if (instance == null) {
            synchronized (SimpleRecentPlayListManager.class) {
                if (instance == null) {
                    instance = new SimpleRecentPlayListManager();
                }
            }
        }
        return instance;
    }

    /**
     * Turns one cloud response into FolderInfo rows for the given cloud type code. Null and empty
     * results mean different things to callers: null means there is nothing to apply (null
     * response, error code, -300 up to date, or a code-0 response without payload), while the
     * empty list from code -301 means the cloud holds no data of this kind. syncPartCloudData acts
     * on that difference, clearing the local kind for an empty list and doing nothing for null.
     */
    public List<FolderInfo> parseResponseToFolderList(int type, Long updateTime, RecentPlayInfoGetResponse recentPlayInfoGetResponse) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[366] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{type, updateTime, recentPlayInfoGetResponse}, this, 36535);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // A null response is only logged; no update time is stored for it.
        if (recentPlayInfoGetResponse == null) {
            MLog.e(TAG, "[parseResponseToFolderList] recentPlayInfoGetResponse is null. just return. type: " + type);
            return null;
        }
        // Codes are checked before anything is stored: only -301 among the non-zero codes produces
        // a list, and it is always empty; every other non-zero code returns null after logging.
        int respCode = recentPlayInfoGetResponse.getCode();
        if (respCode != 0) {
            if (respCode == -1) {
                MLog.e(TAG, "[parseResponseToFolderList] invalid request params. just return. type: " + type);
                return null;
            }

            if (respCode == -300) {
                MLog.e(TAG, "[parseResponseToFolderList] has no data response. already update. just return. type: " + type);
                return null;
            }

            if (respCode == -301) {
                MLog.i(TAG, "[parseResponseToFolderList] data is empty from cloud. type: " + type);
                return new ArrayList<>();
            }

            MLog.e(TAG, "[parseResponseToFolderList] recentPlayInfoGetResponse error: " + respCode + ". just return. type: " + type);
            return null;
        }

        // Reached only with code 0, so the stored update time advances only for successful
        // responses. It is saved before the payload check, which means a code-0 response without a
        // payload still moves the time forward.
        RecentPlayUtil.saveUpdateTime(recentPlayInfoGetResponse.getType(), recentPlayInfoGetResponse.getUpdateTime());
        RecentPlayInfoResponseWrapper recentPlayInfo = recentPlayInfoGetResponse.getRecentPlayInfo();
        if (recentPlayInfo == null) {
            MLog.i(TAG, "[parseResponseToFolderList] recentPlayInfo is null. type: " + type);
            return null;
        }

        // The type code selects which list inside the wrapper is parsed. A code that matches no
        // case leaves this empty list, so the caller receives an empty list, not null.
        List<FolderInfo> recentPlayInfoList = new ArrayList<>();
        switch (type) {
            case 1:
                // For the all-kinds request an update time of 0 selects a full parse and any other
                // value an incremental one. Example: syncAllCloudDataToLocal passes the stored
                // all-kinds time, 0 when none is stored, so the first sync is parsed in full;
                // fetchRecentPlayInfoByTypes always passes 0.
                if (updateTime.longValue() == 0) {
                    recentPlayInfoList = RecentPlayUtil.parseAllFolders(recentPlayInfo.getRecentPlayAllList());
                } else {
                    recentPlayInfoList = RecentPlayUtil.parseAllFoldersIncrement(recentPlayInfo.getRecentPlayAllList());
                }

                RecentPlayInfoResponseWrapper.RecentPlayAllResponse respAll = recentPlayInfoGetResponse.getRecentPlayInfo().getRecentPlayAllList();
                if (respAll != null) {
                    MLog.i(TAG, "respAll = " + respAll.toString());
                    // The number map is keyed by cloud type code; each entry that is present is
                    // passed to RecentPlayPreference.getInt together with the preference key
                    // written next to it. A null map or a null entry is skipped.
                    HashMap<Integer, Integer> sizeMap = respAll.getNumberMap();
                    if (sizeMap != null) {
                        Integer songSize = sizeMap.get(2);
                        if (songSize != null) {
                            RecentPlayPreference.INSTANCE.getInt("KEY_RECENT_TYPE_SONG_COUNT", songSize);
                        }

                        Integer albumSize = sizeMap.get(3);
                        if (albumSize != null) {
                            RecentPlayPreference.INSTANCE.getInt("KEY_RECENT_TYPE_ALBUM_COUNT", albumSize);
                        }

                        Integer folderSize = sizeMap.get(4);
                        if (folderSize != null) {
                            RecentPlayPreference.INSTANCE.getInt("KEY_RECENT_TYPE_FOLDER_COUNT", folderSize);
                        }

                        Integer radioSize = sizeMap.get(5);
                        if (radioSize != null) {
                            RecentPlayPreference.INSTANCE.getInt("KEY_RECENT_TYPE_RADIO_COUNT", radioSize);
                        }

                        Integer longAudioSize = sizeMap.get(12);
                        if (longAudioSize != null) {
                            RecentPlayPreference.INSTANCE.getInt("KEY_RECENT_TYPE_LONG_AUDIO_COUNT", longAudioSize);
                        }

                        Integer mvSize = sizeMap.get(6);
                        if (mvSize != null) {
                            RecentPlayPreference.INSTANCE.getInt("KEY_RECENT_TYPE_MV_COUNT", mvSize);
                        }

                        Integer liveSize = sizeMap.get(10);
                        if (liveSize != null) {
                            RecentPlayPreference.INSTANCE.getInt("KEY_RECENT_TYPE_LIVE_COUNT", liveSize);
                        }

                        Integer podCastSize = sizeMap.get(14);
                        Integer roomSize = sizeMap.get(15);
                        if (roomSize != null) {
                            RecentPlayPreference.INSTANCE.getInt("KEY_RECENT_TYPE_ROOM_COUNT", roomSize);
                        }
                    }
                }
                break;
            case 3:
                recentPlayInfoList = RecentPlayUtil.parseAlbumFolders(recentPlayInfo.getRecentPlayAlbumList());
                break;
            case 4:
                recentPlayInfoList = RecentPlayUtil.parseGeneralFolders(recentPlayInfo.getRecentPlayFolderList());
                break;
            case 5:
                recentPlayInfoList = RecentPlayUtil.parseRadioFolders(recentPlayInfo.getRecentPlayRadioList());
                break;
            case 6:
                recentPlayInfoList = RecentPlayUtil.parseMvFolders(recentPlayInfo.getRecentPlayMvList());
                break;
            case 10:
                recentPlayInfoList = RecentPlayUtil.parseLiveFolders(recentPlayInfo.getRecentLiveShowList());
                break;

            case 12:
                recentPlayInfoList = RecentPlayUtil.parseLongAudioFolders(recentPlayInfo.getRecentLongAudioList());
                break;
            case 14:
                recentPlayInfoList = RecentPlayUtil.parsePodcastFolders(recentPlayInfo.getRecentPodcastList());
                break;
            case 15:
                recentPlayInfoList = RecentPlayUtil.parseRoomFolders(recentPlayInfo.getRecentPlayRoomList());
                break;
            case 17:
                recentPlayInfoList = RecentPlayUtil.parseVrAlbumFolders(recentPlayInfo.getRecentPlayVRAlbumList());
                break;
            default:
                break;
        }

        MLog.i(TAG, "[parseResponseToFolderList] recentPlayInfoList: " + recentPlayInfoList);
        return recentPlayInfoList;
    }

    /**
     * Never returns null: a null list from RecentPlayListHelper becomes an empty list, so
     * getRecentPlayingSongs and filterSongs can use size() without checks.
     */
    private List<SongInfo> loadRecentPlayingSongs(boolean isRefresh) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[366] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(isRefresh, this, 36536);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        List<SongInfo> songInfoList = RecentPlayListHelper.getInstance().getRecentPlayingList(isRefresh);
        if (songInfoList == null) {
            songInfoList = new ArrayList<>();
        }

        MLog.i(TAG, "[getRecentPlayingList]: songinfo.size = " + songInfoList.size());
        return songInfoList;
    }

    @NonNull
    public List<SongInfo> getRecentPlayingSongs(boolean isRefresh) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[367] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(isRefresh, this, 36537);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        long startTime = System.currentTimeMillis();
        List<SongInfo> songList = filterSongs(loadRecentPlayingSongs(isRefresh));
        MLog.i(TAG, "[getRecentPlayingList]: end : " + (System.currentTimeMillis() - startTime) + "   size = " + songList.size());
        return songList;
    }

    /**
     * Builds a new list in input order. Null entries are skipped. WeiYun outer songs and local
     * songs whose file no longer exists are left out and also passed to deleteSongs, so they
     * disappear from stored recent play as well. While the network is down, songs with a null or
     * empty name are left out of the result but not deleted, so they show again once online. Null
     * or empty input returns an empty list and deletes nothing.
     */
    public ArrayList<SongInfo> filterSongs(List<SongInfo> songList) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[367] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songList, this, 36538);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        ArrayList<SongInfo> recentSongs = new ArrayList<>();
        // Network state is read once per call, so every song in this pass is judged against the
        // same value even if connectivity changes during the loop.
        boolean isNetworkAvailable = ApnManager.isNetworkAvailable();
        if (songList != null && songList.size() > 0) {
            ArrayList<SongInfo> filterSongInfoLog = new ArrayList<>();
            for (SongInfo songInfo : songList) {
                if (songInfo != null) {
                    if (songInfo.isWeiYunOuterSong()) {
                        filterSongInfoLog.add(songInfo);
                        MLog.d(TAG, "[filterSong] isWeiYunOuterSong " + songInfo.getSongName());
                    } else if (SongInfoExtKt.isLocalSong(songInfo) && !LocalSongManager.isSongFileExist(songInfo)) {
                        filterSongInfoLog.add(songInfo);
                        MLog.d(TAG, "[filterSong] Local song is not exist: " + songInfo.getSongName());
                    } else {
                        if (!isNetworkAvailable && (songInfo.getSongName() == null || songInfo.getSongName().isEmpty())) {
                            MLog.d(TAG, "[filterSong] network is unavailable and songInfo is illegal.");
                            continue;
                        }
                        recentSongs.add(songInfo);
                    }
                }
            }
            // Called whenever the input was non-empty, even when nothing was rejected; deleteSongs
            // then receives an empty list.
            deleteSongs(filterSongInfoLog);
        }
        return recentSongs;
    }

    /**
     * Pass-through to RecentPlayListHelper; the boolean is whatever the helper reports, and no map
     * in this class is touched.
     */
    public boolean deleteSongsFromFolder(FolderInfo folderInfo, List<SongInfo> songList) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[367] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{folderInfo, songList}, this, 36542);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return RecentPlayListHelper.getInstance().deleteSongsFromFolder(folderInfo, songList);
    }

    @NonNull
    public ArrayList<FolderInfo> getAllFolders() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[368] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36548);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        ArrayList<FolderInfo> folderList = new ArrayList<>();
        ArrayList<FolderInfo> songList = new ArrayList<>();
        FolderInfo songFolder = new FolderInfo();
        songFolder.setDirType(1006);
        songFolder.setTitleName(Resource.getString(com.tencent.qqmusiccar.R.string.mine_page_recent_play_song_title));
        boolean hasSongs = false;
        // false reads without asking the helper to refresh. The call also prunes rejected songs as
        // a side effect of filterSongs.
        List<SongInfo> recentPlaySongs = getRecentPlayingSongs(false);
        int songSize = recentPlaySongs.size();
        // The count shown is capped. Example: 620 recent songs give a count of 500, while 37 give
        // 37.
        if (songSize > 500) {
            songFolder.setCount(500);
        } else {
            songFolder.setCount(songSize);
        }


        if (songSize > 0) {
            hasSongs = true;
            // The cover comes from the first song of the filtered list; this only runs when that
            // list is non-empty, so get(0) is in range.
            songFolder.setPicUrl(SingleSongCoverBuilder.getAlbumPicUrl(recentPlaySongs.get(0), 2));
            // The songs entry is stamped with the current time, not with a song's play time; since
            // it is inserted at index 0 after sorting, this time does not decide its position.
            long latestSongPlayTime = System.currentTimeMillis();
            songFolder.setLatestPlayTime(latestSongPlayTime);
        }

        // The heal folder, when HealViewModel returns one, joins the list like any other kind and
        // is sorted together with them.
        FolderInfo hearFolderInfo = HealViewModel.Companion.getInstance().getFolderInfo();

        ArrayList<FolderInfo> totalList = new ArrayList<>();
        totalList.addAll(songList);
        totalList.addAll(getFolderList());
        totalList.addAll(getAlbumFolders());
        // Radio folders whose dissId also appears among long-audio folders are dropped here,
        // because the long-audio folders are added right after and the same item would otherwise
        // appear twice.
        totalList.addAll(excludeLongAudioFolders(getRadioFolders()));// 除掉长音频的电台
        totalList.addAll(getLongAudioFolders());
        totalList.addAll(getPodcastFolders());
        if (hearFolderInfo != null) {
            totalList.add(hearFolderInfo);
        }
        // isVipSongSupported returns false unless its proxy answers, so this block normally does
        // not run. When it does, the VIP entry's count and cover come from the valid songs among
        // the first 500 recent songs, and the entry is added only if at least one is valid and a
        // VIP folder exists.
        if (isVipSongSupported()) {
            List<SongInfo> vipSongs = filterValidSongs(recentPlaySongs);
            if (vipSongs.size() > 0) {
                FolderInfo vipSongsFolder = getVipSongFolder();
                if (vipSongsFolder != null) {
                    vipSongsFolder.setCount(vipSongs.size());
                    vipSongsFolder.setPicUrl(vipSongs.get(0).getAlbumUrl());
                    totalList.add(vipSongsFolder);
                }
            }
        }

        // Cases: no songs → sort whatever exists, possibly nothing; songs and at least one other
        // folder → sort and prepend the songs entry; songs but no other folder → skip everything
        // and return an empty list.
        if (!hasSongs || totalList.size() > 0) {
            try {
                // Sorting happens before the songs entry is added, so that entry stays first
                // regardless of its time. An exception here or in the prefix loop is logged, and
                // whatever folderList holds at that moment is returned.
                Collections.sort(totalList, new FolderComparator());
                // 只有包含歌曲的时候，才添加-最近听的歌曲入口
                if (hasSongs) {
                    totalList.add(0, songFolder);
                }

                // Example: 499 sorted folders plus the songs entry make 500 and are kept whole;
                // 520 folders plus the entry make 521, and the last 21, the oldest, are dropped.
                if (totalList.size() > 500) {
                    MLog.i(TAG, "[getRecentPlayAll] over 500. cut off list sort by latestPlayTime.");
                    folderList.addAll(totalList.subList(0, 500));
                } else {
                    folderList.addAll(totalList);
                }

                // 按类型给folder名称加上前缀
                int i = 0;
                // Prefixes a kind label to each title. For 1001, 1000, 1012, 1013 and 1014 a clone
                // with the new title replaces the entry in the result, so the object held in the
                // cache keeps its plain title; for 1010, 1008 and 1009 the title is changed on the
                // object itself. The contains test keeps a label from being added twice when an
                // object already carrying it is seen again.
                while (i < folderList.size()) {
                    FolderInfo temp = folderList.get(i);
                    int type = temp.getDirType();
                    String name = temp.getTitleName();
                    String folderExtra = Resource.getString(com.tencent.qqmusiccar.R.string.recent_play_folder_extra_title);
                    String albumExtra = Resource.getString(com.tencent.qqmusiccar.R.string.recent_play_album_extra_title);
                    Resource.getString(com.tencent.qqmusiccar.R.string.recent_play_radio_extra_title);
                    String longAudioExtra = Resource.getString(com.tencent.qqmusiccar.R.string.recent_play_long_audio_extra_title);
                    String rankExtra = Resource.getString(com.tencent.qqmusiccar.R.string.recent_play_rank_extra_title);
                    String singerExtra = Resource.getString(com.tencent.qqmusiccar.R.string.recent_play_singer_extra_title);
                    String categoryExtra = Resource.getString(com.tencent.qqmusiccar.R.string.recent_play_category_extra_title);
                    String pocCastExtra = Resource.getString(com.tencent.qqmusiccar.R.string.recent_play_pod_cast_extra_title);
                    String roomExtra = Resource.getString(com.tencent.qqmusiccar.R.string.recent_play_room_extra_title);
                    if (type == 1001 && !name.contains(folderExtra)) {
                        FolderInfo newTemp = (FolderInfo) temp.clone();
                        newTemp.setTitleName(folderExtra + name);
                        folderList.set(i, newTemp);
                    } else if (type == 1000 && !name.contains(albumExtra)) {
                        FolderInfo newTemp = (FolderInfo) temp.clone();
                        newTemp.setTitleName(albumExtra + name);
                        folderList.set(i, newTemp);
                    } else if (type == 1003 || type == 1002) {
                        String noteExtra = "";
                        if (!name.contains(noteExtra)) {
                            FolderInfo newTemp = (FolderInfo) temp.clone();
                            newTemp.setTitleName(noteExtra + name);
                            folderList.set(i, newTemp);
                        }
                    } else if (type == 1012 && !name.contains(longAudioExtra)) {
                        FolderInfo newTemp = (FolderInfo) temp.clone();
                        newTemp.setTitleName(longAudioExtra + name);
                        folderList.set(i, newTemp);
                    } else if (type == 1010 && !name.contains(rankExtra)) {
                        temp.setTitleName(rankExtra + name);
                    } else if (type == 1008 && !name.contains(singerExtra)) {
                        temp.setTitleName(singerExtra + name);
                    } else if (type == 1009 && !name.contains(categoryExtra)) {
                        temp.setTitleName(categoryExtra + name);
                    } else if (type == 1013 && !name.contains(pocCastExtra)) {
                        FolderInfo newTemp = (FolderInfo) temp.clone();
                        newTemp.setTitleName(pocCastExtra + name);
                        folderList.set(i, newTemp);
                    } else if (type == 1014 && !name.contains(roomExtra)) {
                        FolderInfo newTemp = (FolderInfo) temp.clone();
                        newTemp.setTitleName(roomExtra + name);
                        folderList.set(i, newTemp);
                    }
                    i++;
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        } else {
            MLog.i(TAG, "[getRecentPlayAll] only has song list. should not show all tab.");
        }

        MLog.i(TAG, "[getRecentPlayAll] allList size: " + folderList.size());
        return folderList;
    }

    /**
     * Callback target for fetchRecentPlayInfo: parses the response with the same type and update
     * time that the request used, then hands the list, or null, to the listener. It runs on the
     * thread on which RecentPlaySyncCGIRequest invokes its callback.
     */
    private Unit onRecentPlayInfoReceived(int type, Long updateTime, OnRecentPlayInfoFromNetCallback listener, RecentPlayInfoGetResponse response) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[372] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{type, updateTime, listener, response}, this, 36584);
            if (result.isSupported) {
                return (Unit) result.result;
            }
        }
        List<FolderInfo> finalList = parseResponseToFolderList(type, updateTime, response);
        if (listener != null) {
            listener.onFoldersReceived(finalList);
        }
        return null;
    }

    /**
     * Starts one cloud request for a type code; the listener is called later through
     * onRecentPlayInfoReceived. If issuing the request throws, the exception is logged and the
     * listener is called at once with null, which callers treat as nothing to apply.
     */
    public void fetchRecentPlayInfo(int type, Long updateTime, OnRecentPlayInfoFromNetCallback listener) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[366] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{type, updateTime, listener}, this, 36534);
            if (result.isSupported) {
                return;
            }
        }
        try {
            RecentPlaySyncCGIRequest.INSTANCE.getRecentPlayInfoFromJava(type, updateTime,
                    response -> onRecentPlayInfoReceived(type, updateTime, listener, response));

            MLog.i(TAG, "[getRecentPlayInfoFromNet] type: " + type);
        } catch (Exception e) {
            MLog.e(TAG, e);
            if (listener != null) {
                listener.onFoldersReceived(null);
            }
        }

    }

    /**
     * Requests several type codes in one call and merges every non-empty parsed list into a single
     * result for the listener. Each response is parsed with its own type and update time 0, so an
     * all-kinds response in the batch gets a full parse. Responses that are null or parse to null
     * or empty are skipped without a trace in the result. Unlike fetchRecentPlayInfo, a Throwable
     * while issuing the request is only logged and the listener is never called.
     */
    public void fetchRecentPlayInfoByTypes(List<Integer> types, OnRecentPlayInfoFromNetCallback listener) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[366] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{types, listener}, this, 36533);
            if (result.isSupported) {
                return;
            }
        }
        try {
            RecentPlaySyncCGIRequest.INSTANCE.getRecentPlayInfoListFromJava(types, new Function1<List<RecentPlayInfoGetResponse>, Unit>() {
                // Belongs to the callback object created for this one call, so results of
                // different calls never mix in the same list.
                final List<FolderInfo> resultList = new ArrayList<>();

                @Override
                public Unit invoke(List<RecentPlayInfoGetResponse> responses) {
                    byte[] switches41 = SwordSwitches.switches4;
                    if (switches41 != null && (switches41[361] >> 6 & 1) > 0) {
                        SwordProxyResult result = SwordProxy.proxyOneArg(responses, this, 36495);
                        if (result.isSupported) {
                            return (Unit) result.result;
                        }
                    }
                    if (responses != null) {
                        for (int i = 0; i < responses.size(); i++) {
                            RecentPlayInfoGetResponse response = responses.get(i);
                            if (response != null) {

                                List<FolderInfo> tempFolders = SimpleRecentPlayListManager.this.parseResponseToFolderList(response.getType(), 0L, response);
                                if (!ListUtil.isNullOrEmpty(tempFolders)) {
                                    resultList.addAll(tempFolders);
                                    MLog.i(TAG, "[getRecentPlayInfoFromNet] type: " + response.getType() + " folders: " + tempFolders.size());
                                }
                            }
                        }
                    }

                    if (listener != null) {
                        listener.onFoldersReceived(resultList);
                    }
                    return null;
                }
            });

        } catch (Throwable e) {
            MLog.e(TAG, "getRecentPlayInfoFromNet error throwable = " + e);
        }

    }

    /**
     * Writes one kind's cloud folders into the table and rereads that kind's map. With
     * needRefreshData the table call also receives the kind's dir types (1002 and 1003 for radio,
     * for example); syncPartCloudData chooses that form when the cloud returned fewer rows than
     * the local list. Without it only the rows are passed. Codes 3, 4, 5, 6, 10, 12, 14, 15 and 16
     * are handled; any other code writes nothing. No listener is notified here.
     */
    public void syncPartFoldersToLocal(int syncType, boolean needRefreshData, List<FolderInfo> partFolders) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[362] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{syncType, needRefreshData, partFolders}, this, 36500);
            if (result.isSupported) {
                return;
            }
        }

        // Null means nothing to apply; an empty list still reaches the table call of the matching
        // type.
        if (partFolders == null) {
            return;
        }

        MLog.i(TAG, "[syncPartFoldersToLocal] syncType: " + syncType + " shouldSync: " + needRefreshData + " partFolders: " + partFolders.size());
        switch (syncType) {
            case 3:
                if (needRefreshData) {
                    RecentPlayFolderTable.syncRecentPlayFolders(MusicDatabase.getInstance(), partFolders, 1000);
                } else {
                    RecentPlayFolderTable.syncRecentPlayFolders(MusicDatabase.getInstance(), partFolders);
                }
                loadAlbumFolders(true);
                return;
            case 4:
                if (needRefreshData) {
                    RecentPlayFolderTable.syncRecentPlayFolders(MusicDatabase.getInstance(), partFolders, 1001);
                } else {
                    RecentPlayFolderTable.syncRecentPlayFolders(MusicDatabase.getInstance(), partFolders);
                }
                loadGeneralFolders(true);
                return;
            case 5:
                if (needRefreshData) {
                    RecentPlayFolderTable.syncRecentPlayFolders(MusicDatabase.getInstance(), partFolders, 1002, 1003);
                } else {
                    RecentPlayFolderTable.syncRecentPlayFolders(MusicDatabase.getInstance(), partFolders);
                }
                loadRadioFolders(true);
                return;
            case 6:
                if (needRefreshData) {
                    RecentPlayFolderTable.syncRecentPlayFolders(MusicDatabase.getInstance(), partFolders, 1004, 1005);
                } else {
                    RecentPlayFolderTable.syncRecentPlayFolders(MusicDatabase.getInstance(), partFolders);
                }
                loadMvFolders(true);
                return;
            case 10:
                if (needRefreshData) {
                    RecentPlayFolderTable.syncRecentPlayFolders(MusicDatabase.getInstance(), partFolders, 1011);
                } else {
                    RecentPlayFolderTable.syncRecentPlayFolders(MusicDatabase.getInstance(), partFolders);
                }
                loadLiveFolders(true);
                return;
            case 12:
                if (needRefreshData) {
                    RecentPlayFolderTable.syncRecentPlayFolders(MusicDatabase.getInstance(), partFolders, 1012);
                } else {
                    RecentPlayFolderTable.syncRecentPlayFolders(MusicDatabase.getInstance(), partFolders);
                }
                loadLongAudioFolders(true);
                return;
            case 14:
                if (needRefreshData) {
                    RecentPlayFolderTable.syncRecentPlayFolders(MusicDatabase.getInstance(), partFolders, 1013);
                } else {
                    RecentPlayFolderTable.syncRecentPlayFolders(MusicDatabase.getInstance(), partFolders);
                }
                podcastManager.refreshRecentPlayMap(true);
                return;
            case 15:
                if (needRefreshData) {
                    RecentPlayFolderTable.syncRecentPlayFolders(MusicDatabase.getInstance(), partFolders, 1014);
                } else {
                    RecentPlayFolderTable.syncRecentPlayFolders(MusicDatabase.getInstance(), partFolders);
                }
                loadRoomFolders(true);
                return;
            case 16:
                if (needRefreshData) {
                    RecentPlayFolderTable.syncRecentPlayFolders(MusicDatabase.getInstance(), partFolders, 1016);
                } else {
                    RecentPlayFolderTable.syncRecentPlayFolders(MusicDatabase.getInstance(), partFolders);
                }
                loadVipSongFolders(true);
                return;
            default:
                return;
        }
    }

    /**
     * All-kinds counterpart of syncPartFoldersToLocal: with refreshAll the table call receives the
     * listed dir types, otherwise only the rows. Afterwards every cached kind and the podcast
     * manager are reread so readers see the new table state. No listener is notified;
     * syncAllCloudDataToLocal notifies 1006 itself after calling this with false.
     */
    public void syncAllFolders(boolean refreshAll, List<FolderInfo> allFolders) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[362] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{refreshAll, allFolders}, this, 36504);
            if (result.isSupported) {
                return;
            }
        }
        if (allFolders == null) {
            return;
        }
        MLog.i(TAG, "[syncAllFoldersToLocal] allFolders: " + allFolders.size());
        if (refreshAll) {
            RecentPlayFolderTable.syncRecentPlayFolders(MusicDatabase.getInstance(), allFolders, 1000, 1001, 1002, 1003, 1004, 1005, 1010, 1008, 1009, 1011, 1012, 1013, 1014, 1016, 1017);
        } else {
            RecentPlayFolderTable.syncRecentPlayFolders(MusicDatabase.getInstance(), allFolders);
        }
        loadGeneralFolders(true);
        loadAlbumFolders(true);
        loadRadioFolders(true);
        loadMvFolders(true);
        loadRankFolders(true);
        loadSingerFolders(true);
        loadCategoryFolders(true);
        loadLiveFolders(true);
        loadLongAudioFolders(true);
        loadRoomFolders(true);
        loadVipSongFolders(true);
        loadVrAlbumFolders(true);
        podcastManager.refreshRecentPlayMap(true);
    }

    /**
     * Rereads the listed kinds and podcast folders from the table without writing anything and
     * without notifying listeners.
     */
    public void refreshAllFolders() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[362] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36499);
            if (result.isSupported) {
                return;
            }
        }
        loadGeneralFolders(true);
        loadAlbumFolders(true);
        loadMvFolders(true);
        loadRadioFolders(true);
        loadRankFolders(true);
        loadSingerFolders(true);
        loadCategoryFolders(true);
        loadLongAudioFolders(true);
        loadLiveFolders(true);
        loadRoomFolders(true);
        loadVipSongFolders(true);
        loadVrAlbumFolders(true);
        podcastManager.refreshRecentPlayMap(true);

    }

    /**
     * Returns the general (1001) folders visible to the current account, newest first, at most
     * 200. It works on a copy of the map values, so filtering and sorting never change the cache.
     * Example, not logged in: a folder with a null uin stays, and one with a uin stays only if it
     * equals UserHelper.getUin().
     */
    public ArrayList<FolderInfo> getFolderList() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[370] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36562);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        // Locks the same object as loadGeneralFolders, so the copy is never taken while the map is
        // being cleared and refilled.
        synchronized (this.generalFolders) {
            ArrayList<FolderInfo> folderList = new ArrayList<>(getFolderMap().values());
            Iterator<FolderInfo> iter = folderList.iterator();
            List<FolderInfo> invalidList = new ArrayList<>();
            while (iter.hasNext()) {
                // A folder is dropped when its uin is null while someone is logged in, when its
                // uin differs from UserHelper.getUin(), or when its state is -2.
                FolderInfo folderInfo = iter.next();
                // 收藏数据存在，已登录，userId不一致时需要对数据进行过滤
                // userId 为空时，说明该账户已退出登录
                if (((folderInfo.getUin() == null && UserHelper.isLogin())
                        || (folderInfo.getUin() != null
                        && !folderInfo.getUin().equals(UserHelper.getUin())))
                        || folderInfo.getState() == -2) {
                    invalidList.add(folderInfo);
                }
            }

            if (!invalidList.isEmpty()) {
                folderList.removeAll(invalidList);
            }

            if (folderList.size() > 0) {
                try {
                    // A sort failure is logged and the filtered but unsorted list is used.
                    Collections.sort(folderList, new FolderComparator());
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }
            // Example: 230 visible folders return the 200 newest in a new list; 150 return all
            // 150.
            if (folderList.size() <= 200) {
                MLog.i(TAG, "[getRecentPlayFolder] folderList size: " + folderList.size());
                return folderList;
            }

            ArrayList<FolderInfo> top200List = new ArrayList<>(folderList.subList(0, 200));
            return top200List;
        }
    }

    /**
     * Same copy, filter, newest-first order and 200 cap as getFolderList, applied to the album
     * (1000) map.
     */
    public ArrayList<FolderInfo> getAlbumFolders() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[369] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36560);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        synchronized (this.albumFolders) {
            ArrayList<FolderInfo> folderList = new ArrayList<>(getAlbumFolderMap().values());
            Iterator<FolderInfo> iter = folderList.iterator();
            List<FolderInfo> invalidList = new ArrayList<>();
            while (iter.hasNext()) {
                FolderInfo folderInfo = iter.next();
                // 收藏数据存在，已登录，userId不一致时需要对数据进行过滤
                // userId 为空时，说明该账户已退出登录
                if (((folderInfo.getUin() == null && UserHelper.isLogin())
                        || (folderInfo.getUin() != null
                        && !folderInfo.getUin().equals(UserHelper.getUin())))
                        || folderInfo.getState() == -2) {
                    invalidList.add(folderInfo);
                }
            }

            if (!invalidList.isEmpty()) {
                folderList.removeAll(invalidList);
            }

            if (folderList.size() > 0) {
                try {
                    Collections.sort(folderList, new FolderComparator());
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }

            if (folderList.size() <= 200) {
                MLog.i(TAG, "[getRecentPlayAlbum] folderList size: " + folderList.size());
                return folderList;
            }

            ArrayList<FolderInfo> top200List = new ArrayList<>(folderList.subList(0, 200));
            return top200List;
        }
    }

    /**
     * Same copy, filter, order and 200 cap as getFolderList, for the radio (1002, 1003) map;
     * getAllFolders then removes entries that are also long-audio folders.
     */
    public ArrayList<FolderInfo> getRadioFolders() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[369] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36553);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        synchronized (this.radioFolders) {
            ArrayList<FolderInfo> folderList = new ArrayList<>(getRadioFolderMap().values());
            Iterator<FolderInfo> iter = folderList.iterator();
            List<FolderInfo> invalidList = new ArrayList<>();
            while (iter.hasNext()) {
                FolderInfo folderInfo = iter.next();
                // 收藏数据存在，已登录，userId不一致时需要对数据进行过滤
                // userId 为空时，说明该账户已退出登录
                if (((folderInfo.getUin() == null && UserHelper.isLogin())
                        || (folderInfo.getUin() != null
                        && !folderInfo.getUin().equals(UserHelper.getUin())))
                        || folderInfo.getState() == -2) {
                    invalidList.add(folderInfo);
                }
            }

            if (!invalidList.isEmpty()) {
                folderList.removeAll(invalidList);
            }

            if (folderList.size() > 0) {
                try {
                    Collections.sort(folderList, new FolderComparator());
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }

            if (folderList.size() <= 200) {
                MLog.i(TAG, "[getRecentPlayRadio] folderList size: " + folderList.size());
                return folderList;
            }

            ArrayList<FolderInfo> top200List = new ArrayList<>(folderList.subList(0, 200));
            return top200List;
        }
    }

    /**
     * Same copy, filter, order and 200 cap as getFolderList, for the long-audio (1012) map;
     * excludeLongAudioFolders compares radio folders against this list.
     */
    public ArrayList<FolderInfo> getLongAudioFolders() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[369] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36557);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        synchronized (this.longAudioFolders) {
            ArrayList<FolderInfo> folderList = new ArrayList<>(getLongAudioFolderMap().values());
            Iterator<FolderInfo> iter = folderList.iterator();
            List<FolderInfo> invalidList = new ArrayList<>();
            while (iter.hasNext()) {
                FolderInfo folderInfo = iter.next();
                // 收藏数据存在，已登录，userId不一致时需要对数据进行过滤
                // userId 为空时，说明该账户已退出登录
                if (((folderInfo.getUin() == null && UserHelper.isLogin())
                        || (folderInfo.getUin() != null
                        && !folderInfo.getUin().equals(UserHelper.getUin())))
                        || folderInfo.getState() == -2) {
                    invalidList.add(folderInfo);
                }
            }

            if (!invalidList.isEmpty()) {
                folderList.removeAll(invalidList);
            }

            if (folderList.size() > 0) {
                try {
                    Collections.sort(folderList, new FolderComparator());
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }

            if (folderList.size() <= 200) {
                MLog.i(TAG, "[getRecentPlayLongAudio] folderList size: " + folderList.size());
                return folderList;
            }

            ArrayList<FolderInfo> top200List = new ArrayList<>(folderList.subList(0, 200));
            return top200List;
        }
    }

    /**
     * Looks a dissId up among long-audio (1012) folders only. The map copy gets the account and
     * state filter of getLongAudioFolders, without sorting or cap, and is searched first. On a
     * miss the table is queried for that dissId and type 1012, and a row passing the same test is
     * put into the map and returned. Null means neither source holds a visible match.
     */
    public FolderInfo getFolderByDissId(long dissId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[369] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(dissId, this, 36558);
            if (result.isSupported) {
                return (FolderInfo) result.result;
            }
        }
        ArrayList<FolderInfo> folderList = new ArrayList<>(getLongAudioFolderMap().values());
        Iterator<FolderInfo> iter = folderList.iterator();
        List<FolderInfo> invalidList = new ArrayList<>();
        while (iter.hasNext()) {
            FolderInfo folderInfo = iter.next();
            // 收藏数据存在，已登录，userId不一致时需要对数据进行过滤
            // userId 为空时，说明该账户已退出登录
            if (((folderInfo.getUin() == null && UserHelper.isLogin())
                    || (folderInfo.getUin() != null
                    && !folderInfo.getUin().equals(UserHelper.getUin())))
                    || folderInfo.getState() == -2) {
                invalidList.add(folderInfo);
            }
        }

        if (!invalidList.isEmpty()) {
            folderList.removeAll(invalidList);
        }

        for (FolderInfo folderInfo : folderList) {
            if (folderInfo != null && folderInfo.getDissId() == dissId) {
                return folderInfo;
            }
        }
        // 本地内存里没找到，DB中查下
        FolderInfo dbfolderInfo = RecentPlayFolderTable.getRecentPlayFolderFromDissId(MusicDatabase.getInstance(), dissId, 1012);
        // The row from the table goes through the same account and state test as the cached
        // folders, so the table cannot return a folder the map copy would have filtered out.
        if (dbfolderInfo != null) {
            // 对内存进行更新, FolderInfo获取到后也加上过滤
            boolean needRemove = false;
            if ((dbfolderInfo.getUin() == null && UserHelper.isLogin())
                    || (dbfolderInfo.getUin() != null
                    && !dbfolderInfo.getUin().equals(UserHelper.getUin())) || dbfolderInfo.getState() == -2) {
                needRemove = true;
            }
            if (!needRemove) {
                // Caching the row means the next lookup for this dissId is answered from memory.
                longAudioFolders.put(RecentPlayUtil.getFolderKey(dbfolderInfo), dbfolderInfo);
            } else {
                dbfolderInfo = null;
            }
        }
        return dbfolderInfo;
    }

    /**
     * Podcast folders come from the podcast manager, not from a map of this class.
     */
    public ArrayList<FolderInfo> getPodcastFolders() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[368] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36550);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        return podcastManager.getRecentPlayList();
    }

    /**
     * Podcast lookup by id, answered entirely by the podcast manager.
     */
    public FolderInfo getPodcastFolder(long podcastId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[369] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(podcastId, this, 36559);
            if (result.isSupported) {
                return (FolderInfo) result.result;
            }
        }
        return podcastManager.getFolderByDissId(podcastId);
    }

    /**
     * Null is ignored; removing a listener that was never added leaves the list unchanged.
     */
    public void removeNotifyListener(IRecentPlayNotify listener) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[370] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(listener, this, 36564);
            if (result.isSupported) {
                return;
            }
        }
        if (listener == null) {
            return;
        }

        this.notifyListeners.remove(listener);
    }

    /**
     * Same copy, filter, order and 200 cap as getFolderList, for the MV (1004, 1005) map, without
     * the size log.
     */
    public ArrayList<FolderInfo> getMvFolders() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[368] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36551);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        synchronized (this.mvFolders) {
            ArrayList<FolderInfo> folderList = new ArrayList<>(getMvFolderMap().values());
            Iterator<FolderInfo> iter = folderList.iterator();
            List<FolderInfo> invalidList = new ArrayList<>();
            while (iter.hasNext()) {
                FolderInfo folderInfo = iter.next();
                // 收藏数据存在，已登录，userId不一致时需要对数据进行过滤
                // userId 为空时，说明该账户已退出登录
                if (((folderInfo.getUin() == null && UserHelper.isLogin())
                        || (folderInfo.getUin() != null
                        && !folderInfo.getUin().equals(UserHelper.getUin())))
                        || folderInfo.getState() == -2) {
                    invalidList.add(folderInfo);
                }
            }

            if (!invalidList.isEmpty()) {
                folderList.removeAll(invalidList);
            }

            if (folderList.size() > 0) {
                try {
                    Collections.sort(folderList, new FolderComparator());
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }

            if (folderList.size() <= 200) {
                return folderList;
            }

            ArrayList<FolderInfo> top200List = new ArrayList<>(folderList.subList(0, 200));
            return top200List;
        }
    }

    /**
     * Unlike the other getters, filters by account only, so state is not checked, and returns
     * every match without the 200 cap, sorted newest first.
     */
    public ArrayList<FolderInfo> getVrAlbumFolders() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[368] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36552);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        synchronized (this.vrAlbumFolders) {
            // 过滤VR专辑数据
            ArrayList<FolderInfo> folderList = new ArrayList<>(getVrAlbumFolderMap().values());
            Iterator<FolderInfo> iter = folderList.iterator();
            List<FolderInfo> invalidList = new ArrayList<>();
            while (iter.hasNext()) {
                FolderInfo folderInfo = iter.next();
                // 收藏数据存在，已登录，userId不一致时需要对数据进行过滤
                // userId 为空时，说明该账户已退出登录
                if (((folderInfo.getUin() == null && UserHelper.isLogin())
                        || (folderInfo.getUin() != null
                        && !folderInfo.getUin().equals(UserHelper.getUin())))) {
                    invalidList.add(folderInfo);
                }
            }

            if (!invalidList.isEmpty()) {
                folderList.removeAll(invalidList);
            }

            if (folderList.size() > 0) {
                try {
                    Collections.sort(folderList, new FolderComparator());
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }

            MLog.i(TAG, "[getRecentPlayVRAlbum] folderList size: " + folderList.size());
            return folderList;
        }
    }

    /**
     * Account and state filter as in getFolderList, then LiveComparator: non-zero live state
     * before state 0, newest first within each group. No size cap.
     */
    public ArrayList<FolderInfo> getLiveFolders() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[364] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36519);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        synchronized (this.liveFolders) {
            ArrayList<FolderInfo> folderList = new ArrayList<>(getLiveFolderMap().values());
            Iterator<FolderInfo> iter = folderList.iterator();
            List<FolderInfo> invalidList = new ArrayList<>();
            while (iter.hasNext()) {
                FolderInfo folderInfo = iter.next();
                // 收藏数据存在，已登录，userId不一致时需要对数据进行过滤
                // userId 为空时，说明该账户已退出登录
                if (((folderInfo.getUin() == null && UserHelper.isLogin())
                        || (folderInfo.getUin() != null
                        && !folderInfo.getUin().equals(UserHelper.getUin())))
                        || folderInfo.getState() == -2) {
                    invalidList.add(folderInfo);
                }
            }

            if (!invalidList.isEmpty()) {
                folderList.removeAll(invalidList);
            }

            if (folderList.size() > 0) {
                try {
                    Collections.sort(folderList, new LiveComparator());
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }

            MLog.i(TAG, "[getRecentPlayLive] folderList size: " + folderList.size());
            return folderList;
        }
    }

    /**
     * Same filter and newest-first order as getFolderList for room (1014) folders, returning every
     * match without a cap.
     */
    public ArrayList<FolderInfo> getRoomFolders() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[364] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36520);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        synchronized (roomFolders) {
            ArrayList<FolderInfo> folderList = new ArrayList<>(getRoomFolderMap().values());
            Iterator<FolderInfo> iter = folderList.iterator();
            List<FolderInfo> invalidList = new ArrayList<>();
            while (iter.hasNext()) {
                FolderInfo folderInfo = iter.next();
                // 收藏数据存在，已登录，userId不一致时需要对数据进行过滤
                // userId 为空时，说明该账户已退出登录
                if (((folderInfo.getUin() == null && UserHelper.isLogin())
                        || (folderInfo.getUin() != null
                        && !folderInfo.getUin().equals(UserHelper.getUin()))) || folderInfo.getState() == -2) {
                    invalidList.add(folderInfo);
                }
            }

            if (!invalidList.isEmpty()) {
                folderList.removeAll(invalidList);
            }

            if (folderList.size() > 0) {
                try {
                    Collections.sort(folderList, new FolderComparator());
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }

            MLog.i(TAG, "[getRecentPlayRoom] folderList size: " + folderList.size());
            return folderList;
        }
    }

    // 长音频电台获取的时候过滤掉已经在长音频表中的
    private List<FolderInfo> excludeLongAudioFolders(ArrayList<FolderInfo> radioList) {
        // Returns a new list holding radioList without any folder whose dissId matches a
        // long-audio folder; the input is not modified. Example: radio dissIds 5, 7, 9 and
        // long-audio dissIds 7, 11 leave 5 and 9.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[369] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(radioList, this, 36554);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        ArrayList<FolderInfo> longAudioList = new ArrayList<>(getLongAudioFolders());
        // The for-each walks a snapshot of the CopyOnWriteArrayList, so removing from tempList
        // inside the loop does not throw ConcurrentModificationException and does not disturb the
        // iteration.
        CopyOnWriteArrayList<FolderInfo> tempList = new CopyOnWriteArrayList<>(radioList);
        for (FolderInfo temp : tempList) {
            for (FolderInfo temp2 : longAudioList) {
                if (temp.getDissId() == temp2.getDissId()) {
                    tempList.remove(temp);
                }
            }
        }
        return tempList;
    }

    /**
     * Null is ignored and a listener already in the list is not added again, so each registered
     * listener is called once per notification.
     */
    public void addNotifyListener(IRecentPlayNotify listener) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[370] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(listener, this, 36563);
            if (result.isSupported) {
                return;
            }
        }
        if (listener == null) {
            return;
        }

        if (!this.notifyListeners.contains(listener)) {
            this.notifyListeners.add(listener);
        }
    }

    /**
     * Calls every registered listener synchronously on the caller's thread with a dir type. Values
     * passed in this class include the kind codes 1000 to 1018, 1006 after a full cloud sync, -1
     * from insertOrUpdateFolder for podcast and unknown types, and 0 from setRecentPlaySyncState
     * when its code has no case.
     */
    public void notifyRecentDataChanged(int type) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[370] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(type, this, 36565);
            if (result.isSupported) {
                return;
            }
        }
        Iterator<IRecentPlayNotify> iterator = this.notifyListeners.iterator();
        while (iterator.hasNext()) {
            IRecentPlayNotify listener = iterator.next();
            if (listener != null) {
                listener.onRecentPlayChanged(type);
            }
        }
    }

    /**
     * Refreshes name, description and picture of a cached general folder in place. The input is
     * copied and its dir type forced to 1001 before the key is built, so the key is computed as
     * for a general folder and the caller's object is left unchanged. Nothing is written to the
     * table and no listener is notified, so the change holds only until the next reload of general
     * folders.
     */
    public void updateFolderInfo(FolderInfo folderInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[366] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(folderInfo, this, 36532);
            if (result.isSupported) {
                return;
            }
        }
        FolderInfo generalFolder = new FolderInfo();
        generalFolder.copyFrom(folderInfo);
        generalFolder.setDirType(1001);
        // A folder that is not cached is ignored; this method never adds entries.
        if (!generalFolders.isEmpty() && generalFolders.containsKey(RecentPlayUtil.getFolderKey(generalFolder))) {
            FolderInfo cachedFolder = generalFolders.get(RecentPlayUtil.getFolderKey(generalFolder));
            if (cachedFolder != null) {
                cachedFolder.setFolderName(generalFolder.getFolderName());
                cachedFolder.setFolderDesc(generalFolder.getFolderDesc());
                cachedFolder.setFolderPicUrl(generalFolder.getFolderPicUrl());
            }
        }
    }

    /**
     * Lazy accessor: loads from the table only while the loaded flag is false, then returns the
     * map itself, so callers that clear or remove through it change the cache directly.
     */
    private ConcurrentHashMap<String, FolderInfo> getAlbumFolderMap() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[366] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36529);
            if (result.isSupported) {
                return (ConcurrentHashMap) result.result;
            }
        }
        if (!this.albumLoaded) {
            loadAlbumFolders(false);
        }

        return this.albumFolders;
    }

    /**
     * Fills the album map with the table's 1000 rows. With update false the table is read only
     * when the map is empty; with true the map is always cleared and reread, which is how writes
     * elsewhere in this class become visible. A null list from the table leaves the map empty, and
     * the loaded flag is set in every case.
     */
    private void loadAlbumFolders(boolean update) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[366] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(update, this, 36530);
            if (result.isSupported) {
                return;
            }
        }
        synchronized (this.albumFolders) {
            // An empty map is reread even when update is false, so a kind with no rows queries the
            // table again on each call of this method.
            if (this.albumFolders.isEmpty() || update) {
                this.albumFolders.clear();
                List<FolderInfo> folderList = RecentPlayFolderTable.getRecentPlayFolders(MusicDatabase.getInstance(), 1000);
                if (folderList != null) {
                    MLog.d(TAG, "in the initRecentPlayAlbum=" + folderList.size());
                    for (FolderInfo temp : folderList) {
                        this.albumFolders.put(RecentPlayUtil.getFolderKey(temp), temp);
                    }
                }
            }
            this.albumLoaded = true;
        }
    }

    /**
     * Same clear-and-reread pattern as loadAlbumFolders, for category (1009) rows, logging each
     * title.
     */
    private void loadCategoryFolders(boolean update) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[365] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(update, this, 36525);
            if (result.isSupported) {
                return;
            }
        }
        synchronized (this.categoryFolders) {
            if (this.categoryFolders.isEmpty() || update) {
                this.categoryFolders.clear();
                List<FolderInfo> folderList = RecentPlayFolderTable.getRecentPlayFolders(MusicDatabase.getInstance(), 1009);
                if (folderList != null) {
                    for (FolderInfo temp : folderList) {
                        MLog.d(TAG, "all category zoom data from cache: " + temp.getTitleName());
                        this.categoryFolders.put(RecentPlayUtil.getFolderKey(temp), temp);
                    }
                }
            }
            this.categoryLoaded = true;
        }
    }

    /**
     * Same pattern for general (1001) rows; getFolderList, getFoldersByType(4) and
     * updateFolderInfo read the result.
     */
    private void loadGeneralFolders(boolean update) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[366] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(update, this, 36531);
            if (result.isSupported) {
                return;
            }
        }
        synchronized (this.generalFolders) {
            if (this.generalFolders.isEmpty() || update) {
                this.generalFolders.clear();
                List<FolderInfo> folderList = RecentPlayFolderTable.getRecentPlayFolders(MusicDatabase.getInstance(), 1001);
                if (folderList != null) {
                    MLog.d(TAG, "in the initRecentPlayFolder=" + folderList.size());
                    for (FolderInfo temp : folderList) {
                        this.generalFolders.put(RecentPlayUtil.getFolderKey(temp), temp);
                    }
                }
            }

            this.generalLoaded = true;
        }
    }

    /**
     * Same pattern for live (1011) rows; getLiveFolders and getFoldersByType(10) read the result.
     */
    private void loadLiveFolders(boolean update) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[364] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(update, this, 36518);
            if (result.isSupported) {
                return;
            }
        }
        synchronized (this.liveFolders) {
            if (this.liveFolders.isEmpty() || update) {
                this.liveFolders.clear();
                List<FolderInfo> folderList = RecentPlayFolderTable.getRecentPlayFolders(MusicDatabase.getInstance(), 1011);
                if (folderList != null) {
                    for (FolderInfo temp : folderList) {
                        MLog.d(TAG, "all lives data from cache: " + temp.getTitleName());
                        this.liveFolders.put(RecentPlayUtil.getFolderKey(temp), temp);
                    }
                }
            }
            this.liveLoaded = true;
        }
    }

    /**
     * Same pattern for long-audio (1012) rows; it also discards entries added to the map by
     * getFolderByDissId.
     */
    private void loadLongAudioFolders(boolean update) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[363] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(update, this, 36506);
            if (result.isSupported) {
                return;
            }
        }
        synchronized (this.longAudioFolders) {
            if (this.longAudioFolders.isEmpty() || update) {
                this.longAudioFolders.clear();
                List<FolderInfo> folderList = RecentPlayFolderTable.getRecentPlayFolders(MusicDatabase.getInstance(), 1012);
                if (folderList != null) {
                    MLog.d(TAG, "in the initRecentPlayLongAudio=" + folderList.size());
                    for (FolderInfo temp : folderList) {
                        this.longAudioFolders.put(RecentPlayUtil.getFolderKey(temp), temp);
                    }
                }
            }
            this.longAudioLoaded = true;
        }
    }

    /**
     * Lazy accessor for the general map; handleRemoveFolder and removeFolders also use it for any
     * type without its own case.
     */
    private ConcurrentHashMap<String, FolderInfo> getFolderMap() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[370] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36561);
            if (result.isSupported) {
                return (ConcurrentHashMap) result.result;
            }
        }
        if (!this.generalLoaded) {
            loadGeneralFolders(false);
        }

        return this.generalFolders;
    }

    /**
     * Lazy accessor for the live map, loading once while its flag is false.
     */
    private ConcurrentHashMap<String, FolderInfo> getLiveFolderMap() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[364] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36514);
            if (result.isSupported) {
                return (ConcurrentHashMap) result.result;
            }
        }
        if (!this.liveLoaded) {
            loadLiveFolders(false);
        }

        return this.liveFolders;
    }

    /**
     * Lazy accessor for the long-audio map, loading once while its flag is false.
     */
    private ConcurrentHashMap<String, FolderInfo> getLongAudioFolderMap() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[369] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36556);
            if (result.isSupported) {
                return (ConcurrentHashMap) result.result;
            }
        }
        if (!this.longAudioLoaded) {
            loadLongAudioFolders(false);
        }

        return this.longAudioFolders;
    }

    /**
     * Lazy accessor for the MV map, loading once while its flag is false.
     */
    private ConcurrentHashMap<String, FolderInfo> getMvFolderMap() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[363] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36507);
            if (result.isSupported) {
                return (ConcurrentHashMap) result.result;
            }
        }
        if (!this.mvLoaded) {
            loadMvFolders(false);
        }

        return this.mvFolders;
    }


    /**
     * Lazy accessor for the radio map, loading once while its flag is false.
     */
    private ConcurrentHashMap<String, FolderInfo> getRadioFolderMap() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[369] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36555);
            if (result.isSupported) {
                return (ConcurrentHashMap) result.result;
            }
        }
        if (!this.radioLoaded) {
            loadRadioFolders(false);
        }

        return this.radioFolders;
    }

    /**
     * Lazy accessor for the room map, loading once while its flag is false.
     */
    private ConcurrentHashMap<String, FolderInfo> getRoomFolderMap() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[364] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36515);
            if (result.isSupported) {
                return (ConcurrentHashMap) result.result;
            }
        }
        if (!this.roomLoaded) {
            loadRoomFolders(false);
        }

        return this.roomFolders;
    }

    /**
     * Lazy accessor for the Tencent video map; its first load also runs the 1015 clear done by
     * loadTencentVideoFolders.
     */
    private ConcurrentHashMap<String, FolderInfo> getTencentVideoFolderMap() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[363] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36509);
            if (result.isSupported) {
                return (ConcurrentHashMap) result.result;
            }
        }
        if (!this.tencentVideoLoaded) {
            loadTencentVideoFolders(false);
        }

        return this.tencentVideoFolders;
    }

    /**
     * Lazy accessor for the VIP song map, used by getVipSongFolder under that map's lock.
     */
    private ConcurrentHashMap<String, FolderInfo> getVipSongFolderMap() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[364] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36516);
            if (result.isSupported) {
                return (ConcurrentHashMap) result.result;
            }
        }
        if (!this.vipSongLoaded) {
            loadVipSongFolders(false);
        }

        return this.vipSongFolders;
    }

    /**
     * Lazy accessor for the VR album map, loading once while its flag is false.
     */
    private ConcurrentHashMap<String, FolderInfo> getVrAlbumFolderMap() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[364] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36517);
            if (result.isSupported) {
                return (ConcurrentHashMap) result.result;
            }
        }
        if (!this.vrAlbumLoaded) {
            loadVrAlbumFolders(false);
        }

        return this.vrAlbumFolders;
    }

    /**
     * Same pattern for MV rows of both 1004 and 1005 in one query.
     */
    private void loadMvFolders(boolean update) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[363] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(update, this, 36508);
            if (result.isSupported) {
                return;
            }
        }
        synchronized (this.mvFolders) {
            if (this.mvFolders.isEmpty() || update) {
                this.mvFolders.clear();
                List<FolderInfo> folderList = RecentPlayFolderTable.getRecentPlayFolders(MusicDatabase.getInstance(), 1004, 1005);
                if (folderList != null) {
                    MLog.d(TAG, "in the initRecentPlayMv=" + folderList.size());
                    for (FolderInfo temp : folderList) {
                        this.mvFolders.put(RecentPlayUtil.getFolderKey(temp), temp);
                    }
                }
            }
            this.mvLoaded = true;
        }
    }

    /**
     * Same pattern for radio rows of both 1002 and 1003 in one query.
     */
    private void loadRadioFolders(boolean update) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[363] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(update, this, 36505);
            if (result.isSupported) {
                return;
            }
        }
        synchronized (this.radioFolders) {
            if (this.radioFolders.isEmpty() || update) {
                this.radioFolders.clear();
                List<FolderInfo> folderList = RecentPlayFolderTable.getRecentPlayFolders(MusicDatabase.getInstance(), 1002, 1003);
                if (folderList != null) {
                    MLog.d(TAG, "in the initRecentPlayRadio=" + folderList.size());
                    for (FolderInfo temp : folderList) {
                        this.radioFolders.put(RecentPlayUtil.getFolderKey(temp), temp);
                    }
                }
            }
            this.radioLoaded = true;
        }
    }

    /**
     * Same pattern for rank (1010) rows.
     */
    private void loadRankFolders(boolean update) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[365] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(update, this, 36523);
            if (result.isSupported) {
                return;
            }
        }
        synchronized (this.rankFolders) {
            if (this.rankFolders.isEmpty() || update) {
                this.rankFolders.clear();
                List<FolderInfo> folderList = RecentPlayFolderTable.getRecentPlayFolders(MusicDatabase.getInstance(), 1010);
                if (folderList != null) {
                    MLog.d(TAG, "all rank data from cache: " + folderList.size());
                    for (FolderInfo temp : folderList) {
                        this.rankFolders.put(RecentPlayUtil.getFolderKey(temp), temp);
                    }
                }
            }
            this.rankLoaded = true;
        }
    }

    /**
     * Same pattern for room (1014) rows.
     */
    private void loadRoomFolders(boolean update) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[365] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(update, this, 36526);
            if (result.isSupported) {
                return;
            }
        }
        synchronized (this.roomFolders) {
            if (this.roomFolders.isEmpty() || update) {
                this.roomFolders.clear();
                List<FolderInfo> folderList = RecentPlayFolderTable.getRecentPlayFolders(MusicDatabase.getInstance(), 1014);
                if (folderList != null) {
                    MLog.d(TAG, "all room data from cache: " + folderList.size());
                    for (FolderInfo temp : folderList) {
                        this.roomFolders.put(RecentPlayUtil.getFolderKey(temp), temp);
                    }
                }
            }
            this.roomLoaded = true;
        }
    }

    /**
     * Same pattern for singer (1008) rows, logging each title.
     */
    private void loadSingerFolders(boolean update) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[365] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(update, this, 36524);
            if (result.isSupported) {
                return;
            }
        }
        synchronized (this.singerFolders) {
            if (this.singerFolders.isEmpty() || update) {
                this.singerFolders.clear();
                List<FolderInfo> folderList = RecentPlayFolderTable.getRecentPlayFolders(MusicDatabase.getInstance(), 1008);
                if (folderList != null) {
                    for (FolderInfo temp : folderList) {
                        MLog.d(TAG, "all singer data from cache: " + temp.getTitleName());
                        this.singerFolders.put(RecentPlayUtil.getFolderKey(temp), temp);
                    }
                }
            }
            this.singerLoaded = true;
        }
    }

    /**
     * Same pattern for Tencent video (1018) rows.
     */
    private void loadTencentVideoFolders(boolean update) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[363] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(update, this, 36510);
            if (result.isSupported) {
                return;
            }
        }
        synchronized (this.tencentVideoFolders) {
            if (this.tencentVideoFolders.isEmpty() || update) {
                this.tencentVideoFolders.clear();
                // On each reload, every table row of type 1015 is cleared before the 1018 rows are
                // read.
                RecentPlayFolderTable.clearAll(MusicDatabase.getInstance(), 1015);
                List<FolderInfo> folderList = RecentPlayFolderTable.getRecentPlayFolders(MusicDatabase.getInstance(), 1018);
                if (folderList != null) {
                    MLog.d(TAG, "in the initRecentPlayTencentVideo=" + folderList.size());
                    for (FolderInfo temp : folderList) {
                        this.tencentVideoFolders.put(RecentPlayUtil.getFolderKey(temp), temp);
                    }
                }
            }
            this.tencentVideoLoaded = true;
        }
    }

    /**
     * Same pattern for VIP song (1016) rows; updateVipSongFolder calls it with true on each insert
     * it processes.
     */
    private void loadVipSongFolders(boolean update) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[365] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(update, this, 36527);
            if (result.isSupported) {
                return;
            }
        }
        synchronized (vipSongFolders) {
            if (vipSongFolders.isEmpty() || update) {
                vipSongFolders.clear();
                List<FolderInfo> folderList = RecentPlayFolderTable.getRecentPlayFolders(MusicDatabase.getInstance(), 1016);
                if (folderList != null) {
                    MLog.d(TAG, "all vip song data: " + folderList.size());
                    for (FolderInfo temp : folderList) {
                        vipSongFolders.put(RecentPlayUtil.getFolderKey(temp), temp);
                    }
                }
            }
            vipSongLoaded = true;
        }
    }

    /**
     * Same pattern for VR album (1017) rows.
     */
    private void loadVrAlbumFolders(boolean update) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[365] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(update, this, 36528);
            if (result.isSupported) {
                return;
            }
        }
        synchronized (this.vrAlbumFolders) {
            if (this.vrAlbumFolders.isEmpty() || update) {
                this.vrAlbumFolders.clear();
                List<FolderInfo> folderList = RecentPlayFolderTable.getRecentPlayFolders(MusicDatabase.getInstance(), 1017);
                if (folderList != null) {
                    MLog.d(TAG, "all play vr album data: " + folderList.size());
                    for (FolderInfo temp : folderList) {
                        this.vrAlbumFolders.put(RecentPlayUtil.getFolderKey(temp), temp);
                    }
                }
            }
            this.vrAlbumLoaded = true;
        }

    }

    /**
     * Runs on the handler thread for messages 1000 and 1001. Refreshes the VIP song folder first,
     * then, for a valid and available folder, normalizes its dir type, saves it, rereads the
     * affected map and notifies listeners with the resulting type. The order of tests matters: a
     * folder for which both the long-audio-radio and radio tests hold is stored as 1012, not 1002.
     * folderInfo itself is changed; insertCurrentPlayList posts a copy, so its own object keeps
     * its type.
     */
    private void insertOrUpdateFolder(FolderInfo folderInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[370] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(folderInfo, this, 36568);
            if (result.isSupported) {
                return;
            }
        }
        // 灌数据之前，检查vipsong 歌曲
        updateVipSongFolder();
        // Null, invalid or unavailable folders are dropped here, after the VIP refresh has already
        // run; in that case no listener is notified.
        if (folderInfo == null || !RecentPlayUtil.isValidFolder(folderInfo) || !RecentPlayUtil.isFolderAvailable(folderInfo)) {
            return;
        }

        int folderType = folderInfo.getDirType();
        int type = folderType;
        if (RecentPlayUtil.isAlbumType(folderType)) {
            type = 1000;
            folderInfo.setDirType(1000);
            RecentPlayFolderTable.saveOrUpdateRecentPlayFolder(MusicDatabase.getInstance(), folderInfo);
            loadAlbumFolders(true);
        } else if (RecentPlayUtil.isRankType(folderType)) {
            type = 1010;
            folderInfo.setDirType(1010);
            RecentPlayFolderTable.saveOrUpdateRecentPlayFolder(MusicDatabase.getInstance(), folderInfo);
            loadRankFolders(true);
        } else if (RecentPlayUtil.isFolderType(folderType)) {
            type = 1001;
            folderInfo.setDirType(1001);
            RecentPlayFolderTable.saveOrUpdateRecentPlayFolder(MusicDatabase.getInstance(), folderInfo);
            loadGeneralFolders(true);
        } else if (RecentPlayUtil.isLongAudioRadioType(folderType)) { // 长音频电台放到长音频中
            folderInfo.setDirType(1012);
            RecentPlayFolderTable.saveOrUpdateRecentPlayFolder(MusicDatabase.getInstance(), folderInfo);
            loadLongAudioFolders(true);
            type = 1012;
        } else if (RecentPlayUtil.isRadioType(folderType)) {
            // When a radio folder has no picture and RecentPlayUtil.needDefaultCover agrees, this
            // fixed cover address is stored before saving.
            String defaultCover = "https://static.example/music/common/upload/t_musichall_pic/1448974831271027900.jpg";
            if (TextUtils.isEmpty(folderInfo.getPicUrl()) && RecentPlayUtil.needDefaultCover(folderInfo)) {
                folderInfo.setPicUrl(defaultCover);
            }
            type = 1002;
            folderInfo.setDirType(1002);
            RecentPlayFolderTable.saveOrUpdateRecentPlayFolder(MusicDatabase.getInstance(), folderInfo);
            loadRadioFolders(true);
        } else if (RecentPlayUtil.isMvType(folderType)) {
            // MV and Tencent video folders keep their own dir type, and type stays equal to it for
            // the notification.
            folderInfo.setDirType(folderType);
            RecentPlayFolderTable.saveOrUpdateRecentPlayFolder(MusicDatabase.getInstance(), folderInfo);
            loadMvFolders(true);
        } else if (RecentPlayUtil.isLongAudioType(folderType)) { // 长音频或有声专辑
            folderInfo.setDirType(1012);
            RecentPlayFolderTable.saveOrUpdateRecentPlayFolder(MusicDatabase.getInstance(), folderInfo);
            loadLongAudioFolders(true);
            type = 1012;
        } else if (RecentPlayUtil.isPodcastType(folderType)) { // 播客
            // Podcast folders are saved by the podcast manager and no map here changes; listeners
            // receive -1.
            podcastManager.saveOrUpdateFolder(folderInfo);
            type = -1;
        } else if (RecentPlayUtil.isTencentVideoType(folderType)) { // 腾讯视频
            folderInfo.setDirType(folderType);
            RecentPlayFolderTable.saveOrUpdateRecentPlayFolder(MusicDatabase.getInstance(), folderInfo);
            loadTencentVideoFolders(true);
        } else {
            type = -1;
        }

        notifyRecentDataChanged(type);
    }

    /**
     * Handler case 1006, with the dir type in arg1. Table rows go first, then the matching map is
     * emptied. Clearing 1018 also notifies 1004, and each call ends by notifying the cleared type
     * and calling RecentPlayFolderTable.notifyRecentDataChange with 2. A type without a case has
     * its table rows cleared while its map is left as is.
     */
    private void handleClearAll(final int listType) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[371] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(listType, this, 36576);
            if (result.isSupported) {
                return;
            }
        }
        // Runs before the map access below, so if a map was never loaded, the lazy load inside
        // getXxxMap reads an already cleared table and nothing comes back.
        RecentPlayFolderTable.clearAll(MusicDatabase.getInstance(), listType);
        switch (listType) {
            case 1000:
                getAlbumFolderMap().clear();
                break;
            case 1001:
                getFolderMap().clear();
                break;
            case 1002:
            case 1003:
                getRadioFolderMap().clear();
                break;
            case 1004:
            case 1005:
                getMvFolderMap().clear();
                break;
            case 1012:
                getLongAudioFolderMap().clear();
                break;
            case 1013:
                podcastManager.getFolderMap().clear();
                break;
            case 1018:
                getTencentVideoFolderMap().clear();
                notifyRecentDataChanged(1004);
                break;
        }

        notifyRecentDataChanged(listType);
        RecentPlayFolderTable.notifyRecentDataChange(2);
    }

    /**
     * Clears through RecentPlayFolderTable.clearAllStateData with 0 and the type, then empties and
     * rereads the map so it holds whatever rows the table kept. syncPartCloudData calls it when
     * the cloud reports no data for a kind; that call runs on the network callback thread, not on
     * the handler thread. Listeners and the table are notified as in handleClearAll.
     */
    private void handleClearType(final int listType) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[372] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(listType, this, 36577);
            if (result.isSupported) {
                return;
            }
        }
        RecentPlayFolderTable.clearAllStateData(MusicDatabase.getInstance(), 0, listType);
        switch (listType) {
            case 1000:
                getAlbumFolderMap().clear();
                loadAlbumFolders(true);
                break;
            case 1001:
                getFolderMap().clear();
                loadGeneralFolders(true);
                break;
            case 1002:
            case 1003:
                getRadioFolderMap().clear();
                loadRadioFolders(true);
                break;
            case 1004:
            case 1005:
                getMvFolderMap().clear();
                loadMvFolders(true);
                break;
            case 1012:
                getLongAudioFolderMap().clear();
                loadLongAudioFolders(true);
                break;
            case 1013:
                podcastManager.clearRecentPlayFolders();
                break;
            case 1018:
                getTencentVideoFolderMap().clear();
                loadTencentVideoFolders(true);
                break;
        }

        notifyRecentDataChanged(listType);
        RecentPlayFolderTable.notifyRecentDataChange(2);
    }

    /**
     * Handler case 1004. Acts only when the folder is already cached: the row is deleted from
     * table and map through handleRemoveFolder and the map is reread, so the folder stays gone
     * until inserted again. A long-audio radio folder is typed 1003 and looked up in the radio
     * map. Podcasts go to podcastManager.updateFolder. The input's dir type is rewritten and no
     * listener is notified.
     */
    private void handleRefreshFolder(FolderInfo folderInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[372] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(folderInfo, this, 36579);
            if (result.isSupported) {
                return;
            }
        }
        if (folderInfo == null || !RecentPlayUtil.isValidFolder(folderInfo) || !RecentPlayUtil.isFolderAvailable(folderInfo)) {
            return;
        }

        int type = folderInfo.getDirType();
        if (RecentPlayUtil.isAlbumType(type)) {
            folderInfo.setDirType(1000);
            if (getAlbumFolderMap().containsKey(RecentPlayUtil.getFolderKey(folderInfo))) {
                handleRemoveFolder(folderInfo);
                loadAlbumFolders(true);
            }
        } else if (RecentPlayUtil.isFolderType(type)) {
            folderInfo.setDirType(1001);
            if (getFolderMap().containsKey(RecentPlayUtil.getFolderKey(folderInfo))) {
                handleRemoveFolder(folderInfo);
                loadGeneralFolders(true);
            }
        } else if (RecentPlayUtil.isLongAudioRadioType(type)) {
            folderInfo.setDirType(1003);
            if (getRadioFolderMap().containsKey(RecentPlayUtil.getFolderKey(folderInfo))) {
                handleRemoveFolder(folderInfo);
                loadRadioFolders(true);
            }
        } else if (RecentPlayUtil.isLongAudioType(type)) { // 有声专辑
            folderInfo.setDirType(1012);
            if (getLongAudioFolderMap().containsKey(RecentPlayUtil.getFolderKey(folderInfo))) {
                handleRemoveFolder(folderInfo);
                loadLongAudioFolders(true);
            }
        } else if (RecentPlayUtil.isPodcastType(type)) {
            podcastManager.updateFolder(folderInfo);
        }
    }

    /**
     * Handler case 1003. Same type mapping as handleRefreshFolder, but a cached folder's table row
     * is updated in place and the map reread, so it stays in the list with the new data. Folders
     * not in the cache are ignored, not inserted, and no listener is notified.
     */
    private void handleUpdateFolder(FolderInfo folderInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[372] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(folderInfo, this, 36578);
            if (result.isSupported) {
                return;
            }
        }
        if (folderInfo == null || !RecentPlayUtil.isValidFolder(folderInfo) || !RecentPlayUtil.isFolderAvailable(folderInfo)) {
            return;
        }

        int type = folderInfo.getDirType();
        if (RecentPlayUtil.isAlbumType(type)) {
            folderInfo.setDirType(1000);
            if (getAlbumFolderMap().containsKey(RecentPlayUtil.getFolderKey(folderInfo))) {
                RecentPlayFolderTable.updateRecentPlayFolder(MusicDatabase.getInstance(), folderInfo);
                loadAlbumFolders(true);
            }
        } else if (RecentPlayUtil.isFolderType(type)) {
            folderInfo.setDirType(1001);
            if (getFolderMap().containsKey(RecentPlayUtil.getFolderKey(folderInfo))) {
                RecentPlayFolderTable.updateRecentPlayFolder(MusicDatabase.getInstance(), folderInfo);
                loadGeneralFolders(true);
            }
        } else if (RecentPlayUtil.isLongAudioRadioType(type)) {
            folderInfo.setDirType(1003);
            if (getRadioFolderMap().containsKey(RecentPlayUtil.getFolderKey(folderInfo))) {
                RecentPlayFolderTable.updateRecentPlayFolder(MusicDatabase.getInstance(), folderInfo);
                loadRadioFolders(true);
            }
        } else if (RecentPlayUtil.isLongAudioType(type)) { // 有声专辑
            folderInfo.setDirType(1012);
            if (getLongAudioFolderMap().containsKey(RecentPlayUtil.getFolderKey(folderInfo))) {
                RecentPlayFolderTable.updateRecentPlayFolder(MusicDatabase.getInstance(), folderInfo);
                loadLongAudioFolders(true);
            }
        } else if (RecentPlayUtil.isPodcastType(type)) {
            podcastManager.updateFolder(folderInfo);
        }
    }

    /**
     * Deletes one folder from the table and from the map chosen by its dir type; 1001 and every
     * type without its own case go to the general map. Podcast (1013) folders are handed to the
     * podcast manager instead. Ends with RecentPlayFolderTable.notifyRecentDataChange(2) but does
     * not call the IRecentPlayNotify listeners.
     */
    private void handleRemoveFolder(FolderInfo folderInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[371] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(folderInfo, this, 36573);
            if (result.isSupported) {
                return;
            }
        }
        if (folderInfo == null) {
            return;
        }

        if (removeIfPodcast(folderInfo)) {
            return;
        }

        ArrayList<FolderInfo> removeFolderList = new ArrayList<>();
        removeFolderList.add(folderInfo);
        RecentPlayFolderTable.deleteRecentPlayFolders(MusicDatabase.getInstance(), removeFolderList);
        int type = folderInfo.getDirType();
        switch (type) {
            case 1000:
                getAlbumFolderMap().remove(RecentPlayUtil.getFolderKey(folderInfo));
                break;
            case 1002:
            case 1003:
                getRadioFolderMap().remove(RecentPlayUtil.getFolderKey(folderInfo));
                break;
            case 1004:
            case 1005:
                getMvFolderMap().remove(RecentPlayUtil.getFolderKey(folderInfo));
                break;
            case 1011:
                getLiveFolderMap().remove(RecentPlayUtil.getFolderKey(folderInfo));
                break;
            case 1012:
                getLongAudioFolderMap().remove(RecentPlayUtil.getFolderKey(folderInfo));
                break;
            case 1014:
                getRoomFolderMap().remove(RecentPlayUtil.getFolderKey(folderInfo));
                break;
            case 1018:
                getTencentVideoFolderMap().remove(RecentPlayUtil.getFolderKey(folderInfo));
                break;
            default:
                getFolderMap().remove(RecentPlayUtil.getFolderKey(folderInfo));
                break;
        }

        RecentPlayFolderTable.notifyRecentDataChange(2);
    }

    /**
     * Batch removal used by message 1007: one table delete for the whole list, then per-folder map
     * removal by type, with the same type-to-map mapping as handleRemoveFolder. There is no
     * podcast branch here, so a 1013 folder is removed from the table and its key looked up in the
     * general map. Null or empty input returns before touching the table.
     */
    private void removeFolders(List<FolderInfo> folderInfoList) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[371] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(folderInfoList, this, 36575);
            if (result.isSupported) {
                return;
            }
        }
        if (folderInfoList == null || folderInfoList.isEmpty()) {
            return;
        }

        RecentPlayFolderTable.deleteRecentPlayFolders(MusicDatabase.getInstance(), folderInfoList);
        for (FolderInfo folderInfo : folderInfoList) {
            int type = folderInfo.getDirType();
            switch (type) {
                case 1000:
                    getAlbumFolderMap().remove(RecentPlayUtil.getFolderKey(folderInfo));
                    break;
                case 1002:
                case 1003:
                    getRadioFolderMap().remove(RecentPlayUtil.getFolderKey(folderInfo));
                    break;
                case 1004:
                case 1005:
                    getMvFolderMap().remove(RecentPlayUtil.getFolderKey(folderInfo));
                    break;
                case 1011:
                    getLiveFolderMap().remove(RecentPlayUtil.getFolderKey(folderInfo));
                    break;
                case 1012:
                    getLongAudioFolderMap().remove(RecentPlayUtil.getFolderKey(folderInfo));
                    break;
                case 1014:
                    getRoomFolderMap().remove(RecentPlayUtil.getFolderKey(folderInfo));
                    break;
                case 1018:
                    getTencentVideoFolderMap().remove(RecentPlayUtil.getFolderKey(folderInfo));
                    break;
                default:
                    getFolderMap().remove(RecentPlayUtil.getFolderKey(folderInfo));
                    break;
            }
        }

        RecentPlayFolderTable.notifyRecentDataChange(2);
    }

    /**
     * Returns true after handing a podcast (1013) folder to the podcast manager, which tells
     * handleRemoveFolder to stop; returns false for every other type.
     */
    private boolean removeIfPodcast(FolderInfo folderInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[371] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(folderInfo, this, 36574);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        int type = folderInfo.getDirType();
        switch (type) {
            case 1013:
                podcastManager.removeRecentPlayFolder(folderInfo);
                return true;
            default:
                return false;
        }
    }

    /**
     * Keeps only folders that RecentPlayUtil.isRemovable accepts and queues them as message 1007,
     * which removes them from table and cache on the handler thread. Returns false for null or
     * empty input or without a handler, and true once a message is sent, even if no folder passed
     * the filter; the handler then drops the empty list.
     */
    public boolean postFoldersUpdate(List<FolderInfo> folderInfoList) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[371] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(folderInfoList, this, 36570);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }

        if (folderInfoList == null || folderInfoList.isEmpty()) {
            return false;
        }

        List<FolderInfo> folderInfo2Update = new ArrayList<>();
        for (FolderInfo temp : folderInfoList) {
            if (RecentPlayUtil.isRemovable(temp)) {
                folderInfo2Update.add(temp);
            }
        }

        boolean success = false;
        // handler is set in the constructor, so this test only fails if that assignment did not
        // happen.
        if (this.handler != null) {
            success = true;
            Message insertMsg = this.handler.obtainMessage(1007);
            insertMsg.obj = folderInfo2Update;
            insertMsg.sendToTarget();
        }

        return success;
    }

    /**
     * Queues a media resource as message 1001; the handler converts it with
     * RecentPlayUtil.toFolderInfo and inserts it. true means the message was queued, not that
     * anything was stored.
     */
    public boolean postMediaResDetail(MediaResDetail oneRes) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[372] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(oneRes, this, 36583);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (oneRes == null) {
            return false;
        }

        boolean success = false;
        if (this.handler != null) {
            success = true;
            Message insertMsg = this.handler.obtainMessage(1001);
            insertMsg.obj = oneRes;
            insertMsg.sendToTarget();
        }

        return success;
    }

    /**
     * Without a proxy answer this returns false, which keeps the VIP entry out of getAllFolders
     * and makes updateVipSongFolder return at once.
     */
    private boolean isVipSongSupported() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[368] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36549);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return false;
    }

    @NonNull
    public ArrayList<FolderInfo> getFoldersByType(int type) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[372] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(type, this, 36580);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        switch (type) {
            case 3:
                synchronized (this.albumFolders) {
                    return filterUnavailableFolders(new ArrayList<>(getAlbumFolderMap().values()));
                }

            case 4:
                synchronized (this.generalFolders) {
                    return filterUnavailableFolders(new ArrayList<>(getFolderMap().values()));
                }
            case 5:
                synchronized (this.radioFolders) {
                    return filterUnavailableFolders(new ArrayList<>(getRadioFolderMap().values()));
                }
            case 6:
                synchronized (this.mvFolders) {
                    return filterUnavailableFolders(new ArrayList<>(getMvFolderMap().values()));
                }
            case 10:
                synchronized (this.liveFolders) {
                    return filterUnavailableFolders(new ArrayList<>(getLiveFolderMap().values()));
                }
            case 12:
                synchronized (this.longAudioFolders) {
                    return filterUnavailableFolders(new ArrayList<>(getLongAudioFolderMap().values()));
                }
            case 14:
                return podcastManager.getAllFolders();
            case 15:
                synchronized (this.roomFolders) {
                    return filterUnavailableFolders(new ArrayList<>(getRoomFolderMap().values()));
                }
            default:
                return new ArrayList<>();
        }
    }

    /**
     * Removes entries in place and returns the same list. Uses the account test of the getters but
     * drops state 0 instead of -2. Callers pass a fresh copy of map values, so the cache itself is
     * never changed.
     */
    private ArrayList<FolderInfo> filterUnavailableFolders(ArrayList<FolderInfo> folderList) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[372] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(folderList, this, 36581);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        Iterator<FolderInfo> iter = folderList.iterator();
        List<FolderInfo> invalidList = new ArrayList<>();
        while (iter.hasNext()) {
            FolderInfo folderInfo = iter.next();
            // 收藏数据存在，已登录，userId不一致时需要对数据进行过滤
            // userId 为空时，说明该账户已退出登录
            if (((folderInfo.getUin() == null && UserHelper.isLogin())
                    || (folderInfo.getUin() != null
                    && !folderInfo.getUin().equals(UserHelper.getUin()))) || folderInfo.getState() == 0) {
                invalidList.add(folderInfo);
            }
        }

        if (!invalidList.isEmpty()) {
            folderList.removeAll(invalidList);
        }
        return folderList;
    }

    /**
     * Looks at the first 500 songs only, then keeps those SongInfoHelper.isValidSong accepts.
     * Example: 800 songs with 450 valid among the first 500 give 450, whatever the remaining 300
     * hold. Null input returns an empty list.
     */
    private List<SongInfo> filterValidSongs(List<SongInfo> songInfoList) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[365] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songInfoList, this, 36522);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        List<SongInfo> validSongList = new ArrayList<>();
        if (songInfoList != null) {
            List<SongInfo> songs = songInfoList;
            if (songInfoList.size() > 500) {
                songs = songInfoList.subList(0, 500);
            }
            for (SongInfo temp : songs) {
                if (SongInfoHelper.isValidSong(temp)) {
                    validSongList.add(temp);
                }
            }
        }

        return validSongList;
    }

    // 取最近一次播放的VIP歌曲folder
    public FolderInfo getVipSongFolder() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[365] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36521);
            if (result.isSupported) {
                return (FolderInfo) result.result;
            }
        }
        MLog.d(TAG, "getRecentPlayVipSongs");
        FolderInfo recentVipSongs = null;
        synchronized (this.vipSongFolders) {
            ConcurrentHashMap<String, FolderInfo> vipSongMap = getVipSongFolderMap();
            for (FolderInfo temp : vipSongMap.values()) {
                if (temp != null) {
                    if (recentVipSongs == null || recentVipSongs.getLatestPlayTime() < temp.getLatestPlayTime()) {
                        recentVipSongs = temp;
                    }
                }
            }
            MLog.i(TAG, "[getRecentPlayVipSongs] folderInfo: " + recentVipSongs);
        }
        return recentVipSongs;
    }

    /**
     * Pass-through to RecentPlayListHelper; filterSongs calls it with the songs it rejects.
     */
    public boolean deleteSongs(List<SongInfo> songInfos) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[367] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songInfos, this, 36540);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return RecentPlayListHelper.getInstance().deleteSongListFromRecentPlay(songInfos);
    }

    /**
     * Stores a sync flag for the given folders in the table, rereads the kind named by the cloud
     * type code and notifies the matching dir type. Example: code 5 rereads radio and notifies
     * 1002. A null or empty list does nothing; a code without a case still writes the flag but
     * rereads nothing and notifies 0.
     */
    public void setRecentPlaySyncState(int state, int syncFolderType, List<FolderInfo> folderInfos) {
        int notifyType = 0;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[362] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{state, syncFolderType, folderInfos}, this, 36503);
            if (result.isSupported) {
                return;
            }
        }

        if (folderInfos != null && !folderInfos.isEmpty()) {
            MLog.i(TAG, "[setRecentPlaySyncState] updateSize: " + folderInfos.size());
            RecentPlayFolderTable.setSyncFlag(MusicDatabase.getInstance(), state, folderInfos);

            switch (syncFolderType) {
                case 3:
                    loadAlbumFolders(true);
                    notifyType = 1000;
                    break;
                case 4:
                    loadGeneralFolders(true);
                    notifyType = 1001;
                    break;
                case 5:
                    loadRadioFolders(true);
                    notifyType = 1002;
                    break;
                case 6:
                    loadMvFolders(true);
                    notifyType = 1004;
                    break;
                case 10:
                    loadLiveFolders(true);
                    notifyType = 1011;
                    break;
                case 12:
                    loadLongAudioFolders(true);
                    notifyType = 1012;
                    break;
                case 14:
                    podcastManager.refreshRecentPlayMap(true);
                    notifyType = 1013;
                    break;
                case 15:
                    loadRoomFolders(true);
                    notifyType = 1014;
                    break;
                case 16:
                    loadVipSongFolders(true);
                    notifyType = 1016;
                    break;
                case 17:
                    loadVrAlbumFolders(true);
                    notifyType = 1017;
                    break;
            }

            notifyRecentDataChanged(notifyType);
        }
    }

    /** Folders of the cloud type whose changes are not yet uploaded. */
    public List<FolderInfo> getUnSyncPlayData(int recentTypeCode) {
        // A code that RecentPlayUtil maps to no dir types returns an empty list without querying
        // the table.
        int[] dirTypes = RecentPlayUtil.toDirTypes(recentTypeCode);
        if (dirTypes.length == 0) {
            return new ArrayList<>();
        }
        return RecentPlayFolderTable.getUnSyncRecentPlayFolders(MusicDatabase.getInstance(), dirTypes);
    }

    /**
     * Pass-through to RecentPlayListHelper.handleSaveStateChanged; the maps here are not touched.
     */
    public void setRecentPlaySyncEnabled(boolean enable) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[367] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(enable, this, 36543);
            if (result.isSupported) {
                return;
            }
        }
        RecentPlayListHelper.getInstance().handleSaveStateChanged(enable);
    }

    /**
     * Runs only when cloud sync is both enabled and allowed. It turns on
     * RecentPlaySyncCloudManager, then requests all kinds (type 1) since the stored all-kinds
     * update time, 0 when none is stored. In the callback, null means nothing to apply, an empty
     * list is only logged, and a non-empty list is merged without clearing before listeners get
     * 1006. A Throwable while issuing the request is logged.
     */
    public void syncAllCloudDataToLocal() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[362] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36501);
            if (result.isSupported) {
                return;
            }
        }
        if (RecentPlayUtil.isCloudSyncEnabled() && RecentPlayUtil.isCloudSyncAllowed()) {
            RecentPlaySyncCloudManager.INSTANCE.setSyncEnabled(true);
            MLog.i(TAG, "[syncAllCloudDataToLocal]: ");
            long updateTime = RecentPlayPreference.INSTANCE.getLong("KEY_RECENT_ALL_UPDATE_TIME", 0L);
            try {
                RecentPlaySyncCGIRequest.INSTANCE.getRecentPlayInfoFromJava(1, updateTime, new Function1<RecentPlayInfoGetResponse, Unit>() {
                    @Override
                    public Unit invoke(RecentPlayInfoGetResponse response) {
                        byte[] switches41 = SwordSwitches.switches4;
                        if (switches41 != null && (switches41[361] >> 7 & 1) > 0) {
                            SwordProxyResult result = SwordProxy.proxyOneArg(response, this, 36496);
                            if (result.isSupported) {
                                return (Unit) result.result;
                            }
                        }
                        if (response != null) {
                            // parseResponseToFolderList also stores the response's update time
                            // through RecentPlayUtil.saveUpdateTime when the code is 0.
                            List<FolderInfo> cloudList = getInstance().parseResponseToFolderList(1, updateTime, response);
                            if (cloudList == null) {
                                MLog.i(TAG, "[syncAllCloudDataToLocal] cloudList is null. just return.");
                                return null;
                            }

                            if (!cloudList.isEmpty()) {
                                MLog.i(TAG, "[syncAllCloudDataToLocal] updateList from cloud: " + cloudList.size());
                                SimpleRecentPlayListManager.this.syncAllFolders(false, cloudList);
                                SimpleRecentPlayListManager.this.notifyRecentDataChanged(1006);
                            } else {
                                MLog.i(TAG, "[syncAllCloudDataToLocal] updateList from cloud is empty.");
                            }
                        }
                        return null;
                    }
                });
            } catch (Throwable t) {
                MLog.e(TAG, "[syncAllCloudDataToLocal] exception.", t);
            }
        }
    }

    /**
     * Syncs one kind from the cloud. Before the request it reads the kind's stored update time and
     * its current visible list, already filtered and, for several kinds, capped at 200. Podcast
     * always sends 1, so its request never carries 0. A code without a case sends 0 with an empty
     * local list and dir type 0.
     */
    public void syncPartCloudData(final int type) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[362] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(type, this, 36502);
            if (result.isSupported) {
                return;
            }
        }
        if (RecentPlayUtil.isCloudSyncEnabled() && RecentPlayUtil.isCloudSyncAllowed()) {
            long updateTime = 0L;
            ArrayList<FolderInfo> localList = new ArrayList<>();
            int dirType = 0;
            switch (type) {
                case 3:
                    updateTime = RecentPlayPreference.INSTANCE.getLong("KEY_RECENT_ALBUM_UPDATE_TIME", 0L);
                    localList = getAlbumFolders();
                    dirType = 1000;
                    break;
                case 4:
                    updateTime = RecentPlayPreference.INSTANCE.getLong("KEY_RECENT_FOLDER_UPDATE_TIME", 0L);
                    localList = getFolderList();
                    dirType = 1001;
                    break;
                case 5:
                    updateTime = RecentPlayPreference.INSTANCE.getLong("KEY_RECENT_RADIO_UPDATE_TIME", 0L);
                    localList = getRadioFolders();
                    dirType = 1002;
                    break;
                case 6:
                    updateTime = RecentPlayPreference.INSTANCE.getLong("KEY_RECENT_MV_UPDATE_TIME", 0L);
                    localList = getMvFolders();
                    dirType = 1004;
                    break;
                case 10:
                    updateTime = RecentPlayPreference.INSTANCE.getLong("KEY_RECENT_LIVE_UPDATE_TIME", 0L);
                    localList = getLiveFolders();
                    dirType = 1011;
                    break;
                case 12:
                    updateTime = RecentPlayPreference.INSTANCE.getLong("KEY_RECENT_LONG_AUDIO_UPDATE_TIME", 0L);
                    localList = getLongAudioFolders();
                    dirType = 1012;
                    break;
                case 14:
                    updateTime = 1L;
                    localList = podcastManager.getRecentPlayList();
                    dirType = 1013;
                    break;
                case 15:
                    updateTime = RecentPlayPreference.INSTANCE.getLong("KEY_RECENT_TYPE_ROOM_UPDATE_TIME", 0L);
                    localList = getRoomFolders();
                    dirType = 1014;
                    break;
                case 17:
                    updateTime = RecentPlayPreference.INSTANCE.getLong("KEY_RECENT_TYPE_VR_ALBUM_UPDATE_TIME", 0L);
                    localList = getVrAlbumFolders();
                    dirType = 1017;
                    break;
            }

            MLog.i(TAG, "[syncPartCloudDataToLocal]: syncType = " + type);
            final ArrayList<FolderInfo> finalLocalList = localList;
            final int finalDirType = dirType;
            getInstance().fetchRecentPlayInfo(type, updateTime, new OnRecentPlayInfoFromNetCallback() {
                @Override
                public void onFoldersReceived(List<FolderInfo> cloudList) {
                    byte[] switches41 = SwordSwitches.switches4;
                    if (switches41 != null && (switches41[373] >> 2 & 1) > 0) {
                        SwordProxyResult result = SwordProxy.proxyOneArg(cloudList, this, 36587);
                        if (result.isSupported) {
                            return;
                        }
                    }
                    if (cloudList == null) {
                        MLog.i(TAG, "[syncPartCloudDataToLocal] cloudList is null. just return.");
                        return;
                    }

                    if (!cloudList.isEmpty()) {
                        MLog.i(TAG, "[syncPartCloudDataToLocal] updateList from cloud: " + cloudList.size());
                        // More local rows than cloud rows is taken as deletions in the cloud, so
                        // the table sync is told to use the kind's dir types. Example: 12 local
                        // album folders and 10 from the cloud pass true; 10 and 10 pass false.
                        if (finalLocalList != null && finalLocalList.size() > cloudList.size()) { //有删过数据
                            SimpleRecentPlayListManager.this.syncPartFoldersToLocal(type, true, cloudList);
                        } else {
                            SimpleRecentPlayListManager.this.syncPartFoldersToLocal(type, false, cloudList);
                        }
                        SimpleRecentPlayListManager.this.notifyRecentDataChanged(finalDirType);
                    } else {
                        MLog.i(TAG, "[syncPartCloudDataToLocal] updateList from cloud is empty. just clear all by dirType: " + finalDirType);
                        // An empty cloud list clears the kind locally through handleClearType;
                        // this runs directly on the callback thread.
                        handleClearType(finalDirType);
                    }
                }
            });
        }
    }

    /**
     * Asks RecentPlayListHelper to refresh its recent song list; folder maps are unaffected.
     */
    public void flushRecentPlayData() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[367] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36544);
            if (result.isSupported) {
                return;
            }
        }
        RecentPlayListHelper.getInstance().requestRecentListRefresh();
    }

    /**
     * Song-level insert handled entirely by RecentPlayListHelper; no folder is built and no
     * message is posted.
     */
    public void insertSongToRecentPlay(SongInfo song) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[368] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(song, this, 36546);
            if (result.isSupported) {
                return;
            }
        }
        RecentPlayListHelper.getInstance().updateRecentSong(song);
    }

    // 将当前播放列表数据写入最近播放
    public boolean insertCurrentPlayList() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[372] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36582);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        MusicPlayList playList = null;
        SongInfo currentSong = null;
        SongInfo playingSong = null;
        try {
            // Player access failures are logged; playList and currentSong then stay null, and the
            // checks below reject the call.
            playList = MusicPlayerHelper.getInstance().getPlayList();
            currentSong = MusicPlayerHelper.getInstance().getCurrentSong();
        } catch (Exception e) {
            MLog.e(TAG, e);
        }

        // Playlists of type 1018 and surround-sound songs are never recorded; playlists of type
        // 111112 are rejected just below.
        if ((playList != null && playList.getPlayListType() == 1018)
                || SongInfoExtKt.isSurroundSoundSong(currentSong)) {
            MLog.i(TAG, "[insertOrUpdatePlayList2RecentPlay] surround sound 5.1 not support recent play. ");
            return false;
        }

        ExtraInfo extraInfo = PlayExtraInfoManager.INSTANCE.getExtraInfo(currentSong);
        if (playList != null && playList.getPlayListType() == 111112) {
            MLog.i(TAG, "INVALID insertOrUpdatePlayList2RecentPlay for it's quick podcast");
            return false;
        }

        FolderInfo extraFolder = null;
        if (extraInfo != null) {
            extraFolder = extraInfo.getFolderInfo();
        }

        FolderInfo folderInfo = extraFolder;
        // An ExtraInfo folder whose dissId differs from the loaded playlist's id is ignored, and
        // the playlist branch builds the folder instead.
        if (extraFolder != null && playList != null && extraFolder.getDissId() != playList.getPlayListId()) {
            folderInfo = null;
        }

        boolean isCollect = false;
        if (folderInfo != null && !folderInfo.isLocalFolder()) {
            try {
                playingSong = MusicPlayerHelper.getInstance().getPlaySong();
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
            if (playingSong == null) {
                MLog.e(TAG, "folderInfo != null, playSong == null.");
                return false;
            }

            // For a long-audio song whose album id differs from the folder's dissId, the first
            // song of a non-empty playlist replaces it, and the song fields below are taken from
            // that song.
            if (playingSong.isLongAudioSong() && playingSong.getAlbumId() != folderInfo.getDissId()) {
                // 取当前列表的第一首歌
                if (playList != null && !playList.isEmpty()) {
                    playingSong = (SongInfo) playList.getSong(0);
                }

                if (playingSong == null) {
                    MLog.e(TAG, "long audio or podcast songinfo is null.");
                    return false;
                }
            }

            // 长音频类型刷新相关信息--songName, songType, songId等等
            if (playingSong.isLongAudioSong()) {
                folderInfo.songName = playingSong.getSongName();
                folderInfo.songType = playingSong.getSongTypeInner();
                folderInfo.songId = playingSong.getSongId();
                if (TextUtils.isEmpty(folderInfo.getPicUrl())) {
                    folderInfo.setPicUrl(playingSong.getAlbumUrl());
                }
            }

            // Folders with id 202 or 203 and an empty cover take the playing song's album picture.
            if ((folderInfo.getId() == 202L || folderInfo.getId() == 203L) && folderInfo.getCoverUrl().isEmpty()) {
                folderInfo.setCoverUrl(playingSong.getAlbumUrl());
            }

            // A listen-book folder playing a non-listen-book song, or a podcast folder playing a
            // non-podcast song, sets isCollect, which blocks the insert below.
            if (folderInfo.isListenBookFolder() && !playingSong.isListenBook() ||
                    folderInfo.isPodcastFolder() && !playingSong.isPodCast()) {
                isCollect = true;
            }
        } else {
            try {
                playingSong = MusicPlayerHelper.getInstance().getPlaySong();
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
            if (playList == null) {
                MLog.e(TAG, "insertOrUpdatePlayList2RecentPlay() ERROR: playList is null!");
                return false;
            }

            if (playingSong == null) {
                MLog.e(TAG, "insertOrUpdatePlayList2RecentPlay() ERROR: playSong is null!");
                return false;
            }

            long dissId;
            // Album songs are keyed by album id, everything else by playlist id. A dissId of 0
            // passes the next check but fails the dissId > 0 test before posting.
            if (SongInfoExtKt.isAlbumSong(playingSong)) {
                dissId = playingSong.getAlbumId();
            } else {
                dissId = playList.getPlayListId();
            }

            if (dissId < 0) {
                MLog.e(TAG, "insertOrUpdatePlayList2RecentPlay() ERROR: dissId < 0 !");
                return false;
            }

            // A negative dir type is accepted only for album songs, whose type is overwritten
            // below with 20 for long audio or 32 otherwise.
            int dirType = RecentPlayUtil.toDirType(playList.getPlayListType());
            if (dirType < 0 && !SongInfoExtKt.isAlbumSong(playingSong)) {
                MLog.e(TAG, "insertOrUpdatePlayList2RecentPlay() ERROR: dirType < 0 !");
                return false;
            }

            folderInfo = new FolderInfo();
            folderInfo.setDissId(dissId);
            folderInfo.setDirType(dirType);

            if (extraFolder != null) {
                folderInfo.setPicUrl(extraFolder.getPicUrl());
            }

            if (SongInfoExtKt.isAlbumSong(playingSong)) {
                folderInfo.songName = playingSong.getSongName();
                folderInfo.songType = playingSong.getSongTypeInner();
                folderInfo.songId = playingSong.getSongId();
                folderInfo.setTitleName(playingSong.getAlbumName());
                folderInfo.setDirType(playingSong.isLongAudioSong() ? 20 : 32);
                if (TextUtils.isEmpty(folderInfo.getPicUrl())) {
                    folderInfo.setPicUrl(AlbumUrlBuilder.buildPhotoUrlByMid(playingSong.getAlbumPMId(), 0));
                }
            }
        }

        // A separate FolderInfo is filled by copyFrom and posted, so the dir-type normalizing on
        // the handler thread does not change the object taken from ExtraInfo.
        boolean doInsert = RecentPlayUtil.isValidFolder(folderInfo)
                && folderInfo.getDissId() > 0 && !isCollect;
        if (doInsert && this.handler != null) {
            FolderInfo copyFolder = new FolderInfo();
            copyFolder.copyFrom(folderInfo);
            Message insertMsg = this.handler.obtainMessage(1000);
            insertMsg.obj = copyFolder;
            insertMsg.sendToTarget();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called at the start of each insert. When VIP support is on and a VIP folder exists, that
     * folder is saved again if the playing song is valid; the VIP map is then reread. Any
     * exception is logged and does not stop the insert that follows.
     */
    private void updateVipSongFolder() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[370] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36567);
            if (result.isSupported) {
                return;
            }
        }
        if (!isVipSongSupported()) {
            return;
        }

        try {
            SongInfo playSong = MusicPlayerHelper.getInstance().getPlaySong();
            FolderInfo vipFolder = getVipSongFolder();
            if (vipFolder != null) {
                if (SongInfoHelper.isValidSong(playSong)) {

                    RecentPlayFolderTable.saveOrUpdateRecentPlayFolder(MusicDatabase.getInstance(), vipFolder);
                }
            }

            loadVipSongFolders(true);
        } catch (Exception e) {
            MLog.e(TAG, "updateVipSongFolder exception.", e);
        }
    }

    /**
     * Receives parsed folders. For a single-type request null means nothing to apply and an empty
     * list means the cloud holds no data of that kind.
     */
    interface OnRecentPlayInfoFromNetCallback {
        void onFoldersReceived(List<FolderInfo> list);
    }

    /**
     * Runs queued work on the recent-play HandlerThread. Each case checks the payload type first
     * and drops a message whose obj does not match; case 1006 reads arg1 instead of obj.
     */
    class RecentPlayHandler extends Handler {
        RecentPlayHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[357] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(msg, this, 36457);
                if (result.isSupported) {
                    return;
                }
            }
            if (msg == null) {
                return;
            }
            int what = msg.what;
            Object obj = msg.obj;
            switch (what) {
                case 1000:
                    if (obj instanceof FolderInfo) {
                        SimpleRecentPlayListManager.this.insertOrUpdateFolder((FolderInfo) obj);
                        return;
                    }
                    return;
                case 1001:
                    if (obj instanceof MediaResDetail) {
                        // toFolderInfo may give null; insertOrUpdateFolder returns on null after
                        // its VIP refresh.
                        FolderInfo folderInfo = RecentPlayUtil.toFolderInfo((MediaResDetail) obj);
                        SimpleRecentPlayListManager.this.insertOrUpdateFolder(folderInfo);
                        return;
                    }
                    return;
                case 1002:
                    if (obj instanceof FolderInfo) {
                        SimpleRecentPlayListManager.this.handleRemoveFolder((FolderInfo) obj);
                        return;
                    }
                    return;
                case 1003:
                    if (obj instanceof FolderInfo) {
                        SimpleRecentPlayListManager.this.handleUpdateFolder((FolderInfo) obj);
                        return;
                    }
                    return;
                case 1004:
                    if (obj instanceof FolderInfo) {
                        SimpleRecentPlayListManager.this.handleRefreshFolder((FolderInfo) obj);
                        return;
                    }
                    return;
                case 1006:
                    SimpleRecentPlayListManager.this.handleClearAll(msg.arg1);
                    return;
                case 1007:
                    // Only the first element's type is checked before the list goes to
                    // removeFolders, and an empty list is dropped. A Throwable from the removal is
                    // logged so the thread keeps processing later messages.
                    if (obj instanceof List) {
                        List objList = (List) obj;
                        if (objList.isEmpty() || !(objList.get(0) instanceof FolderInfo)) {
                            return;
                        }
                        try {
                            SimpleRecentPlayListManager.this.removeFolders((List) obj);
                            return;
                        } catch (Throwable t) {
                            MLog.e(TAG, t);
                            return;
                        }
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
