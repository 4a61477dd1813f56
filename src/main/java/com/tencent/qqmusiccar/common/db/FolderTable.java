/*
 * Describes the user folder table: column name constants, the statements that create and drop it,
 * and the projection used when querying it. Rows are keyed by the pair of uin and folderid, and
 * the projection exposes folderid under the alias _id. Each static method returns the proxy's
 * result when its SwordSwitches bit is set and the proxy supports the call, and otherwise builds
 * the string locally. The constants and the create statement must stay in step, because every
 * projected column has to exist in the table.
 */
package com.tencent.qqmusiccar.common.db;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Folder DB 定义
 */
public class FolderTable extends BaseTable {

    /**
     * Used both as the table name in SQL and as the prefix that qualifies every projected column.
     */
    public static final String TABLE_NAME = "User_Folder_table";

    /* User_Folder_table */
    public static final String FOLER_NAME = "foldername";
    public static final String FOLDER_TIME_TAG = "foldertimetag";
    public static final String COUNT = "count";
    public static final String POSITION = "position";
    public static final String FOLDERUPDATE = "folderupdate";
    public static final String FOLDERTYPE = "foldertype";
    public static final String CRTV = "crtv";
    public static final String USERINT1 = "userint1";
    public static final String ADDSONGFLAG = "addsongflag";
    /**
     * Base name only: the table holds exten0 to exten4, and the projection forms them by appending
     * a digit, so EXTEN + 0 gives exten0.
     */
    public static final String EXTEN = "exten";
    // folder table 扩展字段
    public static final String ISSHOW = "isshow";
    public static final String FOLDERINT1 = "folderint1";
    public static final String CDCOUNT = "cdcount";
    public static final String PUBLISHTIME = "publishtime";
    public static final String SINGERID = "singerid";
    public static final String SINGERVIP = "singervip";

    public static final String FOLDERTEXT2 = "foldertext2";
    public static final String FOLDERTEXT3 = "foldertext3";
    public static final String FOLDERTEXT4 = "foldertext4";

    // 购买链接
    public static final String BUY_URL = "buy_url";
    // 是否已经支付
    public static final String HAS_PAID = "has_paid";
    // 专辑价格
    public static final String PRICE = "price";
    public static final String ALBUM_TRAN = "album_tran";

    public static final String FOLDERINT2 = "folderint2";

    /**
     * Passes null up, so constructing an instance clears the shared BaseTable context for every
     * table.
     */
    protected FolderTable() {
        super(null);
    }

    /**
     * Returns a new array on each call, with each entry qualified as User_Folder_table.column;
     * folderid is renamed _id, the column name Android cursor adapters require.
     */
    public static String[] getProjection(){
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[191] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 35134);
            if (result.isSupported) {
                return (String[]) result.result;
            }
        }
        // Entries are joined with no spaces, so the alias entry reads User_Folder_table.folderid
        // as _id; the order differs from the create statement (foldertext4 comes before
        // foldertext3), so callers reading by index must follow this array.
        return new String[]{
                TABLE_NAME + "." +  "uin" ,
                TABLE_NAME + "." +  "folderid" + " as _id",
                TABLE_NAME + "." +  FOLER_NAME ,
                TABLE_NAME + "." +  FOLDER_TIME_TAG ,
                TABLE_NAME + "." +  COUNT ,
                TABLE_NAME + "." +  POSITION ,
                TABLE_NAME + "." +  FOLDERUPDATE ,
                TABLE_NAME + "." +  FOLDERTYPE ,
                TABLE_NAME + "." +  CRTV ,
                TABLE_NAME + "." +  USERINT1,
                TABLE_NAME + "." +  ADDSONGFLAG ,
                TABLE_NAME + "." +  EXTEN + 0,
                TABLE_NAME + "." +  EXTEN + 1,
                TABLE_NAME + "." +  EXTEN + 2,
                TABLE_NAME + "." +  EXTEN + 3,
                TABLE_NAME + "." +  EXTEN + 4,
                TABLE_NAME + "." +  ISSHOW ,
                TABLE_NAME + "." +  FOLDERINT1 ,
                TABLE_NAME + "." +  CDCOUNT ,
                TABLE_NAME + "." +  PUBLISHTIME ,
                TABLE_NAME + "." +  SINGERID ,
                TABLE_NAME + "." +  SINGERVIP ,

                TABLE_NAME + "." +  FOLDERTEXT2,
                TABLE_NAME + "." +  FOLDERTEXT4,
                TABLE_NAME + "." +  FOLDERTEXT3,
                TABLE_NAME + "." +  FOLDERINT2 ,
                TABLE_NAME + "." +  BUY_URL,
                TABLE_NAME + "." +  HAS_PAID,
                TABLE_NAME + "." +  PRICE,
                TABLE_NAME + "." +  ALBUM_TRAN
        };

    }

    /**
     * The primary key (uin, folderid) makes a folder id unique per user, not globally; has_paid
     * and price are not null with default 0, so inserts may omit them.
     */
    public static String getCreateTableSql() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[191] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 35132);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Adding or renaming a column here needs the matching change in getProjection, since a
        // projected column missing from the table makes the query fail.
        return "create table " + TABLE_NAME
                + " (uin long not null, "
                + "folderid long not null, "
                + "foldername text, "
                + "foldertimetag integer, "
                + "position long, "
                + "count int, "
                + "folderupdate int, "
                + "foldertype int, "
                + "userint1 integer,"
                + "crtv long, "
                + "addfolderflag text, "
                + "addsongflag text, "
                + "exten0 text, "
                + "exten1 text, "
                + "exten2 text, "
                + "exten3 text, "
                + "exten4 text, "
                + "isshow integer, "
                + "folderint1 integer, "
                + "folderint2 integer, "
                + "folderlong1 long, "
                + "folderlong2 long, "
                + "foldertext1 text, "
                + "foldertext2 text, "
                + "cdcount long," // 专辑CD个数
                + "publishtime text," // 专辑出版时间
                + "singerid long," // 歌手ID
                + "singervip text," // 歌手Vip
                + "foldertext3 text,"
                + "foldertext4 text,"
                + "buy_url text," // 购买链接
                + "has_paid integer not null default 0," // 是否已经支付
                + "price integer not null default 0," // 专辑价格
                + "album_tran text,"
                + "PRIMARY KEY (uin,folderid));";
    }

    // 获取删表语句
    public static String getDropTableSql() {
        // IF EXISTS makes the drop succeed when the table is absent; the extra " " only adds a
        // second space, which SQL parsing ignores.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[191] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 35133);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "DROP TABLE IF EXISTS " + " " + TABLE_NAME;
    }
}
