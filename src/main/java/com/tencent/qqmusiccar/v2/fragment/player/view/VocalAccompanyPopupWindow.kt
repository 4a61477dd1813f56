/*
 * Shows a popup holding a VocalAccompanySeekBar and three icons next to an anchor view, and closes
 * it after a period without interaction. A Builder holds the fixed size, offsets and flags plus
 * optional seek bar settings; build() creates the window, whose init creates the countdown timer,
 * inflates the views and registers with the given Lifecycle. show() places the popup under the
 * anchor, plays the fade-in and starts the timer. Touches on the icons or seek bar and seek bar
 * callbacks reset the timer, while a timeout, a tap on the dismiss area, a resume (when enabled)
 * or destroy leads to dismiss(), which runs the exit animation before closing. Most methods and
 * builder getters first test a Sword switch bit and, when the proxy reports the call as supported,
 * return early or return the proxy's result instead.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.utils.AutoDismissTimer
import com.tencent.qqmusiccar.v3.view.GradientAlphaLayout
import com.tencent.qqmusiccommon.statistics.ClickStatistics

/**
 * 人声伴奏调节弹窗
 * 
 * 功能特性：
 * - 无操作时自动倒计时消失
 * - 支持进入/退出动画
 * - 生命周期自动管理
 */
class VocalAccompanyPopupWindow private constructor(
    private val context: Context,
    private val builder: Builder
) : DefaultLifecycleObserver {

    /**
     * initView fills these view references from the inflated layout. cleanup nulls popupWindow,
     * the seek bar, contentLayout, adjustIcon and statusIcon, and after that any call that goes
     * through them does nothing.
     */
    private var popupWindow: PopupWindow? = null
    private var contentLayout: GradientAlphaLayout? = null
    private var vocalAccompanySeekBar: VocalAccompanySeekBar? = null
    internal var adjustIcon: ImageView? = null
    private var bgIcon: ImageView? = null
    internal var statusIcon: AppCompatImageView? = null
    private var disappearArea: View? = null
    private var bgView: View? = null

    /**
     * The timer exists from initTimer until the next dismissal. dismiss() and the window's dismiss
     * listener both destroy it and set it to null, and show() builds a new one. Pause, resume and
     * reset calls made between a dismissal and the next show therefore do nothing.
     */
    private var dismissTimer: AutoDismissTimer? = null

    /**
     * When the Lifecycle is already RESUMED, addObserver replays onCreate, onStart and onResume at
     * once. With isDismissOnResume set, the new window then runs dismiss() during construction and
     * drops its timer, and show() later rebuilds the missing timer so the countdown still runs.
     */
    init {
        initTimer()
        initView()
        builder.lifecycle?.addObserver(this)
    }

    companion object

    /**
     * 显示PopupWindow
     */
    private fun showPopup(anchorView: View, xOff: Int, yOff: Int, gravity: Int) {
        if (isSwordSwitchOn(981, 6) &&
            SwordProxy.proxyMoreArgs(arrayOf(anchorView, xOff, yOff, gravity), this, 7855).isSupported) return
        // An exception thrown here, for example by showAsDropDown, is only logged. The steps after
        // it are skipped, including the statistic and the timer start.
        try {
            // 显示弹窗 (使用下方为基准的弹窗显示)
            popupWindow?.showAsDropDown(anchorView, xOff, yOff, gravity)

            // Without animation the seek bar animation is never started. With animation, the seek
            // bar start is handed to the content layout's enter animation of duration 500.
            if (builder.isAnimated) {
                runWithFade {
                    if (isSwordSwitchOn(1023, 1) && SwordProxy.proxyOneArg(null, this@VocalAccompanyPopupWindow, 8186).isSupported) return@runWithFade
                    getSeekBar()?.startAnimation()
                }
            }

            MLog.d("VocalAccompanyPopupWindow", "PopupWindow shown")

            // This statistic is submitted once for every show that gets this far without an
            // exception.
            ClickStatistics.obtainByType(1017668)
                .addString3("show_popup")
                .addString4("player_control")
                .submit()

            MLog.d("VocalAccompanyPopupWindow", "PopupWindow shown as dropdown")

            // 启动倒计时
            dismissTimer?.start("弹窗显示")

        } catch (e: Exception) {
            MLog.e("VocalAccompanyPopupWindow", "Failed to show PopupWindow as dropdown: ${e.message}")
        }
    }

    /**
     * Final teardown, run from onDestroy. dismiss() has already started the exit animation, and
     * dismissPopupWindow now closes the window without waiting for it. The view references are
     * then dropped and the observer is removed, so no further lifecycle callbacks reach this
     * object. An exception is logged and ends the remaining steps.
     */
    private fun cleanup() {
        if (isSwordSwitchOn(983, 6) && SwordProxy.proxyOneArg(null, this, 7871).isSupported) return
        try {
            dismiss()
            dismissPopupWindow()
            popupWindow = null
            // Clearing the listener stops the seek bar from calling extendAutoDismiss on a window
            // that is being discarded.
            vocalAccompanySeekBar?.setOnProgressChangeListener(null)
            vocalAccompanySeekBar = null
            contentLayout = null
            adjustIcon = null
            statusIcon = null

            builder.lifecycle?.removeObserver(this)

            MLog.d("VocalAccompanyPopupWindow", "PopupWindow cleaned up")
        } catch (e: Exception) {
            MLog.e("VocalAccompanyPopupWindow", "Failed to cleanup: ${e.message}")
        }
    }

    // ==================== 公共方法 ====================

    /**
     * 关闭弹窗
     */
    fun dismiss() {
        // The timer is stopped first, so a timeout cannot fire during the exit animation. The
        // PopupWindow itself is closed only from the callback passed to startExitAnimation, which
        // is also where the seek bar animation stops.
        if (isSwordSwitchOn(981, 7) && SwordProxy.proxyOneArg(null, this, 7856).isSupported) return
        dismissTimer?.cancel(true, "弹窗关闭")
        dismissTimer?.destroy()
        // Once the timer is null, a repeated dismiss() (from onResume or onDestroy) finds no timer
        // to cancel and only restarts the exit animation.
        dismissTimer = null

        contentLayout?.startExitAnimation(500) {
            if (isSwordSwitchOn(1007, 6) && SwordProxy.proxyOneArg(null, this@VocalAccompanyPopupWindow, 8063).isSupported) return@startExitAnimation
            getSeekBar()?.stopAnimation()
            dismissPopupWindow()
        }
    }

    /**
     * Closes the window with no animation, which fires the OnDismissListener set in initView. A
     * failure is logged and not rethrown.
     */
    private fun dismissPopupWindow() {
        if (isSwordSwitchOn(982, 1) && SwordProxy.proxyOneArg(null, this, 7858).isSupported) return
        try {
            popupWindow?.dismiss()
            MLog.d("VocalAccompanyPopupWindow", "PopupWindow dismissed")
        } catch (e: Exception) {
            MLog.e("VocalAccompanyPopupWindow", "Failed to dismiss PopupWindow: ${e.message}")
        }
    }

    /**
     * 显示弹窗
     */
    fun show(
        anchor: View,
        gravity: Int = builder.gravity,
        xOff: Int = builder.xOffset,
        yOff: Int = builder.yOffset,
    ) {
        // The default arguments are read from the builder on each call. An xOffset changed by
        // adjustWidth therefore applies to the next show() that does not pass xOff.
        if (isSwordSwitchOn(981, 5) &&
            SwordProxy.proxyMoreArgs(arrayOf(anchor, gravity, xOff, yOff), this, 7854).isSupported) return
        // A second show() while the window is visible is ignored: the timer is not restarted and
        // the statistic is not sent again.
        if (popupWindow?.isShowing == true) return
        // 重新初始化倒计时
        if (dismissTimer == null) { initTimer() }
        showPopup(anchor, xOff, yOff, gravity)
    }

    /**
     * 延长自动消失时间（当用户操作时调用）
     */
    private fun extendAutoDismiss(reason: String) {
        // Passes the reason to the timer's reset. It is called from the seek bar progress and
        // limit callbacks and from icon touches, and does nothing once the timer has been dropped.
        if (isSwordSwitchOn(983, 3) &&
            SwordProxy.proxyOneArg(reason, this, 7868).isSupported) return
        dismissTimer?.reset(reason)
    }

    /**
     * 暂停自动消失倒计时
     */
    fun pauseAutoDismiss(reason: String) {
        // This acts only on the current timer object. A pause made before a dismissal applies to a
        // timer that is then destroyed, and the timer show() creates afterwards is a new object.
        if (isSwordSwitchOn(983, 1) && SwordProxy.proxyOneArg(reason, this, 7866).isSupported) return
        dismissTimer?.pause(reason)
        MLog.d("VocalAccompanyPopupWindow", "暂停倒计时 - 原因: $reason")
    }

    /**
     * 恢复自动消失倒计时
     */
    fun resumeAutoDismiss() {
        if (isSwordSwitchOn(983, 2) && SwordProxy.proxyOneArg(null, this, 7867).isSupported) return
        dismissTimer?.resume()
        MLog.d("VocalAccompanyPopupWindow", "恢复倒计时")
    }

    // ==================== 生命周期 ====================

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        if (isSwordSwitchOn(983, 5) && SwordProxy.proxyOneArg(owner, this, 7870).isSupported) return
        super.onResume(owner)
        // The flag defaults to true, so each resume of the observed owner closes the popup. This
        // includes the onResume replayed at registration, as described at init.
        if (builder.isDismissOnResume) { dismiss() }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (isSwordSwitchOn(983, 4) && SwordProxy.proxyOneArg(owner, this, 7869).isSupported) return
        super.onDestroy(owner)
        // cleanup() closes the window right after dismiss() without waiting for the animation.
        // Because cleanup also nulls popupWindow, the animation callback's later
        // dismissPopupWindow has nothing left to close.
        dismiss()
        cleanup()
    }

    // ==================== 私有方法 ====================

    private fun initTimer() {
        if (isSwordSwitchOn(983, 0) && SwordProxy.proxyOneArg(null, this, 7865).isSupported) return

        // The timeout goes through dismiss(), so an expired countdown gets the same exit animation
        // and timer teardown as a manual close.
        dismissTimer = AutoDismissTimer(
            componentName = "VocalAccompanyPopupWindow",
            callback = object : AutoDismissTimer.Callback {
                override fun onTimeout() {
                    if (isSwordSwitchOn(1035, 5) && SwordProxy.proxyOneArg(null, this, 8286).isSupported) return
                    this@VocalAccompanyPopupWindow.dismiss()
                }
            }
        )
    }

    private fun initView() {
        // The layout is inflated with a null root, so its root size is not applied. The popup size
        // comes from builder.width and builder.height passed to the PopupWindow below.
        if (isSwordSwitchOn(981, 4) && SwordProxy.proxyOneArg(null, this, 7853).isSupported) return
        // 初始化内容视图
        contentLayout = LayoutInflater.from(context).inflate(R.layout.layout_widget_vocal_accompany_seekbar, null) as GradientAlphaLayout
        vocalAccompanySeekBar = contentLayout?.findViewById<VocalAccompanySeekBar?>(R.id.layout_widget_vocal_accompany_seek_bar)
        adjustIcon = contentLayout?.findViewById(R.id.ic_adjust_vocal_accom)
        bgIcon = contentLayout?.findViewById(R.id.bg_vocal_accom_icon)
        statusIcon = contentLayout?.findViewById(R.id.player_accompany_status_on)
        disappearArea = contentLayout?.findViewById<View>(R.id.disappear_area)
        bgView = contentLayout?.findViewById<View>(R.id.vocal_accompany_bg)
        
        // 进度条
        vocalAccompanySeekBar?.let {
            // Builder values that are null are skipped, which leaves the seek bar's own defaults
            // in place.
            builder.progress?.let { p -> it.setProgress(p) }
            builder.max?.let { m -> it.setMax(m) }
            builder.progressColor?.let { pc -> it.setProgressColor(pc) }
            // 设置限制范围，只有两个参数都不为null才调用
            val limitedEnabled = builder.limitedRangeEnabled
            val limitedBounded = builder.limitedRangeBounded
            if (limitedEnabled != null && limitedBounded != null) {
                it.setLimitedRange(limitedEnabled, limitedBounded)
            }
            
            // Each progress change and each limit hit resets the countdown, so the popup stays
            // open while the user keeps adjusting.
            it.setOnProgressChangeListener(object : VocalAccompanySeekBar.OnProgressChangeListener {
                override fun onProgressChanged(progress: Int) {
                    if (isSwordSwitchOn(984, 6) && SwordProxy.proxyOneArg(progress, this, 7879).isSupported) return
                    this@VocalAccompanyPopupWindow.extendAutoDismiss("进度条调节")
                }
                
                override fun onLimitReached(isAtLimit: Boolean) {
                    if (isSwordSwitchOn(984, 7) && SwordProxy.proxyOneArg(isAtLimit, this, 7880).isSupported) return
                    this@VocalAccompanyPopupWindow.extendAutoDismiss("达到进度限制")
                }
            })
        }

        // The seek bar is in this list as well as the three icons, so touching it resets the
        // countdown even before any progress changes.
        listOf(adjustIcon, bgIcon, statusIcon, vocalAccompanySeekBar).forEach {
            it?.setOnTouchListener { v, event -> onIconTouch(this, v, event) }
        }
        // The dismiss area consumes its touches instead of passing them on, and closes the popup.
        disappearArea?.setOnTouchListener { v, event -> onDisappearAreaTouch(this, v, event) }
        
        // 创建PopupWindow
        popupWindow = PopupWindow(
            contentLayout,
            builder.width,
            builder.height,
            true
        ).apply {
            // builder.isFocusable replaces the focusable argument given to the constructor. In the
            // builder, both this flag and isOutsideTouchable are fixed at true.
            isFocusable = builder.isFocusable
            isOutsideTouchable = builder.isOutsideTouchable
            
            // 设置动画
            if (builder.animationStyle != 0) {
                // An animationStyle of 0 leaves PopupWindow's default style untouched.
                animationStyle = builder.animationStyle
            }
            
            // 设置消失监听
            setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    if (isSwordSwitchOn(980, 1) && SwordProxy.proxyOneArg(null, this, 7842).isSupported) return
                    // A system-driven close (outside touch, back key) also stops the timer here.
                    // No exit animation is started, since the window is already closed. When
                    // dismiss() itself closed the window, the timer is already null.
                    dismissTimer?.cancel(true, "弹窗关闭")
                    dismissTimer?.destroy()
                    dismissTimer = null
                    getSeekBar()?.stopAnimation()
                }
            })
        }
    }

    /**
     * Starts the content layout's enter animation with duration 500 and passes action along to it.
     * When contentLayout is null, neither the animation nor the action runs.
     */
    private fun runWithFade(action: () -> Unit) {
        if (isSwordSwitchOn(982, 2) &&
            SwordProxy.proxyOneArg(action, this, 7859).isSupported) return
        contentLayout?.startEnterAnimation(500, action)
    }

    /** 触摸图标事件 展开倒计时 */
    private fun onIconTouch(
        window: VocalAccompanyPopupWindow, view: View, event: MotionEvent
    ): Boolean {
        if (isSwordSwitchOn(983, 7)) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(window, view, event), null, 7872)
            if (result.isSupported) return result.result as Boolean
        }
        // Only ACTION_DOWN and ACTION_MOVE reset the countdown; UP and CANCEL leave it alone.
        // Returning false lets the touched view still handle the event itself.
        val action = event.action
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            window.extendAutoDismiss("触摸交互")
        }
        return false
    }

    /** 触摸消失区域事件 消失 */
    private fun onDisappearAreaTouch(
        window: VocalAccompanyPopupWindow, view: View, event: MotionEvent
    ): Boolean {
        if (isSwordSwitchOn(984, 0)) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(window, view, event), null, 7873)
            if (result.isSupported) return result.result as Boolean
        }
        // Only ACTION_DOWN closes the popup. The true return value still consumes the later MOVE
        // and UP events of the same gesture.
        if (event.action == MotionEvent.ACTION_DOWN) {
            window.dismiss()
        }
        return true
    }

    // ==================== Getters ====================
    
    /**
     * 获取进度条
     */
    fun getSeekBar(): VocalAccompanySeekBar? {
        // The show, dismiss and dismiss-listener paths use this to start and stop the seek bar
        // animation. It returns null after cleanup.
        if (isSwordSwitchOn(980, 4)) {
            val result = SwordProxy.proxyOneArg(null, this, 7845)
            if (result.isSupported) return result.result as VocalAccompanySeekBar?
        }
        return vocalAccompanySeekBar
    }
    
    /**
     * 获取调节图标
     */
    fun getAdjustIcon(): ImageView? {
        if (isSwordSwitchOn(980, 6)) {
            val result = SwordProxy.proxyOneArg(null, this, 7847)
            if (result.isSupported) return result.result as ImageView?
        }
        return adjustIcon
    }
    
    /**
     * 获取状态图标
     */
    fun getStatusIcon(): AppCompatImageView? {
        if (isSwordSwitchOn(981, 2)) {
            val result = SwordProxy.proxyOneArg(null, this, 7851)
            if (result.isSupported) return result.result as AppCompatImageView?
        }
        return statusIcon
    }

    /**
     * 设置进度限制范围
     * 
     * @param enabled 是否启用限制
     */
    fun setLimitedRange(enabled: Boolean, bounded: Boolean) {
        if (isSwordSwitchOn(982, 4) &&
            SwordProxy.proxyMoreArgs(arrayOf(enabled, bounded), this, 7861).isSupported) return
        // Unlike the builder path, which needs both values to be non-null, this forwards both
        // values to the seek bar directly.
        vocalAccompanySeekBar?.setLimitedRange(enabled, bounded)
    }

    /**
     * 应用当前歌曲的封面取色结果到人声伴奏相关UI。
     */
    fun applyColors(iconColor: Int, shadowColor: Int, progressTextColor: Int, swtTextColor: Int, statusList: Int) {
        // 动态更新进度条
        if (isSwordSwitchOn(982, 6) && SwordProxy.proxyMoreArgs(arrayOf(iconColor, shadowColor, progressTextColor, swtTextColor, statusList), this, 7863).isSupported) return
        // All four tints use SRC_IN, so each drawable keeps its alpha shape and takes only the new
        // colour. iconColor reaches both the seek bar and the background; shadowColor reaches the
        // seek bar and the adjust icon; progressTextColor reaches the seek bar and bgIcon;
        // statusList reaches only the status icon.
        vocalAccompanySeekBar?.setMagicColor(iconColor, shadowColor, progressTextColor, swtTextColor)

        // 动态更新图标
        // 图标基于取色结果
        adjustIcon?.setColorFilter(PorterDuffColorFilter(shadowColor, PorterDuff.Mode.SRC_IN))
        // 状态指示基于取色结果
        statusIcon?.setColorFilter(PorterDuffColorFilter(statusList, PorterDuff.Mode.SRC_IN))
        // 进度条图标使用派生色
        bgIcon?.setColorFilter(PorterDuffColorFilter(progressTextColor, PorterDuff.Mode.SRC_IN))

        // 背景
        bgView?.background?.setColorFilter(PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN))
    }

    /**
     * 更新进度条进度值
     */
    fun setProgress(progress: Int) {
        if (isSwordSwitchOn(982, 3) &&
            SwordProxy.proxyOneArg(progress, this, 7860).isSupported) return
        vocalAccompanySeekBar?.setProgress(progress)
    }

    /**
     * 调整悬浮窗宽度
     * @param width: 目标宽度
     * @param lastWidth: 上一个宽度 方便重新定位X坐标
     * @param animationTime: 动画时长，当前未使用
     */
    fun adjustWidth(width: Int, lastWidth: Int, animationTime: Int) {
        if (isSwordSwitchOn(982, 0) &&
            SwordProxy.proxyMoreArgs(arrayOf(width, lastWidth, animationTime), this, 7857).isSupported) return
        // The x offset is replaced, not added to. For example, width 300 after lastWidth 200 gives
        // setXOffset(-100), and width 200 after 300 gives +100. A window that is already showing
        // is not moved; the new offset takes effect on the next show().
        popupWindow?.width = width
        builder.setXOffset(- (width - lastWidth))
    }

    // ==================== Builder ====================
    
    /**
     * 建造者
     * - 通过属性方法给出默认值
     */
    class Builder(private val context: Context) {

        // 可配置参数
        internal var animationStyle: Int = 0
            get() {
                // Each builder getter first lets a Sword proxy supply the value and otherwise
                // returns the stored field.
                if (isSwordSwitchOn(961, 5)) {
                    val result = SwordProxy.proxyOneArg(null, this, 7694)
                    if (result.isSupported) return result.result as Int
                }
                return field
            }
            private set
        /**
         * When this is null, the window is never observed, so nothing dismisses or cleans it up on
         * resume or destroy.
         */
        internal var lifecycle: Lifecycle? = null
            get() {
                if (isSwordSwitchOn(963, 1)) {
                    val result = SwordProxy.proxyOneArg(null, this, 7706)
                    if (result.isSupported) return result.result as Lifecycle?
                }
                return field
            }
            private set
        internal var progress: Int? = null
            get() {
                if (isSwordSwitchOn(963, 3)) {
                    val result = SwordProxy.proxyOneArg(null, this, 7708)
                    if (result.isSupported) return result.result as Int?
                }
                return field
            }
            private set
        internal var max: Int? = null
            get() {
                if (isSwordSwitchOn(963, 5)) {
                    val result = SwordProxy.proxyOneArg(null, this, 7710)
                    if (result.isSupported) return result.result as Int?
                }
                return field
            }
            private set
        internal var progressColor: Int? = null
            get() {
                if (isSwordSwitchOn(963, 7)) {
                    val result = SwordProxy.proxyOneArg(null, this, 7712)
                    if (result.isSupported) return result.result as Int?
                }
                return field
            }
            private set
        /**
         * This value reaches the seek bar only when both it and limitedRangeBounded are non-null.
         */
        internal var limitedRangeEnabled: Boolean? = null
            get() {
                if (isSwordSwitchOn(964, 1)) {
                    val result = SwordProxy.proxyOneArg(null, this, 7714)
                    if (result.isSupported) return result.result as Boolean?
                }
                return field
            }
            private set
        internal var limitedRangeBounded: Boolean? = null
            get() {
                if (isSwordSwitchOn(964, 3)) {
                    val result = SwordProxy.proxyOneArg(null, this, 7716)
                    if (result.isSupported) return result.result as Boolean?
                }
                return field
            }
            private set

        // 固定尺寸
        val width: Int = ViewGroup.LayoutParams.WRAP_CONTENT
            get() {
                if (isSwordSwitchOn(959, 7)) {
                    val result = SwordProxy.proxyOneArg(null, this, 7680)
                    if (result.isSupported) return result.result as Int
                }
                return field
            }
        /**
         * yOffset below is the negative of this fixed height.
         */
        val height: Int = dpToPxInt(60)
            get() {
                if (isSwordSwitchOn(960, 1)) {
                    val result = SwordProxy.proxyOneArg(null, this, 7682)
                    if (result.isSupported) return result.result as Int
                }
                return field
            }

        // 位置
        val gravity: Int = Gravity.START
            get() {
                if (isSwordSwitchOn(960, 3)) {
                    val result = SwordProxy.proxyOneArg(null, this, 7684)
                    if (result.isSupported) return result.result as Int
                }
                return field
            }
        /**
         * Declaration order matters here. xOffset and yOffset read width and height through their
         * getters while the builder is being constructed, so moving them above those properties
         * would make them read 0. xOffset starts as the negative of WRAP_CONTENT (-2), which is 2,
         * and adjustWidth later replaces it through setXOffset.
         */
        var xOffset: Int = -width
            get() {
                if (isSwordSwitchOn(960, 5)) {
                    val result = SwordProxy.proxyOneArg(null, this, 7686)
                    if (result.isSupported) return result.result as Int
                }
                return field
            }
            private set
        /**
         * Minus the popup height shifts showAsDropDown up by the popup's own height, so the
         * popup's bottom edge lines up with the anchor's bottom edge.
         */
        val yOffset: Int = -height
            get() {
                if (isSwordSwitchOn(960, 7)) {
                    val result = SwordProxy.proxyOneArg(null, this, 7688)
                    if (result.isSupported) return result.result as Int
                }
                return field
            }

        // 行为
        val isFocusable: Boolean = true
            get() {
                if (isSwordSwitchOn(961, 1)) {
                    val result = SwordProxy.proxyOneArg(null, this, 7690)
                    if (result.isSupported) return result.result as Boolean
                }
                return field
            }
        val isOutsideTouchable: Boolean = true
            get() {
                if (isSwordSwitchOn(961, 3)) {
                    val result = SwordProxy.proxyOneArg(null, this, 7692)
                    if (result.isSupported) return result.result as Boolean
                }
                return field
            }
        var isAnimated: Boolean = true
            get() {
                if (isSwordSwitchOn(961, 7)) {
                    val result = SwordProxy.proxyOneArg(null, this, 7696)
                    if (result.isSupported) return result.result as Boolean
                }
                return field
            }
            private set
        var isDismissOnResume: Boolean = true
            get() {
                if (isSwordSwitchOn(962, 7)) {
                    val result = SwordProxy.proxyOneArg(null, this, 7704)
                    if (result.isSupported) return result.result as Boolean
                }
                return field
            }
            private set

        // 可配置参数
        private var dismissOnPause: Boolean = true
        private var dimAmount: Float = 0.3f
        private var clipped: Boolean = true

        fun setDimAmount(amount: Float): Builder {
            if (isSwordSwitchOn(965, 4)) {
                val result = SwordProxy.proxyOneArg(amount, this, 7725)
                if (result.isSupported) return result.result as Builder
            }
            // The value is clamped to 0..1: for example, 1.5 is stored as 1.0 and -0.2 as 0.0.
            this.dimAmount = amount.coerceIn(0f, 1f)
            return this
        }

        fun setClipped(clip: Boolean): Builder {
            if (isSwordSwitchOn(965, 5)) {
                val result = SwordProxy.proxyOneArg(clip, this, 7726)
                if (result.isSupported) return result.result as Builder
            }
            this.clipped = clip
            return this
        }

        fun setDismissOnResume(dismiss: Boolean): Builder {
            if (isSwordSwitchOn(965, 6)) {
                val result = SwordProxy.proxyOneArg(dismiss, this, 7727)
                if (result.isSupported) return result.result as Builder
            }
            this.isDismissOnResume = dismiss
            return this
        }
        
        fun setAnimated(animated: Boolean): Builder {
            if (isSwordSwitchOn(965, 2)) {
                val result = SwordProxy.proxyOneArg(animated, this, 7723)
                if (result.isSupported) return result.result as Builder
            }
            this.isAnimated = animated
            return this
        }

        
        fun setProgress(progress: Int): Builder {
            if (isSwordSwitchOn(966, 0)) {
                val result = SwordProxy.proxyOneArg(progress, this, 7729)
                if (result.isSupported) return result.result as Builder
            }
            this.progress = progress
            return this
        }

        fun setLifecycle(lifecycle: Lifecycle): Builder {
            if (isSwordSwitchOn(965, 7)) {
                val result = SwordProxy.proxyOneArg(lifecycle, this, 7728)
                if (result.isSupported) return result.result as Builder
            }
            this.lifecycle = lifecycle
            return this
        }

        fun setDismissOnPause(dismiss: Boolean): Builder {
            if (isSwordSwitchOn(965, 3)) {
                val result = SwordProxy.proxyOneArg(dismiss, this, 7724)
                if (result.isSupported) return result.result as Builder
            }
            this.dismissOnPause = dismiss
            return this
        }

        /**
         * Unlike the other setters, this one returns Unit, so it cannot be chained. adjustWidth
         * calls it on the live builder after build.
         */
        fun setXOffset(xOff: Int) {
            if (isSwordSwitchOn(960, 6) && SwordProxy.proxyOneArg(xOff, this, 7687).isSupported) return
            this.xOffset = xOff
        }
        fun build(): VocalAccompanyPopupWindow {
            if (isSwordSwitchOn(966, 2)) {
                val result = SwordProxy.proxyOneArg(null, this, 7731)
                if (result.isSupported) return result.result as VocalAccompanyPopupWindow
            }
            // The window keeps this builder, so later changes to it, such as setXOffset, are seen
            // by that window.
            return VocalAccompanyPopupWindow(context, this)
        }
    }
}

// 读取 Sword 补丁开关中指定字节的指定位
private fun isSwordSwitchOn(index: Int, bit: Int): Boolean {
    // A missing switch array means every switch is off. Otherwise the byte at index is shifted
    // right by bit and its lowest bit is tested. For example, a byte of 0b00000100 with bit 2
    // gives 1, so the result is true, while bit 1 gives 0, so the result is false.
    val switches = SwordSwitches.switches1 ?: return false
    return (switches[index].toInt() shr bit and 1) > 0
}
