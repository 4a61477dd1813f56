/*
 * Zero-argument callback that logs an error when the current therapy info is null during a status
 * refresh.
 */
package com.tencent.qqmusic.qplayer.core.impl.musictherapy

import com.tencent.qqmusic.qplayer.baselib.util.QLog

internal object CurrentInfoNullLogger : () -> Unit {
    override fun invoke() {
        QLog.error("MusicTherapyImpl", "refreshMusicTherapyStatusIfNeed mCurrentTherapyInfo == null")
    }
}
