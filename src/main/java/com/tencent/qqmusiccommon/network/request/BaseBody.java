package com.tencent.qqmusiccommon.network.request;

/**
 * A request body carrying the common parameters under "comm"; module request bodies extend it.
 */
public class BaseBody extends com.tencent.qqmusic.login.musickey.BaseBody {
    public BaseBody() {
        super();
    }
}
