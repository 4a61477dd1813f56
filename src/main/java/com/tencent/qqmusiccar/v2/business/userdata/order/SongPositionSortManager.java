/*
 * Sorts a list of songs in place by the position stored for each one in User_Folder_Song_table.
 * The position table is joined to Song_table, and positions are keyed by a SongInfo built from the
 * song's id and type. sortFolderStateSongs reads rows for uin 0, 1 or -4 whose folderstate is not
 * -2. sortFolderSongs reads rows for one folder id and the current uin. A song with no position
 * row counts as 0. A lookup finds a song only if SongInfo's equals and hashCode match a caller's
 * instance with one built from the same id and type.
 */
package com.tencent.qqmusiccar.v2.business.userdata.order;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.component.xdb.model.orm.CursorParser;
import com.tencent.component.xdb.sql.args.QueryArgs;
import com.tencent.component.xdb.sql.args.WhereArgs;
import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.module.common.flow.ListUtil;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.business.userdata.db.MusicDatabase;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 歌曲拖动排序
 */
public class SongPositionSortManager {
    public static List<SongInfo> sortFolderStateSongs(List<SongInfo> songs, final boolean ascending) {
        // A null or empty list is returned as is, without a query.
        if(ListUtil.isNullOrEmpty(songs)) {
            return songs;
        }

        Map<SongInfo, Long> positions = queryPositions("User_Folder_Song_table", "position",
                new WhereArgs().equalColumn("User_Folder_Song_table.id", "Song_table.id")
                        .equalColumn("User_Folder_Song_table.type", "Song_table.type")
                        .in("User_Folder_Song_table.uin", 0, 1, -4)
                        .notEqual("folderstate", -2));
        return sortByPosition(positions, songs, ascending);

    }

    /**
     * Package-level wrapper around getPosition; a null song or a song with no row gives 0.
     */
    static long getPositionOf(SongInfo song, Map<SongInfo, Long> positions) {
        return getPosition(song, positions);
    }

    /**
     * 获取歌曲position
     */
    private static long getPosition(SongInfo song, Map<SongInfo, Long> positions) {
        if (song == null) {
            return 0;
        }
        Long val = positions.get(song);
        if (val != null){
            return val.longValue();
        } else {
            return 0;
        }
    }

    /**
     * 在db 查询output列，获取歌曲的position数据
     */
    public static Map<SongInfo, Long> queryPositions(String tableName, final String output, WhereArgs selection) {
        // The map is filled only inside the parser, so the returned map holds data only if
        // queryList runs the parser before it returns.
        final Map<SongInfo, Long> positions = new HashMap<SongInfo, Long>();
        // Joins tableName and Song_table with a comma, so the equalColumn conditions in selection
        // do the matching. The rows are read by the column names id, type and output.
        MusicDatabase.getInstance().queryList(new QueryArgs(tableName + ",Song_table").columns(
                new String[]{tableName + "." + output, "Song_table.id", "Song_table.type"}
        ).where(selection), new CursorParser<Object>() {
            @Override
            public Object parse(Cursor cursor) {
                long songId = cursor.getLong(cursor.getColumnIndex("id"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                SongInfo songInfo = new SongInfo(songId, type);
                int index = cursor.getColumnIndex(output);
                // A row is skipped when the output column is missing. When two rows give the same
                // id and type, the later row overwrites the earlier one.
                if (index != -1 ) {
                    long position = cursor.getLong(index);
                    positions.put(songInfo, position);
                }
                // The return value is unused because the results are gathered in positions.
                return null;
            }
        });

        return positions;
    }

    /**
     * 比较songs之间的position
     */
    private static List<SongInfo> sortByPosition(final Map<SongInfo, Long> positions, List<SongInfo> songs,
                                   final boolean ascending) {
        // Collections.sort is stable and changes the caller's list in place. The same list object
        // is returned.
        Collections.sort(songs, new Comparator<SongInfo>() {

            @Override
            public int compare(SongInfo lhs, SongInfo rhs) {
                long lhsPos = getPositionOf(lhs, positions);
                long rhsPos = getPositionOf(rhs, positions);

                // For example, with positions 3 and 7 the difference is -4. Ascending then returns
                // -1, so 3 comes first, and descending returns 1, so 7 comes first.
                long pos = lhsPos - rhsPos;
                if (pos > 0L) {
                    return ascending ? 1 : -1;
                } else if (pos < 0L) {
                    return !ascending ? 1 : -1;
                }

                // Equal positions tie, so songs without rows (all 0) keep their input order.
                return 0;
            }
        });
        return songs;
    }

    /**
     * 供SongList排序调用
     */
    public static List<SongInfo> sortFolderSongs(List<SongInfo> songs, FolderInfo folderInfo,
                                                 final boolean ascending) {
        // folderInfo must be non-null for a non-empty list because its id is read below.
        if(ListUtil.isNullOrEmpty(songs)) {
            return songs;
        }

        String uin = UserHelper.getUin();
        // A null or empty uin is replaced by the string form of Uri.EMPTY, so the uin condition
        // never receives null.
        if (TextUtils.isEmpty(uin)) {
            uin = Uri.EMPTY.toString();
        }

        WhereArgs whereArgs = new WhereArgs()
                .equalColumn("User_Folder_Song_table.id", "Song_table.id")
                .equalColumn("User_Folder_Song_table.type", "Song_table.type")
                .equal("User_Folder_Song_table.folderid", folderInfo.getId())
                .equal("uin", uin);


        Map<SongInfo, Long> positions = queryPositions("User_Folder_Song_table", "position",
                whereArgs);

        return sortByPosition(positions, songs, ascending);
    }
}
