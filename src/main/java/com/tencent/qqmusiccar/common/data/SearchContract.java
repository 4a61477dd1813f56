/*
 * Names the provider authority, its base content URI and the search table, and builds a row URI
 * from a row id. The provider and the database helper both take their table name and URIs from
 * here.
 */
package com.tencent.qqmusiccar.common.data;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SearchContract {

    // content authority
    public static final String CONTENT_AUTHORITY = "com.tencent.qqmusicpad.common.provider";

    // uri
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    @TargetApi(21)
    public static final class SearchEntry implements BaseColumns {

        // table name
        public static final String TABLE_NAME = "search";

        // uri
        public static final Uri SEARCH_URI = CONTENT_URI.buildUpon().appendPath(
                TABLE_NAME).build();

        /**
         * Returns SEARCH_URI with the id appended as a last path segment, after logging it, e.g. 7
         * gives .../search/7. When the switch bit checked below is set and SwordProxy reports the
         * call supported, the proxy's result is returned instead.
         */
        public static Uri buildSearchUri(long id) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[168] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(id, null, 34948);
                if (result.isSupported) {
                    return (Uri) result.result;
                }
            }
            MLog.d("SearchContract", "buildSearchUri ID : " + id);
            return ContentUris.withAppendedId(SEARCH_URI, id);
        }
    }
}
