/*
 * Reads and deletes audio entries in the Android MediaStore external audio table and turns query
 * rows into SongInfo objects. Each public query builds a parameter map through getQueryParams and
 * fills in projection, selection and sort order. doQuerySongInfoEntities then runs the query via
 * doQueryCursor, and generateSongInfoLists converts each row with SongInfoFactory. A failed or
 * refused query yields an empty list rather than an exception. All queries share the column list,
 * the tempDate alias and the filterAudio fragment, and the single instance comes from getInstance.
 */
package com.tencent.qqmusicpad.business.local;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.qmethod.pandoraex.monitor.ContactsMonitor;
import com.tencent.qqmusic.entity.song.SongInfo;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.business.local.mediascan.ProfileManager;
import com.tencent.qqmusicpad.business.local.mediascan.SongInfoFactory;
import com.tencent.qqmusicpad.AppContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;

public class MediaStoreManager extends AppContainer {
    private final String PROJECTION = "projection";
    private final String SELECTION = "selection";
    private final String SELECTION_ARGS = "selectionArgs";
    private final String SORT_ORDER = "sortOrder";
    private final String TAG = "MediaStoreManager";
    private final String URI = "uri";
    private final boolean DEBUG = false;
    /**
     * Columns fetched by every SongInfo query; they are joined with commas into one projection
     * entry placed after the computed date column.
     */
    private String[] audioColumns;
    /**
     * Alias given to the computed local-date column; generateSongInfoEntity passes the same name
     * to SongInfoFactory so that it can find that column.
     */
    private String tempDate;
    private static MediaStoreManager instance = null;

    private MediaStoreManager() {
        this.tempDate = "tempDateStr";
        this.audioColumns = new String[]{"_id", MediaStore.Audio.AudioColumns.MIME_TYPE, "_data", "date_modified", "bookmark", "_size", "album", "album_id", "album_key", "artist", MediaStore.Audio.AudioColumns.YEAR};
    }

    /**
     * With null input, returns a new map holding all five keys mapped to null. With a map, each
     * value is cast back to its expected type, and a value of the wrong type is logged and
     * replaced by null. The same map is then returned with the five keys rewritten, so the
     * caller's map is changed in place.
     */
    private HashMap<String, Object> createQueryParams(HashMap<String, Object> params) {
        Uri[] uris = null;
        HashMap<String, Object> result;
        String[] projection;
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;
        if (params != null) {
            Uri[] queryUris = null;
            try {
                queryUris = (Uri[]) params.get("uri");
            } catch (Exception e) {
                Logger.info("MediaStoreManager", "createQueryParams ERROR!!!");
                e.printStackTrace();
            }
            try {
                projection = (String[]) params.get("projection");
            } catch (Exception e) {
                Logger.info("MediaStoreManager", "createQueryParams ERROR!!!");
                e.printStackTrace();
                projection = null;
            }
            try {
                selection = (String) params.get("selection");
            } catch (Exception e) {
                Logger.info("MediaStoreManager", "createQueryParams ERROR!!!");
                e.printStackTrace();
            }
            try {
                selectionArgs = (String[]) params.get("selectionArgs");
            } catch (Exception e) {
                Logger.info("MediaStoreManager", "createQueryParams ERROR!!!");
                e.printStackTrace();
            }
            try {
                sortOrder = (String) params.get("sortOrder");
                Logger.debug("MediaStoreManager", "sortOrder " + sortOrder);
            } catch (Exception e) {
                Logger.info("MediaStoreManager", "createQueryParams ERROR!!!");
                e.printStackTrace();
            }
            uris = queryUris;
            result = params;
        } else {
            HashMap<String, Object> emptyParams = new HashMap<String, Object>();
            result = emptyParams;
            projection = null;
        }
        result.put("uri", uris);
        result.put("projection", projection);
        result.put("selection", selection);
        result.put("selectionArgs", selectionArgs);
        result.put("sortOrder", sortOrder);
        return result;
    }

    /**
     * Wraps the query in the "contentResolver.query" profiler. A SecurityException or any other
     * exception is logged and turned into a null cursor.
     */
    private Cursor doQueryCursor(Context context, Uri uri, Map map) {
        Cursor query;
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = (String[]) map.get("projection");
        String selection = (String) map.get("selection");
        String[] selectionArgs = (String[]) map.get("selectionArgs");
        String sortOrder = (String) map.get("sortOrder");
        ProfileManager.getInstance().getProfiler("contentResolver.query").start();
        try {
            query = ContactsMonitor.query(contentResolver, uri, projection, selection, selectionArgs, sortOrder);
        } catch (SecurityException e) {
            Logger.info("MediaStoreManager", "doQueryCursor SecurityException :" + e.getMessage());
            query = null;
        } catch (Exception e) {
            Logger.info("MediaStoreManager", "doQueryCursor Exception :" + e.getMessage());
            query = null;
        }
        ProfileManager.getInstance().getProfiler("contentResolver.query").end();
        return query;
    }

    private List<SongInfo> doQuerySongInfoEntities(Context context, Uri uri, Map map) {
        Cursor query;
        ProfileManager.getInstance().getProfiler("doQueryCursor").start();
        query = doQueryCursor(context, uri, map);
        ProfileManager.getInstance().getProfiler("doQueryCursor").end();
        List<SongInfo> songs;
        // A null cursor, from a failed or refused query, becomes an empty list, so callers never
        // receive null.
        if (query != null) {
            songs = generateSongInfoLists(query, 1);
        } else {
            songs = new ArrayList<SongInfo>();
        }
        return songs;
    }

    /**
     * Consumes and closes the cursor. The min local file id is loaded first, then incremented once
     * per row, including rows for which createSongInfoDetail returns null and which are left out
     * of the list. Afterwards it is loaded and saved again. The profiler name includes the row
     * count, so runs with different counts are timed under separate names.
     */
    private List<SongInfo> generateSongInfoLists(Cursor cursor, int type) {
        int count = cursor.getCount();
        ProfileManager.getInstance().getProfiler("generateSongInfoLists " + count).start();
        ArrayList<SongInfo> arrayList = new ArrayList<SongInfo>();
        Logger.info("MediaStoreManager", "generateSongInfoLists count " + cursor.getCount());
        SongInfoFactory.loadMinLocalFileID();
        while (cursor.moveToNext()) {
            SongInfoFactory.incMinLocalFileID();
            SongInfo song = generateSongInfoEntity(cursor, type);
            if (song != null) {
                arrayList.add(song);
            }
        }
        SongInfoFactory.loadMinLocalFileID();
        SongInfoFactory.saveMinLocalFileID();
        cursor.close();
        ProfileManager.getInstance().getProfiler("generateSongInfoLists " + count).end();
        return arrayList;
    }

    public static synchronized MediaStoreManager getInstance() {
        MediaStoreManager mediaStoreManager;
        synchronized (MediaStoreManager.class) {
            if (instance == null) {
                instance = new MediaStoreManager();
            }
            mediaStoreManager = instance;
        }
        return mediaStoreManager;
    }

    /**
     * Deletes the rows whose _data equals each path and returns true only when the total number of
     * rows deleted equals the number of paths. Totals are summed, not checked per path: for two
     * paths, deleting 2 rows and 0 rows also returns true. An exception stops the loop and is
     * logged, and the partial total then decides the result.
     */
    public boolean deleteSongInfos(String[] paths) {
        int ret = 0;
        Logger.debug("MediaStoreManager", " deleteSongInfos ");
        try {
            ContentResolver resolver = MusicApplication.getContext().getContentResolver();
            for (String path : paths) {
                ret += resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{path});
            }
            Logger.debug("MediaStoreManager", "deleteSongInfos in contentProvider : uris" + paths.length + " ret " + ret);
        } catch (Exception e) {
            Logger.info("MediaStoreManager", "deleteSongInfos in media error");
            Logger.error("MediaStoreManager", e);
        }
        if (ret != paths.length) {
            return false;
        }
        return true;
    }

    /**
     * Counts every row of the external audio table, with no mime-type filter; a null cursor counts
     * as 0.
     */
    public int getTotal(Context context) {
        int count = 0;
        Cursor cursor = ContactsMonitor.query(context.getContentResolver(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    public List<SongInfo> queryAllSongInfosEntities(Context context) {
        Logger.debug("MediaStoreManager", "queryAllSongInfosEntities");
        HashMap queryParams = (HashMap) getQueryParams(null);
        // The date() expression reads date_modified/1000 as Unix epoch seconds and returns the
        // local date string under the tempDate alias.
        String[] projection = {"date(date_modified/1000,'unixepoch','localtime') as " + this.tempDate,
                TextUtils.join(",", this.audioColumns)};
        // The selection becomes "mime_type='audio/mpeg' ) and(0=0".
        String where = filterAudio() + " and(0=0";
        queryParams.put("sortOrder", "date_modified DESC");
        queryParams.put("projection", projection);
        queryParams.put("selection", where);
        return doQuerySongInfoEntities(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, queryParams);
    }

    public List<SongInfo> querySongInfosEntities(Context context, long limit) {
        HashMap queryParams = (HashMap) getQueryParams(null);
        // The limit rides on the sort order: a limit of 20 gives "date_modified DESC limit 20".
        // The selection is null, so this query returns rows of every mime type.
        String sortOrder = "date_modified DESC limit " + limit;
        String[] projection = {"date(date_modified/1000,'unixepoch','localtime') as " + this.tempDate,
                TextUtils.join(",", this.audioColumns)};
        filterAudio();
        queryParams.put("sortOrder", sortOrder);
        queryParams.put("projection", projection);
        queryParams.put("selection", null);
        return doQuerySongInfoEntities(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, queryParams);
    }

    public List<SongInfo> querySongInfosEntitiesByMaxDateTime(Context context, long maxDateTime) {
        HashMap queryParams = (HashMap) getQueryParams(null);
        String[] projection = {"date(date_modified/1000,'unixepoch','localtime') as " + this.tempDate,
                TextUtils.join(",", this.audioColumns)};
        // maxDateTime is compared with date_modified unchanged, so it must be in the column's own
        // unit; 5000 gives "mime_type='audio/mpeg' ) and (date_modified>5000)and(0=0".
        String where = filterAudio() + " and (date_modified>" + maxDateTime + ")and(0=0";
        queryParams.put("sortOrder", "date_modified DESC");
        queryParams.put("projection", projection);
        queryParams.put("selection", where);
        List songs = doQuerySongInfoEntities(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, queryParams);
        Logger.debug("MediaStoreManager", "querySongInfosEntitiesByMaxDateTime valid size: " + songs.size());
        return (List<SongInfo>) songs;
    }

    public List<SongInfo> querySongInfosEntitiesByMaxModifiedTime(Context context, long maxModifiedTime) {
        HashMap queryParams = (HashMap) getQueryParams(null);
        String[] projection = {"date(date_modified/1000,'unixepoch','localtime') as " + this.tempDate,
                TextUtils.join(",", this.audioColumns)};
        // date_modified is stored in seconds, the argument is in milliseconds
        String where = filterAudio() + " and (date_modified>" + (maxModifiedTime / 1000L) + ")and(0=0";
        queryParams.put("sortOrder", "date_modified DESC");
        queryParams.put("projection", projection);
        queryParams.put("selection", where);
        return doQuerySongInfoEntities(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, queryParams);
    }

    /**
     * May return null; generateSongInfoLists leaves such rows out of its list.
     */
    private SongInfo generateSongInfoEntity(Cursor c, int type) {
        return SongInfoFactory.createSongInfoDetail(c, tempDate, type);
    }

    private HashMap<String, Object> getQueryParams(HashMap<String, Object> params) {
        return createQueryParams(params);
    }

    /**
     * The fragment ends with an unmatched closing parenthesis. Callers append text ending in
     * "and(0=0", which leaves one opening parenthesis open, so the whole clause balances only
     * inside an enclosing pair of parentheses.
     */
    public String filterAudio() {
        return "mime_type='audio/mpeg' )";
    }
}
