/*
 * Declares the columns of a song table as @AColumn-annotated string constants and turns one
 * database row into an SDK SongInfo. Each constant's value is the stored column identifier, and it
 * often differs from the Java name: KEY_LYRIC_ID is stored as "singer_tran" and KEY_SONG_MID as
 * "liveurl". Any query that names a column by string must therefore use the identifier, not the
 * constant name. transSdkSong first offers the cursor to the SwordProxy hook. Otherwise it builds
 * a BasicSongPro from the cursor, stamps it with the current time and converts it through
 * OldSongTransKt.
 */
package com.tencent.qqmusic.common.db.table.music;

import android.database.Cursor;

import com.tencent.component.xdb.model.annotation.AColumn;
import com.tencent.component.xdb.model.datatype.ColumnType;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.songinfo.module.extension.BasicSongPro;

/**
 * Holds only static members. The annotations on the constants, not instance fields, carry each
 * column's type, nullability, default and key flags for the xdb annotation model. Constants are
 * ordered by Java name in ASCII order, not by stored identifier, so a column is easiest to find by
 * its constant name.
 */
public class BaseSongTable {
    @AColumn(columnType = ColumnType.TEXT)
    public static final String AD_SUB_TYPE = "ad_sub_type";
    /**
     * Size columns such as this one are declared LONG, so the values they hold are 64-bit rather
     * than 32-bit.
     */
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_ACCOMPANY_SIZE = "accompanySize";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_ACTION_ICONS = "action_icons";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_ACTION_ICONS2 = "action_icons2";
    /**
     * This is one of several generic numbered slots (songstring8 to songstring13, stringadd1 to
     * stringadd5, longadd1 to longadd5, songint1 and songint2). Rows hold data under these
     * identifiers, so renaming the string changes which column is read, while renaming the
     * constant does not.
     */
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_ALBUM_DESCRIPTION_INFO = "songstring12";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_ALBUM_NAME = "albumname";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_ALBUM_PIC_MID = "album_p_mid";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_ALBUM_TRAN = "album_tran";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_ALERT_DOWNLOAD = "msgDown";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_ALERT_FAV = "msgFav";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_ALERT_SHARE = "msgShare";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_BPM = "bpm";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_CAR_ACTION_ICONS = "car_action_icons";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_COMBINE_SONG_SWITCH = "combine_song_switch";
    /**
     * Declared TEXT, so the expired state is read and written as a string even though its name
     * suggests a state flag.
     */
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_EXPIRED_STATE = "stringadd4";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_GALAXY_MEDIA_MID = "galaxy_media_mid";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_GALAXY_SIZE = "galaxySize";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_GENRE = "genre";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_HAS_SIMILAR = "similar";
    /**
     * Stored as a 64-bit number in a column separate from KEY_IOT_SWITCH_STR below. The two are
     * distinct columns, and writing one leaves the other unchanged in the table.
     */
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_IOT_SWITCH = "iot_switch";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_IOT_SWITCH_STR = "iot_switch_str";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_LANGUAGE = "language";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_LAST_LONG_PROGRESS = "last_long_progress";
    /**
     * The stored identifier "singer_tran" does not match the constant name. Look rows up by the
     * identifier.
     */
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_LYRIC_ID = "singer_tran";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_MASTER_TAPE_MEDIA_MID = "master_tape_media_mid";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_MASTER_TAPE_SIZE = "masterTapeSize";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_MODIFY_STAMP = "modify_stamp";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_MSG_PAY = "msg_pay";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_MV_TYPE = "mvtype";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_OPERATION_TAG = "operation_tag";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_ORDER_ALBUM_NAME = "stringadd1";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_ORDER_NAME = "ordername";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_ORDER_SINGER_NAME = "stringadd2";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_ORIGINAL_ALBUM = "original_album";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_ORIGINAL_NAME = "original_name";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_ORIGINAL_SINGER = "original_singer";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_PAY_TYPE = "pay_type";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_PPURL = "ppurl";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_PPURL_PLAY_TYPE = "ppurl_play_type";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_PPURL_TIMESTAMP = "ppurl_time_stamp";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_RADIO_PMID = "radio_pmid";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_RC_LINK = "rc_link";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_RC_REASON = "rc_reason";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_SAME_ID = "sameid";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_SINGER_NAME = "singername";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_SINGER_PIC_MID = "singer_p_mid";
    /**
     * Stored under the identifier "albumUrl", which the constant name does not reflect.
     */
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_SINGLE_UIN = "albumUrl";
    /**
     * Declared TEXT, unlike the neighbouring size columns declared LONG, so this size is read back
     * as a string.
     */
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_SIZE_360RA = "size_360ra";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_SIZE_DOLBY = "size_dolby";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_SIZE_FLAC_51 = "size_flac_51";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_SIZE_HR = "size_hires";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_SMART_LABEL = "smart_label";
    @AColumn(columnType = ColumnType.INTEGER)
    @Deprecated
    public static final String KEY_SONG_ACTION = "songint1";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_SONG_ALBUM_ID = "longadd5";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_SONG_ALBUM_MID = "songstring10";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_SONG_BELONG_CD = "belongcd";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_SONG_CD_INDEX = "cdindex";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_SONG_DATA_TYPE = "data_type";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_SONG_DIR = "stringadd3";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_SONG_EQ = "longadd3";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_SONG_ERR = "err";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_SONG_FAKE_SONG_ID = "fakesongid";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_SONG_FAKE_SONG_TYPE = "faketype";
    /**
     * The bitrate is stored under the identifier "interval".
     */
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_SONG_FILE_BITRATE = "interval";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_SONG_FILE_PATH = "file";
    /**
     * The flag is stored as TEXT under "song_tran", the counterpart of the "singer_tran"
     * identifier used by KEY_LYRIC_ID.
     */
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_SONG_FLAG = "song_tran";
    /**
     * Marked notNull, so every row must supply fid.
     */
    @AColumn(columnType = ColumnType.LONG, notNull = true)
    public static final String KEY_SONG_F_ID = "fid";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_SONG_GUESS_YOUR_LIKE_REASON = "gyl_reason";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_SONG_GUESS_YOUR_LIKE_REASON_ID = "gyl_reason_id";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_SONG_HQSIZE = "longadd4";
    /**
     * One of two columns flagged primaryKey. The other is KEY_SONG_TYPE, so id alone is not the
     * only key flag in the table.
     */
    @AColumn(columnType = ColumnType.LONG, notNull = true, primaryKey = true)
    public static final String KEY_SONG_ID = "id";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_SONG_INTEGER_ALERT = "alert";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_SONG_INTEGER_PAYDOWNLOAD = "pay_download";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_SONG_INTEGER_PAYPLAY = "pay_play";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_SONG_INTEGER_PAY_ALBUM = "pay_album";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_SONG_INTEGER_PAY_ALBUM_PRICE = "pay_album_price";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_SONG_INTEGER_PAY_MONTH = "pay_month";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_SONG_INTEGER_PAY_PRICE = "pay_price";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_SONG_INTEGER_PAY_STATUS = "pay_status";
    /**
     * The only column here with a declared default. A row inserted without a quality gets -1
     * rather than being left empty, so callers can test for -1 to find an unset quality.
     */
    @AColumn(columnType = ColumnType.INTEGER, defaultValue = "-1")
    public static final String KEY_SONG_INTEGER_QUALITY = "quality";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_SONG_INTEGER_SWITCH = "switch";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_SONG_INTEGER_TRY_BEGIN = "try_begin";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_SONG_INTEGER_TRY_END = "try_end";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_SONG_INTEGER_TRY_SIZE = "try_size";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_SONG_KSONG_ID = "ksongid";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_SONG_KSONG_MID = "ksongmid";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_SONG_LONG_SWITCH2 = "switch2";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_SONG_LRC_OFFSET_TIME = "songint2";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_SONG_MEDIA_MID = "songstring13";
    /**
     * The song mid is stored under the identifier "liveurl".
     */
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_SONG_MID = "liveurl";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_SONG_MSG_ID = "songstring9";
    /**
     * Marked notNull. Together with id, type and fid, it is one of four columns every row must
     * fill.
     */
    @AColumn(columnType = ColumnType.TEXT, notNull = true)
    public static final String KEY_SONG_NAME = "name";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_SONG_PARENT_PATH = "parentPath";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_SONG_PROTECTTIME = "songstring8";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_SONG_SA = "sa";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_SONG_SEARCH_ID = "searchid";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_SONG_SHOUFA_STATE = "shoufa";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_SONG_SINGER_ID = "longadd1";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_SONG_SINGER_MID = "songstring11";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_SONG_SIZE128 = "longadd2";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_SONG_SIZE24 = "size24";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_SONG_SIZE48 = "size48";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_SONG_SIZE96 = "size96";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_SONG_SIZE_192_OGG = "size_192_ogg";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_SONG_SIZE_96_OGG = "size_96k_ogg";
    /**
     * The FLAC size is stored as TEXT under "wapliveurl", not as a LONG like KEY_SONG_SIZE128
     * ("longadd2").
     */
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_SONG_SIZE_FLAC = "wapliveurl";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_SONG_TRACE = "trace";
    /**
     * Also flagged primaryKey and notNull, alongside KEY_SONG_ID. Both id and type are therefore
     * required on every row.
     */
    @AColumn(columnType = ColumnType.INTEGER, notNull = true, primaryKey = true)
    public static final String KEY_SONG_TYPE = "type";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_SONG_TYPE_GALAXY = "songTypeGalaxy";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_SONG_VERSION = "version";
    /**
     * The identifiers "wapdownloadurl" and "downloadurl" hold the vid and the Wi-Fi URL
     * respectively, despite their names.
     */
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_SONG_VID = "wapdownloadurl";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_SONG_WIFI_URL = "downloadurl";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_SQ_SR_SIZE = "sqSrSize";
    /**
     * The duration is declared TEXT, so it comes back as a string, not as a number of units.
     */
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_STRING_SONG_DURATION = "stringadd5";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_SUPPORT_EXCELLENT = "supportExcellent";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_SUPPORT_GALAXY = "supportGalaxy";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_SUPPORT_MASTER_SR = "supportMasterSR";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_TEMP_PLAY_URL = "temp_play_url";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_TIME_PUBLIC = "time_public";
    /**
     * These try-play bounds ("b_30s", "e_30s") are separate columns from try_begin and try_end
     * above. Each pair is read and written on its own.
     */
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_TRY_2_PLAY_BEGIN = "b_30s";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_TRY_2_PLAY_END = "e_30s";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_VINLY_SIZE = "vinlySize";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_VOCAL_ACCOM_MEDIA_MID = "vocal_accom_media_mid";
    /**
     * The three volume columns are the only ones declared ColumnType.Double, so they keep
     * fractional values.
     */
    @AColumn(columnType = ColumnType.Double)
    public static final String KEY_VOLUME_GAIN = "volume_gain";
    @AColumn(columnType = ColumnType.Double)
    public static final String KEY_VOLUME_LRA = "volume_lra";
    @AColumn(columnType = ColumnType.Double)
    public static final String KEY_VOLUME_PEAK = "volume_peak";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_V_ALERTS = "v_alerts";
    /**
     * Has no KEY_ prefix, like AD_SUB_TYPE, but carries the same annotation, so it is declared as
     * a column like the others.
     */
    @AColumn(columnType = ColumnType.TEXT)
    public static final String TRY_MEDIA_MID = "try_media_mid";

    /**
     * Converts the cursor's row into a SongInfo. Unless the hook answers, three steps run in a
     * fixed order. BasicSongPro.fromCursor reads the columns, then setReservedLong records
     * System.currentTimeMillis() (milliseconds since the epoch), then toSongInfoWithSource
     * produces the result. The timestamp is therefore already on the object when it is converted.
     */
    public static SongInfo transSdkSong(Cursor cursor) {
        // Hot-patch hook: a registered patch may supply the result instead.
        byte[] switches = SwordSwitches.switches1;
        // The hook is consulted only when switches1 exists and bit 5 of byte 286 is set. For
        // example, a byte of 0x20 gives (0x20 >> 5) & 1 = 1 and consults the proxy, while 0x1F
        // gives 0 and skips it.
        if (switches != null && ((switches[286] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(cursor, null, 2294);
            // When the proxy reports isSupported false, its result is ignored and the normal
            // conversion below runs.
            if (proxyOneArg.isSupported) {
                return (SongInfo) proxyOneArg.result;
            }
        }
        // The cursor is passed as is, so the caller chooses which row is read by positioning the
        // cursor before this call.
        BasicSongPro songFromCursor = BasicSongPro.fromCursor(cursor);
        songFromCursor.setReservedLong(System.currentTimeMillis());
        return OldSongTransKt.toSongInfoWithSource(songFromCursor);
    }
}
