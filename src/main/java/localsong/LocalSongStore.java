/*
 * Keeps an in-memory map of the device's music files, filled from the system media store.
 * startLoad() runs load() on a new thread. load() collects every row into a local map, then swaps
 * it into songs under the lock on songs. getSong and hasLocalFile read that map under the same
 * lock, so they may run while a load is going on. The LocalSongDb is only held and handed out
 * here; the media store scan never writes to it.
 */
package localsong;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.tencent.qqmusic.entity.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusicpad.AppContainer;

import java.util.HashMap;
import java.util.Map;

import localdb.LocalSongDb;

/**
 * The songs on the device: the audio files the system's media store lists, read by startLoad()
 * on a background thread, kept by song id and type. Kept in slot 39 of the AppContainer.
 */
public class LocalSongStore {
    private static final String TAG = "LocalSongStore";

    private final Context context;
    /**
     * Guarded by synchronizing on the map itself. Keyed by key(id, type) and replaced as a whole
     * by each finished load.
     */
    private final Map<String, SongInfo> songs = new HashMap<>();
    /** The scanned local songs' store. */
    private final LocalSongDb database = new LocalSongDb();

    protected LocalSongStore(Context context) {
        this.context = context;
    }

    public static void programStart(Context context) {
        // Falls back to the given context when getApplicationContext() returns null.
        AppContainer.setInstance(new LocalSongStore(context.getApplicationContext() != null ? context.getApplicationContext() : context), 39);
    }

    public LocalSongDb getDatabase() {
        return database;
    }

    /**
     * For example, id 42 and type 0 give "42_0", so the same id with another type is a separate
     * entry.
     */
    private static String key(long id, int type) {
        return id + "_" + type;
    }

    public SongInfo getSong(long id, int type) {
        synchronized (songs) {
            return songs.get(key(id, type));
        }
    }

    /** The song's own file, or the store's copy of it, is on the device. */
    public boolean hasLocalFile(SongInfo songInfo) {
        if (songInfo == null) {
            return false;
        }
        if (Util4File.exists(songInfo.getFilePath())) {
            return true;
        }
        // The song's own path is missing here, so this tries the path the media store listed for
        // the same id and type.
        SongInfo local = getSong(songInfo.getId(), songInfo.getType());
        return local != null && Util4File.exists(local.getFilePath());
    }

    public boolean isCached(SongInfo songInfo) {
        return hasLocalFile(songInfo);
    }

    /**
     * Every call starts its own thread. When loads overlap, whichever finishes last decides the
     * map's contents.
     */
    public void startLoad() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, TAG).start();
    }

    private void load() {
        String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
        // Filled outside the lock, so readers see either the previous set or the complete new one,
        // never a partial scan.
        Map<String, SongInfo> found = new HashMap<>();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null)) {
            if (cursor == null) {
                // A null cursor leaves the songs from the previous load untouched.
                return;
            }
            while (cursor.moveToNext()) {
                // The media store's _ID becomes the song id, and every scanned song gets type 0.
                SongInfo song = new SongInfo(cursor.getLong(0), 0);
                song.setFilePath(cursor.getString(1));
                song.setDuration(cursor.getLong(2));
                found.put(key(song.getId(), song.getType()), song);
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
            // A failed query or read also keeps the previous songs; the partial results in found
            // are discarded.
            return;
        }
        synchronized (songs) {
            songs.clear();
            songs.putAll(found);
        }
    }
}
