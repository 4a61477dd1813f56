/*
 * Queries a system content provider for the device's open anonymous id and returns the "value"
 * column of its first row, with errors logged and absorbed.
 */
package com.tencent.tme.security.finerprint.oaid.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.tme.security.log.TMESecLog;

/**
 * Reads the vivo OAID from the system id content provider.
 */
public class VIVOMobile {

    private Context context;

    public VIVOMobile(Context context) {
        this.context = context;
    }

    public String getOaid() {
        if (context == null) {
            return "SE";
        }
        String oaid = "";
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            // A null cursor or an empty result leaves oaid as "".
            if (cursor != null && cursor.moveToNext()) {
                int index = cursor.getColumnIndex("value");
                // getColumnIndex gives -1 when the column is missing, so the read is skipped.
                if (index >= 0) {
                    oaid = cursor.getString(index);
                }
            }
        } catch (Throwable ex) {
            TMESecLog.logError(TMESecLog.TAG, VIVOMobile.class.getName() + " -> " + ex.getMessage());
        } finally {
            // Closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return oaid == null ? "" : oaid;
    }
}
