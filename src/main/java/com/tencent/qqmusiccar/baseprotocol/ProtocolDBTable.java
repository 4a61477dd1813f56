/*
 * Defines the SQLite table "onlinetable", which caches protocol payloads as blobs keyed by a text
 * key with a stored time. The static SQL builders supply the create and drop statements.
 * queryByKey reads the first row for a key into a ProtocolDBCell. deleteAll empties the table and
 * restarts its id counter. Each method first checks a switch bit and can hand its work to
 * SwordProxy, returning the proxy's result instead.
 */
package com.tencent.qqmusiccar.baseprotocol;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.common.db.BaseTable;

public class ProtocolDBTable extends BaseTable {

	public static String getCreateTableSql() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[158] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 34869);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Builds the four columns: an autoincrement id, the text key, the time value read back as
        // the cell's timestamp, and the payload blob read back as the cell's data.
        StringBuilder sql = new StringBuilder();
        sql.append("create table if not exists onlinetable (");
        sql.append("id INTEGER primary key autoincrement,");
        sql.append("key").append(" TEXT,");
        sql.append("time").append(" LONG,");
        sql.append("xmlContent").append(" BLOB);");
        return sql.toString();
    }
	
    public static String getDropTableSql() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[158] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 34868);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The "if exists" form lets this run on a database where the table was never created
        // without raising an error.
        return "DROP TABLE IF EXISTS  onlinetable";
    }
    
    public ProtocolDBTable(Context context) {
		super(context);
	}
    
    /**
     * Returns null for a null key, when no database is available, when no row matches, or when the
     * query throws, since errors are logged and not rethrown. Only the first matching row is used
     * if a key was stored more than once.
     */
    public ProtocolDBCell queryByKey(final String key) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[158] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(key, this, 34872);
            if (result.isSupported) {
                return (ProtocolDBCell) result.result;
            }
        }
        ProtocolDBCell dbCell = null;
        if(key != null)
        {
        	 SQLiteDatabase db = getReadableDatabase();
             if (null != db) {
                 try {
                     // The key is passed as a bound selection argument instead of being
                     // concatenated into the SQL text.
                     String sql = BaseTable.buildEqualsClause("key");
                     Cursor cursor = db.query("onlinetable",
                     		new String[]{"key", "time", "xmlContent"},
                     		sql,
                             new String[] { key }, null, null,
                             null);
                     if (cursor != null) {
                         try {
                         	if ((cursor.getCount() > 0) && cursor.moveToFirst()) {
                                 dbCell = new ProtocolDBCell();
                                 dbCell.key = key;
                                 dbCell.data = cursor.getBlob(cursor.getColumnIndex("xmlContent"));
                                 dbCell.timestamp = cursor.getLong(cursor.getColumnIndex("time"));
                             }
                         } catch (Exception e) {
                             MLog.e("ProtocolDBTable",e.toString());
                         }finally {
                             // Closing in finally releases the cursor even when reading a column
                             // throws.
                             cursor.close();
                         }
                     }
                 } catch (Exception e) {
                     MLog.e("ProtocolDBTable",e);
                 }
        	 }
        }
        return dbCell;
    }

    /**
     * Exceptions are logged and swallowed, so callers cannot tell a failed wipe from a successful
     * one.
     */
    public void deleteAll() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[159] & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 34873).isSupported) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        if (null != db) {
            try {
                // The delete and the counter reset run in one transaction: if either statement
                // throws, setTransactionSuccessful is skipped and endTransaction rolls both back.
                db.beginTransaction();
                try {
                	db.execSQL("DELETE FROM onlinetable;");
                    // Resetting the sqlite_sequence entry that AUTOINCREMENT uses means the next
                    // inserted row gets id 1 again instead of continuing from the old maximum.
                    db.execSQL("update sqlite_sequence set seq=0 where name='onlinetable'");
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    MLog.e("ProtocolDBTable",e);
                } finally {
                    db.endTransaction();
                }
            } catch (Exception e) {
                MLog.e("ProtocolDBTable",e);
            }
        }
    }

}
