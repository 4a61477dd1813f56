/*
 * Builds the directory path for AI voice files under the app cache directory, with a trailing
 * separator, unless a proxy supplies the path.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File

internal object DownloadPathProvider : () -> String {
    override fun invoke(): String {
        val switches4 = SwordSwitches.switches4
        // When bit 2 of this switch entry is set and the proxy reports support, its result
        // replaces the path. Otherwise a cache directory of /cache yields /cache/ai_voice/; no
        // directory is created.
        if (switches4 != null && (switches4[1210].toInt() shr 2 and 1) > 0) {
            val swordProxyResult1 = SwordProxy.proxyOneArg(null, this, 43283)
            if (swordProxyResult1.isSupported) {
                return swordProxyResult1.result as String
            }
        }
        return UtilContext.getApp().cacheDir.absolutePath + File.separator + "ai_voice" + File.separator
    }
}
