/*
 * Holds the name, path and version of an extra decoder library as process-wide state in a
 * singleton and exposes them through read-only accessors. Each accessor tests its own bit in
 * SwordSwitches.switches8. When SwordProxy answers, it returns that value cast to the property
 * type; otherwise it reads the backing field. The string accessors turn a null field into an empty
 * string, so callers cannot tell an unset value from an empty one.
 */
package com.tencent.qqmusic.mediaplayer.codec.extradecoder

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.atomic.AtomicBoolean

object TQManager {
    private val initialized = AtomicBoolean(false)
    private var mLibPath: String? = null
    private var mLibVersion: String? = null
    private var mLibName: String? = null

    // Each accessor first lets an enabled hotfix patch supply the result.
    val isReady: Boolean
        get() {
            val switches8 = SwordSwitches.switches8
            if (switches8 != null && (switches8[185].toInt() shr 1 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 79882)
                if (swordProxy.isSupported) {
                    // A patch result of any other type fails here with ClassCastException.
                    return swordProxy.result as Boolean
                }
            }
            // Readiness needs only the path and version. A missing name still counts as ready, and
            // libName then returns an empty string.
            return mLibPath != null && mLibVersion != null
        }
    val libName: String
        get() {
            val switches8 = SwordSwitches.switches8
            if (switches8 != null && (switches8[185].toInt() and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 79881)
                if (swordProxy.isSupported) {
                    return swordProxy.result as String
                }
            }
            return mLibName ?: ""
        }
    val libPath: String
        get() {
            val switches8 = SwordSwitches.switches8
            if (switches8 != null && (switches8[184].toInt() shr 4 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 79877)
                if (swordProxy.isSupported) {
                    return swordProxy.result as String
                }
            }
            return mLibPath ?: ""
        }
    val libVersion: String
        get() {
            val switches8 = SwordSwitches.switches8
            if (switches8 != null && (switches8[184].toInt() shr 6 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 79879)
                if (swordProxy.isSupported) {
                    return swordProxy.result as String
                }
            }
            return mLibVersion ?: ""
        }
}
