package download;

import android.content.Context;

import com.tencent.qqmusic.entity.song.SongInfo;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusicpad.AppContainer;

import java.util.List;

/**
 * The pad's song downloads. A song's file already on the device counts as downloaded (list state
 * 1, song state 40). New downloads need the song's signed URL, which this build's key service
 * does not give (see VkeyManager), so no task can start: addTask answers 0 (network error) and
 * addTasks adds none. Kept in slot 15 of the AppContainer.
 */
public class DownloadManager {
    /** List states: not in the download list, in it. */
    public static final int LIST_STATE_NONE = 0;
    public static final int LIST_STATE_IN_LIST = 1;
    /** Song states: nothing, downloaded. */
    public static final int SONG_STATE_NONE = -1;
    public static final int SONG_STATE_DOWNLOADED = 40;
    /** addTask's answer when the task cannot start. */
    public static final int ADD_RESULT_NET_ERROR = 0;

    public static void programStart(Context context) {
        if (AppContainer.getInstance(15) == null) {
            AppContainer.setInstance(new DownloadManager(), 15);
        }
    }

    private static boolean isDownloaded(SongInfo songInfo) {
        return songInfo != null && Util4File.exists(songInfo.getFilePath());
    }

    public int getListState(SongInfo songInfo) {
        return isDownloaded(songInfo) ? LIST_STATE_IN_LIST : LIST_STATE_NONE;
    }

    public int getSongState(SongInfo songInfo) {
        return isDownloaded(songInfo) ? SONG_STATE_DOWNLOADED : SONG_STATE_NONE;
    }

    /** The download folder is the application's own; it cannot be changed. */
    public boolean canSetDownloadDir() {
        return false;
    }

    public int addTask(SongInfo songInfo, boolean isHQ, int quality, boolean fromPopMenu) {
        return ADD_RESULT_NET_ERROR;
    }

    public AddTaskResult addTasks(List<SongInfo> songs, int quality) {
        int downloaded = 0;
        if (songs != null) {
            for (SongInfo song : songs) {
                if (isDownloaded(song)) {
                    downloaded++;
                }
            }
        }
        return new AddTaskResult(0, downloaded);
    }

    public void onExit() {
    }
}
