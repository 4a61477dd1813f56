/*
 * Sync task that unconditionally triggers the login manager's weak login.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

import com.tencent.qqmusic.openapisdk.business_common.Global

class WeakLoginTask : BaseSyncTask("WeakLoginTask") {
    override fun run() {
        Global.getLoginManager().weakLogin()
    }
}
