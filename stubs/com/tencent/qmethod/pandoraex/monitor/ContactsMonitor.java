// Stand-in for the privacy-compliance monitor SDK: content-provider queries go through here; this
// replacement runs the query on the ContentResolver directly.
package com.tencent.qmethod.pandoraex.monitor;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

public final class ContactsMonitor {
    private ContactsMonitor() {
    }

    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }
}
