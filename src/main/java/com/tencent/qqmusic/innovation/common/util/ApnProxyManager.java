/*
 * Package-private class holding one private static Uri parsed from a telephony carriers content
 * path.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.net.Uri;

class ApnProxyManager {

    private static Uri CARRIERS_PREFER_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

}
