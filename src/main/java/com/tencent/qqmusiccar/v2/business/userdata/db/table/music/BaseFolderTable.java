/*
 * Converts music folders between FolderInfo objects and rows of a table whose columns are the
 * annotated string constants below; each constant holds a column name, and its @AColumn gives the
 * column type and primary-key or not-null flags. One overload turns a FolderInfo into
 * ContentValues for an insert or update. The other fills a new FolderInfo from the current row of
 * a Cursor, and joins two delimited columns into a Singer list. Both overloads first check a
 * SwordSwitches bit and may return a SwordProxy result instead of running their own body. Which
 * FolderInfo property each column carries is set by the two methods, not by the column names.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.table.music;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.tencent.component.xdb.model.annotation.AColumn;
import com.tencent.component.xdb.model.datatype.ColumnType;
import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.songinfo.definition.Singer;

import java.util.ArrayList;

/**
 * Holds only static constants and static methods, so calls share no mutable state and need no
 * particular order.
 */
public class BaseFolderTable {
    /**
     * Operation state codes. Deletion is the only negative one (-2), and 0 means no operation.
     */
    public static final int STATE_OPER_ADD = 1;
    public static final int STATE_OPER_CHANGE = 2;
    public static final int STATE_OPER_DEL = -2;
    public static final int STATE_OPER_NULL = 0;
    public static final int STATE_OPER_TOP = 3;

    /**
     * The uin column and the folderid column are the two constants whose annotations set
     * primaryKey. The write method fills uin from getOwnerKey() and folderid from getId().
     */
    @AColumn(columnType = ColumnType.TEXT, primaryKey = true)
    public static final String KEY_USER_UIN = "uin";

    /**
     * Written from getCoverUrlTemp() and read back through setCoverUrlTemp(), so it carries that
     * value in both directions.
     */
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_ENCRYPT_UIN = "encrypt_uin";

    @AColumn(columnType = ColumnType.INTEGER, primaryKey = true)
    public static final String KEY_USER_FOLDER_ID = "folderid";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_USER_FOLDER_NAME = "foldername";

    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_USER_FOLDER_TIMETAG = "foldertimetag";

    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_USER_FOLDER_COUNT = "count";

    /**
     * Declared LONG. It stores getTotalCount() on write and is read with getLong into
     * setPlayCount().
     */
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_USER_FOLDER_POSITION = "position";

    /**
     * userint1 stores getValidNum() on write and is read back into setSongIndex().
     */
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_USER_FOLDER_OFFLINE_NUM = "userint1";

    /**
     * folderupdate stores getSongNum() and is read back into setSongNum().
     */
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_USER_FOLDER_OFFLINE_STATE = "folderupdate";

    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_USER_FOLDER_TYPE = "foldertype";

    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_USER_FOLDER_CRTV = "crtv";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_USER_FOLDER_ADD_SONG_FLAG = "addsongflag";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_USER_FOLDER_ADD_FOLDER_FLAG = "addfolderflag";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_USER_FOLDER_DIRTYPE = "exten0";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_USER_FOLDER_USERQQ = "exten2";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_USER_FOLDER_NICKNAME = "exten3";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_USER_FOLDER_PICURL = "exten4";

    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_USER_FOLDER_ISSHOW = "isshow";

    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_USER_FOLDER_INTERACTIVEMASK = "interactiveMask";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_USER_FOLDER_INTERACTIVE_AVATAR_URLS =
            "interactiveAvatarUrls";

    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_USER_FOLDER_INTERACTIVE_USER_COUNT =
            "interactiveUserCount";

    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_USER_FOLDER_FOLDER_AUTODOWN_STATE = "folderint1";

    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_USER_FOLDER_OFFLINE_ORDER = "folderint2";

    /**
     * Declared TEXT despite its column name, because it stores the folder's tags string from
     * getTags().
     */
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_USER_FOLDER_CLASSIC_INFO = "folderlong1";

    /**
     * The write method always puts 0 here, whatever the FolderInfo holds.
     */
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_USER_FOLDER_FOLDER_LONG2 = "folderlong2";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_USER_FOLDER_COMMENT_URL = "foldertext1";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_USER_FOLDER_FOLDER_BIG_PICTURE =
            "foldertext2";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_FOLDER_ALBUM_MID = "foldertext3"; // 专辑MID

    /**
     * Only the write side puts a single getPlayTime() value here. The read side splits the value
     * on commas, sends the first item to setPlayTime(), and uses every item as a Singer mid.
     */
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_FOLDER_SINGER_MID = "foldertext4"; // 歌手mid列表

    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_FOLDER_UPDATE_TIME = "folder_update_time";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_FOLDER_SINGER_VIP = "singervip";

    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_FOLDER_CD_COUNT = "cdcount";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_FOLDER_PUBLISH_TIME = "publishtime";

    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_FOLDER_SINGER_ID = "singerid";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_FOLDER_BUY_URL = "buy_url";

    /**
     * Declared notNull with default 0, like price and pay_and_not_shelf. The write method always
     * supplies a value, here isHidden() as 1 or 0.
     */
    @AColumn(columnType = ColumnType.INTEGER, notNull = true, defaultValue = "0")
    public static final String KEY_FOLDER_HAS_PAID = "has_paid"; // 是否已经购买


    @AColumn(columnType = ColumnType.INTEGER, notNull = true, defaultValue = "0")
    public static final String KEY_FOLDER_PRICE = "price"; // 价格


    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_FOLDER_ALBUM_TRAN = "album_tran";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_FOLDER_BANNER_TITLE = "banner_title";


    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_FOLDER_BUY_TIPS = "buy_tips";

    @AColumn(columnType = ColumnType.INTEGER, notNull = true, defaultValue = "0")
    public static final String KEY_PAY_AND_NOT_SHELF = "pay_and_not_shelf"; // 购买未上架
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_PAY_AND_NOT_SHELF_INFO = "pay_and_not_shelf_info"; // 购买未上架信息

    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_USER_FOLDER_RUNNING_TYPE = "running_type";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_USER_FOLDER_RUNNING_BPM = "running_bpm";


    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_FOLDER_PIC_JUMPURL = "pic_jumpurl"; // 图片跳转url

    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_FOLDER_ORDER_NUM = "order_num";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_FOLDER_LABEL_ID = "folder_label_id";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_FOLDER_LABEL_NAME = "folder_label_name";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_FOLDER_DES_CONTENT = "folder_des_content";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_CORNER_ICON = "corner_icon";

    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_ORDER_TYPE = "order_type";

    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_DISS_TYPE = "diss_type";

    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_SONG_UPDATE_TIME = "song_update_time";

    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_SONG_UPDATE_NUM = "song_update_num";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_PIC_WITH_NAME = "pic_with_name";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_USER_AVATORURL = "user_avatorurl";

    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_ALGORITHM_ID = "algorithm_id";

    /**
     * Filled from isSynced() without a 1/0 conversion, and read back as true only when the stored
     * integer equals 1.
     */
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_IS_PIN = "is_pin";

    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_FOLDER_READ_TIME = "folder_read_time";

    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_FOLDER_TOP_TIME = "folder_top_time";

    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_FOLDER_CHANGE_MASK = "folder_change_mask";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_FOLDER_AI_UIN = "folder_ai_uin";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_FOLDER_ENCRYPT_AI_UIN = "folder_ai_encrypt_uin";

    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_FOLDER_SUBMISSION_STATUS = "folder_submission_status";

    /**
     * Written only when getTagImage() is non-empty, so an update with an empty tag image leaves
     * the stored value unchanged.
     */
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_FOLDER_PMID = "folder_pmid";

    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_DIY_FOLDER_HEAD_URL = "key_diy_folder_head_url";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_DIY_FOLDER_BACKGROUND_URL =
            "key_diy_folder_background_url";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_DIY_FOLDER_IS_MULTI_COLOR =
            "key_diy_folder_is_multi_color";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_DIY_FOLDER_HEADER_MODE = "key_diy_folder_header_mode";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_DIY_FOLDER_HEADER_VIDEO_VID =
            "key_diy_folder_header_video_vid";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_DIY_FOLDER_AUDIO_EFFECT_ID =
            "key_diy_folder_audio_effect_id";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_DIY_FOLDER_AUDIO_EFFECT_TYPE =
            "key_diy_folder_audio_effect_type";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_DIY_FOLDER_AUDIO_EFFECT_NAME =
            "key_diy_folder_audio_effect_name";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_DIY_FOLDER_IS_OPEN_DIY_FOLDER =
            "key_diy_folder_is_open_diy_folder";


    /**
     * Builds the column-to-value map for one folder. The map has no _id entry, and the folder's
     * own id goes into folderid, so the row is identified by owner key and folder id.
     */
    public static ContentValues transFolderWithoutDissId(FolderInfo info) {
        // The proxy is tried only when the switch array exists and bit 0 of entry 464 is set, and
        // only a result marked supported replaces the normal mapping. For example, an entry of 3
        // proxies both overloads, while 2 proxies only the cursor overload.
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[464] & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(info, null, 37313);
            if (swordProxyResult.isSupported) {
                return (ContentValues) swordProxyResult.result;
            }
        }
        // A new map is created on each call, so the caller owns it and can add or remove keys
        // before the insert.
        final ContentValues result = new ContentValues();
        result.put(KEY_USER_UIN, info.getOwnerKey());
        result.put(KEY_USER_FOLDER_ID, info.getId());
        result.put(KEY_USER_FOLDER_NAME, info.getTitleName());
        result.put(KEY_USER_FOLDER_TIMETAG, info.getModifyTime());

        // count, position, userint1 and folderupdate receive song type, total count, valid number
        // and song number. The cursor method reads them into setSongType, setPlayCount,
        // setSongIndex and setSongNum.
        result.put(KEY_USER_FOLDER_COUNT, info.getSongType());
        result.put(KEY_USER_FOLDER_POSITION, info.getTotalCount());
        result.put(KEY_USER_FOLDER_OFFLINE_NUM, info.getValidNum());
        result.put(KEY_USER_FOLDER_OFFLINE_STATE, info.getSongNum());

        // foldertype stores the version code, crtv the music size and addsongflag the version. The
        // cursor method reads addsongflag, a TEXT column, back with getInt.
        result.put(KEY_USER_FOLDER_TYPE, info.getVersionCode());
        result.put(KEY_USER_FOLDER_CRTV, info.getMusicSize());
        result.put(KEY_USER_FOLDER_ADD_SONG_FLAG, info.getVersion());

        // exten0, exten2, exten3 and exten4 store folder type, cover path, cover url and display
        // name. On read they feed setFolderType, setUniqueId, setOwnerName plus the Singer names,
        // and setAlbum.
        result.put(KEY_USER_FOLDER_DIRTYPE, info.getFolderType());
        result.put(KEY_USER_FOLDER_USERQQ, info.getCoverPath());
        result.put(KEY_USER_FOLDER_NICKNAME, info.getCoverUrl());
        result.put(KEY_USER_FOLDER_PICURL, info.getDisplayName());
        // Booleans are stored as 1 or 0. The read side tests for == 1, so any other stored integer
        // reads back as false.
        result.put(KEY_USER_FOLDER_ISSHOW, info.isShow() ? 1 : 0);
        result.put(KEY_USER_FOLDER_INTERACTIVEMASK, info.getRank());
        result.put(KEY_USER_FOLDER_INTERACTIVE_AVATAR_URLS, info.getCreatorNick());
        result.put(KEY_USER_FOLDER_INTERACTIVE_USER_COUNT, info.getSortType());
        // folderint1 is written as 1 or 0 from isSingleFolder(), but is read back as a plain int
        // into setType().
        result.put(KEY_USER_FOLDER_FOLDER_AUTODOWN_STATE, info.isSingleFolder() ? 1 : 0);

        // folderint2 is fixed at 0 here, so a row written only through this map reads back with
        // setSelected(false).
        result.put(KEY_USER_FOLDER_OFFLINE_ORDER, 0);

        // The TEXT column folderlong1 carries the tags string.
        result.put(KEY_USER_FOLDER_CLASSIC_INFO, info.getTags());

        // folderlong2 is always 0 in this map.
        result.put(KEY_USER_FOLDER_FOLDER_LONG2, 0);

        result.put(KEY_USER_FOLDER_COMMENT_URL, info.getTitleAlt());
        result.put(KEY_USER_FOLDER_FOLDER_BIG_PICTURE, info.getNickName());

        // cdcount, a LONG column, stores getTimestamp(), but the cursor method reads it with
        // getInt. publishtime stores the owner id as text.
        result.put(KEY_FOLDER_CD_COUNT, info.getTimestamp());
        result.put(KEY_FOLDER_PUBLISH_TIME, info.getOwnerId());

        // singerid holds the favorite time. The singer mid column holds the play time, and on read
        // only its first comma-separated item returns to setPlayTime().
        result.put(KEY_FOLDER_SINGER_ID, info.getFavoriteTime());
        result.put(KEY_FOLDER_SINGER_MID, info.getPlayTime());

        // singervip is isInstant() as 1 or 0, and the album mid column carries the folder tag.
        result.put(KEY_FOLDER_SINGER_VIP, info.isInstant() ? 1 : 0);
        result.put(KEY_FOLDER_ALBUM_MID, info.getFolderTag());

        // The buy/paid/price/tran/banner/tips columns carry cover pic, hidden flag, priority, user
        // name, icon url and url type. On read, price goes to setSongsFlag and banner_title to
        // setIcon.
        result.put(KEY_FOLDER_BUY_URL, info.getCoverPic());
        result.put(KEY_FOLDER_HAS_PAID, info.isHidden() ? 1 : 0);
        result.put(KEY_FOLDER_PRICE, info.getPriority());
        result.put(KEY_FOLDER_ALBUM_TRAN, info.getUserName());
        result.put(KEY_FOLDER_BANNER_TITLE, info.getIconUrl());
        result.put(KEY_FOLDER_BUY_TIPS, info.getUrlType());

        // hasNew() is put without a 1/0 conversion and read back as == 1 into setHasNew(). The
        // info column carries the create date, which is read into setCreateTime().
        result.put(KEY_PAY_AND_NOT_SHELF, info.hasNew());
        result.put(KEY_PAY_AND_NOT_SHELF_INFO, info.getCreateDate());

        // running_type and running_bpm store sort order and songs flag, and are read back into
        // setPriorityValue and setOwnerFlag. pic_jumpurl and order_num store extra and sub type,
        // and are read into setExtraData and setSubTypeValue.
        result.put(KEY_USER_FOLDER_RUNNING_TYPE, info.getSortOrder());
        result.put(KEY_USER_FOLDER_RUNNING_BPM, info.getSongsFlag());
        result.put(KEY_FOLDER_PIC_JUMPURL, info.getExtra());
        result.put(KEY_FOLDER_ORDER_NUM, info.getSubType());
        result.put(KEY_FOLDER_LABEL_ID, info.getThumb());
        result.put(KEY_FOLDER_LABEL_NAME, info.getExtraUrl());
        result.put(KEY_FOLDER_DES_CONTENT, info.getSign());
        result.put(KEY_CORNER_ICON, info.getAuthorId());
        result.put(KEY_ENCRYPT_UIN, info.getCoverUrlTemp());
        // ContentValues keeps one value per key, so the later put of song_update_time replaces
        // this one; both use getMid().
        result.put(KEY_ORDER_TYPE, info.getSourceId());
        result.put(KEY_DISS_TYPE, info.getWho());
        result.put(KEY_SONG_UPDATE_TIME, info.getMid());
        result.put(KEY_SONG_UPDATE_NUM, info.getCount());
        result.put(KEY_PIC_WITH_NAME, info.getBriefIntro());
        result.put(KEY_USER_AVATORURL, info.getLabel());
        result.put(KEY_ALGORITHM_ID, info.getSpecialType());
        // Passed as returned by isSynced(), not converted to 1/0 like the neighbouring flags.
        result.put(KEY_IS_PIN, info.isSynced());
        // folder_read_time, folder_top_time and folder_update_time hold update count, last play
        // time and last share time. Each is read back with getLong into the matching setter.
        result.put(KEY_FOLDER_READ_TIME, info.getUpdateCount());
        result.put(KEY_FOLDER_TOP_TIME, info.getLastPlayTime());
        result.put(KEY_FOLDER_UPDATE_TIME, info.getLastShareTime());
        result.put(KEY_SONG_UPDATE_TIME, info.getMid());
        // The two ai-uin columns carry brief and slogan. submission_status stores isOnline() as 1
        // or 0.
        result.put(KEY_FOLDER_AI_UIN, info.getBrief());
        result.put(KEY_FOLDER_ENCRYPT_AI_UIN, info.getSlogan());
        result.put(KEY_FOLDER_SUBMISSION_STATUS, info.isOnline() ? 1 : 0);
        // When the tag image is null or "", the key is left out of the map, so an update keeps the
        // old pmid and an insert stores nothing from this map for that column.
        if (!TextUtils.isEmpty(info.getTagImage())) {
            result.put(KEY_FOLDER_PMID, info.getTagImage());
        }
        // folder_change_mask stores the listen count, which is read back with getLong into
        // setListenCount().
        result.put(KEY_FOLDER_CHANGE_MASK, info.getListenCount());

        //自定义歌单字段 start
        result.put(KEY_DIY_FOLDER_HEAD_URL, info.getSubName());
        // Custom-folder columns. The background url stores getSourceUrl() and is read into
        // setLocation(). is_multi_color is isSelectable() as 1/0. The video vid holds the owner
        // name. The effect id, type and name hold desc, summary and share link.
        result.put(KEY_DIY_FOLDER_BACKGROUND_URL, info.getSourceUrl());
        result.put(KEY_DIY_FOLDER_IS_MULTI_COLOR, info.isSelectable() ? 1 : 0);
        result.put(KEY_DIY_FOLDER_HEADER_VIDEO_VID, info.getOwnerName());
        result.put(KEY_DIY_FOLDER_AUDIO_EFFECT_ID, info.getDesc());
        result.put(KEY_DIY_FOLDER_AUDIO_EFFECT_TYPE, info.getSummary());
        result.put(KEY_DIY_FOLDER_AUDIO_EFFECT_NAME, info.getShareLink());
        // Stored as 1 or 0 and read back as == 1 into setOpen(). No column is written for the
        // header mode.
        result.put(KEY_DIY_FOLDER_IS_OPEN_DIY_FOLDER, info.isOpen() ? 1 : 0);
        //自定义歌单字段 end

        return result;
    }

    /**
     * Fills a new FolderInfo from the cursor's current row, so the caller must position the cursor
     * first. Most columns are copied only when getColumnIndex finds them, which lets partial
     * projections work.
     */
    public static FolderInfo transFolderWithoutDissId(Cursor cursor) {
        // Uses bit 1 of the same switch entry as the write overload, so the two overloads can be
        // proxied independently.
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[464] >> 1 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(cursor, null, 37314);
            if (swordProxyResult.isSupported) {
                return (FolderInfo) swordProxyResult.result;
            }
        }
        FolderInfo folderInfo = new FolderInfo();
        // Both arrays start empty, so the Singer list is still built (possibly empty) when the
        // name or mid columns are missing or null.
        String singerNames[] = new String[0];
        String singerMids[] = new String[0];
        // Unlike the guarded reads below, uin, foldername, foldertimetag and count are read with
        // no -1 check, so the cursor needs to project them.
        folderInfo.setOwnerKey(
                cursor.getString(cursor.getColumnIndex(KEY_USER_UIN)));


        // A cursor that exposes an _id column supplies the id from it, and folderid is used only
        // when _id is absent. With neither column, the id stays unset.
        if (cursor.getColumnIndex("_id") != -1) {
            folderInfo.setId(
                    cursor.getLong(cursor.getColumnIndex("_id")));
        } else if (cursor.getColumnIndex(KEY_USER_FOLDER_ID) != -1) {
            folderInfo.setId(
                    cursor.getLong(cursor.getColumnIndex(KEY_USER_FOLDER_ID)));
        }
        // The name column goes to setDissName and the time tag to setCreateTs.
        folderInfo.setDissName(
                cursor.getString(cursor.getColumnIndex(KEY_USER_FOLDER_NAME)));
        folderInfo.setCreateTs(
                cursor.getLong(cursor.getColumnIndex(KEY_USER_FOLDER_TIMETAG)));
        folderInfo.setSongType(
                cursor.getInt(cursor.getColumnIndex(KEY_USER_FOLDER_COUNT)));
        // Each guarded block skips its setter when the column is absent, leaving that property as
        // a new FolderInfo has it.
        if (cursor.getColumnIndex(KEY_USER_FOLDER_OFFLINE_STATE) != -1) {
            folderInfo.setSongNum(
                    cursor.getInt(cursor.getColumnIndex(KEY_USER_FOLDER_OFFLINE_STATE)));
        }
        if (cursor.getColumnIndex(KEY_USER_FOLDER_TYPE) != -1) {
            folderInfo.setVersionCode(
                    cursor.getInt(cursor.getColumnIndex(KEY_USER_FOLDER_TYPE)));
        }
        if (cursor.getColumnIndex(KEY_USER_FOLDER_CRTV) != -1) {
            folderInfo.setMusicSize(
                    cursor.getLong(cursor.getColumnIndex(KEY_USER_FOLDER_CRTV)));
        }
        // position is read as a long into setPlayCount().
        if (cursor.getColumnIndex(KEY_USER_FOLDER_POSITION) != -1) {
            folderInfo.setPlayCount(
                    cursor.getLong(cursor.getColumnIndex(KEY_USER_FOLDER_POSITION)));
        }
        if (cursor.getColumnIndex(KEY_USER_FOLDER_OFFLINE_NUM) != -1) {
            folderInfo.setSongIndex(
                    cursor.getInt(cursor.getColumnIndex(KEY_USER_FOLDER_OFFLINE_NUM)));
        }
        // The addsongflag column is declared TEXT but read with getInt.
        if (cursor.getColumnIndex(KEY_USER_FOLDER_ADD_SONG_FLAG) != -1) {
            folderInfo.setVersion(
                    cursor.getInt(cursor.getColumnIndex(KEY_USER_FOLDER_ADD_SONG_FLAG)));
        }
        if (cursor.getColumnIndex(KEY_USER_FOLDER_DIRTYPE) != -1) {
            folderInfo.setFolderType(
                    cursor.getInt(cursor.getColumnIndex(KEY_USER_FOLDER_DIRTYPE)));
        }
        // exten2 goes to setUniqueId().
        if (cursor.getColumnIndex(KEY_USER_FOLDER_USERQQ) != -1) {
            folderInfo.setUniqueId(
                    cursor.getString(cursor.getColumnIndex(KEY_USER_FOLDER_USERQQ)));
        }
        if (cursor.getColumnIndex(KEY_USER_FOLDER_NICKNAME) != -1) {
            // The same value becomes the owner name and the source of Singer names, split on "/".
            // For example, "A/B" gives two names, "" gives one empty name, and null leaves the
            // array empty.
            String songName = cursor.getString(cursor.getColumnIndex(KEY_USER_FOLDER_NICKNAME));
            if (songName != null) {
                singerNames = songName.split("/");
                folderInfo.setOwnerName(songName);
            }
        }
        if (cursor.getColumnIndex(KEY_USER_FOLDER_PICURL) != -1) {
            folderInfo.setAlbum(
                    cursor.getString(cursor.getColumnIndex(KEY_USER_FOLDER_PICURL)));
        }
        // Enabled only when the stored value is exactly 1.
        if (cursor.getColumnIndex(KEY_USER_FOLDER_ISSHOW) != -1) {
            folderInfo.setEnabledFlag(
                    cursor.getInt(cursor.getColumnIndex(KEY_USER_FOLDER_ISSHOW)) == 1);
        }

        if (cursor.getColumnIndex(KEY_USER_FOLDER_INTERACTIVEMASK) != -1) {
            folderInfo.setRank(
                    cursor.getInt(cursor.getColumnIndex(KEY_USER_FOLDER_INTERACTIVEMASK)));
        }
        if (cursor.getColumnIndex(KEY_USER_FOLDER_INTERACTIVE_AVATAR_URLS) != -1) {
            folderInfo.setCreatorNick(
                    cursor.getString(cursor.getColumnIndex(KEY_USER_FOLDER_INTERACTIVE_AVATAR_URLS)));
        }
        if (cursor.getColumnIndex(KEY_USER_FOLDER_INTERACTIVE_USER_COUNT) != -1) {
            folderInfo.setSortType(
                    cursor.getInt(cursor.getColumnIndex(KEY_USER_FOLDER_INTERACTIVE_USER_COUNT)));
        }

        // folderint1 is copied as an int into setType(), not tested as a flag.
        if (cursor.getColumnIndex(KEY_USER_FOLDER_FOLDER_AUTODOWN_STATE) != -1) {
            folderInfo.setType(
                    cursor.getInt(cursor.getColumnIndex(KEY_USER_FOLDER_FOLDER_AUTODOWN_STATE)));
        }
        // cdcount is read with getInt although the column is declared LONG.
        if (cursor.getColumnIndex(KEY_FOLDER_CD_COUNT) != -1) {
            folderInfo.setCdCount(
                    cursor.getInt(cursor.getColumnIndex(KEY_FOLDER_CD_COUNT)));
        }

        if (cursor.getColumnIndex(KEY_FOLDER_PUBLISH_TIME) != -1) {
            folderInfo.setOwnerId(
                    cursor.getString(cursor.getColumnIndex(KEY_FOLDER_PUBLISH_TIME)));
        }

        if (cursor.getColumnIndex(KEY_FOLDER_SINGER_ID) != -1) {
            folderInfo.setFavoriteTime(
                    cursor.getLong(cursor.getColumnIndex(KEY_FOLDER_SINGER_ID)));
        }

        if (cursor.getColumnIndex(KEY_FOLDER_SINGER_MID) != -1) {
            String mid = cursor.getString(cursor.getColumnIndex(KEY_FOLDER_SINGER_MID));
            // TextUtils.isEmpty skips both null and "". The length check still matters because
            // split drops trailing empty strings: "," yields zero items, so no play time is set,
            // while "a,b" sets play time "a" and mids [a, b].
            if (!TextUtils.isEmpty(mid)) {
                singerMids = mid.split(",");
                if (singerMids.length > 0) {
                    folderInfo.setPlayTime(singerMids[0]);
                }
            }
        }

        // 将歌手名与歌手mid按位置组合成歌手列表
        int maxNameNum = singerNames.length > singerMids
                .length ? singerNames.length : singerMids.length;
        // The list is as long as the longer array, and Singers are paired by position. For
        // example, names [A, B, C] and mids [m1] give (A, m1), (B, no mid), (C, no mid).
        ArrayList<Singer> singerArrayList = new ArrayList<>(maxNameNum);
        for (int i = 0; i < maxNameNum; ++i) {
            Singer s = new Singer();
            if (i < singerNames.length) {
                s.setOriginalName(singerNames[i]);
            }
            if (i < singerMids.length) {
                s.setSongString(singerMids[i]);
            }
            singerArrayList.add(s);
        }
        // Always called, so the folder gets an empty list rather than keeping an old one when both
        // columns are empty or missing.
        folderInfo.setSingers(singerArrayList);
        // singervip equal to 1 marks the folder instant.
        if (cursor.getColumnIndex(KEY_FOLDER_SINGER_VIP) != -1) {
            folderInfo.setInstant(
                    cursor.getInt(cursor.getColumnIndex(KEY_FOLDER_SINGER_VIP)) == 1);
        }
        if (cursor.getColumnIndex(KEY_FOLDER_ALBUM_MID) != -1) {
            folderInfo.setFolderTag(
                    cursor.getString(cursor.getColumnIndex(KEY_FOLDER_ALBUM_MID)));
        }
        // foldertext2 goes to setNickName(), which matches the write side's getNickName().
        if (cursor.getColumnIndex(KEY_USER_FOLDER_FOLDER_BIG_PICTURE) != -1) {
            folderInfo.setNickName(
                    cursor.getString(cursor.getColumnIndex(KEY_USER_FOLDER_FOLDER_BIG_PICTURE)));
        }
        // Selected only when folderint2 equals 1, which rows from the write method never hold.
        if (cursor.getColumnIndex(KEY_USER_FOLDER_OFFLINE_ORDER) != -1) {
            folderInfo.setSelected(
                    cursor.getInt(cursor.getColumnIndex(KEY_USER_FOLDER_OFFLINE_ORDER)) == 1);
        }

        if (cursor.getColumnIndex(KEY_FOLDER_BUY_URL) != -1) {
            folderInfo.setCoverPic(
                    cursor.getString(cursor.getColumnIndex(KEY_FOLDER_BUY_URL)));
        }
        if (cursor.getColumnIndex(KEY_FOLDER_HAS_PAID) != -1) {
            folderInfo.setHidden(
                    cursor.getInt(cursor.getColumnIndex(KEY_FOLDER_HAS_PAID)) == 1);
        }
        // price goes to setSongsFlag(), while the write method fills it from getPriority().
        if (cursor.getColumnIndex(KEY_FOLDER_PRICE) != -1) {
            folderInfo.setSongsFlag(
                    cursor.getInt(cursor.getColumnIndex(KEY_FOLDER_PRICE)));
        }
        if (cursor.getColumnIndex(KEY_FOLDER_ALBUM_TRAN) != -1) {
            folderInfo.setUserName(
                    cursor.getString(cursor.getColumnIndex(KEY_FOLDER_ALBUM_TRAN)));
        }
        if (cursor.getColumnIndex(KEY_USER_FOLDER_COMMENT_URL) != -1) {
            folderInfo.setTitleAlt(
                    cursor.getString(cursor.getColumnIndex(KEY_USER_FOLDER_COMMENT_URL)));
        }
        // banner_title goes to setIcon(), while the write method fills it from getIconUrl().
        if (cursor.getColumnIndex(KEY_FOLDER_BANNER_TITLE) != -1) {
            folderInfo.setIcon(
                    cursor.getString(cursor.getColumnIndex(KEY_FOLDER_BANNER_TITLE)));
        }
        if (cursor.getColumnIndex(KEY_FOLDER_BUY_TIPS) != -1) {
            folderInfo.setUrlType(
                    cursor.getString(cursor.getColumnIndex(KEY_FOLDER_BUY_TIPS)));
        }

        // Compared with 1, so the not-null default of 0 reads as false.
        if (cursor.getColumnIndex(KEY_PAY_AND_NOT_SHELF) != -1) {
            folderInfo.setHasNew(
                    cursor.getInt(cursor.getColumnIndex(KEY_PAY_AND_NOT_SHELF)) == 1
            );
        }
        if (cursor.getColumnIndex(KEY_PAY_AND_NOT_SHELF_INFO) != -1) {
            folderInfo.setCreateTime(
                    cursor.getString(cursor.getColumnIndex(KEY_PAY_AND_NOT_SHELF_INFO))
            );
        }

        // running_type goes to setPriorityValue() and running_bpm to setOwnerFlag().
        if (cursor.getColumnIndex(KEY_USER_FOLDER_RUNNING_TYPE) != -1) {
            folderInfo.setPriorityValue(
                    cursor.getInt(cursor.getColumnIndex(KEY_USER_FOLDER_RUNNING_TYPE))
            );
        }
        if (cursor.getColumnIndex(KEY_USER_FOLDER_RUNNING_BPM) != -1) {
            folderInfo.setOwnerFlag(
                    cursor.getInt(cursor.getColumnIndex(KEY_USER_FOLDER_RUNNING_BPM))
            );
        }
        if (cursor.getColumnIndex(KEY_USER_FOLDER_CLASSIC_INFO) != -1) {
            folderInfo.setTags(
                    cursor.getString(cursor.getColumnIndex(KEY_USER_FOLDER_CLASSIC_INFO))
            );
        }
        // pic_jumpurl goes to setExtraData() and order_num to setSubTypeValue().
        if (cursor.getColumnIndex(KEY_FOLDER_PIC_JUMPURL) != -1) {
            folderInfo.setExtraData(
                    cursor.getString(cursor.getColumnIndex(KEY_FOLDER_PIC_JUMPURL))
            );
        }
        if (cursor.getColumnIndex(KEY_FOLDER_ORDER_NUM) != -1) {
            folderInfo.setSubTypeValue(
                    cursor.getInt(cursor.getColumnIndex(KEY_FOLDER_ORDER_NUM))
            );
        }
        // label id and label name go to setThumb() and setExtraUrl(), the same properties the
        // write method stores there.
        if (cursor.getColumnIndex(KEY_FOLDER_LABEL_ID) != -1) {
            folderInfo.setThumb(
                    cursor.getString(cursor.getColumnIndex(KEY_FOLDER_LABEL_ID))
            );
        }
        if (cursor.getColumnIndex(KEY_FOLDER_LABEL_NAME) != -1) {
            folderInfo.setExtraUrl(
                    cursor.getString(cursor.getColumnIndex(KEY_FOLDER_LABEL_NAME))
            );
        }
        if (cursor.getColumnIndex(KEY_FOLDER_DES_CONTENT) != -1) {
            folderInfo.setSign(
                    cursor.getString(cursor.getColumnIndex(KEY_FOLDER_DES_CONTENT))
            );
        }
        // corner_icon goes to setAuthorId() and encrypt_uin to setCoverUrlTemp().
        if (cursor.getColumnIndex(KEY_CORNER_ICON) != -1) {
            folderInfo.setAuthorId(
                    cursor.getString(cursor.getColumnIndex(KEY_CORNER_ICON))
            );
        }
        if (cursor.getColumnIndex(KEY_ENCRYPT_UIN) != -1) {
            folderInfo.setCoverUrlTemp(
                    cursor.getString(cursor.getColumnIndex(KEY_ENCRYPT_UIN))
            );
        }
        // order_type goes to setSourceId() and diss_type to setWho(), both as ints.
        if (cursor.getColumnIndex(KEY_ORDER_TYPE) != -1) {
            folderInfo.setSourceId(
                    cursor.getInt(cursor.getColumnIndex(KEY_ORDER_TYPE))
            );
        }
        if (cursor.getColumnIndex(KEY_DISS_TYPE) != -1) {
            folderInfo.setWho(
                    cursor.getInt(cursor.getColumnIndex(KEY_DISS_TYPE))
            );
        }
        // song_update_time is read as a long into setUniqueTs(), while the write method fills it
        // from getMid().
        if (cursor.getColumnIndex(KEY_SONG_UPDATE_TIME) != -1) {
            folderInfo.setUniqueTs(
                    cursor.getLong(cursor.getColumnIndex(KEY_SONG_UPDATE_TIME))
            );
        }
        if (cursor.getColumnIndex(KEY_SONG_UPDATE_NUM) != -1) {
            folderInfo.setCount(
                    cursor.getInt(cursor.getColumnIndex(KEY_SONG_UPDATE_NUM))
            );
        }
        // pic_with_name goes to setBriefIntro() and user_avatorurl to setLabel().
        if (cursor.getColumnIndex(KEY_PIC_WITH_NAME) != -1) {
            folderInfo.setBriefIntro(
                    cursor.getString(cursor.getColumnIndex(KEY_PIC_WITH_NAME))
            );
        }
        if (cursor.getColumnIndex(KEY_USER_AVATORURL) != -1) {
            folderInfo.setLabel(
                    cursor.getString(cursor.getColumnIndex(KEY_USER_AVATORURL))
            );
        }
        // algorithm_id goes to setSpecialType() as a long.
        if (cursor.getColumnIndex(KEY_ALGORITHM_ID) != -1) {
            folderInfo.setSpecialType(
                    cursor.getLong(cursor.getColumnIndex(KEY_ALGORITHM_ID))
            );
        }
        // Synced only when the stored integer equals 1.
        if (cursor.getColumnIndex(KEY_IS_PIN) != -1) {
            folderInfo.setSynced(
                    cursor.getInt(cursor.getColumnIndex(KEY_IS_PIN)) == 1
            );
        }
        // folder_read_time goes to setUpdateCount() and folder_top_time to setLastPlayTime().
        if (cursor.getColumnIndex(KEY_FOLDER_READ_TIME) != -1) {
            folderInfo.setUpdateCount(
                    cursor.getLong(cursor.getColumnIndex(KEY_FOLDER_READ_TIME))
            );
        }
        if (cursor.getColumnIndex(KEY_FOLDER_TOP_TIME) != -1) {
            folderInfo.setLastPlayTime(
                    cursor.getLong(cursor.getColumnIndex(KEY_FOLDER_TOP_TIME))
            );
        }

        // folder_update_time goes to setLastShareTime().
        if (cursor.getColumnIndex(KEY_FOLDER_UPDATE_TIME) != -1) {
            folderInfo.setLastShareTime(
                    cursor.getLong(cursor.getColumnIndex(KEY_FOLDER_UPDATE_TIME))
            );
        }


        // The ai-uin and encrypted ai-uin columns go to setBrief() and setSlogan().
        if (cursor.getColumnIndex(KEY_FOLDER_AI_UIN) != -1) {
            folderInfo.setBrief(cursor.getString(cursor.getColumnIndex(KEY_FOLDER_AI_UIN)));
        }
        if (cursor.getColumnIndex(KEY_FOLDER_ENCRYPT_AI_UIN) != -1) {
            folderInfo.setSlogan(cursor.getString(cursor.getColumnIndex(KEY_FOLDER_ENCRYPT_AI_UIN)));
        }
        // Online only when submission_status equals 1.
        if (cursor.getColumnIndex(KEY_FOLDER_SUBMISSION_STATUS) != -1) {
            folderInfo.setOnline(cursor.getInt(cursor.getColumnIndex(KEY_FOLDER_SUBMISSION_STATUS)) == 1);
        }
        // Read whenever the column exists. A stored NULL reaches setTagImage() as null, because
        // Android cursors return null for NULL text.
        if (cursor.getColumnIndex(KEY_FOLDER_PMID) != -1) {
            folderInfo.setTagImage(cursor.getString(cursor.getColumnIndex(KEY_FOLDER_PMID)));
        }

        // folder_change_mask is read as a long into setListenCount().
        if (cursor.getColumnIndex(KEY_FOLDER_CHANGE_MASK) != -1) {
            folderInfo.setListenCount(cursor.getLong(cursor.getColumnIndex(KEY_FOLDER_CHANGE_MASK)));
        }
        //自定义歌单字段 start
        if (cursor.getColumnIndex(KEY_DIY_FOLDER_HEAD_URL) != -1) {
            // The head url goes to setSubName(), mirroring getSubName() on the write side.
            folderInfo.setSubName(cursor.getString(cursor.getColumnIndex(KEY_DIY_FOLDER_HEAD_URL)));
        }

        // The background url goes to setLocation(), while the write method fills it from
        // getSourceUrl().
        if (cursor.getColumnIndex(KEY_DIY_FOLDER_BACKGROUND_URL) != -1) {
            folderInfo.setLocation(
                    cursor.getString(cursor.getColumnIndex(KEY_DIY_FOLDER_BACKGROUND_URL)));
        }

        // Multi-color is true only for a stored 1.
        if (cursor.getColumnIndex(KEY_DIY_FOLDER_IS_MULTI_COLOR) != -1) {
            folderInfo.setSelectable(
                    cursor.getInt(cursor.getColumnIndex(KEY_DIY_FOLDER_IS_MULTI_COLOR)) == 1);
        }

        // The video vid goes to setDiyHeaderVideoVid(), while the write method fills it from
        // getOwnerName().
        if (cursor.getColumnIndex(KEY_DIY_FOLDER_HEADER_VIDEO_VID) != -1) {
            folderInfo.setDiyHeaderVideoVid(
                    cursor.getString(cursor.getColumnIndex(KEY_DIY_FOLDER_HEADER_VIDEO_VID)));
        }

        // The audio effect id, type and name go to setDescription(), setIntro() and
        // setShareLink().
        if (cursor.getColumnIndex(KEY_DIY_FOLDER_AUDIO_EFFECT_ID) != -1) {
            folderInfo.setDescription(
                    cursor.getString(cursor.getColumnIndex(KEY_DIY_FOLDER_AUDIO_EFFECT_ID)));
        }

        if (cursor.getColumnIndex(KEY_DIY_FOLDER_AUDIO_EFFECT_TYPE) != -1) {
            folderInfo.setIntro(
                    cursor.getString(cursor.getColumnIndex(KEY_DIY_FOLDER_AUDIO_EFFECT_TYPE)));
        }

        if (cursor.getColumnIndex(KEY_DIY_FOLDER_AUDIO_EFFECT_NAME) != -1) {
            folderInfo.setShareLink(
                    cursor.getString(cursor.getColumnIndex(KEY_DIY_FOLDER_AUDIO_EFFECT_NAME)));
        }

        // The custom folder counts as open only for a stored 1.
        if (cursor.getColumnIndex(KEY_DIY_FOLDER_IS_OPEN_DIY_FOLDER) != -1) {
            folderInfo.setOpen(
                    cursor.getInt(cursor.getColumnIndex(KEY_DIY_FOLDER_IS_OPEN_DIY_FOLDER)) == 1);
        }
        //自定义歌单字段 end

        return folderInfo;
    }


}
