/*
 * Wraps the lifecycle of the AI function feature. Each method first tests one bit of switches5
 * entry 333 or 334, and if the bit is set it hands the call to SwordProxy with its own id; a
 * supported proxy result replaces the method body. Without the proxy, only onCreate acts: it
 * registers a new AIFunctionService with HologramManager, while isEnabled and isPreloadNeeded
 * report false.
 */
package com.tencent.qqmusic.openapisdk.hologram

import android.content.Context
import android.os.Bundle
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches.switches5
import org.json.JSONObject

class AIFunctionProvider : IProvider {

    override fun isEnabled(): Boolean {
        // Infix shr and and bind tighter than >, so this reads ((value shr 6) and 1) > 0, which
        // tests bit 6; a null switches5 skips the proxy.
        if ((switches5 != null && switches5!![333].toInt() shr 6 and 1 > 0)) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47471)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        return false
    }

    override fun onCreate(context: Context, bundle: Bundle?) {
        // The service is added unless bit 2 is set and the proxy reports support; short-circuiting
        // means the proxy is only called when the bit is set.
        if (!(switches5 != null && switches5!![333].toInt() shr 2 and 1 > 0) || !SwordProxy.proxyMoreArgs(arrayOf(context, bundle), this, 47467).isSupported) {
            HologramManager.addService(AIFunctionService())
        }
    }

    override fun updateConfig(cfg: JSONObject) {
        if ((switches5 != null && switches5!![333].toInt() shr 7 and 1 > 0)) {
            if (SwordProxy.proxyOneArg(cfg, this, 47472).isSupported) return
        }
    }

    override fun isPreloadNeeded(): Boolean {
        if ((switches5 != null && switches5!![333].toInt() shr 5 and 1 > 0)) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47470)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        return false
    }

    override fun onStart(context: Context, bundle: Bundle?) {
        if ((switches5 != null && switches5!![333].toInt() shr 3 and 1 > 0)) {
            if (SwordProxy.proxyMoreArgs(arrayOf(context, bundle), this, 47468).isSupported) return
        }
    }

    override fun destroy() {
        if ((switches5 != null && switches5!![334].toInt() and 1 > 0)) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47473)
            if (proxyResult.isSupported) return
        }
    }

}
