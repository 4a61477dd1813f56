/*
 * Removes a local song in two steps. A helper deletes the song first. Then, if the song has a file
 * path, each Song_table row pointing at that path keeps its row but loses its file, parent path
 * and interval. A SwordProxy hook, enabled by a bit in SwordSwitches.switches4, can take over the
 * whole call before either step runs.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.adapter;

import android.content.ContentValues;
import android.text.TextUtils;

import com.tencent.component.xdb.sql.args.WhereArgs;
import com.tencent.qqmusic.common.db.room.helper.LocalSongDBHelper;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.business.userdata.db.MusicDatabase;

public class SpecialDBAdapter extends UserDBAdapter {
    public static void deleteLocalFolderSong(SongInfo songInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[456] >> 1) & 1) > 0
                && SwordProxy.proxyOneArg(songInfo, null, 37250).isSupported) {
            return;
        }
        try {
            LocalSongDBHelper.deleteLocalSong(songInfo);
            // A null or empty path skips the table update, so only the helper's delete runs.
            if (!TextUtils.isEmpty(songInfo.getFilePath())) {
                // Clear the file reference of the song instead of deleting the row
                ContentValues contentValues = new ContentValues();
                contentValues.put("file", "");
                contentValues.put("parentPath", "");
                // file becomes the empty string and interval becomes -1. Queries that require a
                // non-empty file, such as LocalSongScanRecordTable.countInLocalSongs, therefore
                // stop counting this song.
                contentValues.put("interval", -1);
                int updateCount = MusicDatabase.getInstance().update("Song_table", contentValues, new WhereArgs().equal("Song_table.file", songInfo.getFilePath()));
                MLog.i("SpecialDBAdapter", "[deleteLocalFolderSong] {" + songInfo.getFilePath() + "} result = " + updateCount);
            }
        } catch (Exception e) {
            MLog.e("SpecialDBAdapter", "deleteLocalFolderSong", e);
        }
    }
}
