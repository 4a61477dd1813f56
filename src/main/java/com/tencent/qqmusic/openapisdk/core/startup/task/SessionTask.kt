/*
 * Boot task whose only step is initialising SessionManager.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

import com.tencent.qqmusic.openapisdk.business_common.session.SessionManager

class SessionTask: BaseBootTask("SessionTask") {
    override fun run() {
        SessionManager.init()
    }
}
