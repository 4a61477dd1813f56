/*
 * Base AlertDialog for the car UI that builds its content from a subclass layout, sizes and
 * centers its window against the display insets, and mirrors its own show and dismiss steps onto a
 * private lifecycle owner. Each method first tests one bit of SwordSwitches.switches2 and, when it
 * is set and SwordProxy reports the call as supported, returns the proxy result and skips its own
 * body. The lifecycle owner receives create in onCreate, start in onStart, resume at the end of
 * show, stop in onStop and destroy in the dismiss listener. show also marks the ad scene as
 * "Dialog" and sets the AmsLifeCycle splash flag, and the dismiss listener clears both.
 */
package com.tencent.qqmusiccar.v2.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.ad.ams.AmsLifeCycle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.business.ad.AdManagerProxy
import com.tencent.qqmusiccar.v2.ui.dialog.DialogLifecycleOwner
import com.tencent.qqmusiccar.v2.ui.dialog.base.IBaseDialog
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig

abstract class BaseCarDialog(context: Context) : AlertDialog(context), IBaseDialog {
    /**
     * Created on first access and then reused for the dialog's whole life, so every dispatch call
     * reaches the same owner.
     */
    private val mLifecycleOwner: DialogLifecycleOwner by lazy { DialogLifecycleOwner() }

    private fun getDialogLifecycleOwner(): DialogLifecycleOwner {
        val switches2 = SwordSwitches.switches2
        // Tests one bit of one byte: byte 453 shifted right by 7 and masked with 1 reads its top
        // bit; a null switches2 array always falls through to the normal body.
        val isSwordProxy = switches2 != null && (switches2[453].toInt() shr 7 and 1) > 0
        if (isSwordProxy) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 14832)
            if (proxyResult.isSupported) {
                return proxyResult.result as DialogLifecycleOwner
            }
        }
        return mLifecycleOwner
    }

    /**
     * 设置页面显示时距左边的偏移量
     */
    open fun updatePosition() {
        val switches2 = SwordSwitches.switches2
        val isSwordProxy = switches2 != null && (switches2[454].toInt() shr 5 and 1) > 0
        if (isSwordProxy) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 14838)
            if (proxyResult.isSupported) {
                return
            }
        }
        val window = window
        val attributes = window?.attributes
        if (attributes != null) {
            attributes.gravity = Gravity.LEFT
        }
        // A window with no attributes gives width 0, so the dialog is centered as if it had no
        // width.
        val width = attributes?.width ?: 0
        // Content width plus the inset margins minus the display margins. For example, content
        // 1920 with insets left 100 and right 0 and a display rect of left 100 and right 0 gives
        // 1920 + 100 - 100 = 1920.
        val screenWidth = QQMusicUIConfig.getContentWidth() +
            (FeatureUtils.insetRect?.run { left + right } ?: 0) -
            (FeatureUtils.getDisplayRect()?.run { left + right } ?: 0)
        val offsetX = FeatureUtils.getDisplayRect()?.left ?: 0
        // Centers the dialog within that width, shifted by the display's left edge: with
        // screenWidth 1920, width 800 and offsetX 100, left is 100 + (1920 - 800) / 2 = 660.
        // Gravity LEFT was set above so that x counts from the left edge.
        val left = offsetX + (screenWidth - width) / 2
        attributes?.x = left
        if (window != null) {
            // Attributes are written back so the new gravity and x take effect on the window.
            window.attributes = attributes
        }
    }

    override fun dismiss() {
        val switches2 = SwordSwitches.switches2
        val isSwordProxy = switches2 != null && (switches2[454].toInt() shr 6 and 1) > 0
        if (isSwordProxy) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 14839)
            if (proxyResult.isSupported) {
                return
            }
        }
        // Any Exception from the platform dismiss is logged at debug level and swallowed, so
        // callers never see it.
        try {
            super.dismiss()
        } catch (e: Exception) {
            MLog.d(javaClass.name, "dismiss dialog err:" + e.message)
        }
    }

    /**
     * Optional pixel overrides for width and height used by show; a non-null pair replaces the
     * dimension resources as the size before clamping. The base version returns null unless the
     * proxy supplies a value.
     */
    open fun getMaxSizePair(): Pair<Int, Int>? {
        val switches2 = SwordSwitches.switches2
        val isSwordProxy = switches2 != null && (switches2[454].toInt() shr 4 and 1) > 0
        return if (isSwordProxy) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 14837)
            if (proxyResult.isSupported) {
                proxyResult.result as Pair<Int, Int>?
            } else {
                null
            }
        } else {
            null
        }
    }

    override fun show2(activity: Activity?, maxShowCount: Int) {
        val switches2 = SwordSwitches.switches2
        val isSwordProxy = switches2 != null && (switches2[455].toInt() shr 4 and 1) > 0
        if (isSwordProxy) {
            val proxyResult =
                SwordProxy.proxyMoreArgs(arrayOf(activity, maxShowCount), this, 14845)
            if (proxyResult.isSupported) {
                return
            }
        }
        super.show2(activity, maxShowCount)
    }

    override fun showWithOptions(
        activity: Activity?,
        addIntercept: Boolean,
        showAfterDismiss: Boolean,
        maxCount: Int,
    ) {
        val switches2 = SwordSwitches.switches2
        val isSwordProxy = switches2 != null && (switches2[455].toInt() shr 6 and 1) > 0
        if (isSwordProxy) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                arrayOf(
                    activity,
                    addIntercept,
                    showAfterDismiss,
                    maxCount
                ),
                this,
                14847
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        super.showWithOptions(activity, addIntercept, showAfterDismiss, maxCount)
    }

    override fun showWithDuplicateCheck(
        activity: Activity?,
        addIntercept: Boolean,
        maxCount: Int,
    ) {
        val switches2 = SwordSwitches.switches2
        val isSwordProxy = switches2 != null && (switches2[455].toInt() shr 5 and 1) > 0
        if (isSwordProxy) {
            val proxyResult =
                SwordProxy.proxyMoreArgs(arrayOf(activity, addIntercept, maxCount), this, 14846)
            if (proxyResult.isSupported) {
                return
            }
        }
        super.showWithDuplicateCheck(activity, addIntercept, maxCount)
    }

    override fun onDialogDismissed(dialog: DialogInterface) {
        val switches2 = SwordSwitches.switches2
        val isSwordProxy = switches2 != null && (switches2[455].toInt() shr 7 and 1) > 0
        if (isSwordProxy) {
            val proxyResult = SwordProxy.proxyOneArg(dialog, this, 14848)
            if (proxyResult.isSupported) {
                return
            }
        }
        super.onDialogDismissed(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val switches2 = SwordSwitches.switches2
        val isSwordProxy = switches2 != null && (switches2[454].toInt() and 1) > 0
        if (isSwordProxy) {
            val proxyResult = SwordProxy.proxyOneArg(savedInstanceState, this, 14833)
            if (proxyResult.isSupported) {
                return
            }
        }
        super.onCreate(savedInstanceState)
        // Clearing the decor background and padding leaves the sizing and inset padding in show as
        // the only spacing around the content.
        window?.decorView?.setBackgroundDrawable(null)
        window?.decorView?.setPadding(0, 0, 0, 0)
        getDialogLifecycleOwner().dispatchCreate()
    }

    override fun onStart() {
        val switches2 = SwordSwitches.switches2
        val isSwordProxy = switches2 != null && (switches2[454].toInt() shr 1 and 1) > 0
        if (isSwordProxy) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 14834)
            if (proxyResult.isSupported) {
                return
            }
        }
        super.onStart()
        getDialogLifecycleOwner().dispatchStart()
    }

    override fun onStop() {
        val switches2 = SwordSwitches.switches2
        val isSwordProxy = switches2 != null && (switches2[454].toInt() shr 3 and 1) > 0
        if (isSwordProxy) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 14836)
            if (proxyResult.isSupported) {
                return
            }
        }
        super.onStop()
        getDialogLifecycleOwner().dispatchStop()
    }

    override fun show() {
        val switches2 = SwordSwitches.switches2
        val isSwordProxy = switches2 != null && (switches2[454].toInt() shr 2 and 1) > 0
        if (isSwordProxy) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 14835)
            if (proxyResult.isSupported) {
                return
            }
        }
        // Runs before super.show, so the window appears without its default background.
        window?.setBackgroundDrawable(null)
        val id = getLayoutId()
        // A layout id of zero or less means the subclass supplies no layout, and onNoContentView
        // is called instead of inflating.
        if (id > 0) {
            val view = LayoutInflater.from(context).inflate(id, null)
            // bindView always runs before setView, so subclasses can wire up views before the
            // dialog attaches them.
            bindView(view!!)
            setView(view)
        } else {
            onNoContentView()
        }
        try {
            super<AlertDialog>.show()
        } catch (e: Exception) {
            MLog.d(javaClass.name, "showDialogErr:" + e.message)
            // If showing fails, the method returns at once, so no sizing, positioning, ad scene,
            // dismiss listener or resume dispatch happens.
            return
        }
        // Each value is either a negative window layout constant, passed straight to setLayout, or
        // a dimension resource id that is resolved to pixels below.
        val (widthResId, heightResId) = getPaddingPair()
        var widthValue = widthResId
        var heightValue = heightResId
        window?.let { windowValue ->
            val insetRect = FeatureUtils.insetRect
            // Without an inset rect an empty Rect is used, so padding and limits ignore insets.
            val rect = insetRect ?: Rect()
            // A negative height pads the decor top and bottom with the insets; a negative width
            // pads left and right in the same way.
            if (heightValue < 0) {
                windowValue.decorView.apply {
                    setPadding(paddingLeft, rect.top, paddingRight, rect.bottom)
                }
            }
            if (widthValue < 0) {
                windowValue.decorView.apply {
                    setPadding(rect.left, paddingTop, rect.right, paddingBottom)
                }
            }
            val decorViewWidth = windowValue.decorView.width.takeIf { it > 0 }
            // A decor size of 0 (not yet laid out) leaves no limit. For example, decor width 1920
            // with insets left 100 and right 0 gives 1820, so a 2000 px dimension is clamped to
            // 1820.
            val widthLimit = decorViewWidth?.minus(rect.left)?.minus(rect.right) ?: Int.MAX_VALUE
            val decorViewHeight = windowValue.decorView.height.takeIf { it > 0 }
            val heightLimit = decorViewHeight?.minus(rect.top)?.minus(rect.bottom) ?: Int.MAX_VALUE
            if (widthValue >= 0) {
                widthValue = minOf(
                    getMaxSizePair()?.first ?: context.resources.getDimensionPixelSize(widthValue), widthLimit
                )
            }
            if (heightValue >= 0) {
                heightValue = minOf(
                    getMaxSizePair()?.second ?: context.resources.getDimensionPixelSize(heightValue), heightLimit
                )
            }
            windowValue.setLayout(widthValue, heightValue)
        }
        // Runs after setLayout, so updatePosition reads the final window width when it centers the
        // dialog.
        updatePosition()
        val adManagerProxy = AdManagerProxy
        adManagerProxy.getAdManager().setCurrentScene("Dialog")
        AmsLifeCycle.setSplashShowing(true)
        // Replaces any dismiss listener set earlier, and every later dismissal runs handleDismiss
        // for this dialog.
        setOnDismissListener { di: DialogInterface? ->
            handleDismiss(this, di)
        }
        // Subclass hook, called after the window is sized, positioned and the dismiss listener is
        // attached.
        onShowPrepared()
        adManagerProxy.getAdManager().notifySceneChanged()
        // Resume is sent only at the end of a successful show, after create and start came from
        // the platform callbacks.
        getDialogLifecycleOwner().dispatchResume()
    }

    override fun tag(): String {
        val switches2 = SwordSwitches.switches2
        val isSwordProxy = switches2 != null && (switches2[454].toInt() shr 7 and 1) > 0
        if (isSwordProxy) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 14840)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // The default tag is the runtime class's simple name, so each subclass gets its own tag.
        return this::class.java.simpleName
    }

    /**
     * The first value is the width and the second the height, read by show as described there.
     */
    abstract fun getPaddingPair(): Pair<Int, Int>

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun bindView(view: View)

    /**
     * Hook called by show when getLayoutId is not positive; by default it does nothing beyond the
     * switch check.
     */
    open fun onNoContentView() {
        val switches2 = SwordSwitches.switches2
        val isSwordProxy = switches2 != null && (switches2[455].toInt() and 1) > 0
        if (isSwordProxy) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 14841)
            if (proxyResult.isSupported) {
                return
            }
        }
    }

    open fun onShowPrepared() {
        val switches2 = SwordSwitches.switches2
        val isSwordProxy = switches2 != null && (switches2[455].toInt() shr 1 and 1) > 0
        if (isSwordProxy) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 14842)
            if (proxyResult.isSupported) {
                return
            }
        }
    }

    /**
     * Hook called last by handleDismiss, after onDialogDismissed.
     */
    open fun onClosed() {
        val switches2 = SwordSwitches.switches2
        val isSwordProxy = switches2 != null && (switches2[455].toInt() shr 2 and 1) > 0
        if (isSwordProxy) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 14843)
            if (proxyResult.isSupported) {
                return
            }
        }
    }

    fun getLifecycleOwner(): LifecycleOwner {
        val switches2 = SwordSwitches.switches2
        val isSwordProxyRef = switches2 != null && (switches2[455].toInt() shr 3 and 1) > 0
        if (isSwordProxyRef) {
            val proxyResultRef = SwordProxy.proxyOneArg(null, this, 14844)
            if (proxyResultRef.isSupported) {
                return proxyResultRef.result as LifecycleOwner
            }
        }
        // Returns the same lazily created owner that receives the dialog's dispatch calls.
        return getDialogLifecycleOwner()
    }

    companion object {
        /**
         * Runs on each dismissal: destroy is dispatched first, then the ad scene is cleared, the
         * splash flag is reset, and the two subclass hooks run in order.
         */
        private fun handleDismiss(dialog: BaseCarDialog, di: DialogInterface?) {
            val switches2 = SwordSwitches.switches2
            val isSwordProxy = switches2 != null && (switches2[456].toInt() and 1) > 0
            if (isSwordProxy) {
                val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(dialog, di), null, 14849)
                if (proxyResult.isSupported) {
                    return
                }
            }
            dialog.getDialogLifecycleOwner().dispatchDestroy()
            val adManagerProxy = AdManagerProxy
            adManagerProxy.getAdManager().setCurrentScene("")
            AmsLifeCycle.setSplashShowing(false)
            // The dismiss listener must pass a non-null interface here, because the !! throws on
            // null.
            dialog.onDialogDismissed(di!!)
            dialog.onClosed()
        }
    }
}
