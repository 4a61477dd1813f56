/*
 * Database adapter that removes the stored songs of unmounted storage. For each file path it
 * deletes the matching rows through SongTable on writableDatabase, and the rows in "Song_table" of
 * MusicDatabase whose file column equals that path. The transaction is opened on writableDatabase,
 * and errors are logged rather than thrown.
 */
package com.tencent.qqmusiccar.common.db;

import android.content.Context;

import com.tencent.component.xdb.sql.args.WhereArgs;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.business.userdata.db.MusicDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class UserDBAdapter extends BaseDBAdapter {
    private HashMap<Long, Long> idCache = new HashMap<>();

    public UserDBAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void updateAllUserTableAfterUnmount(ArrayList<String> list) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[962] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(list, this, 41300).isSupported) {
            return;
        }
        // A null or empty list does nothing, and no transaction is opened.
        if (list != null && list.size() != 0) {
            try {
                writableDatabase.beginTransaction();
                for (int i = 0; i < list.size(); i++) {
                    SongTable.deleteByFile(writableDatabase, list.get(i));
                    // Each path is removed from both stores, so neither one keeps a song whose
                    // file is gone.
                    MusicDatabase.getInstance().delete(
                            "Song_table",
                            new WhereArgs()
                                    .equal("file", list.get(i)));
                }
                // This line is reached only if every delete succeeded; after an exception it is
                // skipped, and endTransaction in finally rolls back the writableDatabase changes.
                writableDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                StringBuilder message = new StringBuilder();
                message.append(" updateAllUserTableAfterUnmount error:");
                message.append(e.getMessage());
                MLog.e("UserDBAdapter", message.toString());
            } finally {
                writableDatabase.endTransaction();
            }
        }
    }
}
