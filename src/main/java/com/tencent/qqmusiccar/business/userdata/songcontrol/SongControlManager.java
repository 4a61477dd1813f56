/*
 * A singleton that schedules refreshes of song information. updateAllSongControl clears any
 * pending run on a main-thread handler and runs the update now or after a delay. The update
 * requires a network, calls the support check, refreshes the last playlist on a background job,
 * and refreshes scanned and downloaded local songs five seconds later. Fresh song data is fetched
 * through ApkSongInfoHelper, whose callback is adapted to a SongInfoQuery listener. The only
 * shared state is that handler.
 */
package com.tencent.qqmusiccar.business.userdata.songcontrol;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.business.song.query.SongInfoQuery;
import com.tencent.qqmusic.business.userdata.localmatch.SongRefreshHelper;
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.v2.data.recentplay.RecentPlayListHelper;
import com.tencent.qqmusiccar.v2.data.song.ApkSongInfoHelper;
import com.tencent.qqmusiccar.v3.network.CommonSongListCallback;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SongControlManager {

    private static final String TAG = "SongControlManager";

    private static SongControlManager instance;

    private SongControlManager() {

    }

    /**
     * Main-looper handler used only for delayed runs of the update, so those runs happen on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

    };

    /**
     * Lazy singleton; synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static SongControlManager getInstance() {
        if (instance == null) {
            instance = new SongControlManager();
        }
        return instance;
    }

    /**
     * Compares getKey and getAction with ==; a null on either side gives false.
     */
    public static boolean isSameSong(SongInfo origin, SongInfo other) {
        if (origin != null && other != null) {
            return origin.getKey() == other.getKey() && origin.getAction() == other.getAction();
        }
        return false;
    }

    private void updateDBQQSong() {

        List<SongInfo> songs = LocalSongManager.getInstance().getScanAndDownloadSongs();
        // Works on a copy taken before the empty check, so the same snapshot is both queried and
        // handed to SongRefreshHelper.
        ArrayList<SongInfo> songCopy = new ArrayList<>(songs);
        MLog.i(TAG, "updateDBQQSong before, song size:" + songCopy.size());
        if (songCopy.isEmpty()) {
            return;
        }
        LocalSongRefreshHelper.refreshSongInfos(songCopy,
                new SongInfoQuery.SongInfoQueryArrayListener() {
                    @Override
                    public void onError() {
                        MLog.e(TAG, "[updateDBQQSong] refreshLocalSong failed.");
                    }

                    @Override
                    public void onSuccess(@NonNull SongInfo[] songInfos) {
                        MLog.i(TAG, "updateDBQQSong success, size: " + songInfos.length);
                        if (songInfos.length == 0) {
                            return;
                        }
                        // Passes the copied request list, not the returned array, to
                        // SongRefreshHelper; a success with zero results is ignored.
                        SongRefreshHelper.refreshSongs(songCopy);
                    }
                });
    }

    private void updateLastPlayList() {
        try {
            // The restore is skipped once the user has clicked to play songs or playback has
            // started, and an exception during these checks also aborts it.
            if (MusicPlayerHelper.getInstance().getHasClickPlaySongs()) {
                return;
            }

            if (MusicPlayerHelper.getInstance().getHasPlayStart()) {
                return;
            }

        } catch (Exception e) {
            MLog.e(TAG, "[updateLastPlayList] exception.", e);
            return;
        }

        MLog.i(TAG, "[updateLastPlayList] ..");
        List<SongInfo> songs = RecentPlayListHelper.getInstance()
                .getFolderSongs("lastPlaylist");
        if (songs == null || songs.isEmpty()) {
            return;
        }
        MLog.i(TAG, "[updateLastPlayList] lastPlayList size: " + songs.size());
        // The stored "lastPlaylist" songs are fetched again and the returned info is saved as the
        // recent songs; an error leaves the stored list as it was.
        fetchSongInfos(songs, new SongInfoQuery.SongInfoQueryArrayListener() {
            @Override
            public void onError() {
                MLog.i(TAG, "[updateLastPlayList] err, do nothing.");
            }

            @Override
            public void onSuccess(@NonNull SongInfo[] songInfos) {
                if (songInfos == null || songInfos.length == 0) {
                    return;
                }
                RecentPlayListHelper.getInstance().saveRecentSongs(Arrays.asList(songInfos));
            }
        });
    }

    public static void fetchSongInfos(List<SongInfo> songs,
            SongInfoQuery.SongInfoQueryArrayListener listener) {
        // With no listener nothing is fetched at all, since no one could receive the result.
        if (listener == null) {
            return;
        }
        ApkSongInfoHelper.refreshSongListBySongInfo(songs, new CommonSongListCallback() {

            @Override
            public void onError(int errorCode, @NonNull String errorMsg) {
                // The error code and message are dropped; the listener only learns that the fetch
                // failed.
                listener.onError();
            }

            @Override
            public void onSongsLoaded(@NonNull List<SongInfo> songList) {
                listener.onSuccess(songList.toArray(new SongInfo[0]));
            }
        });
    }

    /**
     * 获取歌曲信息，结果通过监听回调
     *
     * @param songs    待获取的songInfos
     * @param listener 监听
     */
    public static void fetchSongInfosWithListener(List<SongInfo> songs,
            SongInfoQuery.SongInfoQueryArrayListener listener) {
        fetchSongInfos(songs, listener);
    }

    public interface SongControlQueryCallback {

    }

    /**
     * 更新所有的歌曲控制类型
     */
    private void updateAllSongControlLogic() {
        // Without a network the whole update is skipped, including the last-playlist refresh.
        if (!ApnManager.isNetworkAvailable()) {
            MLog.i(TAG, "not NetworkAvailable");
            return;
        }
        MLog.i(TAG, "updateAllSongControlLogic");
        checkSongControlSupport();

        // The last-playlist refresh starts on a background job at once, while the local-song
        // refresh follows on its own background job 5000 ms later.
        runLastPlayListUpdateAsync();
        scheduleUpdateDBQQSong();
    }

    private void scheduleUpdateDBQQSong() {
        JobDispatcher.doOnBackgroundDelay(this::updateDBQQSong, 5000L);

    }

    /**
     * 更新所有的主动版权控制逻辑
     */
    public void updateAllSongControl(int delay) {
        MLog.i(TAG, "updateAllSongControl");
        // Clears every pending handler run, so calls made within the delay collapse into the last
        // one; background jobs that have already started are not cancelled.
        handler.removeCallbacksAndMessages(null);
        // A delay of zero or below runs the update synchronously on the calling thread.
        if (delay > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateAllSongControlLogic();
                }
            }, delay);
        } else {
            updateAllSongControlLogic();
        }
    }

    public void runLastPlayListUpdateAsync() {
        JobDispatcher.doOnBackground(this::updateLastPlayList);
    }

    public void checkSongControlSupport() {
    }
}
