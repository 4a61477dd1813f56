/*
 * Wraps a skin-aware ConstraintLayout so that each measure, layout and draw pass is timed with
 * System.currentTimeMillis, and the elapsed milliseconds are logged through MLog under the tag
 * MainViewMonitor. Each overridden callback first checks one bit of SwordSwitches.switches1 (bits
 * 5 to 7 of entry 407, bit 0 of entry 408). If that bit is set and SwordProxy reports the call as
 * supported, the callback returns without doing its own work. A layoutRequested flag is raised by
 * requestLayout and lowered by the next onDraw that gets past its check.
 */
package com.tencent.qqmusic.ui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.qqmusiccar.constraintlayout.SkinCompatConstraintLayout

/**
 * Logs how long measure, layout and draw of this [View] take
 */
class MainViewMonitor : SkinCompatConstraintLayout {

    companion object {
        private const val TAG = "MainViewMonitor"
    }

    /**
     * True from a requestLayout call until the next onDraw that runs past its proxy check.
     */
    private var layoutRequested = false

    constructor(context: Context) : super(context)

    constructor(context: Context, str: AttributeSet) : super(context, str)

    constructor(context: Context, str: AttributeSet, defStyleAttr: Int) : super(
        context,
        str,
        defStyleAttr
    )

    override fun requestLayout() {
        // 补丁开关打开且代理已处理时直接返回
        val switches1 = SwordSwitches.switches1
        // The proxy is consulted only when bit 5 of switches1[407] is set. Returning here skips
        // both the flag update and super.requestLayout, so no layout pass is scheduled by this
        // call.
        if (switches1 != null && ((switches1[407].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 3262).isSupported
        ) {
            return
        }
        if (layoutRequested == false) {
            layoutRequested = true
        }
        super.requestLayout()
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val switches1 = SwordSwitches.switches1
        // The two spec values are boxed into an array for the proxy. On an early return,
        // super.onMeasure is not run for this pass.
        if (switches1 != null && ((switches1[407].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any>(
                    widthMeasureSpec,
                    heightMeasureSpec,
                ), this, 3263
            ).isSupported
        ) {
            return
        }
        // These are wall-clock milliseconds taken around super.onMeasure, so passes under one
        // millisecond log 0. endTime holds the duration, not a timestamp.
        val startTime = System.currentTimeMillis()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val endTime = System.currentTimeMillis() - startTime
        MLog.d(TAG, "onMeasure cost time = $endTime")
    }

    public override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[407].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any>(
                    changed, left, top, right,
                    bottom
                ), this, 3264
            ).isSupported
        ) {
            return
        }
        val startTime = System.currentTimeMillis()
        super.onLayout(changed, left, top, right, bottom)
        val endTime = System.currentTimeMillis() - startTime
        MLog.d(TAG, "onLayout cost time = $endTime")
    }

    public override fun onDraw(canvas: Canvas) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[408].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(canvas, this, 3265).isSupported
        ) {
            return
        }
        // Clearing the flag here closes the window between a layout request and the draw that
        // follows it.
        if (layoutRequested){
            layoutRequested = false
        }
        val startTime = System.currentTimeMillis()
        super.onDraw(canvas)
        val endTime = System.currentTimeMillis() - startTime
        MLog.d(TAG, "onDraw cost time = $endTime")
    }
}
