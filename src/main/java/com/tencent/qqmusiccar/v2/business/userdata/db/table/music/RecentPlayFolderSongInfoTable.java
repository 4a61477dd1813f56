/*
 * Declares the columns of player_recent_play_folder_song_table through xdb annotations. The class
 * has no methods, and its public constants give each column its name. Rows are keyed by four
 * columns together. The remaining columns hold folder state, position, trace, sync flag and
 * similar values, followed by many ex_-prefixed extra-info fields.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.table.music;

import com.tencent.component.xdb.model.annotation.AColumn;
import com.tencent.component.xdb.model.annotation.ATable;
import com.tencent.component.xdb.model.datatype.ColumnType;

@ATable(value = RecentPlayFolderSongInfoTable.TABLE_NAME)
public class RecentPlayFolderSongInfoTable {
    private static final String TAG = "RecentPlayFolderSongInfoTable";
    public static final String TABLE_NAME = "player_recent_play_folder_song_table";

    /**
     * One of four columns marked primaryKey, together with folderid, id and type. A row therefore
     * stands for one song of one type in one folder of one user, and the same song id in two
     * folders takes two rows.
     */
    @AColumn(primaryKey = true, columnType = ColumnType.TEXT)
    public static final String KEY_USER_UIN = "uin";
    /**
     * Not null with a default of 0, so an insert that leaves it out stores 0 rather than failing.
     */
    @AColumn(defaultValue = "0", columnType = ColumnType.INTEGER, notNull = true)
    public static final String KEY_USER_FOLDER_SONG_STATE = "folderstate";
    /**
     * Nullable LONG with no default, so rows written without a position hold null.
     */
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_USER_FOLDER_POSITION = "position";
    @AColumn(primaryKey = true, columnType = ColumnType.LONG)
    public static final String KEY_USER_FOLDER_ID = "folderid";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_USER_FOLDER_TRACE = "trace";

    /**
     * Defaults to 1 when omitted, unlike folderstate's 0. It has no notNull, so an explicit null
     * is still stored.
     */
    @AColumn(columnType = ColumnType.INTEGER, defaultValue = "1")
    public static final String KEY_SYNC_FLAG = "sync_flag";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_PINGPONG = "pingpong";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_TEMP_PLAY_KEY = "temp_play_key";

    /**
     * Together with folderid, id is one of the two names SongIdFolderIdParser reads, so a cursor
     * over this table that selects both columns can feed that parser.
     */
    @AColumn(primaryKey = true, columnType = ColumnType.LONG)
    public static final String KEY_SONG_ID = "id";
    /**
     * type is TEXT while id is LONG, and both are part of the key. For example, id 5 with type "1"
     * and id 5 with type "2" are separate rows.
     */
    @AColumn(primaryKey = true, columnType = ColumnType.TEXT)
    public static final String KEY_SONG_TYPE = "type";

    /**
     * The stored column name is userint1, not the constant's name, so raw SQL must use userint1.
     */
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_USER_FOLDER_OFFLINE_NUM = "userint1";
    /**
     * The ex_ columns start here. None of them is notNull or has a default, so each stays null
     * unless written.
     */
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_EXTRA_INFO_KEY = "ex_key";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_EXTRA_INFO_IS_INSERTED_SONG = "ex_is_inserted_song";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_EXTRA_INFO_ENCRYPT_METHOD = "ex_encrypt_method";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_EXTRA_INFO_DECRYPT_METHOD = "ex_decrypt_method";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_EXTRA_INFO_EXT = "ex_ext";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_EXTRA_INFO_AB_TEST = "ex_ab_test";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_EXTRA_INFO_TRACE = "ex_trace";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_EXTRA_INFO_SEARCH_ID = "ex_search_id";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_EXTRA_INFO_TIMESTAMP = "ex_timestamp";

    /**
     * The source fields mix types: type is INTEGER, type id and sub type are LONG, and text, name
     * and mid are TEXT, so readers must use the matching cursor getter.
     */
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_EXTRA_INFO_PLAY_SOURCE_TYPE = "ex_play_source_type";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_EXTRA_INFO_PLAY_SOURCE_TYPE_ID = "ex_play_source_type_id";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_EXTRA_INFO_PLAY_SOURCE_TYPE_TEXT = "ex_play_source_type_text";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_EXTRA_INFO_PLAY_SOURCE_NAME = "ex_play_source_name";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_EXTRA_INFO_PLAY_SOURCE_MID = "ex_play_source_mid";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_EXTRA_INFO_PLAY_SOURCE_SUB_TYPE = "ex_play_source_sub_type";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_EXTRA_INFO_FROM_PATH = "ex_from_path";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_EXTRA_INFO_SCENE = "ex_scene";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_EXTRA_INFO_OTHER_VERSION_TYPE = "ex_other_version_type";

    /**
     * Folder id stored as INTEGER, with its uin as TEXT in the next column.
     */
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_EXTRA_INFO_FOLDER_DISS_ID = "ex_folder_id";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_EXTRA_INFO_FOLDER_UIN = "ex_folder_uin";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_EXTRA_INFO_TJ_REPORT = "ex_tjreport";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_EXTRA_INFO_CONTENT_ID = "ex_content_id";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_EXTRA_INFO_FROM = "ex_from";

    /**
     * INTEGER column with no default, so a row that never sets it stores null, not 0.
     */
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_EXTRA_INFO_IS_RADAR_MODE = "ex_is_radar_mode";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_EXTRA_INFO_SEARCH_REGION = "ex_search_region";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_EXTRA_INFO_WEIYUN_FILE_ID = "ex_weiyun_file_id";
    /**
     * Last declared column; adding a column means adding another annotated constant here.
     */
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_EXTRA_INFO_ALTERNATIVE_SOURCE = "ex_alternative_source";
}
