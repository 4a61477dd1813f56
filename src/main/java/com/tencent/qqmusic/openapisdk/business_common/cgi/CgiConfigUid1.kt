package com.tencent.qqmusic.openapisdk.business_common.cgi

import com.tencent.qqmusic.qplayer.qqmusiccommon.ConfigPreferences

// Uses the stored wid when it is positive, else the uin.
private object CgiConfigUid1 : () -> String {
    override operator fun invoke(): String {
        val wnsWid = ConfigPreferences.getInstance().getWnsWid()
        // Zero or negative wid counts as unset, so the uin provider (or its device id fallback) is
        // used instead.
        return if (wnsWid <= 0L) {
            CgiConfig.uinProvider()
        } else {
            wnsWid.toString()
        }
    }
}
