/*
 * A Diagnoser that opens each database the Context lists read-only, asks SQLite for its quick
 * check answer, logs that answer under the file's name and returns how many files there were and
 * how many did not answer ok.
 */
package com.tencent.qqmusiccommon.networkdiagnosis;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** Runs SQLite's quick check on each of the app's databases. */
public class DatabaseDiagnoser extends Diagnoser {

    public DatabaseDiagnoser(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "database";
    }

    @Override
    protected String diagnose() {
        String[] names = context.databaseList();
        int bad = 0;
        for (String name : names) {
            // Journal, WAL and shared-memory side files appear in databaseList but are not
            // databases, so they are skipped; they still count in the names.length of the summary.
            if (name.endsWith("-journal") || name.endsWith("-wal") || name.endsWith("-shm")) {
                continue;
            }
            String result;
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = SQLiteDatabase.openDatabase(context.getDatabasePath(name).getPath(), null,
                        SQLiteDatabase.OPEN_READONLY);
                cursor = db.rawQuery("PRAGMA quick_check", null);
                result = cursor.moveToFirst() ? cursor.getString(0) : "no answer";
            } catch (Exception e) {
                result = "failed: " + e.getMessage();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
            // Any answer other than "ok", including an open or query failure and an empty result,
            // counts as bad.
            if (!"ok".equals(result)) {
                bad++;
            }
            log(name + ": " + result);
        }
        return names.length + " files, " + bad + " not ok";
    }
}
