/*
 * Lazily opens a private SharedPreferences file whose name comes from the overridable getPrefName,
 * so a subclass such as MainSpDelegate picks the file only by overriding that method. The sp
 * property is built on first access, so getPrefName is read once and a later change to the name
 * does not reopen the file. Both the lazy initializer and getPrefName first test a SwordSwitches
 * bit; when it is set and the SwordProxy result is supported, that result is returned instead of
 * the normal logic.
 */
package com.tencent.qqmusic.qplayer.baselib.util.sp

import android.content.Context
import android.content.SharedPreferences
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

open class SpDelegate<T>() {
    private var prefName: String = ""

    // 按需创建该委托对应的SharedPreferences
    private val sp: SharedPreferences by lazy(object : () -> SharedPreferences {
        override fun invoke(): SharedPreferences {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[520].toInt() shr 7 and 1) > 0) {
                // Here this is the anonymous initializer object, not the SpDelegate, so the proxy
                // receives that object as its receiver.
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48968)
                if (result.isSupported) {
                    return result.result as SharedPreferences
                }
            }
            // Uses the context from UtilContext; MODE_PRIVATE restricts the file to this app's own
            // user id.
            return UtilContext.getContext().getSharedPreferences(getPrefName(), Context.MODE_PRIVATE)
        }
    })

    /**
     * Open and internal, so subclasses in this module can supply the file name that the sp
     * initializer reads.
     */
    internal open fun getPrefName(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[521].toInt() shr 7 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48976)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return prefName
    }

    companion object {
    }
}
