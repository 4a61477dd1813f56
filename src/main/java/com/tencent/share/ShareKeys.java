package com.tencent.share;

import com.tencent.config.BroadcastActions;

/**
 * Bundle keys of a share request handed to the share screen (ShareSongActivity), which reads the
 * same keys from {@link BroadcastActions}.
 */
public class ShareKeys {
    /** Share type; 1 is a web page share. */
    public static final String SHARE_TYPE = BroadcastActions.KEY_SHARE_TYPE;
    public static final String TITLE = BroadcastActions.KEY_SHARE_TITLE;
    public static final String SUMMARY = BroadcastActions.KEY_SHARE_TEXT;
    public static final String WEB_URL = BroadcastActions.KEY_SHARE_URL;
    public static final String IMAGE_URL = BroadcastActions.KEY_SHARE_PIC;
    /** The kind of page shared (the share screen's list type, for example 4 for a web page). */
    public static final String CHANNEL_TYPE = BroadcastActions.KEY_SHARE_LIST_TYPE;
}
