/*
 * Raises the drag distance at which a ViewPager2 starts scrolling by writing 48dp, converted to
 * pixels, into the private mTouchSlop field of its inner RecyclerView through reflection. Nothing
 * happens for a null pager or when the proxy reports support.
 */
package com.tencent.qqmusiccar.v3.home.basecomponet

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.ext.dpToPxInt

import java.lang.reflect.Field

object HomeViewPager2TouchHelper {
    fun setTouchSlop(viewPager2: ViewPager2?) {
        val swordProxyResult = SwordSwitches.switches3
        if (swordProxyResult != null && swordProxyResult[702].toInt() shr 2 and 1 > 0 && (SwordProxy.proxyOneArg(
                viewPager2,
                this,
                28019
            ) as SwordProxyResult).isSupported
        ) {
        } else if (viewPager2 != null) {
            try {
                val declaredField: Field =
                    RecyclerView::class.java.getDeclaredField("mTouchSlop")
                declaredField.isAccessible = true
                // Assumes child 0 is the RecyclerView. A missing field or a failed cast is
                // swallowed, which leaves the default slop in place.
                declaredField.setInt(viewPager2.getChildAt(0) as RecyclerView, 48.dpToPxInt())
            } catch (ignored: Exception) {
            }
        }
    }
}
