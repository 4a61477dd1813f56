/*
 * Startup task that runs program-wide initialization only once both permissions and privacy
 * consent are in place.
 */
package com.tencent.qqmusiccar.startup.task

import com.tencent.qqmusiccar.utils.ProgramInitUtils
import com.tencent.qqmusiccommon.appconfig.ImportantPreferences
import com.tencent.qqmusiccommon.util.permission.QQMusicPermissionUtil

class ProgramInitTask : BaseBootTask("ProgramInitTask") {
    override fun run() {
        // If either check fails, this run does nothing and nothing is retried here.
        if (QQMusicPermissionUtil.isPermissionGranted() && ImportantPreferences.isPrivacyAgreed()) {
            ProgramInitUtils.programInit()
        }
    }
}
