/*
 * Registered through AutoService as an OnCreateSwordPatchUpdateManagerListener, it builds the
 * update manager for sword patches and reports the patch name. createUpdateManager wraps the given
 * downloader in a new SwordUpdateManager on each call. getPatchName returns the id that
 * SwordManager stored in initSword, which is empty until then. Both methods follow the
 * switch-then-proxy pattern used across this package.
 */
package com.tencent.qqmusiccar.swordproxy

import com.google.auto.service.AutoService
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.common.hotfix.base.IPatchDownloader
import com.tencent.qqmusiccar.patchbase.ISwordPatchUpdateInterface
import com.tencent.qqmusiccar.patchbase.OnCreateSwordPatchUpdateManagerListener

@AutoService(OnCreateSwordPatchUpdateManagerListener::class)
class SwordUpdateManagerListenerImpl : OnCreateSwordPatchUpdateManagerListener {

    override fun createUpdateManager(downloader: IPatchDownloader): ISwordPatchUpdateInterface {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[180].toInt() shr 6 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(downloader, this, 1447)
            if (proxy.isSupported) {
                return proxy.result as ISwordPatchUpdateInterface
            }
        }
        // A new instance is created for each call; nothing is cached here.
        return SwordUpdateManager(downloader)
    }

    override fun getPatchName(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[180].toInt() shr 7 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 1448)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        return SwordManager.getSwordId()
    }
}
