/*
 * Holds small helpers for the recommend screen: a hit test of touch coordinates against a banner
 * component, a pill-shaped two-colour gradient background sized from a view's height, and scaling
 * of a ViewPager2's inner touch slop through reflection. The hit test reuses one Rect held in the
 * object.
 */
package com.tencent.qqmusiccar.v3.home.recommend.util

import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v3.home.recommend.components.banner.RecommendBannerComponent
import com.tencent.qqmusiccommon.util.runOnMainThread
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

object RecommendUtils {
    fun isTouchInComponent(x: Float, y: Float, component: RecommendBannerComponent?): Boolean {
        component?.getHitRect(tempRect)

        val location = IntArray(2)
        component?.getLocationOnScreen(location)
        // Moves the hit rect so its top-left sits at the on-screen position, keeping its size;
        // e.g. a hit rect (10,20,110,70) with location (300,400) becomes (300,400,400,450).
        tempRect.offset(location[0] - tempRect.left, location[1] - tempRect.top)

        return tempRect.contains(x.toInt(), y.toInt())
    }

    private val tempRect = Rect()

    fun setBackground(view: View, startColor: Int, endColor: Int, heightDp: Int) {
        val height = view.height
        if (height <= 0) {
            view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // In this branch the captured height is never positive, so the height
                    // converted from heightDp is the one used.
                    val finalHeight = if (height > 0) height else dpToPxInt(heightDp)
                    setBackgroundInner(view, finalHeight, startColor, endColor)
                    // Removing the listener makes the background be set once, not on every later
                    // layout.
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
            // Requests a layout pass so the global layout listener gets called.
            view.requestLayout()
        } else {
            setBackgroundInner(view, height, startColor, endColor)
        }
    }

    private fun setBackgroundInner (view: View, height: Int, startColor: Int, endColor: Int) {
        // Half the height rounds the ends fully; e.g. 48 px gives a 24 px radius.
        val radius = height / 2f
        val gd = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
        }
        // The two colours are resource ids, resolved through the skin resources.
        val gradientColors = intArrayOf(SkinCompatResources.getColor(startColor), SkinCompatResources.getColor(endColor))
        // The drawable is assigned to the view inside runOnMainThread.
        runOnMainThread{
            gd.apply {
                colors = gradientColors
                cornerRadius = radius
            }
            view.background = gd
        }
    }

    /**
     * The new slop is the old one times factor, truncated; e.g. 16 with factor 0.5 gives 8.
     */
    fun scaleViewPagerTouchSlop(viewPager: ViewPager2?, factor: Float) { // factor<1可以使得touch阈值变小，灵敏度变大
        if (viewPager == null) return
        try {
            val recyclerViewField = ViewPager2::class.java.getDeclaredField("k")
            recyclerViewField.isAccessible = true
            val recyclerView = recyclerViewField.get(viewPager)

            val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopField.isAccessible = true
            // The field value goes through toString() and toInt(); a null value gives 0.
            val touchSlop = touchSlopField[recyclerView]?.toString()?.toInt() ?: 0

            // 计算并设置新的 touchSlop
            val newTouchSlop = (touchSlop * factor).toInt()
            touchSlopField[recyclerView] = newTouchSlop
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

}
