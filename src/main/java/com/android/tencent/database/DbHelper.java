package com.android.tencent.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved play list of MusicService: one row a song, in play order, with the columns
 * _id, musicid, mediaurl, name, artist (indices 0 to 4 of fetchAll's cursor).
 */
public class DbHelper extends SQLiteOpenHelper {

	private static final String TABLE = "playlist";

	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " musicid TEXT, mediaurl TEXT, name TEXT, artist TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/** Adds a song at the end of the list. */
	public long add(SQLiteDatabase db, String musicId, String mediaUrl, String name, String artist) {
		ContentValues values = new ContentValues();
		values.put("musicid", musicId);
		values.put("mediaurl", mediaUrl);
		values.put("name", name);
		values.put("artist", artist);
		return db.insert(TABLE, null, values);
	}

	/** All the songs, in the order they were added. */
	public Cursor fetchAll(SQLiteDatabase db) {
		return db.query(TABLE, new String[] {"_id", "musicid", "mediaurl", "name", "artist"},
				null, null, null, null, "_id");
	}

	/**
	 * Empties the list before a new one is written. MusicService passes (2, 2) for its one list;
	 * the two numbers name no rows and every row goes.
	 */
	public int delete_download_db(SQLiteDatabase db, int from, int to) {
		return db.delete(TABLE, null, null);
	}
}
