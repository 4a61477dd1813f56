/*
 * Refreshes a song list only when the event's refreshConfig asks for a forced refresh.
 */
package com.tencent.qqmusiccar.v2.utils.block.permission

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class ForceRefreshSongPermissionStrategy : AbstractRefreshSongPermissionStrategy() {

    override fun shouldRefresh(event: SongListRefreshEvent): Boolean {
        if ((SwordSwitches.switches2?.get(729)?.toInt()?.and(1) ?: 0) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(event, this, 17033)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // A null refreshConfig counts as no forced refresh.
        return event.refreshConfig?.isForceRefresh ?: false
    }

    companion object

}
