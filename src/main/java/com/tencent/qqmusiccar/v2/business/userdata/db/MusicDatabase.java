/*
 * Owns the app's SQLite database through Xdb, at schema version 7 with the listed table classes.
 * The single instance is built on the first getInstance call. The constructor turns on write-ahead
 * logging and registers this object as both the Xdb database listener and the XdbLog log proxy.
 * Only then does it call createDatabase, so any callback or log line Xdb raises during that call
 * reaches this object. onUpgrade adds Song_table columns one version at a time and stores the
 * final version in TvPreferences. The other lifecycle callbacks only log, and the log proxy
 * methods forward to MLog at the matching level.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db;

import android.database.sqlite.SQLiteFullException;

import com.tencent.component.xdb.Xdb;
import com.tencent.component.xdb.log.XdbLog;
import com.tencent.config.ProcessUtil;
import com.tencent.qqmusic.common.db.table.music.SongPluginTable;
import com.tencent.qqmusic.common.db.table.music.SongTable;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.common.sp.TvPreferences;
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.AlbumSubscriptionTable;
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.ExtraInfoFolderInfoTable;
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.LocalSongScanRecordTable;
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.RecentPlayFolderInfoTable;
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.RecentPlayFolderSongInfoTable;
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.RecentPlayFolderTable;
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.SurroundSoundCollectAlbumTable;
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.SurroundSoundCollectSongTable;
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.UserFolderSongTable;
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.UserFolderTable;
import com.tencent.qqmusiccommon.util.MLogProxy;

@SuppressWarnings("all")

public class MusicDatabase extends Xdb implements XdbLog.LogProxy, Xdb.DatabaseListener {
    private static final String DB_NAME = "QQMusicCar";
    /**
     * Raising this value needs a matching block in onUpgrade. The log lines in onOpen, onCreate
     * and onUpgrade print a literal 7, not this constant.
     */
    private static final int DB_VERSION = 7;

    private static final String TAG = "MusicDatabase";

    /**
     * Returns the shared instance. If bit 2 of switches4[442] is set and SwordProxy supports call
     * 37139, the proxy's object is returned instead.
     */
    public static MusicDatabase getInstance() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[442] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 37139);
            if (proxyOneArg.isSupported) {
                return (MusicDatabase) proxyOneArg.result;
            }
        }
        return InstanceHolder.getInstance();
    }

    /**
     * Holder idiom: the JVM initialises this nested class, and so runs the private constructor,
     * only on first access, and only once even when several threads call at the same time.
     */
    private static class InstanceHolder {
        /**
         * Building the instance opens the database, so the first getInstance call bears the whole
         * open cost.
         */
        private final static MusicDatabase instance = new MusicDatabase();

        static MusicDatabase getInstance() {
            return instance;
        }
    }

    /**
     * Only logs; no schema change is made when the stored version is newer than DB_VERSION.
     */
    @Override
    public void onDowngrade(Xdb xdb, int oldVersion, int newVersion) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[441] & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{xdb, oldVersion, newVersion}, this, 37129);
            if (proxyMoreArgs.isSupported) {
                return;
            }
        }
        MLog.i(TAG, "[onDowngrade] xdb-QQMusicCar old = " + oldVersion + " new = " + newVersion);
    }

    @Override
    public void onOpen(Xdb xdb) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[441] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(xdb, this, 37130);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        MLog.i(TAG, "[onStable] xdb-QQMusicCar: " + 7);
    }

    /**
     * Logs the throwable at info level; nothing else handles the error here.
     */
    @Override
    public void onError(Throwable throwable) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[441] >> 3 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(throwable, this, 37132);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        MLog.i(TAG, "[onRunError] xdb-QQMusicCar = " + throwable);
        if (throwable instanceof SQLiteFullException) {

        }
    }

    /**
     * Logs the initialisation failure at info level and returns without retrying.
     */
    @Override
    public void onInitError(Throwable throwable) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[441] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(throwable, this, 37131);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        MLog.i(TAG, "[onOpenError] xdb-QQMusicCar = " + throwable);
    }

    private MusicDatabase() {
        // Each table class in this array is handed to Xdb together with the name and version; a
        // table class missing from it is not passed in.
        super(MusicApplication.getContext(), DB_NAME, DB_VERSION,
                new Class[]{
                        SongTable.class,
                        SongPluginTable.class,
                        AudioStreamFileEKeyTable.class,

                        UserFolderSongTable.class,
                        UserFolderTable.class,
                        ExtraInfoFolderInfoTable.class,
                        LocalSongScanRecordTable.class,
                        RecentPlayFolderTable.class,
                        RecentPlayFolderInfoTable.class,
                        RecentPlayFolderSongInfoTable.class,
                        AlbumSubscriptionTable.class,
                        SurroundSoundCollectSongTable.class,
                        SurroundSoundCollectAlbumTable.class
                });
        // Set before createDatabase so that it is already in place when the database is opened.
        this.setWriteAheadEnabled(true);
        // The listener has to be set before createDatabase; otherwise onCreate or onUpgrade fired
        // while the database opens would not reach this object.
        setListener(this);
        MLogProxy.info(TAG, "[MusicDatabase] init database in process: "
                + ProcessUtil.getProcessName(MusicApplication.getContext()));

        //log proxy for xdb
        XdbLog.setProxy(this);

        // Times only the createDatabase call, and the cost is logged in milliseconds.
        long currentTime = System.currentTimeMillis();
        createDatabase(); // 以createDatabase作为XDB启动
        MLogProxy.info(TAG, "[MusicDatabase] init cost=%d, ver: %d", System.currentTimeMillis() - currentTime, DB_VERSION);
    }

    @Override
    public void onCreate(Xdb xdb) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[440] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(xdb, this, 37127);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        MLog.i(TAG, "[onCreate] xdb-QQMusicCar version : " + 7);
    }

    @Override
    public void onUpgrade(Xdb xdb, int oldVersion, int newVersion) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[440] >> 7 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{xdb, oldVersion, newVersion}, this, 37128);
            if (proxyMoreArgs.isSupported) {
                return;
            }
        }
        try {
            MLog.i(TAG, "[onUpgrade] xdb-QQMusicCar old = " + oldVersion + " new = " + newVersion);
            // 版本2
            if (oldVersion <= 1 && newVersion >= 2) {
                xdb.execSQL("alter table Song_table add column size_flac_51 LONG DEFAULT 0");
            }
            // 版本3
            if (oldVersion <= 2 && newVersion >= 3) {
                xdb.execSQL("alter table Song_table add column car_action_icons INTEGER DEFAULT 0");
            }
            // 版本4，增加新音质字段
            if (oldVersion <= 3 && newVersion >= 4) {
                xdb.execSQL("alter table Song_table add column songTypeGalaxy TEXT DEFAULT ''");
                xdb.execSQL("alter table Song_table add column supportGalaxy INTEGER DEFAULT 1");
                xdb.execSQL("alter table Song_table add column supportExcellent INTEGER DEFAULT 1");
                xdb.execSQL("alter table Song_table add column masterTapeSize LONG DEFAULT 0");
                xdb.execSQL("alter table Song_table add column galaxySize LONG DEFAULT 0");
                xdb.execSQL("alter table Song_table add column vinlySize LONG DEFAULT 0");
            }
            if (oldVersion <= 4 && newVersion >= 5) {
                xdb.execSQL("alter table Song_table add column supportMasterSR INTEGER DEFAULT 1");
                xdb.execSQL("alter table Song_table add column master_tape_media_mid TEXT DEFAULT ''");
                xdb.execSQL("alter table Song_table add column vocal_accom_media_mid TEXT DEFAULT ''");
                xdb.execSQL("alter table Song_table add column galaxy_media_mid TEXT DEFAULT ''");
            }

            // 版本6
            if (oldVersion <= 5 && newVersion >= 6) {
                xdb.execSQL("alter table Song_table add column iot_switch LONG DEFAULT 0");
                xdb.execSQL("alter table Song_table add column iot_switch_str TEXT DEFAULT ''");
                xdb.execSQL("alter table Song_table add column sqSrSize LONG DEFAULT 0");
                xdb.execSQL("alter table Song_table add column accompanySize LONG DEFAULT 0");
            }

            // 版本7
            if (oldVersion <= 6 && newVersion >= 7) {
                xdb.execSQL("alter table Song_table add column v_alerts TEXT DEFAULT ''");
            }

        } finally {
            //如果中途中断了，数据库已经被修改过了，版本仍然要设置
            //升级完成，写入新的版本号
            TvPreferences.getInstance().putIntValue("KEY_MUSIC_SQL_VERSION", DB_VERSION);
            // This runs even when an ALTER fails, and the exception still reaches the caller after
            // the finally block. The preference receives DB_VERSION, not newVersion.
            MLog.i(TAG, "[onUpgrade] xdb-QQMusicCar upgrade version : " + 7 + " done.");
        }
    }

    /**
     * The TAG parameter hides the class constant, so messages are logged under the caller's tag,
     * not MusicDatabase; the other log methods below behave the same way.
     */
    @Override
    public void error(String TAG, String msg) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[441] >> 7 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{TAG, msg}, this, 37136);
            if (proxyMoreArgs.isSupported) {
                return;
            }
        }
        MLog.e(TAG, msg);
    }

    @Override
    public void errorWithThrowable(String TAG, String msg, Throwable e) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[441] >> 6 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{TAG, msg, e}, this, 37135);
            if (proxyMoreArgs.isSupported) {
                return;
            }
        }
        // Errors that carry a throwable are logged at error level.
        MLog.e(TAG, msg, e);
    }

    @Override
    public void info(String TAG, String msg) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[441] >> 5 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{TAG, msg}, this, 37134);
            if (proxyMoreArgs.isSupported) {
                return;
            }
        }
        MLog.i(TAG, msg);
    }

    /**
     * The two verbose methods use bits 0 and 1 of switches4[442], next to getInstance's bit 2.
     */
    @Override
    public void verbose(String TAG, String msg) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[442] & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{TAG, msg}, this, 37137);
            if (proxyMoreArgs.isSupported) {
                return;
            }
        }
        MLog.v(TAG, msg);
    }

    @Override
    public void verboseWithThrowable(String TAG, String msg, Throwable e) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[442] >> 1 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{TAG, msg, e}, this, 37138);
            if (proxyMoreArgs.isSupported) {
                return;
            }
        }
        MLog.v(TAG, msg, e);
    }
}
