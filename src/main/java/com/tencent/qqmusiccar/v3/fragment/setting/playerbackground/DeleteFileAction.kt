package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * Removes the file or, for a directory, everything under it; a missing path is not an error.
 */
internal suspend fun CoroutineScope.deleteFileAction(file: File) {
    // A hotfix patch may take over this body when its switch bit is set
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && (switches3[406].toInt() shr 2 and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(Unit, this, 25651)
        if (result.isSupported) return
    }
    // Failures during deletion are not reported here.
    file.deleteRecursively()
}
