package download;

import android.content.Context;

import com.tencent.qqmusic.entity.song.SongInfo;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.business.download.UpdateListener;
import com.tencent.qqmusicpad.business.userdata.SpecialFolderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The pad's song downloads. A song's file already on the device counts as downloaded (list state
 * 1, song state 40). New downloads go to the app's download manager, which fetches the song's
 * address and file. Kept in slot 15 of the AppContainer.
 */
public class DownloadManager {
    /** List states: not in the download list, in it. */
    public static final int LIST_STATE_NONE = 0;
    public static final int LIST_STATE_IN_LIST = 1;
    /** Song states: nothing, downloaded. */
    public static final int SONG_STATE_NONE = -1;
    public static final int SONG_STATE_DOWNLOADED = 40;
    /** addTask's answer when the song is added to the download list. */
    public static final int ADD_RESULT_ADDED = 1;

    private final List<UpdateListener> updateListeners = new CopyOnWriteArrayList<>();
    /** The downloaded songs' count when first asked, from which the new ones are counted. */
    private int startDownloadedCount = -1;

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

    /** The app's download manager takes the open API's song: its id, mid, name and type. */
    private static com.tencent.qqmusic.openapisdk.model.SongInfo toDownloadSong(SongInfo songInfo) {
        com.tencent.qqmusic.openapisdk.model.SongInfo song = new com.tencent.qqmusic.openapisdk.model.SongInfo();
        song.setSongId(songInfo.getId());
        song.setSongMid(songInfo.getMid());
        song.setSongName(songInfo.getName() != null ? songInfo.getName() : "");
        song.setSongType(songInfo.getType());
        return song;
    }

    public int addTask(SongInfo songInfo, boolean isHQ, int quality, boolean fromPopMenu) {
        com.tencent.qqmusic.qplayer.core.download.DownloadManager.INSTANCE.downloadSong(toDownloadSong(songInfo), quality, false);
        return ADD_RESULT_ADDED;
    }

    public AddTaskResult addTasks(List<SongInfo> songs, int quality) {
        int downloaded = 0;
        List<com.tencent.qqmusic.openapisdk.model.SongInfo> added = new ArrayList<>();
        if (songs != null) {
            for (SongInfo song : songs) {
                if (isDownloaded(song)) {
                    downloaded++;
                } else {
                    added.add(toDownloadSong(song));
                }
            }
        }
        if (!added.isEmpty()) {
            com.tencent.qqmusic.qplayer.core.download.DownloadManager.INSTANCE.addSongsToDownloadList(added, quality);
        }
        return new AddTaskResult(added.size(), downloaded);
    }

    public void addListener(UpdateListener listener) {
        if (listener != null && !updateListeners.contains(listener)) {
            updateListeners.add(listener);
        }
    }

    /** The songs of the download folder (SpecialFolderManager's). */
    public int getDownloadedSongCount() {
        SpecialFolderManager manager = (SpecialFolderManager) AppContainer.getInstance(SpecialFolderManager.SLOT);
        return manager != null ? manager.getDownloadSongs().size() : 0;
    }

    /** The songs downloaded since the count was first asked. */
    public int getNewDownloadCount() {
        int count = getDownloadedSongCount();
        if (startDownloadedCount < 0) {
            startDownloadedCount = count;
        }
        return count - startDownloadedCount;
    }

    public void onExit() {
    }
}
