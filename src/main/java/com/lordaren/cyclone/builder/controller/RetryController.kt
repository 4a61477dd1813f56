/*
 * Decides per request whether a retry is allowed: a CgiRequest and a plain Request each get their
 * own overridable answer.
 */
package com.lordaren.cyclone.builder.controller

import com.tencent.qqmusicplayerprocess.network.base.Request
import com.tencent.qqmusicplayerprocess.network.business.CgiRequest

interface RetryController {


    /**
     *  CGI请求是否重试，默认重试
     */
    fun shouldRetryCgi(req: CgiRequest): Boolean {
        return true
    }

    /**
     *  普通请求是否重试，默认不重试
     */
    fun shouldRetry(req: Request): Boolean {
        return false
    }

}
