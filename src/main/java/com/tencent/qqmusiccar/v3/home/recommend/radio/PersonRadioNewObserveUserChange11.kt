/*
 * Handles each user id emitted by observeUserChange and resets PersonRadioNew's radio data only
 * when the user actually changes.
 */
package com.tencent.qqmusiccar.v3.home.recommend.radio

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

// Collector of observeUserChange: resets the radio data when another user id arrives.
internal class PersonRadioNewObserveUserChange11 {
    suspend fun onUserChange(userId: Long) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[801].toInt() shr 1 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(Unit, this, 28810)
            if (result.isSupported) return
        }
        MLog.i("PersonRadioNew", "user change to : $userId, last: " + PersonRadioNew.lastPlayId)
        // An id of -1 returns before any comparison, so lastPlayId keeps the previous user.
        if (userId == -1L) {
            return
        }
        val lastPlayId: Long? = PersonRadioNew.lastPlayId
        // A null lastPlayId counts as a change. For example, a first id of 42 stores 42 and
        // resets, a repeat of 42 does nothing, and a later 43 resets again.
        if (lastPlayId == null || lastPlayId.toLong() != userId) {
            PersonRadioNew.lastPlayId = userId
            PersonRadioNew.resetRadioData()
        }
    }
}
