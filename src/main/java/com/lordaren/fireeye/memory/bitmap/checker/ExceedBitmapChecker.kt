/*
 * Flags a bitmap that is oversized for the view showing it. check returns true only when the view
 * has positive width and height and info is present. The bitmap's pixel count must also reach the
 * view's area times getExceedThresholdFactor, and bitmapSize must exceed the configured size
 * floor. Both methods defer to SwordProxy when their switches7 bit is set.
 */
package com.lordaren.fireeye.memory.bitmap.checker

import android.view.View
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.bitmap.datainfo.DrawableInfo

/**
 * 数据量异常图
 *
 */
class ExceedBitmapChecker : IBitmapChecker {

    override fun check(view: View?, info: DrawableInfo?): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[233].toInt() shr 2) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, info), this, 69067)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return view?.run {
            // A null info or a view with zero width or height, such as one not laid out yet, is
            // never flagged.
            if (width <= 0 || height <= 0 || info == null) {
                return false
            }
            // Example: a 100x100 view with factor 1.2 needs about 12000 bitmap pixels, such as
            // 120x100, before the size floor is checked.
            if (info.bitmapWidth * info.bitmapHeight < width * height * getExceedThresholdFactor()
                || info.bitmapSize <= MemoryManager.getConfig().getExceedInvisibleBitmapSizeThreshold()
            ) {
                return false
            }

            return true
        } ?: false
    }

    /**
     * Returns the configured factor, never below 1.2: 1.0 becomes 1.2, while 1.5 stays 1.5.
     */
    fun getExceedThresholdFactor(): Float {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[233].toInt() and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 69065)
            if (result.isSupported) {
                return result.result as Float
            }
        }
        val exceedBitmapThresholdFactor = MemoryManager.getConfig().getExceedBitmapThresholdFactor()
        if (exceedBitmapThresholdFactor < 1.2F) {
            return 1.2F
        }
        return exceedBitmapThresholdFactor
    }

    companion object
}
