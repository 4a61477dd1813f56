/*
 * Serves search suggestions from the search table kept by SearchDbHelper. A query empties the
 * table, hands the lowercased keyword to a job on the default PriorityThreadPool, and blocks on
 * waitLock until that job notifies. It then reads the rows whose key contains the keyword. insert,
 * bulkInsert, update and delete write the same table and notify observers of the URI they were
 * given. All of them use the resolver and helper set in onCreate, so onCreate must have succeeded
 * first. Each method defers to SwordProxy when its switch bit is set and the proxy reports the
 * call supported.
 */
package com.tencent.qqmusiccar.common.data;

import static com.tencent.qqmusiccar.common.data.SearchContract.CONTENT_AUTHORITY;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.common.data.SearchContract.SearchEntry;

import java.util.HashMap;

public class SearchProvider extends ContentProvider {
    private final static String TAG = "SearchProvider";
    // uri match codes
    private static final int AUTHORITY_CODE = 1;
    /**
     * Match codes are 1 (AUTHORITY_CODE) for the search table path and 3 for the suggestion query
     * path. buildUriMatcher registers the same numbers as literals, so the two must stay in step.
     */
    private static final int SEARCH_SUGGEST = 3;
    private static final UriMatcher URI_MATCHER = buildUriMatcher();
    /**
     * This field must be initialised above the static block, which passes it to QUERY_BUILDER.
     * Static fields run in textual order, so moving it below the block would hand the builder
     * null.
     */
    private static final HashMap<String, String> PROJECTION_MAP = buildProjectionMap();
    /**
     * Set to the current time just before the query thread waits; it is only read by the log line
     * that follows.
     */
    private long beforeTime;
    /**
     * Set in onCreate. It is used to notify observers after each write and as the notification
     * target of query cursors.
     */
    private ContentResolver resolver;

    /**
     * Monitor shared by the querying thread, which waits on it, and the pool job, which calls
     * notifyAll on it after the keyword handoff.
     */
    private final Object waitLock = new Object();

    /**
     * Indexed by SQLiteDatabase's CONFLICT_ constants, 0 (NONE) to 5 (REPLACE), to give the clause
     * placed after INSERT. insert reads index 0, the empty string.
     */
    private static final String[] CONFLICT_CLAUSES = new String[]{"", " OR ROLLBACK ",
            " OR ABORT ", " OR FAIL ",
            " OR IGNORE ", " OR REPLACE "};
    private int cachedVersion = -1;
    private int cachedFlags = -1;

    private final Object queryLock = new Object();

    private Object lock = new Object();


    /**
     * One static builder is shared by every provider instance and thread. It is configured once in
     * the static block with the table and the projection map.
     */
    private static final SQLiteQueryBuilder QUERY_BUILDER = new SQLiteQueryBuilder();

    static {
        QUERY_BUILDER.setTables(SearchEntry.TABLE_NAME);
        QUERY_BUILDER.setProjectionMap(PROJECTION_MAP);
    }

    // projection for query
    private static final String[] PROJECTION = {
            SearchEntry._ID,
            SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_PRODUCTION_YEAR,
            SearchManager.SUGGEST_COLUMN_CONTENT_TYPE,
            SearchManager.SUGGEST_COLUMN_DURATION,
            SearchManager.SUGGEST_COLUMN_TEXT_2,
            SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE,
            SearchManager.SUGGEST_COLUMN_VIDEO_WIDTH,
            SearchManager.SUGGEST_COLUMN_VIDEO_HEIGHT,
            "songid",
            "songMid",
            "strMediaMid",
            "singerMid",
            "albumid",
            "albummid",
            "kmid",
            "switch",
            "info3",
            "desc",
            "key",
            SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID
    };

    /**
     * Created in onCreate. SQLiteOpenHelper opens search.db lazily on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    private SearchDbHelper dbHelper;

    /**
     * Maps the table path and any single segment under it, e.g. search/5, to 1. Maps the
     * suggestion query path and one segment after it, e.g. search_suggest_query/love, to 3. Any
     * other URI matches NO_MATCH (-1).
     */
    static UriMatcher buildUriMatcher() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[167] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 34937);
            if (result.isSupported) {
                return (UriMatcher) result.result;
            }
        }
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(CONTENT_AUTHORITY, SearchEntry.TABLE_NAME, 1);
        matcher.addURI(CONTENT_AUTHORITY, SearchEntry.TABLE_NAME + "/*", 1);

        matcher.addURI(CONTENT_AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, 3);
        matcher.addURI(CONTENT_AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", 3);

        return matcher;
    }

    /**
     * Builds the column map that QUERY_BUILDER uses to turn each requested name into SQL. Most
     * names map to themselves, and every column in PROJECTION has a key here.
     */
    private static HashMap<String, String> buildProjectionMap() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[167] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 34938);
            if (result.isSupported) {
                return (HashMap) result.result;
            }
        }
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put(SearchEntry._ID, SearchEntry._ID);
        map.put(SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_1);
        map.put(SearchManager.SUGGEST_COLUMN_PRODUCTION_YEAR, SearchManager.SUGGEST_COLUMN_PRODUCTION_YEAR);
        map.put(SearchManager.SUGGEST_COLUMN_CONTENT_TYPE, SearchManager.SUGGEST_COLUMN_CONTENT_TYPE);
        map.put(SearchManager.SUGGEST_COLUMN_DURATION, SearchManager.SUGGEST_COLUMN_DURATION);
        map.put(SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_TEXT_2);
        map.put(SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE, SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE);
        map.put(SearchManager.SUGGEST_COLUMN_VIDEO_WIDTH, SearchManager.SUGGEST_COLUMN_VIDEO_WIDTH);
        map.put(SearchManager.SUGGEST_COLUMN_VIDEO_HEIGHT, SearchManager.SUGGEST_COLUMN_VIDEO_HEIGHT);
        map.put("songid", "songid");
        map.put("songMid", "songMid");
        map.put("strMediaMid", "strMediaMid");
        map.put("singerMid", "singerMid");
        map.put("albumid", "albumid");
        map.put("albummid", "albummid");
        map.put("kmid", "kmid");
        map.put("switch", "switch");
        map.put("info3", "info3");
        map.put("desc", "desc");
        map.put("key", "key");

        // map for query
        map.put(SearchEntry._ID, "rowid AS " + SearchEntry._ID);
        // The _ID entry above replaces its identity mapping, and this entry adds the intent data
        // id, so both columns read rowid. rowid equals _id because _id is the INTEGER PRIMARY KEY,
        // e.g. a row with _id 7 returns 7 in both columns.
        map.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, "rowid AS " +
                SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
        return map;
    }

    /**
     * Blocks on waitLock until the background job has handed the keyword over and notifies it. An
     * interrupt is logged, and the query still goes ahead.
     */
    private Cursor querySuggestions(final String selectionArg) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[167] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(selectionArg, this, 34939);
            if (result.isSupported) {
                return (Cursor) result.result;
            }
        }
        // Lowercased with the default locale. Only the pool job receives this copy; the LIKE below
        // binds selectionArg as passed.
        final String lowerKeyWord = selectionArg.toLowerCase();
        try {
            synchronized (waitLock) {
                // hand the keyword over on a background job. It takes waitLock to notify, so it
                // can only do so once wait() below has released the lock.
                PriorityThreadPool.getDefault().submit(new ThreadPool.Job<Void>() {
                    @Override
                    public Void run(ThreadPool.JobContext jc) {
                        byte[] switches4 = SwordSwitches.switches4;
                        if (switches4 != null && (switches4[166] >> 6 & 1) > 0) {
                            SwordProxyResult result = SwordProxy.proxyOneArg(jc, this, 34935);
                            if (result.isSupported) {
                                return (Void) result.result;
                            }
                        }
                        MLog.d(TAG, "sendSearch(keyWord)");
                        // Runs on a pool thread. The query thread stays blocked until this call
                        // returns and notifyAll runs, so slow work here delays the cursor.
                        SearchProvider.this.onKeyWordChanged(lowerKeyWord);
                        synchronized (waitLock) {
                            waitLock.notifyAll();
                        }
                        return null;
                    }
                });
                beforeTime = System.currentTimeMillis();
                MLog.d(TAG, "WAIT mBeforeTime : " + beforeTime);
                // wait() has no timeout, so the calling thread goes on only after the job's
                // notification or an interrupt.
                waitLock.wait();
            }
        } catch (InterruptedException e) {
            MLog.e(TAG, e);
        }
        Cursor retCursor;

        // The cursor is logged once it has been opened below, so the table is read only once.
        // The keyword is wrapped in wildcards for a substring match, e.g. "love" becomes "%love%".
        // SQLite LIKE ignores case for ASCII letters only.
        retCursor = QUERY_BUILDER.query(dbHelper.getReadableDatabase(),
                PROJECTION,
                "key LIKE ?",
                new String[]{"%" + selectionArg + "%"},
                null,
                null,
                null);
        MLog.d(TAG, "getSuggestions : " + retCursor);
        return retCursor;
    }

    /**
     * Receives the lowercased keyword on the pool thread. It must return before the blocked query
     * can be notified and go on.
     */
    private void onKeyWordChanged(String selectionArg) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[167] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(selectionArg, this, 34940).isSupported) {
            return;
        }

    }

    /**
     * Writes every ContentValues as one row of the search table, whichever URI was passed; the URI
     * is used only for logging and the change notification. values must not be null, since its
     * length is read for logging first.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[167] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{uri, values}, this, 34942);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        MLog.d(TAG, "bulkInsert uri : " + uri + " sUriMatcher.match(uri) : " + URI_MATCHER.match(uri));
        MLog.d(TAG, "bulkInsert mOpenHelper : " + dbHelper + " mOpenHelper.getWritableDatabase() : "
                + dbHelper.getWritableDatabase());
        MLog.d(TAG, "bulkInsert BEGIN  values.length : " + values.length);

        // open db
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        MLog.d(TAG, "bulkInsert mOpenHelper " + dbHelper + " mOpenHelper.getWritableDatabase() : "
                + dbHelper.getWritableDatabase());
        // All inserts share one transaction. If an exception escapes the loop, endTransaction runs
        // without setTransactionSuccessful, and every row of the batch is rolled back.
        db.beginTransaction();
        int returnCount = 0;
        try {
            for (ContentValues value : values) {
                // CONFLICT_REPLACE deletes any existing row with the same _id before inserting, so
                // re-sending a row replaces it. A row that still fails returns -1 and is left out
                // of the count, e.g. 3 values with one failure return 2.
                final long _id = db.insertWithOnConflict(SearchEntry.TABLE_NAME, null, value,
                        SQLiteDatabase.CONFLICT_REPLACE);
                if (_id != -1) {
                    returnCount++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        MLog.d(TAG, "bulkInsert FINISH");
        // notify data changed
        resolver.notifyChange(uri, null);
        return returnCount;
    }

    /**
     * Deletes rows matching selection from the search table. A null selection is refused, so
     * clearing every row needs a selection that matches all of them, e.g. "1".
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[167] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{uri, selection, selectionArgs}, this, 34943);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (null == selection) {
            throw new UnsupportedOperationException("Cannot delete without selection specified.");
        }

        int rowsDeleted;

        // deleting rows is only allowed for the search table uri
        switch (URI_MATCHER.match(uri)) {
            // A URI with an id segment, e.g. search/5, also lands here, but the id is not used;
            // only selection and selectionArgs decide which rows go.
            case AUTHORITY_CODE:
                rowsDeleted = dbHelper.getWritableDatabase().delete(SearchEntry.TABLE_NAME, selection, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // if there was a deletion, notify.
        if (0 != rowsDeleted) {
            resolver.notifyChange(uri, null);
        }
        return rowsDeleted;
    }

    /**
     * Returns a directory MIME type built from the authority and the table name for code 1, e.g.
     * vnd.android.cursor.dir/<authority>.search. Returns the SearchManager suggestion MIME type
     * for code 3. Unmatched URIs throw.
     */
    @Override
    public String getType(Uri uri) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[167] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(uri, this, 34944);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Use the Uri Matcher to determine what kind of URI this is.
        final int match = URI_MATCHER.match(uri);
        MLog.d(TAG, "getType sUriMatcher.match(uri) : " + match);
        switch (match) {
            case AUTHORITY_CODE:
                MLog.d(TAG, "getType SONG");
                return "vnd.android.cursor.dir/" + CONTENT_AUTHORITY + "." + SearchEntry.TABLE_NAME;
            case SEARCH_SUGGEST:
                MLog.d(TAG, "getType SEARCH_SUGGEST");
                return SearchManager.SUGGEST_MIME_TYPE;
            default:
                throw new UnsupportedOperationException("Not yet implemented");
        }
    }

    /**
     * Accepts only suggestion query URIs (code 3); a URI on the table path itself throws.
     */
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[168] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{uri, values}, this, 34945);
            if (result.isSupported) {
                return (Uri) result.result;
            }
        }
        MLog.e(TAG, "URI : " + uri.toString());
        Uri returnUri;
        final int match = URI_MATCHER.match(uri);
        MLog.e(TAG, "match : " + match);
        // Fixed at CONFLICT_NONE (0), so the ternary yields "INSERT" and CONFLICT_CLAUSES[0] adds
        // nothing. With values {key, songid}, the logged text reads INSERT INTO search(key,songid)
        // VALUES (?,?), with the column order following the key set of ContentValues.
        final int operation = SQLiteDatabase.CONFLICT_NONE;
        switch (match) {
            case SEARCH_SUGGEST:
                StringBuilder sql = new StringBuilder();
                sql.append(SQLiteDatabase.CONFLICT_REPLACE == operation ? "INSERT OR REPLACE INTO "
                        : "INSERT");
                sql.append(CONFLICT_CLAUSES[operation] + " INTO ");
                sql.append(SearchEntry.TABLE_NAME);
                sql.append('(');
                Object[] bindArgs = null;
                int size = (values != null && values.size() > 0) ? values.size() : 0;
                if (size > 0) {
                    bindArgs = new Object[size];
                    int i = 0;
                    for (String colName : values.keySet()) {
                        sql.append((i > 0) ? "," : "");
                        sql.append(colName);
                        bindArgs[i++] = values.get(colName);
                    }
                    sql.append(')');
                    sql.append(" VALUES (");
                    for (i = 0; i < size; i++) {
                        sql.append((i > 0) ? ",?" : "?");
                    }
                } else {
                    sql.append(values + ") VALUES (NULL");
                }
                sql.append(')');
                MLog.d(TAG, " values : " + values + " sql : " + sql.toString()
                        + " bindArgs : " + bindArgs);
                // SQLiteDatabase.insert builds its own statement from values; the string assembled
                // above goes to the log.
                long _id = dbHelper.getWritableDatabase()
                        .insert(SearchEntry.TABLE_NAME, null, values);
                MLog.d(TAG, "_id : " + _id);
                // insert returns -1 on failure, and both -1 and 0 throw. A positive id becomes a
                // row URI such as .../search/7.
                if (_id > 0) {
                    returnUri = SearchEntry.buildSearchUri(_id);
                } else {
                    MLog.d(TAG, "_id <= 0");
                    throw new SQLException("Failed to insert row into " + uri);
                }
                break;
            default: {
                MLog.d(TAG, "insert default");
                throw new UnsupportedOperationException("Not yet implemented");
            }
        }
        MLog.e(TAG, "insert FINISH");
        // notify data changed
        resolver.notifyChange(uri, null);
        MLog.e(TAG, "insert notifyChange returnUri : " + returnUri);
        return returnUri;
    }


    /**
     * Returns false and leaves resolver and dbHelper null when no context is available. Every
     * other method dereferences them, so they all need this call to have succeeded.
     */
    @Override
    public boolean onCreate() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[166] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34936);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        Context context = getContext();
        MLog.d(TAG, "context : " + context);
        if (null == context) {
            return false;
        }
        MLog.d(TAG, "onCreate");
        resolver = context.getContentResolver();
        dbHelper = new SearchDbHelper(context);
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[168] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{uri, projection, selection, selectionArgs, sortOrder}, this, 34946);
            if (result.isSupported) {
                return (Cursor) result.result;
            }
        }
        Cursor retCursor;
        // previous results are cleared before every query
        dbHelper.getWritableDatabase().delete(SearchEntry.TABLE_NAME, null, null);
        MLog.d(TAG, "query uri : " + uri);
        MLog.d(TAG, "query selectionArgs[0] : " + (selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : ""));
        // Only the first selection arg is used; projection, selection and sortOrder are not passed
        // on, and a missing arg becomes the empty keyword.
        retCursor = querySuggestions(selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : "");
        MLog.d(TAG, "retCursor : " + retCursor);
        // observers of this uri are notified of changes to the result
        retCursor.setNotificationUri(resolver, uri);
        return retCursor;
    }

    /**
     * Updates rows only for suggestion query URIs (code 3), using selection and selectionArgs as
     * given; a null selection updates every row. Observers are notified only when at least one row
     * changed.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[168] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{uri, values, selection, selectionArgs}, this, 34947);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int rowsUpdated;

        switch (URI_MATCHER.match(uri)) {
            case SEARCH_SUGGEST:
                rowsUpdated = dbHelper.getWritableDatabase()
                        .update(SearchEntry.TABLE_NAME, values, selection, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // if there was an update, notify.
        if (0 != rowsUpdated) {
            resolver.notifyChange(uri, null);
        }

        return rowsUpdated;
    }
}
