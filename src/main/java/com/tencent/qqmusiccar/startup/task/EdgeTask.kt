/*
 * Sync startup task limited to the com.tencent.qqmusicpad process that does not start edge setup
 * directly. Instead it gives PrivacyUtil a runnable under the key "initEdge", which logs and then
 * calls EdgeUtils.initEdge().
 */
package com.tencent.qqmusiccar.startup.task

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.EdgeUtils
import com.tencent.qqmusiccar.utils.PrivacyUtil

class EdgeTask : BaseSyncTask(tag = "EdgeTask", process = "com.tencent.qqmusicpad") {

    override fun run() {
        PrivacyUtil.addRunnable("initEdge") {
            MLog.e("TAG", "EdgeTask initEdge")
            EdgeUtils.initEdge()
        }
    }
}
