/*
 * Ties cyclone request blocking to session state. Block logging runs only while a session exists,
 * and fallback is allowed only when the user is not logged in. The block decision itself uses the
 * ReqBlockController defaults.
 */
package com.tencent.qqmusiccar.v2.net.cyclone

import com.tencent.qqmusiccar.business.session.SessionHelper
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import com.lordaren.cyclone.builder.controller.ReqBlockController

object CarBlockRequestController : ReqBlockController {
    override fun isBlockLogEnabled(): Boolean {
        return SessionHelper.hasSession()
    }

    override fun shouldBlockRequest(
        args: RequestArgs
    ): Boolean {
        return super.shouldBlockRequest(args)
    }

    override fun isBlockFallbackAllowed(): Boolean = !SessionHelper.isLogin()

    override fun isBlockEnabled(): Boolean {
        return super.isBlockEnabled()
    }

}
