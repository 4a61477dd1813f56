/*
 * Boot task that runs the login manager's strong login only when the manager reports one is
 * needed.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

import com.tencent.qqmusic.openapisdk.business_common.Global

class StrongLoginTask : BaseBootTask("StrongLoginTask") {
    override fun run() {
        if (Global.getLoginManager().needStrongLogin()) {
            Global.getLoginManager().strongLogin()
        }
    }
}
