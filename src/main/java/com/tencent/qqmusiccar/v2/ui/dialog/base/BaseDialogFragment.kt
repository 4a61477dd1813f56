/*
 * Base dialog fragment that creates its dialog, sizes and places the window from overridable size,
 * margin and gravity hooks, and routes every close through a deferred dismiss flag. onCreate
 * registers a navigation listener and restores a pending dismiss. onCreateView configures the
 * dialog window before a subclass supplies its content through createContentView. onStart sets the
 * fullscreen flag and the window size, and onResume positions the window and carries out any
 * dismiss that was requested while the fragment was not resumed. The fields needDismiss and
 * layoutApplied are state shared across these callbacks, and onDismiss resets both. Most methods
 * first test a bit of SwordSwitches.switches2 and, when SwordProxy reports support, return early
 * or return the proxy's result instead of running their body.
 */
package com.tencent.qqmusiccar.v2.ui.dialog.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Outline
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.playerui.view.BaseViewWidget
import com.tencent.qqmusic.openapisdk.playerui.view.IViewWidgetOwner
import com.tencent.qqmusic.openapisdk.playerui.view.ViewWidgetOwner
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.ui.ModelDialog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.navigation.QQMusicCarDestination
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.ui.OnDialogDismissListener
import com.tencent.qqmusiccar.v2.ui.OnDialogShowListener
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.tencent.qqmusiccommon.appconfig.UIRuntimeConfig
import com.lordaren.qqmusiccar.base.app.LifeCycleAwareSkinObserver
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable

/**
 * 基础dialog的封装
 */
abstract class BaseDialogFragment @JvmOverloads constructor(
    private val widgetOwner: IViewWidgetOwner = ViewWidgetOwner()
) : DialogFragment(), IBaseDialog, SkinCompatSupportable, IViewWidgetOwner by widgetOwner {
    /**
     * Holds setWindowLayout for the posted layout path in updateWindowSize.
     */
    companion object {
        /**
         * Called only from the runnable posted in updateWindowSize, so setLayout runs later on the
         * decor view's message queue rather than inside onStart.
         */
        private fun setWindowLayout(window: Window, width: Int, height: Int) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[541].toInt() shr 3 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(window, width, height), null, 15532).isSupported
            ) {
                return
            }
            window.setLayout(width, height)
        }
    }

    /**
     * Set by dismiss and dismissIfNeeded before the dialog can actually close. While it is true,
     * onResume and a restored onCreate call dismiss again, and onDismiss clears it.
     * onSaveInstanceState persists it under the key needDismiss.
     */
    private var needDismiss = false
    /**
     * Replaced by each call to setOnDialogDismissListener and invoked from onDismiss.
     */
    private var dismissListener: OnDialogDismissListener? = null
    /**
     * Invoked at the end of every onStart, so it fires again when the fragment restarts, not only
     * on the first show.
     */
    private var showListener: OnDialogShowListener? = null

    /** 是否已经应用过布局参数 */
    private var layoutApplied = false
    /**
     * Read only in configureDialog, which runs from onCreateView. A listener set after the view
     * exists takes effect only when the view is created again.
     */
    private var keyListener: DialogInterface.OnKeyListener? = null

    /** 点击外部是否取消显示 */
    private var cancelOnTouchOutside = true

    /** 导航前后的目的地不一致时dismiss掉 */
    private val destinationCallback: Function3<QQMusicCarDestination?, QQMusicCarDestination, Boolean?, Unit> =
        object : Function3<QQMusicCarDestination?, QQMusicCarDestination, Boolean?, Unit> {
            // Because from is nullable, a callback with from null and any to counts as a change
            // and dismisses. The comparison uses the equals of QQMusicCarDestination.
            override fun invoke(
                from: QQMusicCarDestination?,
                to: QQMusicCarDestination,
                result: Boolean?
            ) {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[532].toInt() shr 3 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf(from, to, result), this, 15460).isSupported
                ) {
                    return
                }
                if (from != to) {
                    dismiss()
                }
            }
        }

    //region dialog配置

    /**
     * 配置dialog的基础参数
     */
    private fun configureDialog() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[537].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 15502).isSupported
        ) {
            return
        }
        // Runs from onCreateView, before DialogFragment installs the returned view as the dialog's
        // content. Android requires requestWindowFeature to be called before content is set, so
        // this call must stay ahead of that step.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Both the window and its decor view lose their background, so only the content view draws
        // one.
        dialog?.window?.apply {
            // 取消默认背景
            setBackgroundDrawable(null)
            decorView.setBackgroundDrawable(null)
        }
        dialog?.setCanceledOnTouchOutside(cancelOnTouchOutside)
        // Only a listener given through setOnKeyListener is installed. With none, the dialog's key
        // handling is left as ModelDialog set it up.
        if (keyListener != null) {
            dialog?.setOnKeyListener(keyListener)
        }
    }

    /**
     * 更新对话框的位置参数
     * 如果不需要特殊处理，请重写需要的 get 配置即可
     */
    private fun updateWindowLayoutParams() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[538].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 15507).isSupported
        ) {
            return
        }
        // Runs on every onResume. With no dialog or window, each lp write is skipped by the safe
        // calls.
        val window = dialog?.window
        val lp = window?.attributes
        // A null display rect makes every bound 0, so positions then come from the margins alone.
        val displayRect = FeatureUtils.getDisplayRect()
        val minLeft = displayRect?.left ?: 0
        val maxRight = displayRect?.right ?: 0
        val maxBottom = displayRect?.bottom ?: 0
        val minTop = displayRect?.top ?: 0

        val (defaultWidth, defaultHeight) = getDefaultSize()
        // Margins are added only when the width is fixed or inset handling is off. For a negative
        // width with insets on, updateWindowSize already puts the margins into the decor view's
        // horizontal padding, so adding them here would count them twice. The vertical bounds
        // below follow the same rule with the default height.
        val left = if (defaultWidth > 0 || !isAdjustForInsets()) {
            minLeft + getLeftMargin()
        } else {
            minLeft
        }
        val right = if (defaultWidth > 0 || !isAdjustForInsets()) {
            maxRight + getRightMargin()
        } else {
            maxRight
        }
        val top = if (defaultHeight > 0 || !isAdjustForInsets()) {
            minTop + getTopMargin()
        } else {
            minTop
        }
        val bottom = if (defaultHeight > 0 || !isAdjustForInsets()) {
            maxBottom + getBottomMargin()
        } else {
            maxBottom
        }

        val contentWidth = QQMusicUIConfig.getContentWidth()
        // This is the width the window currently holds, normally the value set by updateWindowSize
        // in onStart. A negative layout constant held here also enters the centring sum below.
        val width = lp?.width ?: 0
        val gravity = getGravity()
        // CENTER is replaced by START so that the window is placed from the explicit x computed in
        // the next block. Every other gravity is passed through unchanged.
        when (gravity) {
            Gravity.CENTER -> lp?.gravity = Gravity.START
            else -> lp?.gravity = gravity
        }
        // Only the exact combinations listed move the window. Any other gravity value keeps the x
        // and y the attributes already had.
        when (gravity) {
            Gravity.TOP, Gravity.TOP or Gravity.CENTER_HORIZONTAL -> lp?.y = top
            Gravity.BOTTOM, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL -> lp?.y = bottom
            Gravity.START or Gravity.CENTER_VERTICAL -> lp?.x = left
            Gravity.END or Gravity.CENTER_VERTICAL -> lp?.x = right
            // Centres the window within the content width, offset by the display rect's left edge.
            // For example, minLeft 100, content width 1920 and window width 600 give x = 100 +
            // (1920 - 600) / 2 = 760.
            Gravity.CENTER -> lp?.x = minLeft + (contentWidth - width) / 2
            Gravity.TOP or Gravity.START -> {
                lp?.y = top
                lp?.x = left
            }

            Gravity.BOTTOM or Gravity.START -> {
                lp?.y = bottom
                lp?.x = left
            }

            Gravity.TOP or Gravity.END -> {
                lp?.y = top
                lp?.x = right
            }

            Gravity.BOTTOM or Gravity.END -> {
                lp?.y = bottom
                lp?.x = right
            }

            else -> {
                // DO NOTHING
            }
        }
        // Writing the attributes back is what makes the window apply the changed gravity and
        // offsets.
        window?.attributes = lp
    }

    /**
     * 更新是否全屏显示
     */
    private fun updateFullscreenFlag() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[536].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 15496).isSupported
        ) {
            return
        }
        // Nothing happens when the dialog has no window yet. Otherwise the flag is rewritten on
        // each onStart from the current TvPreferences value.
        val window = dialog?.window
        if (window != null) {
            if (TvPreferences.getInstance().isFullScreen) {
                val attrs = window.attributes
                attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
                window.attributes = attrs
            } else {
                val attrs = window.attributes
                attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
                window.attributes = attrs
            }
        }
    }

    /**
     * 更新对话框宽高
     * 注意：如果不需要特殊处理，请重写尺寸的 get 配置即可
     */
    private fun updateWindowSize() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[537].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 15498).isSupported
        ) {
            return
        }
        // With inset handling off, the window keeps whatever size its layout or theme gives it:
        // neither the padding nor setLayout is touched.
        if (!isAdjustForInsets()) {
            return
        }

        // Each value is either a negative layout constant or a size of zero or more that
        // resolveDimen turns into pixels.
        var (width, height) = getDefaultSize()
        val window = dialog?.window ?: return
        // A missing inset rect is treated as zero insets. The blocks below add the margins into
        // this rect before it is used as padding and in the maximum sizes.
        val insetRect = FeatureUtils.insetRect ?: Rect()

        // 小于0给padding留空间
        if (height < 0) {
            insetRect.bottom += getBottomMargin()
            insetRect.top += getTopMargin()
            window.decorView.setPadding(
                window.decorView.paddingLeft,
                insetRect.top,
                window.decorView.paddingRight,
                insetRect.bottom
            )
        } else {
            window.decorView.setPadding(
                window.decorView.paddingLeft,
                0,
                window.decorView.paddingRight,
                0
            )
        }
        // Same rule on the horizontal axis: a negative width pads left and right with insets plus
        // margins, and any other width clears that padding.
        if (width < 0) {
            insetRect.left += getLeftMargin()
            insetRect.right += getRightMargin()
            window.decorView.setPadding(
                insetRect.left,
                window.decorView.paddingTop,
                insetRect.right,
                window.decorView.paddingBottom
            )
        } else {
            window.decorView.setPadding(
                0,
                window.decorView.paddingTop,
                0,
                window.decorView.paddingBottom
            )
        }
        // With a positive width the margins are subtracted here. With a negative one they are
        // already inside insetRect from the block above. A width of exactly 0 gets neither, so its
        // cap ignores the margins. Example: content width 1920, zero insets, 15 px margins and a
        // fixed width give maxWidth 1920 - 30 = 1890.
        val maxWidth =
            if (width > 0) QQMusicUIConfig.getContentWidth() - insetRect.left - insetRect.right - getLeftMargin() - getRightMargin() else QQMusicUIConfig.getContentWidth() - insetRect.left - insetRect.right
        val maxHeight =
            if (height > 0) QQMusicUIConfig.getContentHeight() - insetRect.top - insetRect.bottom - getTopMargin() - getBottomMargin() else QQMusicUIConfig.getContentHeight() - insetRect.top - insetRect.bottom
        // For an axis of zero or more, getCustomSize replaces the resolved default, and the result
        // is capped by the maximum. If dp_150 resolves to 225 px, the width becomes min(225, 1890)
        // = 225. Negative constants such as WRAP_CONTENT pass through untouched.
        if (width >= 0) {
            width = Math.min((getCustomSize()?.first ?: resolveDimen(width)), maxWidth)
        }
        if (height >= 0) {
            height = Math.min((getCustomSize()?.second ?: resolveDimen(height)), maxHeight)
        }
        // Post mode defers setLayout through setWindowLayout on every call, then marks the layout
        // as applied so that the direct call below is skipped.
        if (isPostLayoutEnabled()) {
            val finalHeight = height
            val finalWidth = width
            window.decorView.post {
                setWindowLayout(window, finalWidth, finalHeight)
            }
            layoutApplied = true
        }
        // Without post mode, setLayout runs only while layoutApplied is false: the first onStart
        // after a show, or after refreshLayout. Later onStart calls keep the size already applied.
        if (!layoutApplied) {
            window.setLayout(width, height)
        }
        layoutApplied = true
    }

    /**
     * Treats size as a dimension resource id first. A value that is not a dimension resource makes
     * getDimensionPixelSize throw NotFoundException, and the value is then returned unchanged as
     * pixels. So 0 stays 0, and a small literal such as 300 is used as 300 px.
     */
    private fun resolveDimen(size: Int): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[537].toInt() shr 2 and 1) > 0) {
            val value: SwordProxyResult = SwordProxy.proxyOneArg(size, this, 15499)
            if (value.isSupported) {
                return value.result as Int
            }
        }
        return try {
            resources.getDimensionPixelSize(size)
        } catch (e: Resources.NotFoundException) {
            MLog.e("BaseDialogFragment", "getDimenWithResId() error! " + e.message)
            size
        }
    }

    //endregion

    // TODO  如何避免该基类方法是抽象方法的情况？？？ 应当是父类有实现，然后进行复写场景。
    abstract fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View?

    /**
     * 默认的EdgeMargin
     */
    open val defaultMargin: Int
        get() {
            // Evaluated on every read, so each margin getter re-resolves dp_15 through
            // DensityUtils.
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[539].toInt() and 1) > 0) {
                val value: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 15513)
                if (value.isSupported) {
                    return value.result as Int
                }
            }
            return DensityUtils.getDimenPixelSize(R.dimen.dp_15)
        }

    /**
     * 默认的 dialog 尺寸，采用[Pair]表示，第一个对应宽度，第二个对应高度
     * 注意：大于等于0的值会先按dimen资源id解析，解析失败时直接作为像素值使用
     * @return 默认是宽150dp，高[ViewGroup.LayoutParams.WRAP_CONTENT]
     */
    open fun getDefaultSize(): Pair<Int, Int> {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[540].toInt() shr 2 and 1) > 0) {
            val value: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 15523)
            if (value.isSupported) {
                return value.result as Pair<Int, Int>
            }
        }
        // The width is a resource id resolved in updateWindowSize. The height is WRAP_CONTENT,
        // which sends the vertical axis through the padding branch instead of setLayout sizing.
        return R.dimen.dp_150 to ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * 如果[getDefaultSize]返回大于等于0的尺寸，可重写此方法直接指定像素尺寸
     */
    open fun getCustomSize(): Pair<Int, Int>? {
        // Consulted separately for width and height, and only for an axis whose default is zero or
        // more. A pixel value returned here is still capped by that axis's maximum.
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[540].toInt() shr 3 and 1) > 0) {
            val value: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 15524)
            if (value.isSupported) {
                return value.result as Pair<Int, Int>?
            }
        }
        return null
    }

    /** dialog显示的位置，默认居中显示 */
    open fun getGravity(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[538].toInt() shr 3 and 1) > 0) {
            val value: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 15508)
            if (value.isSupported) {
                return value.result as Int
            }
        }
        // CENTER is not passed to the window as is; updateWindowLayoutParams maps it to START plus
        // a computed x.
        return Gravity.CENTER
    }

    /**
     * Used as the x offset for START gravities when margins apply, and as extra left padding when
     * the width is negative.
     */
    open fun getLeftMargin(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[538].toInt() shr 6 and 1) > 0) {
            val value: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 15511)
            if (value.isSupported) {
                return value.result as Int
            }
        }
        return defaultMargin
    }

    /**
     * Added to the display rect's right edge for END gravities, and to the right inset padding
     * when the width is negative.
     */
    open fun getRightMargin(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[538].toInt() shr 7 and 1) > 0) {
            val value: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 15512)
            if (value.isSupported) {
                return value.result as Int
            }
        }
        return defaultMargin
    }

    open fun getTopMargin(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[538].toInt() shr 4 and 1) > 0) {
            val value: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 15509)
            if (value.isSupported) {
                return value.result as Int
            }
        }
        // In fullscreen mode the status bar height is added on top of the default margin; for
        // example, 15 + 40 gives a top margin of 55 px.
        return if (TvPreferences.getInstance().isFullScreen) {
            defaultMargin + QQMusicUIConfig.getStatusBarHeight()
        } else {
            defaultMargin
        }
    }

    open fun getBottomMargin(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[538].toInt() shr 5 and 1) > 0) {
            val value: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 15510)
            if (value.isSupported) {
                return value.result as Int
            }
        }
        return defaultMargin
    }

    /**
     * 是否需要自动做insets处理
     */
    open fun isAdjustForInsets(): Boolean {
        // Returning false stops updateWindowSize entirely and makes updateWindowLayoutParams
        // always add the margins to the positions.
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[537].toInt() shr 3 and 1) > 0) {
            val value: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 15500)
            if (value.isSupported) {
                return value.result as Boolean
            }
        }
        return true
    }

    /**
     * 是否使用postLayout更新window.setLayout
     */
    open fun isPostLayoutEnabled(): Boolean {
        // When true, every updateWindowSize call posts setLayout, even after the layout has
        // already been applied once.
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[537].toInt() shr 4 and 1) > 0) {
            val value: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 15501)
            if (value.isSupported) {
                return value.result as Boolean
            }
        }
        return false
    }

    /**
     * Called from onDismiss after the dismiss listener, and forwards to the IBaseDialog default.
     */
    override fun onDialogDismissed(di: DialogInterface) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[541].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(di, this, 15531).isSupported
        ) {
            return
        }
        super<IBaseDialog>.onDialogDismissed(di)
    }

    /**
     * Returns this so calls can be chained. The value is read only in configureDialog, so a change
     * after onCreateView applies on the next view creation.
     */
    fun setCancelOnTouchOutside(cancelOnTouchOutside: Boolean): BaseDialogFragment {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[540].toInt() shr 4 and 1) > 0) {
            val value: SwordProxyResult = SwordProxy.proxyOneArg(cancelOnTouchOutside, this, 15525)
            if (value.isSupported) {
                return value.result as BaseDialogFragment
            }
        }
        this.cancelOnTouchOutside = cancelOnTouchOutside
        return this
    }

    fun setOnDialogDismissListener(onDialogDismissListener: OnDialogDismissListener): BaseDialogFragment {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[539].toInt() shr 7 and 1) > 0) {
            val value: SwordProxyResult = SwordProxy.proxyOneArg(onDialogDismissListener, this, 15520)
            if (value.isSupported) {
                return value.result as BaseDialogFragment
            }
        }
        dismissListener = onDialogDismissListener
        return this
    }

    fun setOnDialogShowListener(onDialogShowListener: OnDialogShowListener): BaseDialogFragment {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[540].toInt() and 1) > 0) {
            val value: SwordProxyResult = SwordProxy.proxyOneArg(onDialogShowListener, this, 15521)
            if (value.isSupported) {
                return value.result as BaseDialogFragment
            }
        }
        showListener = onDialogShowListener
        return this
    }

    fun setOnKeyListener(onKeyListener: DialogInterface.OnKeyListener): BaseDialogFragment {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[540].toInt() shr 5 and 1) > 0) {
            val value: SwordProxyResult = SwordProxy.proxyOneArg(onKeyListener, this, 15526)
            if (value.isSupported) {
                return value.result as BaseDialogFragment
            }
        }
        this.keyListener = onKeyListener
        return this
    }

    /**
     * Shows the dialog on whatever ActivityUtils reports as the top activity, through the
     * IBaseDialog show path.
     */
    override fun showInActivity() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[539].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 15517).isSupported
        ) {
            return
        }
        show(ActivityUtils.getTopActivity())
    }

    override fun dismiss() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[539].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 15515).isSupported
        ) {
            return
        }
        // The flag is set before the state checks. A dismiss requested while the dialog is paused,
        // not yet showing or already saved is therefore carried out later by onResume, or by
        // onCreate after a restore.
        needDismiss = true
        // super.dismiss runs only when the fragment is added, showing and resumed. If the dialog
        // still shows afterwards, or dismissing throws, forceDismiss removes the fragment.
        if (isAdded && dialog?.isShowing == true && isResumed) {
            try {
                super<DialogFragment>.dismiss()
                if (dialog?.isShowing == true) {
                    forceDismiss()
                }
            } catch (exception: Throwable) {
                MLog.e("BaseDialogFragment", exception)
                forceDismiss()
            }
        }
    }

    override fun show(activity: Activity?, priority: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[540].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(activity, priority), this, 15528).isSupported
        ) {
            return
        }
        super<IBaseDialog>.show(activity, priority)
    }

    /**
     * This overload and the three-argument one only forward to the IBaseDialog defaults after the
     * proxy check.
     */
    override fun showOrQueue(
        activity: Activity?, deduplication: Boolean,
        closeCurrent: Boolean, priority: Int
    ) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[541].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(
                    activity,
                    deduplication,
                    closeCurrent,
                    priority
                ), this, 15530
            ).isSupported
        ) {
            return
        }
        super<IBaseDialog>.showOrQueue(activity, deduplication, closeCurrent, priority)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[537].toInt() shr 6 and 1) > 0) {
            val value: SwordProxyResult = SwordProxy.proxyOneArg(savedInstanceState, this, 15503)
            if (value.isSupported) {
                return value.result as Dialog
            }
        }
        // Uses the fragment's context, or the application context when none is attached. A
        // getStyleRes of 0 keeps the DialogFragment theme.
        return ModelDialog(context ?: MusicApplication.getContext(), getStyleRes().takeIf { it != 0 } ?: theme)
    }

    override fun showOrQueue(activity: Activity?, closeCurrent: Boolean, priority: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[541].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(activity, closeCurrent, priority), this, 15529).isSupported
        ) {
            return
        }
        super<IBaseDialog>.showOrQueue(activity, closeCurrent, priority)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[536].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(savedInstanceState, this, 15493).isSupported
        ) {
            return
        }
        super.onCreate(savedInstanceState)
        // A needDismiss saved by onSaveInstanceState makes the recreated fragment close itself.
        // Because the fragment is not resumed yet, dismiss here only sets the flag, and onResume
        // completes the close.
        savedInstanceState?.let {
            if (it.getBoolean("needDismiss", false)) {
                MLog.i("BaseDialogFragment", "onCreate, dismiss after onSaveInstanceState")
                dismiss()
            }
        }
        // Tags the widget owner with this fragment. The navigation listener added here is removed
        // again in onDestroy.
        widgetOwner.setTag(this)
        NavControllerProxy.addNavigationListener(destinationCallback, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[536].toInt() shr 5 and 1) > 0) {
            val value: SwordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf(inflater, container, savedInstanceState), this, 15494)
            if (value.isSupported) {
                return value.result as View?
            }
        }
        // The base view is discarded. The dialog is configured first, then the subclass content is
        // returned as the fragment view.
        super.onCreateView(inflater, container, savedInstanceState)
        configureDialog()
        return createContentView(inflater, container)
    }

    override fun onDestroy() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[538].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 15506).isSupported
        ) {
            return
        }
        super.onDestroy()
        // Pairs with onCreate: widgets are destroyed and the navigation callback is unregistered
        // when the fragment is destroyed.
        widgetOwner.onWidgetDestroy()
        NavControllerProxy.removeNavigationListener(destinationCallback)
    }

    override fun onDismiss(dialog: DialogInterface) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[539].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(dialog, this, 15518).isSupported
        ) {
            return
        }
        super.onDismiss(dialog)
        // Clearing layoutApplied lets the next show size the window again. Clearing needDismiss
        // keeps a later onResume from closing a new showing. The dismiss listener runs before
        // onDialogDismissed.
        layoutApplied = false
        needDismiss = false
        dismissListener?.dismiss()
        onDialogDismissed(dialog)
    }

    override fun onPause() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[537].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 15504).isSupported
        ) {
            return
        }
        super.onPause()
        widgetOwner.onWidgetPause()
    }

    override fun onResume() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[538].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 15505).isSupported
        ) {
            return
        }
        super.onResume()
        widgetOwner.onWidgetResume()
        // The position is recomputed on every resume, after onStart has sized the window, so the
        // centring formula uses the new width.
        updateWindowLayoutParams()
        // Completes a dismiss that was requested while the fragment was not resumed.
        if (needDismiss) {
            MLog.i("BaseDialogFragment", "onResume, needDismiss")
            dismiss()
        }
    }

    /**
     * 保存标记，下次再[onCreate]的时候，只有needDismiss为true, 则调用dismiss
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[539].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(outState, this, 15514).isSupported
        ) {
            return
        }
        super.onSaveInstanceState(outState)
        // Read back in onCreate so that a recreated fragment finishes a pending dismiss.
        outState.putBoolean("needDismiss", needDismiss)
        MLog.i("BaseDialogFragment", "onSaveInstanceState, needDismiss:" + needDismiss)
    }

    override fun onStart() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[537].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 15497).isSupported
        ) {
            return
        }
        super.onStart()
        // Fullscreen flag and size are applied before showListener runs. In post mode the size
        // still arrives after the listener.
        updateFullscreenFlag()
        updateWindowSize()
        showListener?.show()
    }

    /** Shows the dialog through [manager]; subclasses check their own state first. */
    open fun show3(manager: FragmentManager, tag: String?) {
        show(manager, tag)
    }

    /** Shows the dialog on the activity on top (= [showInActivity]). */
    fun showDialog() {
        showInActivity()
    }

    /** Shows the dialog through [manager] (= [show3]). */
    fun showDialog(manager: FragmentManager, tag: String?) {
        show3(manager, tag)
    }

    /** Subclasses re-apply their skin colours here; registered in [onViewCreated]. */
    override fun applySkin() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[536].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(view, savedInstanceState), this, 15495).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        LifeCycleAwareSkinObserver.register(this, viewLifecycleOwner)
        // The content is clipped to rounded corners when the dialog asks for them.
        val cornerRadius = getCornerRadius()
        if (cornerRadius > 0) {
            // The outline is computed from the view's size whenever it is requested, so it follows
            // later resizes; a radius of 24 rounds all four corners of the full bounds.
            view.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(v: View, outline: Outline) {
                    outline.setRoundRect(0, 0, v.width, v.height, cornerRadius.toFloat())
                }
            }
            view.clipToOutline = true
        }
    }

    /** Theme (style resource) of the dialog; 0 keeps the fragment's current theme. */
    open fun getStyleRes(): Int = 0

    /** Corner radius in px the dialog's content is clipped to; 0 keeps it square. */
    open fun getCornerRadius(): Int = 0

    /**
     * 与[DialogFragment.show]的差别：
     * 允许事务重排序，并捕获提交事务时抛出的异常
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[539].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(manager, tag), this, 15516).isSupported
        ) {
            return
        }
        // Uses commit, not commitAllowingStateLoss. If the manager has already saved its state,
        // the thrown exception is logged and the dialog is simply not shown.
        try {
            manager.beginTransaction().apply {
                setReorderingAllowed(true)
                add(this@BaseDialogFragment, tag)
            }.commit()
        } catch (e: Exception) {
            MLog.w("BaseDialogFragment", "[show] ${javaClass.simpleName} exception.", e)
        }
    }

    override fun tag(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[536].toInt() shr 3 and 1) > 0) {
            val value: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 15492)
            if (value.isSupported) {
                return value.result as String
            }
        }
        // Every subclass reports this same tag unless it overrides the method.
        return "BaseDialogFragment"
    }

    /**
     * 功能同[dismiss], 添加强制dismiss能力
     */
    override fun forceDismiss() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[539].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 15519).isSupported
        ) {
            return
        }
        try {
            // If the dialog still shows after super.dismiss, the fragment is removed through the
            // host activity's support fragment manager, and nothing is removed when there is no
            // activity. Any failure is only logged, so callers never see an exception.
            super<DialogFragment>.dismiss()
            if (dialog?.isShowing == true) {
                MLog.i("BaseDialogFragment", "handleDismissException, force remove fragment")
                activity?.supportFragmentManager?.beginTransaction()?.apply {
                    remove(this@BaseDialogFragment)
                    commit()
                }
            }
        } catch (t: Throwable) {
            MLog.e("BaseDialogFragment", t)
        }
    }

    /**
     * 满足[UIRuntimeConfig]的条件时标记needDismiss并强制dismiss
     */
    fun dismissIfNeeded() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[540].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 15522).isSupported
        ) {
            return
        }
        // Acts only when UIRuntimeConfig reports global animation enabled; otherwise neither the
        // flag nor the dialog changes.
        if (UIRuntimeConfig.isGlobalAnimationEnabled()) {
            this.needDismiss = true
            forceDismiss()
        }
    }

    /**
     * 重新设置dialog尺寸，自定义大小场景需要
     */
    fun refreshLayout() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[540].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 15527).isSupported
        ) {
            return
        }
        // Clearing layoutApplied first makes the direct setLayout path run again. In post mode the
        // post happens either way.
        layoutApplied = false
        updateWindowSize()
    }

    /**
     * This and the following overrides repeat the class-level delegation to widgetOwner, with the
     * proxy check in front of each call.
     */
    override fun bindPlayerViewModel(viewModel: PlayerViewModel) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[534].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(viewModel, this, 15478).isSupported
        ) {
            return
        }
        widgetOwner.bindPlayerViewModel(viewModel)
    }

    override fun bindViewWidgetOwner(provider: LifecycleOwner) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[534].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(provider, this, 15479).isSupported
        ) {
            return
        }
        widgetOwner.bindViewWidgetOwner(provider)
    }

    override fun bindWidget(vararg viewWidgets: BaseViewWidget) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[534].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(viewWidgets, this, 15480).isSupported
        ) {
            return
        }
        widgetOwner.bindWidget(*viewWidgets)
    }

    override fun getViewContext(): Context? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[535].toInt() and 1) > 0) {
            val value: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 15481)
            if (value.isSupported) {
                return value.result as Context?
            }
        }
        return widgetOwner.getViewContext()
    }

    override fun getViewModel(): PlayerViewModel {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[535].toInt() shr 1 and 1) > 0) {
            val value: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 15482)
            if (value.isSupported) {
                return value.result as PlayerViewModel
            }
        }
        return widgetOwner.getViewModel()
    }

    override fun getViewModelStoreOwner(): ViewModelStoreOwner {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[535].toInt() shr 2 and 1) > 0) {
            val value: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 15483)
            if (value.isSupported) {
                return value.result as ViewModelStoreOwner
            }
        }
        return widgetOwner.getViewModelStoreOwner()
    }

    override fun isResume(): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[535].toInt() shr 3 and 1) > 0) {
            val value: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 15484)
            if (value.isSupported) {
                return value.result as Boolean
            }
        }
        return widgetOwner.isResume()
    }

    override fun onWidgetDestroy() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[535].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 15485).isSupported
        ) {
            return
        }
        widgetOwner.onWidgetDestroy()
    }

    override fun onWidgetPause() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[535].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 15486).isSupported
        ) {
            return
        }
        widgetOwner.onWidgetPause()
    }

    override fun onWidgetResume() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[535].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 15487).isSupported
        ) {
            return
        }
        widgetOwner.onWidgetResume()
    }

    override fun setTag(tag: Any) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[535].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(tag, this, 15488).isSupported
        ) {
            return
        }
        widgetOwner.setTag(tag)
    }

    override fun unbindWidget(vararg viewWidgets: BaseViewWidget) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[536].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(viewWidgets, this, 15489).isSupported
        ) {
            return
        }
        widgetOwner.unbindWidget(*viewWidgets)
    }
}
