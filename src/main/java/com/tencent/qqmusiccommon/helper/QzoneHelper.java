package com.tencent.qqmusiccommon.helper;

import android.text.TextUtils;

/**
 * Checks a song before it is shared to Qzone: only a song with a mid can be shared there.
 */
public class QzoneHelper {
    public static boolean check(String songMid) {
        return !TextUtils.isEmpty(songMid);
    }
}
