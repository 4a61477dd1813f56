/*
 * Keeps one process-wide object that holds the user's saved local-song sort preference and, when
 * created, subscribes to download events from the OpenApiSDK download API. A finished download is
 * added to LocalSongManager's cache helper and a removed task is dropped from it. Each of these
 * changes is then announced as a local broadcast carrying the SongInfo. getSortType maps the saved
 * preference to the value callers receive. Every method and listener callback first checks a bit
 * of a shared switch array and may pass the call to the proxy instead.
 */
package com.tencent.qqmusiccar.common.db;

import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.qqmusiccommon.appConfig.BroadcastAction;
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK;
import com.tencent.qqmusic.openapisdk.core.download.DownloadError;
import com.tencent.qqmusic.openapisdk.core.download.DownloadEvent;
import com.tencent.qqmusic.openapisdk.core.download.DownloadListener;
import com.tencent.qqmusic.openapisdk.core.download.DownloadTask;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;

public class LocalSongCache {
    private static volatile LocalSongCache instance = null;
    private String TAG = "LocalSongCache";
    /**
     * Starts at 1000; the constructor overwrites it with the stored preference.
     */
    private int sortType = 1000;

    public interface SortType {
    }

    private LocalSongCache() {
        this.sortType = MusicPreferences.getInstance().getLocalSongSortType();
        // A stored value of zero or below becomes 1000 (e.g. 0 gives 1000). An unknown positive
        // value such as 7 is kept here and is only mapped to 1001 later by getSortType.
        if (sortType <= 0) {
            sortType = 1000;
        }
        // The constructor is private and is only called inside getInstance's locked null check, so
        // this listener is registered at most once for the whole process.
        OpenApiSDK.getDownloadApi().registerDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadEvent(@NonNull DownloadEvent event, @Nullable DownloadTask task) {
                byte[] switches4 = SwordSwitches.switches4;
                // If the proxy handles the event, the cache update and the broadcast below are
                // both skipped.
                if (switches4 != null && (switches4[176] >> 4 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{event, task}, this, 35013).isSupported) return;
                // A null task carries no SongInfo, so the event is dropped.
                if (task == null) return;
                SongInfo songInfo = task.getSongInfo();
                switch (event) {
                    // The song is put into the cache before the finished broadcast is sent, and
                    // the intent carries a true flag together with the song.
                    case DOWNLOAD_SUCCESS:
                        LocalSongManager.getInstance().getMusicCacheHelper().putSong(songInfo);
                        Intent intentAdd = new Intent(BroadcastAction.ACTION_DOWNLOAD_FINISHED);
                        intentAdd.putExtra(BroadcastAction.EXTRA_DOWNLOAD_FINISHED, true);
                        intentAdd.putExtra(BroadcastAction.EXTRA_SONG_INFO, (Parcelable) songInfo);
                        sendBroadcast(intentAdd);
                        break;
                    case DOWNLOAD_TASK_REMOVED:
                        Intent intentRemoved = new Intent(BroadcastAction.ACTION_DOWNLOAD_TASK_REMOVED);
                        // As on success, the cache is changed before the broadcast, which here
                        // carries only the song.
                        LocalSongManager.getInstance().getMusicCacheHelper().removeSong(songInfo);
                        intentRemoved.putExtra(BroadcastAction.EXTRA_SONG_INFO, (Parcelable) songInfo);
                        sendBroadcast(intentRemoved);
                        break;
                    // Other events leave the cache untouched and send nothing.
                    default:
                        break;
                }
            }

            @Override
            public void onSongError(@NonNull SongInfo songInfo, @NonNull DownloadError downloadError) {
                // Apart from the optional proxy hand-off, per-song and per-task errors are not
                // acted on.
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[176] >> 5 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{songInfo, downloadError}, this, 35014).isSupported) return;
            }

            @Override
            public void onTaskError(@NonNull DownloadTask downloadTask, @NonNull DownloadError downloadError) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[176] >> 6 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{downloadTask, downloadError}, this, 35015).isSupported) return;
            }

            // LocalBroadcastManager delivers only to receivers registered within this app process.
            private void sendBroadcast(Intent intent) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[176] >> 7 & 1) > 0
                        && SwordProxy.proxyOneArg(intent, this, 35016).isSupported) return;
                // Any exception is logged and swallowed, so a failed send cannot escape from the
                // download callback.
                try {
                    LocalBroadcastManager.getInstance(MusicApplication.getContext()).sendBroadcast(intent);
                } catch (Exception e) {
                    MLog.e(TAG, "sendLocalStateBroadcast exception.", e);
                }
            }
        });
    }

    public static LocalSongCache getInstance() {
        byte[] switches4 = SwordSwitches.switches4;
        // A supported proxy result replaces the singleton lookup entirely and is returned as is.
        if (switches4 != null && (switches4[181] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 35056);
            if (result.isSupported) return (com.tencent.qqmusiccar.common.db.LocalSongCache) result.result;
        }
        // Double-checked locking: the second check stops two threads from both creating an
        // instance. The field is volatile.
        if (instance == null) {
            synchronized (LocalSongCache.class) {
                if (instance == null) {
                    instance = new LocalSongCache();
                }
            }
        }
        return instance;
    }

    // 将保存的排序类型转换为通用排序类型，未知值按 1001 处理
    public int getSortType() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[182] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35060);
            if (result.isSupported) return (Integer) result.result;
        }
        // Reads the field set in the constructor, so a preference saved after the singleton was
        // created is not seen here.
        int res = sortType;
        switch (res) {
            case 1000:
                res = 1000;
                break;
            case 1001:
                res = 1001;
                break;
            case 1002:
                res = 1002;
                break;
            // Values 1000 to 1002 pass through unchanged, while 1003 is returned as 1004.
            case 1003:
                res = 1004;
                break;
            default:
                res = 1001;
                break;
        }
        return res;

    }

}
