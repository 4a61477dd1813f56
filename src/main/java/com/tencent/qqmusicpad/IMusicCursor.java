/*
 * Supplies a track Cursor through an AsyncQueryHandler and takes a Cursor to set up.
 */
package com.tencent.qqmusicpad;

import android.content.AsyncQueryHandler;
import android.database.Cursor;

public interface IMusicCursor {
	
	public Cursor getTrackCursor(AsyncQueryHandler mDBQueryHandler);
	
	public void initCursor(Cursor cursor);
}
