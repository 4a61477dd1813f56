package com.tencent.qqmusicpad.business.recognizer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

/**
 * The songs recognized so far, newest first, in the "history" table: each row keeps the song's
 * id, title, singer and album once known, when it was recognized, and the related song the
 * recognition offered.
 */
public class RecognizeHistoryDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "recognize_history.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "history";

    /** Columns bound to a history row's views, in the order of the screen's row view ids. */
    public static final String[] ITEM_COLUMNS = {"_id", "_id", "name", "singer", "album", "_id", "song_id", "album_id"};
    /** Columns a history query reads. */
    public static final String[] QUERY_COLUMNS = {"_id", "song_id", "song_type", "name", "singer", "album", "album_id",
            "singer_id", "time", "related_id", "related_name"};
    /** Newest first. */
    public static final String NEWEST_FIRST = "time DESC";

    public RecognizeHistoryDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DB_NAME, factory, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER UNIQUE,"
                + " song_type INTEGER, name TEXT, singer TEXT, album TEXT, album_id INTEGER, singer_id INTEGER,"
                + " time INTEGER, related_id TEXT, related_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** The related song's id on the cursor's row. */
    public String getRelatedId(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndexOrThrow("related_id"));
    }

    /** The related song's name on the cursor's row. */
    public String getRelatedName(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndexOrThrow("related_name"));
    }

    /** The song on the cursor's row. */
    public SongInfo readSong(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndexOrThrow("song_id"));
        if (id <= 0) {
            return null;
        }
        SongInfo song = SongInfo.create(id, cursor.getInt(cursor.getColumnIndexOrThrow("song_type")));
        song.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        song.setSinger(cursor.getString(cursor.getColumnIndexOrThrow("singer")));
        song.setAlbum(cursor.getString(cursor.getColumnIndexOrThrow("album")));
        song.setAlbumId(cursor.getLong(cursor.getColumnIndexOrThrow("album_id")));
        song.setSingerId(cursor.getLong(cursor.getColumnIndexOrThrow("singer_id")));
        song.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
        return song;
    }

    /** The stored song with this id, or null. */
    public SongInfo findSong(long songId) {
        Cursor cursor = getReadableDatabase().query(TABLE, QUERY_COLUMNS, "song_id = ?", new String[]{String.valueOf(songId)},
                null, null, null);
        try {
            return cursor.moveToFirst() ? readSong(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** Records a new recognition as the newest row. */
    public void addRecognition(RecognizeResult result) {
        ContentValues values = new ContentValues();
        values.put("song_id", result.a);
        values.put("name", result.d);
        values.put("singer", result.e);
        values.put("time", System.currentTimeMillis());
        values.put("related_id", result.i);
        values.put("related_name", result.j);
        SQLiteDatabase db = getWritableDatabase();
        if (db.update(TABLE, values, "song_id = ?", new String[]{String.valueOf(result.a)}) == 0) {
            db.insert(TABLE, null, values);
        }
    }

    /** Fills in the row of a song once its full details are known. */
    public void updateSong(SongInfo song) {
        ContentValues values = new ContentValues();
        values.put("song_type", song.getType());
        values.put("name", song.getName());
        values.put("singer", song.getSinger());
        values.put("album", song.getAlbum());
        values.put("album_id", song.getAlbumId());
        values.put("singer_id", song.getSingerId());
        getWritableDatabase().update(TABLE, values, "song_id = ?", new String[]{String.valueOf(song.getId())});
    }

    /** Deletes the song's row; true when one was deleted. */
    public boolean deleteSong(long songId) {
        return getWritableDatabase().delete(TABLE, "song_id = ?", new String[]{String.valueOf(songId)}) > 0;
    }
}
