/*
 * Flags a large bitmap held by a view that is not showing. check is true only for a non-null view
 * and info whose visibility is INVISIBLE or GONE and whose bitmapSize exceeds
 * getInvisibleSizeThreshold. That threshold is the same config value ExceedBitmapChecker uses as
 * its size floor. Both methods defer to SwordProxy when their switches7 bit is set.
 */
package com.lordaren.fireeye.memory.bitmap.checker

import android.view.View
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.bitmap.datainfo.DrawableInfo

/**
 * 下列场景反馈空图：
 * 1.图片不可见（View.getVisibility != View.VISIBLE）
 * 2.图片大小 > invisibleSizeThreshold
 */
class InvisibleBitmapChecker : IBitmapChecker {
    override fun check(view: View?, info: DrawableInfo?): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[233].toInt() shr 6) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, info), this, 69071)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return view?.run {
            // Missing info is never flagged, and a null view reaches the elvis and returns false.
            if (info == null) {
                return false
            }

            // The float threshold is truncated to Int before the comparison, e.g. 2048.9 becomes
            // 2048, so a size of 2049 is flagged.
            if (visibility != View.VISIBLE && info.bitmapSize > getInvisibleSizeThreshold().toInt()) {
                return true
            }
            return false
        } ?: false
    }

    fun getInvisibleSizeThreshold(): Float {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[233].toInt() shr 5) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 69070)
            if (result.isSupported) {
                return result.result as Float
            }
        }
        return MemoryManager.getConfig().getExceedInvisibleBitmapSizeThreshold().toFloat()
    }
}
