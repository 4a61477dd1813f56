/*
 * Opens the database through ISQLite.init and records what the init callbacks saw in an OpenRet,
 * which createDatabase reads. onCreate builds one create statement per table class. onUpgrade
 * collects the statements that TableBuilder.checkUpgrade derives for each class against the
 * existing database, then runs them in table order. In both cases all the SQL is built before any
 * of it executes. The versions stored in OpenRet tell create, upgrade, downgrade and a plain open
 * apart.
 */
package com.tencent.component.xdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.component.xdb.core.ISQLite;
import com.tencent.component.xdb.log.XdbLog;
import com.tencent.component.xdb.model.Table;
import com.tencent.component.xdb.model.TableBuilder;

import java.util.ArrayList;
import java.util.List;

class XdbOpenHelper {

    static OpenRet openDatabase(ISQLite db, Context context, final String dbName,
            final int dbVersion,
            final Class<?>[] tables,
            boolean writeAheadEnabled) {
        // Both versions start at dbVersion, so if init calls neither create, upgrade nor
        // downgrade, the result reads as a plain open.
        final OpenRet result = new OpenRet(dbVersion);
        final String tag = dbName + "OpenHelper";
        db.init(context, dbName, dbVersion, writeAheadEnabled, new ISQLite.InitListener() {

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                XdbLog.info(tag, "[onUpgrade] dbName = " + dbName + " oldVersion = " + oldVersion
                        + " newVersion = " + newVersion);
                List<String> sql = new ArrayList<String>();
                long t1 = System.currentTimeMillis();
                for (Class<?> clazz : tables) {
                    Table table = Table.fromClass(clazz);
                    List<String> upgradeSQL = TableBuilder.checkUpgrade(db, table);
                    sql.addAll(upgradeSQL);
                }
                XdbLog.info(tag, "[onUpgrade] analysis time = " + (System.currentTimeMillis() - t1));

                long t2 = System.currentTimeMillis();
                // All upgrade statements are gathered before any runs; if one fails, the rest are
                // skipped and the exception leaves the callback.
                for (String s : sql) {
                    db.execSQL(s);
                    XdbLog.info(tag, "[onUpgrade] exe:" + s);
                }
                XdbLog.info(tag, "[onUpgrade] exe time = " + (System.currentTimeMillis() - t2));

                result.oldVersion = oldVersion;
                result.newVersion = newVersion;
            }

            // No schema change happens on downgrade; only the versions are recorded.
            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                XdbLog.info(tag, "[onDowngrade] dbName = " + dbName + " oldVersion = " + oldVersion
                        + " newVersion = " + newVersion);
                result.oldVersion = oldVersion;
                result.newVersion = newVersion;
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                XdbLog.info(tag, "[onCreate] dbName = " + dbName);

                long t1 = System.currentTimeMillis();
                List<String> sql = new ArrayList<String>();
                for (Class<?> clazz : tables) {
                    Table table = Table.fromClass(clazz);
                    sql.add(TableBuilder.createSql(table));
                }
                XdbLog.info(tag, "[onCreate] analysis time = " + (System.currentTimeMillis() - t1));

                long t2 = System.currentTimeMillis();
                for (String s : sql) {
                    XdbLog.info(tag, "[onCreate] exe:" + s);
                    db.execSQL(s);
                }
                XdbLog.info(tag, "[onCreate] exe time = " + (System.currentTimeMillis() - t2));

                // -1 makes isCreate true for any positive dbVersion.
                result.oldVersion = -1;
                result.newVersion = dbVersion;
            }

            @Override
            public void onCorruption() {
                result.corrupt = true;
            }
        });
        return result;
    }

    /**
     * Result holder written by the callbacks and read by Xdb.createDatabase; corrupt is set
     * independently of the version fields.
     */
    static class OpenRet {

        boolean corrupt = false;
        int oldVersion;
        int newVersion;

        private OpenRet(int version) {
            newVersion = version;
            oldVersion = version;
        }

        public boolean isCorrupt() {
            return corrupt;
        }

        public boolean isCreate() {
            return oldVersion <= 0 && newVersion > 0;
        }

        /**
         * Also true right after creation, since -1 is less than newVersion; callers must test
         * isCreate first.
         */
        boolean isUpgrade() {
            return newVersion > oldVersion;
        }

        boolean isDowngrade() {
            return oldVersion > newVersion;
        }

        @Override
        public String toString() {
            return "[oldVer=" + oldVersion + " newVer=" + newVersion + "]";
        }
    }
}
