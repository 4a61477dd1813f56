/*
 * Implements ISwordProxy and is registered through AutoService, so a ServiceLoader lookup of that
 * interface can find it. loadDex passes its arguments to SwordManager.initSword, install opens
 * debug commands through SwordManager, and getVersion joins the versions of all installed
 * commands. As in SwordManager, each method can be replaced by a SwordProxy result when its bit in
 * switches1 byte 180 is set and the proxy reports support. The class holds no state of its own.
 */
package com.tencent.qqmusiccar.swordproxy

import com.google.auto.service.AutoService
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.sword.cmd.CmdManager
import com.tencent.qqmusiccar.patchbase.ISwordProxy

@AutoService(ISwordProxy::class)
class SwordProxyImpl : ISwordProxy {

    /**
     * 获取当前所有模块化版本号
     */
    override fun getVersion(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[180].toInt() shr 4 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 1445)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        // 每个已安装的版本号前加 "_" 依次拼接，如 "_版本号1_版本号2"
        var swordVersion = ""
        // Each version gets a leading underscore: installed versions 3 and 7 give "_3_7", and an
        // empty list gives the empty string.
        for (patchVersion in CmdManager.getInstance().getAllInstalledCmdVersion()!!) {
            swordVersion += "_$patchVersion"
        }
        return swordVersion
    }

    /**
     * 开启 Sword 调试指令
     */
    override fun install() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[180].toInt() shr 5 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 1446)
            if (proxy.isSupported) {
                return
            }
        }
        SwordManager.openDebugSwordCmd()
    }

    override fun loadDex(swordId: String, classLoader: ClassLoader, debug: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[180].toInt() shr 3 and 1) > 0) {
            val proxy = SwordProxy.proxyMoreArgs(arrayOf<Any>(swordId, classLoader, java.lang.Boolean.valueOf(debug)), this, 1444)
            if (proxy.isSupported) {
                return
            }
        }
        // Loading a dex here means the full initSword setup, including storing the id that
        // getPatchName later reports.
        SwordManager.initSword(swordId, classLoader, debug)
    }

}
