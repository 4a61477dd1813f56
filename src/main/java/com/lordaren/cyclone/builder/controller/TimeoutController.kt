/*
 * Looks up an HttpTimeout by URL or by integer type, allowing null.
 */
package com.lordaren.cyclone.builder.controller

import com.tencent.qqmusic.module.common.http.HttpTimeout

interface TimeoutController {
    fun getTimeoutForUrl(url: String): HttpTimeout?

    fun getTimeoutForType(type: Int): HttpTimeout?

}
