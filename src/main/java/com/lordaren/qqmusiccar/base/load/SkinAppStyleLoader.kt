/*
 * A SkinSDCardLoader whose type getter reports 4 and whose mapStyleName returns the given style
 * name unchanged; both answers give way to a SwordProxy result when their switch bit is set.
 */
package com.lordaren.qqmusiccar.base.load

import android.content.Context
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * @描述 App风格皮肤加载
 */
class SkinAppStyleLoader : SkinSDCardLoader() {
    override val type: Int
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[1015].toInt() shr 6) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 64127)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return 4
        }

    override fun mapStyleName(context: Context, styleName: String?): String? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1015].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, styleName), this, 64126)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        // Passes the name through untouched, null included.
        return styleName
    }
}
