/*
 * Empties the storage folder of the style being edited: it deletes the folder recursively, then
 * recreates it empty. It returns early when no style edit option is set.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v3.model.setting.PlayerStyleEditOption
import java.io.File

internal suspend fun DiyBackgroundViewModel.deleteStyleDirectory() {
    // A hotfix patch may take over this body when its switch bit is set
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && (switches3[398].toInt() shr 4 and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(Unit, this, 25589)
        if (result.isSupported) return
    }
    val styleEditOption: PlayerStyleEditOption = styleEditOption ?: return
    // A null style id is passed to getDiyPathForId unchanged.
    val file = File(DiyBackgroundUtil.getDiyPathForId(styleEditOption.styleData?.id))
    file.deleteRecursively()
    file.mkdirs()
}
