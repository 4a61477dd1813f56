/*
 * Fallback app style that reports style id -1 and an empty MD5.
 */
package com.tencent.qqmusiccar.v2.utils.skin

import com.tencent.qqmusic.openapisdk.appui.IAppStyleInterface

class DefaultAppStyleImpl : IAppStyleInterface {
    override val styleId: Long
        get() = -1L
    override val styleMd5: String
        get() = ""
}
