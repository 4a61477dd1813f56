/*
 * Persists the pad's download tasks in one SQLite table and rebuilds them as task objects. Rows
 * are keyed by the task's save path, so storing a task whose path is already stored replaces that
 * row. valuesOf flattens a task for inserts and updates, with songValues adding the song's
 * columns. fetchTasks reads rows back through the str, num and lng cursor helpers into
 * DownloadSongTask or DownloadMvTask objects. Each public method catches and logs its own
 * failures, so callers get an empty or partial result, or no change, instead of an exception.
 */
package com.tencent.qqmusicpad.business.musicdownload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.video.mvinfo.MvInfo;
import com.tencent.qqmusicpad.business.download.DownloadMvTask;
import com.tencent.qqmusicpad.common.download.AbstractDownloadTask;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.Calendar;
import java.util.Vector;

/**
 * The pad's stored download list: one row a task, keyed by its file's path. Type 0 rows are
 * songs, type 1 MVs (the MV's id in mid, its cover's address in album).
 */
public class DownloadDataBase extends SQLiteOpenHelper {

    private static final String TAG = "DownloadDataBase";
    private static final String TABLE = "download_task";

    /**
     * Handed to every DownloadSongTask rebuilt from a row.
     */
    private final Context context;

    public DownloadDataBase(Context context) {
        // Opens the database file pad_download.db at schema version 1; onCreate builds the table
        // the first time it is opened.
        super(context, "pad_download.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // path is the primary key. MV rows reuse the song columns: mid holds the video id, album
        // holds the cover address and size holds the file size.
        db.execSQL("CREATE TABLE " + TABLE + " (path TEXT PRIMARY KEY, type INTEGER, dir TEXT, file TEXT,"
                + " url TEXT, state INTEGER, error INTEGER, size INTEGER, song_id INTEGER, name TEXT,"
                + " singer TEXT, album TEXT, song_type INTEGER, singer_id INTEGER, duration INTEGER,"
                + " hq_size INTEGER, sq_size INTEGER, bitrate INTEGER, source TEXT, add_time INTEGER,"
                + " mid TEXT, album_mid TEXT, singer_mid TEXT, album_id INTEGER, encrypt INTEGER,"
                + " price_track INTEGER, price_album INTEGER, uin INTEGER, green INTEGER, quality INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stored tasks of a type, newest first. */
    public Vector<AbstractDownloadTask> fetchTasks(int type) {
        Vector<AbstractDownloadTask> tasks = new Vector<AbstractDownloadTask>();
        Cursor c = null;
        try {
            // Newest first by add_time, which holds milliseconds since the epoch.
            c = getReadableDatabase().query(TABLE, null, "type = ?", new String[]{String.valueOf(type)},
                    null, null, "add_time DESC");
            while (c.moveToNext()) {
                // MV rows only carry the columns valuesOf writes for an MvInfo, so the song fields
                // are skipped and the size goes to both the MvInfo and the task.
                if (type == 1) {
                    MvInfo mv = new MvInfo(str(c, "mid"));
                    mv.setName(str(c, "name"));
                    mv.setSinger(str(c, "singer"));
                    mv.setCoverUrl(str(c, "album"));
                    mv.setFileSize(lng(c, "size"));
                    tasks.add(new DownloadMvTask(str(c, "dir"), str(c, "file"), str(c, "url"), num(c, "state"),
                            num(c, "error"), lng(c, "size"), mv));
                    continue;
                }
                Calendar addTime = Calendar.getInstance();
                addTime.setTimeInMillis(c.getLong(c.getColumnIndexOrThrow("add_time")));
                DownloadSongTask task = new DownloadSongTask(str(c, "dir"), str(c, "file"), str(c, "url"),
                        num(c, "state"), num(c, "error"), lng(c, "size"), lng(c, "song_id"), str(c, "name"),
                        str(c, "singer"), str(c, "album"), num(c, "song_type"), lng(c, "singer_id"),
                        str(c, "url"), 0, lng(c, "uin"), lng(c, "green"), lng(c, "duration"),
                        lng(c, "hq_size"), num(c, "bitrate"), str(c, "source"), addTime, context,
                        str(c, "mid"), str(c, "album_mid"), str(c, "singer_mid"), lng(c, "album_id"),
                        num(c, "encrypt"), lng(c, "sq_size"), num(c, "price_track"), num(c, "price_album"));
                // Quality is not a constructor argument, so it is set once the task is built.
                task.setQuality(num(c, "quality"));
                tasks.add(task);
            }
        } catch (Exception e) {
            // Any failure, such as a column missing from the row, ends the read, and the tasks
            // built before it are still returned.
            MLog.e(TAG, e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return tasks;
    }

    /** Stores a new task. */
    public void insertTask(AbstractDownloadTask task, int position) {
        try {
            // With CONFLICT_REPLACE, a task whose path is already stored replaces the old row, so
            // adding the same file twice keeps a single row.
            getWritableDatabase().insertWithOnConflict(TABLE, null, valuesOf(task), SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /** Stores a task's change; a position below 0 (out of the list) deletes its row. */
    public void updateTask(AbstractDownloadTask task, int position) {
        try {
            if (position < 0) {
                // Rows are matched by the save path, the same key valuesOf writes.
                getWritableDatabase().delete(TABLE, "path = ?", new String[]{task.getSavePath()});
            } else {
                // An update for a path that is not stored changes no row and inserts none.
                getWritableDatabase().update(TABLE, valuesOf(task), "path = ?", new String[]{task.getSavePath()});
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /** Stores a song whose file is already in the download folder, as a finished task. */
    public void addFinishedSong(SongInfo songInfo, long fileSize, String dir, String fileName, String userId) {
        ContentValues values = songValues(songInfo);
        // The key is plain concatenation: dir "/music/" and file "a.mp3" give "/music/a.mp3", so
        // dir needs its trailing separator.
        values.put("path", dir + fileName);
        values.put("type", 0);
        values.put("dir", dir);
        values.put("file", fileName);
        // 40 is the state DownloadSongTask treats as finished (it then sets the song's file path),
        // and -3230 is the error code a new DownloadSongTask starts with.
        values.put("state", 40);
        values.put("error", -3230);
        values.put("size", fileSize);
        // The current time puts the song first in the newest-first order of fetchTasks.
        values.put("add_time", System.currentTimeMillis());
        try {
            getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /** Whether a song (by id and type) is in the stored list. */
    public boolean containsSong(SongInfo songInfo) {
        if (songInfo == null) {
            return false;
        }
        Cursor c = null;
        try {
            // Any row with the song's id and type counts, whatever its state. Only song tasks
            // write song_id, so MV rows never match.
            c = getReadableDatabase().query(TABLE, new String[]{"path"}, "song_id = ? AND song_type = ?",
                    new String[]{String.valueOf(songInfo.getId()), String.valueOf(songInfo.getType())},
                    null, null, null);
            return c.moveToFirst();
        } catch (Exception e) {
            MLog.e(TAG, e);
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Builds a row for a task, using the same keys fetchTasks reads back.
     */
    private static ContentValues valuesOf(AbstractDownloadTask task) {
        ContentValues values = new ContentValues();
        if (task instanceof DownloadSongTask) {
            DownloadSongTask songTask = (DownloadSongTask) task;
            if (songTask.songInfo != null) {
                // songValues returns a fresh set, so it must run before the other puts or their
                // values would be lost. With no SongInfo, the song columns stay unset.
                values = songValues(songTask.songInfo);
            }
            values.put("source", songTask.sourceFrom);
            values.put("uin", songTask.uin);
            values.put("green", songTask.green);
            values.put("quality", songTask.getQuality());
        }
        // Type 1 is written only when the MV task has its MvInfo. The MV columns are put after the
        // song ones.
        boolean mv = task instanceof DownloadMvTask && ((DownloadMvTask) task).mvInfo != null;
        if (mv) {
            MvInfo info = ((DownloadMvTask) task).mvInfo;
            values.put("mid", info.getVid());
            values.put("name", info.getVName());
            values.put("singer", info.getSinger());
            values.put("album", info.getCoverUrl());
        }
        // path, the primary key, comes from getSavePath, the same value updateTask matches on.
        values.put("path", task.getSavePath());
        values.put("type", mv ? 1 : 0);
        values.put("dir", task.filePath);
        values.put("file", task.fileName());
        values.put("url", task.getUrl());
        values.put("state", task.getState());
        values.put("error", task.getErrorCode());
        values.put("size", task.getTotalSize());
        values.put("encrypt", task.getEncryptType());
        // The task's start time becomes add_time, the sort key of fetchTasks.
        values.put("add_time", task.getStartTime());
        return values;
    }

    private static ContentValues songValues(SongInfo song) {
        ContentValues values = new ContentValues();
        values.put("song_id", song.getId());
        values.put("name", song.getName());
        values.put("singer", song.getSinger());
        values.put("album", song.getAlbum());
        values.put("song_type", song.getType());
        values.put("singer_id", song.getSingerId());
        values.put("duration", song.getDuration());
        values.put("hq_size", song.getHighSize());
        values.put("sq_size", song.getLosslessSize());
        values.put("bitrate", song.getBitrate());
        values.put("mid", song.getSongMid());
        values.put("album_mid", song.getAlbumMid());
        values.put("singer_mid", song.getSingerMid());
        values.put("album_id", song.getAlbumId());
        values.put("price_track", song.getPriceTrack());
        values.put("price_album", song.getPriceAlbum());
        return values;
    }

    /**
     * Looks the column up by name and throws when it is missing; the catch in fetchTasks turns
     * that into an early end of the list.
     */
    private static String str(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    /**
     * A NULL column reads as 0 here and in lng, as Android's SQLite cursor returns it, for example
     * quality on a row that was written without it.
     */
    private static int num(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column));
    }

    private static long lng(Cursor c, String column) {
        return c.getLong(c.getColumnIndexOrThrow(column));
    }
}
