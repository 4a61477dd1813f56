package com.tencent.constant;

import com.tencent.qqmusiccommon.appConfig.BroadcastAction;

/**
 * Intent actions and extra keys of the pad screens, under the name their callers in this package
 * import. Where the app's BroadcastAction or broadcast.BroadcastActions already names the same
 * event or key its value is taken, so sender and receiver meet; the rest are built as those are
 * (package prefix and name, actions ending in the application name).
 */
public final class BroadcastActions {
    private static final String HEAD = "com.tencent.qqmusicpad.";

    public static final String KEY_IS_SHARE_WEB = HEAD + "KEY_IS_SHARE_WEB";
    public static final String KEY_SHARE_CONTENT = HEAD + "KEY_SHARE_CONTENT";
    public static final String KEY_SHARE_DEFAULT_TEXT = HEAD + "KEY_SHARE_DEFAULT_TEXT";
    public static final String KEY_SHARE_LIST_TYPE = BroadcastAction.BUNDLE_KEY_SHARE_SONGLIST_TYPE;
    public static final String KEY_SHARE_PIC_URL = BroadcastAction.BUNDLE_KEY_SHARE_WEB_PIC_URL;
    public static final String KEY_SHARE_TEXT = HEAD + "KEY_SHARE_TEXT";
    public static final String KEY_SHARE_TITLE = HEAD + "KEY_SHARE_TITLE";
    public static final String KEY_SHARE_URL = HEAD + "KEY_SHARE_URL";

    private BroadcastActions() {
    }
}
