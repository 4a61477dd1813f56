/*
 * Reads the identifier from a vendor content provider rather than a service. After confirming that
 * the provider's package is installed, it queries the provider URI with "oaid" as the selection
 * argument and takes the "value" column of the first row. The cursor is closed in a finally block.
 * A null context gives "SE"; any failure gives an empty string.
 */
package com.tencent.tme.security.finerprint.oaid.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

public class MeiZuMobile {

    private Context context;

    public MeiZuMobile(Context context) {
        this.context = context;
    }

    /**
     * Returns an empty string for a null or already closed cursor; otherwise it reads the first
     * row.
     */
    private String extractValue(Cursor cursor) {
        String oaid = "";
        if (cursor == null) {
            return oaid;
        }
        if (cursor.isClosed()) {
            return oaid;
        }
        cursor.moveToFirst();
        int index = cursor.getColumnIndex("value");
        // A missing "value" column leaves the OAID empty.
        if (index >= 0) {
            oaid = cursor.getString(index);
        }
        return oaid;
    }

    public String getOaid() {
        if (context == null) {
            return "SE";
        }

        String oaid = "";

        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getPackageInfo("com.meizu.flyme.openidsdk", 0);

            Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
            String[] selectionArgs = {"oaid"};
            // Only selectionArgs is supplied; projection, selection and sort order are null.
            Cursor cursor = context.getContentResolver().query(uri, null, null, selectionArgs, null);
            try {
                oaid = extractValue(cursor);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Throwable e) {
        }
        return oaid;
    }

}
