/*
 * Handles the user folder table on top of BaseFolderTable, adding the exten1 column that holds a
 * folder's diss id to the values and cursor mapping that transFolderWithoutDissId provides. Static
 * helpers check whether a folder row exists for a user and list fully qualified column names for
 * queries. They also add a new song to a folder by writing the song row through SongTable and then
 * the membership row through UserFolderSongTable. Arguments is a plain immutable holder of four
 * values.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.table.music;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.component.xdb.model.annotation.AColumn;
import com.tencent.component.xdb.model.annotation.ATable;
import com.tencent.component.xdb.model.datatype.ColumnType;
import com.tencent.component.xdb.sql.args.QueryArgs;
import com.tencent.component.xdb.sql.args.WhereArgs;
import com.tencent.qqmusic.common.db.table.music.SongTable;
import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusiccar.v2.business.userdata.db.MusicDatabase;

@ATable("User_Folder_table")
public class UserFolderTable extends BaseFolderTable {
    public static final String TAG = "UserFolderTable";
    public static final String TABLE_NAME = "User_Folder_table";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_USER_FOLDER_DISSTID = "exten1";

    /**
     * Builds the base folder values, then adds the diss id under exten1, so that one FolderInfo
     * maps to one row of this table.
     */
    public static ContentValues transFolder(FolderInfo folder) {
        ContentValues values = transFolderWithoutDissId(folder);
        values.put(KEY_USER_FOLDER_DISSTID, folder.getDissId());
        return values;
    }

    /**
     * Matches by uin and folder id only, so any folder type counts. Unlike the UserFolderSongTable
     * helpers, it has no try block, so an exception thrown by exists reaches the caller.
     */
    public static boolean checkFolderTableExist(String uin, long folderId) {
        boolean ret = MusicDatabase.getInstance().exists(new QueryArgs(TABLE_NAME)
            .columns(new String[]{"uin"})
            .where(new WhereArgs()
                .equal("uin", uin)
                .equal("folderid", folderId)));
        return ret;
    }

    /**
     * Narrows the check by folderType, which is compared against the exten0 column; exceptions are
     * not caught here either.
     */
    public static boolean checkFolderTableExist(String uin, long folderId, int folderType) {
        boolean ret = MusicDatabase.getInstance().exists(new QueryArgs(TABLE_NAME)
            .columns(new String[]{"uin"})
            .where(new WhereArgs()
                .equal("uin", uin)
                .equal("folderid", folderId)
                .equal("exten0", folderType)));
        return ret;
    }

    /**
     * The diss id is read only when the cursor includes exten1, so a cursor from a projection
     * without that column still maps, with the diss id left unset.
     */
    public static FolderInfo transFolder(Cursor c) {
        FolderInfo folder = transFolderWithoutDissId(c);
        if (c.getColumnIndex(KEY_USER_FOLDER_DISSTID) != -1) {
            folder.setDissId(c.getLong(c.getColumnIndex(KEY_USER_FOLDER_DISSTID)));
        }
        return folder;
    }

    /**
     * Each name is prefixed with the table name so that it stays unambiguous in a query joining
     * tables that share column names such as uin, folderid and position, as UserFolderSongTable
     * does. A new array is returned on every call.
     */
    public static String[] getAllFolderKey() {
        return new String[]{
            "User_Folder_table.uin",
            "User_Folder_table.folderid",
            "User_Folder_table.foldername",
            "User_Folder_table.foldertimetag",
            "User_Folder_table.count",
            "User_Folder_table.position",
            "User_Folder_table.folderupdate",
            "User_Folder_table.foldertype",
            "User_Folder_table.crtv",
            "User_Folder_table.userint1",
            "User_Folder_table.addsongflag",
            "User_Folder_table.exten0",
            "User_Folder_table.exten1",
            "User_Folder_table.exten2",
            "User_Folder_table.exten3",
            "User_Folder_table.exten4",
            "User_Folder_table.isshow",
            "User_Folder_table.interactiveMask",
            "User_Folder_table.interactiveAvatarUrls",
            "User_Folder_table.interactiveUserCount",
            "User_Folder_table.folderint1",
            "User_Folder_table.cdcount",
            "User_Folder_table.publishtime",
            "User_Folder_table.singerid",
            "User_Folder_table.singervip",
            "User_Folder_table.foldertext2",
            "User_Folder_table.foldertext4",
            "User_Folder_table.foldertext3",
            "User_Folder_table.folderint2",
            "User_Folder_table.buy_url",
            "User_Folder_table.has_paid",
            "User_Folder_table.price",
            "User_Folder_table.album_tran",
            "User_Folder_table.banner_title",
            "User_Folder_table.buy_tips",
            "User_Folder_table.pay_and_not_shelf",
            "User_Folder_table.pay_and_not_shelf_info",
            "User_Folder_table.folderlong1",
            "User_Folder_table.pic_jumpurl",
            "User_Folder_table.order_num",
            "User_Folder_table.folder_label_id",
            "User_Folder_table.folder_label_name",
            "User_Folder_table.folder_des_content",
            "User_Folder_table.encrypt_uin",
            "User_Folder_table.order_type",
            "User_Folder_table.corner_icon",
            "User_Folder_table.running_type",
            "User_Folder_table.running_bpm",
            "User_Folder_table.diss_type",
            "User_Folder_table.song_update_time",
            "User_Folder_table.song_update_num",
            "User_Folder_table.pic_with_name",
            "User_Folder_table.user_avatorurl",
            "User_Folder_table.algorithm_id",
            "User_Folder_table.is_pin",
            "User_Folder_table.folder_read_time",
            "User_Folder_table.folder_top_time",
            "User_Folder_table.folder_update_time",
            "User_Folder_table.folder_ai_uin",
            "User_Folder_table.folder_ai_encrypt_uin",
            "User_Folder_table.folder_update_time",
            "User_Folder_table.folder_submission_status",
            "User_Folder_table.folder_pmid",
            "User_Folder_table.folder_change_mask",
            "User_Folder_table.key_diy_folder_head_url",
            "User_Folder_table.key_diy_folder_background_url",
            "User_Folder_table.key_diy_folder_is_multi_color",
            "User_Folder_table.key_diy_folder_header_mode",
            "User_Folder_table.key_diy_folder_header_video_vid",
            "User_Folder_table.key_diy_folder_audio_effect_id",
            "User_Folder_table.key_diy_folder_audio_effect_type",
            "User_Folder_table.key_diy_folder_audio_effect_name",
            "User_Folder_table.key_diy_folder_is_open_diy_folder"
        };
    }

    // ----------------------------------------------新增歌曲插入db
    public static int insertNewSong(ContentValues folderValues, ContentValues songValues, int state, String uin,
        long folderId, long songId, int songCloudId, int conflictAlgorithm) {
        // If either values object is null, returns -1 before anything is written.
        if (folderValues == null || songValues == null) {
            return -1;
        }
        // The song row is written before the membership row. A failed or skipped membership insert
        // therefore still leaves the song row stored.
        SongTable.insertOrUpdate(songValues, songId, songCloudId);
        // State goes into folderstate, and the position comes from the current time, negated for
        // STATE_OPER_ADD.
        ContentValues folderValue = UserFolderSongTable.transFolderSong(folderValues, songValues, state);
        boolean success = UserFolderSongTable.insertFolderSongWithConflict(
            folderValue,
            uin,
            folderId,
            songId,
            songCloudId,
            conflictAlgorithm);
        // 1 means the membership row was inserted. -1 covers null input, an already existing
        // membership row and a failed insert alike.
        return success ? 1 : -1;
    }

    /**
     * The four public final fields are set once in the constructor. The array reference is stored
     * as passed, so later changes to that array show through values.
     */
    public static class Arguments {
        public final boolean flag;
        public final String[] values;
        public final String text;
        public final String name;

        public Arguments(boolean flag, String[] values, String text, String name) {
            this.flag = flag;
            this.values = values;
            this.text = text;
            this.name = name;
        }
    }


}
