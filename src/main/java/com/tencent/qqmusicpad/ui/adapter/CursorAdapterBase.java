package com.tencent.qqmusicpad.ui.adapter;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

import com.tencent.qqmusicpad.IMusicCursor;

/**
 * A song list adapter over a database cursor: its query handler runs the list's query in the
 * background and hands the cursor to the screen (IMusicCursor.initCursor); each new cursor first
 * has the subclass look up its columns (updateColumnIndices).
 */
public abstract class CursorAdapterBase extends SimpleCursorAdapter {

    private final IMusicCursor musicCursor;
    private final AsyncQueryHandler queryHandler;

    public CursorAdapterBase(Context context, IMusicCursor musicCursor, int layout, Cursor c,
                             String[] from, int[] to) {
        super(context, layout, c, from, to);
        this.musicCursor = musicCursor;
        this.queryHandler = new QueryHandler(context);
        updateColumnIndices(c);
    }

    /** Looks up the columns the rows read, for a new cursor (null: keep the old ones). */
    public abstract void updateColumnIndices(Cursor c);

    public AsyncQueryHandler getQueryHandler() {
        return queryHandler;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        updateColumnIndices(cursor);
        super.changeCursor(cursor);
    }

    private class QueryHandler extends AsyncQueryHandler {
        QueryHandler(Context context) {
            super(context.getContentResolver());
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            musicCursor.initCursor(cursor);
        }
    }
}
