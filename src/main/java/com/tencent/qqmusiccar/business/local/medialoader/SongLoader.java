/*
 * Reads audio rows from the Android MediaStore that changed after a given scan time, and turns the
 * valid ones into SongInfo objects keyed by file path. The query is skipped entirely when local
 * media scanning is disabled. Each row passes through LocalMediaDataFilter's file and directory
 * checks, gets placeholder metadata for empty fields, and is built into a SongInfo through
 * SongInfoFactory. Any exception ends the walk early, and the returned map keeps whatever was
 * collected up to that point.
 */
package com.tencent.qqmusiccar.business.local.medialoader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.qqmusic.business.local.mediascan.SongInfoFactory;
import com.tencent.qqmusic.filescanner.performance.PerformanceProfileManager;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.business.localmediascan.LocalMediaDataFilter;
import com.tencent.qqmusiccar.third.ThirdManagerProxy;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.util.Util4Sql;
import com.tencent.qqmusicplayerprocess.songinfo.definition.ID3;

import java.util.HashMap;

/**
 * 获取本地歌曲基本信息
 */
public class SongLoader {

    /**
     * 从系统媒体库读取上次扫描之后修改过的歌曲，以文件路径为 key
     */
    public static HashMap<String, SongInfo> getSongInfoFromMediaStoreByLastScanTime(Context context, long lastScanTime, String pathFilter) {
        // When this switch bit is set and the proxy supports the call, the proxy's map is returned
        // and nothing below runs.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[754] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{context, Long.valueOf(lastScanTime), pathFilter}, null, 39637);
            if (proxyResult.isSupported) return (HashMap) proxyResult.result;
        }
        if (ThirdManagerProxy.INSTANCE.isLocalMediaScanDisabled()) {
            MLog.i("SongLoader", "getSongInfoFromMediaStoreByLastScanTime disable");
            return new HashMap<>();
        }
        MLog.i("SongLoader", "getSongInfoFromMediaStoreByLastScanTime enter scan");
        HashMap<String, SongInfo> songMap = new HashMap<>();
        String[] projection = {"_data", "title", "artist", "album", "duration", "_size"};
        // date_modified 以秒为单位
        String selection = "date_modified>" + lastScanTime / 1000L;
        String[] selectionArgs;
        // The path filter is passed as a bound LIKE argument, escaped and wrapped in % so it matches
        // anywhere in the path; an empty or null filter adds no clause and leaves selectionArgs null.
        if (!TextUtils.isEmpty(pathFilter)) {
            selection = selection + " AND _data LIKE ? ESCAPE '\\'";
            selectionArgs = new String[]{"%" + Util4Sql.escapeLike(pathFilter) + "%"};
        } else {
            selectionArgs = null;
        }

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver()
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
            PerformanceProfileManager.getInstance().getProfiler("\u626b\u63cf\u6027\u80fd\u6d4b\u8bd5")
                    .mark("\u5a92\u4f53\u6570\u636e\u5e93\u67e5\u8be2\u5b8c\u6210");
            if (cursor != null) {
                // On an empty cursor, moveToFirst leaves it after the last row, so the loop body
                // never runs and an empty map is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String artist = cursor.getString(cursor.getColumnIndex("artist"));
                    String album = cursor.getString(cursor.getColumnIndex("album"));
                    long duration = cursor.getLong(cursor.getColumnIndex("duration"));
                    // Rejects the row by the filter's static duration and size thresholds, and by
                    // path, existence and playability, before any object is built.
                    if (LocalMediaDataFilter.isValidMediaFile(path, duration, cursor.getLong(cursor.getColumnIndex("_size")))) {
                        QFile file = new QFile(path);
                        // The parent directory is checked only when the file exists; a row whose
                        // file is missing at this point skips the directory test.
                        if (!file.exists() || LocalMediaDataFilter.isValidMediaDir(file.getParentPath())) {
                            if (TextUtils.isEmpty(title)) {
                                title = "";
                            }
                            if (TextUtils.isEmpty(artist)) {
                                // An empty artist or album is replaced with a fixed placeholder
                                // string, while an empty or null title becomes the empty string.
                                artist = "\u672a\u77e5\u6b4c\u624b";
                            }
                            if (TextUtils.isEmpty(album)) {
                                album = "\u672a\u77e5\u4e13\u8f91";
                            }
                            ID3 id3 = new ID3();
                            id3.setTitle(title);
                            id3.setArtist(artist);
                            id3.setAlbum(album);
                            SongInfo songInfo = SongInfoFactory.createSongInfo(path, duration, id3);
                            if (songInfo != null) {
                                // The map is keyed by path, so a later row with the same path
                                // overwrites the earlier entry; a null from the factory is
                                // dropped.
                                songMap.put(path, songInfo);
                            }
                        }
                    }
                    cursor.moveToNext();
                }
                PerformanceProfileManager.getInstance().getProfiler("\u626b\u63cf\u6027\u80fd\u6d4b\u8bd5")
                        .mark("\u5a92\u4f53\u5b8c\u6210");
            }
        } catch (Exception e) {
            // Exceptions are logged rather than thrown, so callers cannot tell a failed query from
            // a partial or empty result.
            MLog.e("SongLoader", e);
        } finally {
            // Closing in finally releases the cursor on both normal and exceptional exits.
            if (cursor != null) {
                cursor.close();
            }
        }
        return songMap;
    }
}
