/*
 * Holds the player process's Xdb database, with the AudioStreamP2PCacheInfoTable and CacheTable
 * classes registered. One instance is built, and init() called on it, in the static block when the
 * class is first loaded; getInstance hands that instance out. The constructor turns WAL off,
 * routes Xdb's own logging into MLog through logProxy with tags prefixed by the class name, and
 * installs a listener whose callbacks only log. count runs a COUNT(*) query through Xdb's query.
 * Each hook first checks a SwordSwitches.switches6 bit and lets SwordProxy take over the call when
 * it reports the call as supported.
 */
package com.tencent.qqmusicplayerprocess.userdata;

import android.util.Log;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.xdb.Xdb;
import com.tencent.qqmusic.innovation.common.xdb.log.XdbLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.player.playermanager.cache.CacheTable;
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PCacheInfoTable;

public class PlayerProcessDatabase extends Xdb {

    /**
     * Instance field initializers run after super() returns and before the rest of the
     * constructor, so this proxy already exists when the constructor passes it to XdbLog.
     */
    private XdbLog.LogProxy logProxy = new XdbLog.LogProxy() {

        @Override
        public void debug(String tag, String msg) {
            byte[] bArr = SwordSwitches.switches6;
            if (bArr != null && (bArr[69] >> 2 & 1) > 0) {
                if (SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, this, 56555).isSupported) {
                    return;
                }
            }
            // The prefix has no separator, e.g. an Xdb tag "X" is logged as
            // "PlayerProcessDatabaseX".
            MLog.d("PlayerProcessDatabase" + tag, msg);
        }

        @Override
        public void info(String tag, String msg) {
            byte[] bArr = SwordSwitches.switches6;
            if (bArr != null && (bArr[70] & 1) > 0) {
                if (SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, this, 56561).isSupported) {
                    return;
                }
            }
            MLog.i("PlayerProcessDatabase" + tag, msg);
        }

        @Override
        public void error(String tag, String msg) {
            byte[] bArr = SwordSwitches.switches6;
            if (bArr != null && (bArr[72] >> 6 & 1) > 0) {
                if (SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, this, 56583).isSupported) {
                    return;
                }
            }
            MLog.d("PlayerProcessDatabase" + tag, msg);
        }

        @Override
        public void error(String tag, String msg, Throwable throwable) {
            byte[] bArr = SwordSwitches.switches6;
            if (bArr != null && (bArr[70] >> 4 & 1) > 0) {
                if (SwordProxy.proxyMoreArgs(new Object[]{tag, msg, throwable}, this, 56565).isSupported) {
                    return;
                }
            }
            // MLog.e is given only a tag and a text here, so the stack trace is turned into a
            // string and appended to the message.
            MLog.e("PlayerProcessDatabase" + tag, msg + " e is " + Log.getStackTraceString(throwable));
        }
    };

    public PlayerProcessDatabase() {
        // The static block calls this constructor, so the service context and db version are read
        // when the class is first loaded; the array registers the two table classes with Xdb.
        super(QQPlayerServiceNew.getServiceContext(), "player_process_db", QQMusicConfigNew.getDbVersion(), new Class[]{
                AudioStreamP2PCacheInfoTable.class, CacheTable.class
        });
        // These run before init() is called in the static block, so any log Xdb writes during init
        // already goes through logProxy.
        this.setWalEnabled(false);
        XdbLog.enableProxy();
        XdbLog.setLogProxy(logProxy);

        // Each callback only writes a log line; onUpgrade and onDowngrade run no migration code of
        // their own.
        setListener(new DatabaseListener() {
            @Override
            public void onCreate(Xdb db) {
                byte[] bArr = SwordSwitches.switches6;
                if (bArr != null && (bArr[73] >> 7 & 1) > 0) {
                    if (SwordProxy.proxyOneArg(db, this, 56592).isSupported) {
                        return;
                    }
                }
                MLog.i("PlayerProcessDatabase", "[onCreate] xdb-PLAYER");
            }

            @Override
            public void onUpgrade(Xdb db, int oldVersion, int newVersion) {
                byte[] bArr = SwordSwitches.switches6;
                if (bArr != null && (bArr[74] & 1) > 0) {
                    if (SwordProxy.proxyMoreArgs(new Object[]{db, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)}, this, 56593).isSupported) {
                        return;
                    }
                }
                MLog.i("PlayerProcessDatabase", "[onUpgrade] xdb-PLAYER old = " + oldVersion + " new = " + newVersion);
            }

            @Override
            public void onDowngrade(Xdb db, int oldVersion, int newVersion) {
                byte[] bArr = SwordSwitches.switches6;
                if (bArr != null && (bArr[74] >> 6 & 1) > 0) {
                    if (SwordProxy.proxyMoreArgs(new Object[]{db, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)}, this, 56599).isSupported) {
                        return;
                    }
                }
                MLog.i("PlayerProcessDatabase", "[onDowngrade] xdb-PLAYER old = " + oldVersion + " new = " + newVersion);
            }

            @Override
            public void onOpen(Xdb db) {
                byte[] bArr = SwordSwitches.switches6;
                if (bArr != null && (bArr[73] >> 6 & 1) > 0) {
                    if (SwordProxy.proxyOneArg(db, this, 56591).isSupported) {
                        return;
                    }
                }
                // The log labels differ from the method names: onOpen logs [onStable], onError
                // logs [onRunError] and onCorrupt logs [onOpenError], so search logs by these
                // labels.
                MLog.i("PlayerProcessDatabase", "[onStable] xdb-PLAYER");
            }

            @Override
            public void onError(Throwable throwable) {
                byte[] bArr = SwordSwitches.switches6;
                if (bArr != null && (bArr[76] >> 6 & 1) > 0) {
                    if (SwordProxy.proxyOneArg(throwable, this, 56615).isSupported) {
                        return;
                    }
                }
                MLog.i("PlayerProcessDatabase", "[onRunError] xdb-PLAYER error = " + throwable);
            }

            @Override
            public void onCorrupt(Throwable throwable) {
                byte[] bArr = SwordSwitches.switches6;
                if (bArr != null && (bArr[75] >> 6 & 1) > 0) {
                    if (SwordProxy.proxyOneArg(throwable, this, 56607).isSupported) {
                        return;
                    }
                }
                MLog.i("PlayerProcessDatabase", "[onOpenError] xdb-PLAYER error = " + throwable);
            }
        });

    }

    /**
     * Assigned once in the static block below; being final, it never changes after that.
     */
    private static final PlayerProcessDatabase instance;

    /**
     * Needs no locking, because class initialization finishes the static block before any caller
     * can reach this method.
     */
    public static PlayerProcessDatabase getInstance() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && (bArr[77] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 56623);
            if (result.isSupported) {

                return (PlayerProcessDatabase) result.result;
            }
        }
        return instance;
    }

    /** Number of rows of the table matching the condition (all rows when it is null); 0 on error. */
    public int count(String table, com.tencent.qqmusic.innovation.common.xdb.sql.args.where.ICondition where) {
        com.tencent.qqmusic.innovation.common.xdb.sql.args.QueryArgs args =
                new com.tencent.qqmusic.innovation.common.xdb.sql.args.QueryArgs(table);
        // There is one aggregate column, so the query yields a single row whose first column is
        // the count; e.g. 3 matching rows give rows = [3] and a result of 3.
        args.columns = new String[]{"COUNT(*)"};
        args.where = where;
        java.util.List<Integer> rows = query(args, cursor -> cursor.getInt(0));
        // The empty check guards rows.get(0) when query returns no rows.
        return rows.isEmpty() ? 0 : rows.get(0);
    }

    static {
        // Runs once per class loader, when the class is first used. If the constructor or init()
        // throws, class initialization fails with ExceptionInInitializerError and later uses get
        // NoClassDefFoundError.
        MLog.i("PlayerProcessDatabase", "[static initializer] start");
        instance = new PlayerProcessDatabase();
        PlayerProcessDatabase.instance.init();
        MLog.i("PlayerProcessDatabase", "[static initializer] finish");
    }
}
