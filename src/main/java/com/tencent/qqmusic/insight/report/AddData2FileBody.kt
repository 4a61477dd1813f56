/*
 * Extension on AbsDataUploadHandler that hands off to uploadFile, unless bit 2 of switches6[440]
 * is set and SwordProxy reports the call as supported.
 */
package com.tencent.qqmusic.insight.report

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal suspend fun AbsDataUploadHandler.addData2FileBody() {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && (switches6[440].toInt() shr 2 and 1) > 0) {
        val result = SwordProxy.proxyOneArg(Unit, this, 59523)
        if (result.isSupported) {
            return
        }
    }
    uploadFile()
}
