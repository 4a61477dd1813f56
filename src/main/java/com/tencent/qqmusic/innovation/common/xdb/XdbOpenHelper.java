/*
 * Opens a database through ISQLite.init and records the hooks it calls in an OpenRet that tells
 * Xdb what happened. The create hook runs one create statement per table class. The upgrade hook
 * gathers upgrade statements for every table against the existing database and then runs them in
 * order. The downgrade hook only records versions, and the corruption hook only sets a flag. All
 * hooks write into the one OpenRet, which is returned as soon as init returns, so only hooks run
 * before then are reflected.
 */
package com.tencent.qqmusic.innovation.common.xdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.qqmusic.innovation.common.xdb.core.ISQLite;
import com.tencent.qqmusic.innovation.common.xdb.log.XdbLog;
import com.tencent.qqmusic.innovation.common.xdb.model.Table;
import com.tencent.qqmusic.innovation.common.xdb.model.TableBuilder;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

class XdbOpenHelper {

    /**
     * openRet starts with old and new both equal to version. If init runs no hook, a positive
     * version gives false for isCreate, isUpgrade and isDowngrade, and Xdb treats the result as a
     * plain open. For example, version 5 with no hook gives [oldVer=5 newVer=5].
     */
    static OpenRet openDatabase(ISQLite sqLite, Context context, String name, int version, Class<?>[] tables,
                                boolean walEnabled) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[64] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{sqLite, context, name, version, tables, walEnabled}, null, 78916);
            if (result.isSupported) {
                return (OpenRet) result.result;
            }
        }
        final String tag = name + "OpenHelper";
        final OpenRet openRet = new OpenRet(version);
        sqLite.init(context, name, version, walEnabled, new ISQLite.InitListener() {
            @Override
            public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                byte[] switches81 = SwordSwitches.switches8;
                if (switches81 != null && (switches81[61] >> 2 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{db, oldVersion, newVersion}, this, 78891).isSupported) {
                    return;
                }
                XdbLog.info(tag, "[onUpgrade] dbName = " + name + " oldVersion = " + oldVersion + " newVersion = " + newVersion);
                // Statements from all tables are collected first, then executed in list order. An
                // execSQL failure is not caught here and stops the statements after it.
                List<String> sqls = new ArrayList<>();
                long startMill = System.currentTimeMillis();
                for (Class classes : tables) {
                    Table table = Table.fromClass(classes);
                    // Each table adds the whole collection returned for it, which may hold any
                    // number of statements, in the order of the tables array.
                    sqls.addAll(TableBuilder.getUpgradeSqls(db, table));
                }
                XdbLog.info(tag, "[onUpgrade] analysis time = " + (System.currentTimeMillis() - startMill));

                startMill = System.currentTimeMillis();
                for (String sql : sqls) {
                    db.execSQL(sql);
                    XdbLog.info(tag, "[onUpgrade] exe:" + sql);
                }
                XdbLog.info(tag, "[onUpgrade] exe time = " + (System.currentTimeMillis() - startMill));
                // Recording the versions makes isUpgrade true, for example with oldVersion 2 and
                // newVersion 3.
                openRet.oldVersion = oldVersion;
                openRet.newVersion = newVersion;
            }

            @Override
            public void create(SQLiteDatabase db) {
                byte[] switches81 = SwordSwitches.switches8;
                if (switches81 != null && (switches81[60] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(db, this, 78883).isSupported) {
                    return;
                }
                XdbLog.info(tag, "[onCreate] dbName = " + name);
                long startMill = System.currentTimeMillis();
                List<String> sqls = new ArrayList<>();
                for (Class classes : tables) {
                    Table table = Table.fromClass(classes);
                    sqls.add(TableBuilder.getCreateSql(table));
                }
                XdbLog.info(tag, "[onCreate] analysis time = " + (System.currentTimeMillis() - startMill));

                startMill = System.currentTimeMillis();
                for (String sql : sqls) {
                    XdbLog.info(tag, "[onCreate] exe:" + sql);
                    db.execSQL(sql);
                }
                XdbLog.info(tag, "[onCreate] exe time = " + (System.currentTimeMillis() - startMill));
                // -1 marks a new database. With version 3 this gives oldVer=-1 newVer=3, which
                // isCreate accepts before isUpgrade is checked.
                openRet.oldVersion = -1;
                openRet.newVersion = version;
            }

            @Override
            public void downgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                byte[] switches81 = SwordSwitches.switches8;
                if (switches81 != null && (switches81[63] >> 2 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{db, oldVersion, newVersion}, this, 78907).isSupported) {
                    return;
                }
                XdbLog.info(tag, "[onDowngrade] dbName = " + name + " oldVersion = " + oldVersion + " newVersion = " + newVersion);
                // No SQL runs on downgrade. For example, oldVersion 4 and newVersion 3 make
                // isDowngrade true, and Xdb calls onDowngrade.
                openRet.oldVersion = oldVersion;
                openRet.newVersion = newVersion;
            }

            @Override
            public void handleCorruption() {
                byte[] switches81 = SwordSwitches.switches8;
                if (switches81 != null && (switches81[63] >> 4 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 78909).isSupported) {
                    return;
                }
                // Versions are left as they were. Xdb checks isCorrupted before the version tests,
                // so corruption outranks any version change recorded.
                openRet.corrupted = true;
            }
        });

        return openRet;
    }


    /**
     * Mutable result shared by the hooks and Xdb.init. Its fields are package-private so both can
     * read and write them directly.
     */
    static class OpenRet {
        boolean corrupted = false;
        int oldVersion;
        int newVersion;

        private OpenRet(int version) {
            this.newVersion = version;
            this.oldVersion = version;
        }

        public boolean isCorrupted() {
            byte[] switches8 = SwordSwitches.switches8;
            if (switches8 != null && (switches8[63] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78910);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return corrupted;
        }

        public boolean isCreate() {
            byte[] switches8 = SwordSwitches.switches8;
            if (switches8 != null && (switches8[63] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78911);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // A non-positive old version with a positive new one counts as creation. A version of
            // 0 passed to openDatabase gives old 0 and new 0, which is not creation.
            return oldVersion <= 0 && newVersion > 0;
        }

        boolean isUpgrade() {
            byte[] switches8 = SwordSwitches.switches8;
            if (switches8 != null && (switches8[63] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78912);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return newVersion > oldVersion;
        }

        boolean isDowngrade() {
            byte[] switches8 = SwordSwitches.switches8;
            if (switches8 != null && (switches8[64] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78914);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return oldVersion > newVersion;
        }

        @Override
        public String toString() {
            byte[] switches8 = SwordSwitches.switches8;
            if (switches8 != null && (switches8[64] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78915);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // The corrupted flag does not appear in this text.
            return "[" +
                    "oldVer=" + oldVersion +
                    " newVer=" + newVersion +
                    "]";
        }

    }
}
