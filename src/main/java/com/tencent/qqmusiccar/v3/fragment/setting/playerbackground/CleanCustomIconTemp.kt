/*
 * Deletes leftover temporary PNG files whose names start with "squaretemp" from anywhere under the
 * DIY background base directory, and does nothing when that directory is missing.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.cleanCustomIconTemp() {
    // A hotfix patch may take over this body when its switch bit is set
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && (switches3[397].toInt() shr 7 and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(Unit, this, 25584)
        if (result.isSupported) return
    }
    val diyBaseDir = DiyBackgroundUtil.getDiyBaseDir()
    val file = File(diyBaseDir)
    if (!file.exists()) {
        return
    }
    // The walk goes through every nested subdirectory, and directories are dropped before the name
    // test.
    file.walk().maxDepth(Int.MAX_VALUE).filter {
        it.isFile
    }.filter {
        // Both the prefix and the extension are compared without regard to case, so
        // SquareTemp1.PNG matches too.
        it.name.startsWith(
            "squaretemp",
            true
        ) && it.extension.equals("png", true)
    }.forEach {
        it.delete()
    }
}
