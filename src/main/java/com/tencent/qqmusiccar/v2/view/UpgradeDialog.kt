/*
 * Shows an upgrade prompt as a dialog fragment with a scrollable message, an optional title, an
 * optional action button, a close button and a keep-new toggle. Each method first reads a bit of
 * SwordSwitches.switches2; when the bit is set and SwordProxy reports the call as supported, it
 * returns early or returns the proxy's result in place of its own. On the normal path,
 * createContentView inflates the layout, onViewCreated binds the views and wires click handlers,
 * and the size, gravity and margin overrides feed the base class's window placement. The keep-new
 * toggle shares its state with TvPreferences, which updateRadioImage reads back.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.upgrade.UpdateManager
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import kotlin.math.min

/**
 * 版本更新
 */
class UpgradeDialog(
    context: Context,
    private var title: String? = null,
    private var msg: String,
    private var positiveBtnText: String,
    private var positiveListener: View.OnClickListener?,
    private val onDismissCallback: (() -> Unit)? = null,
    private val onCancelCallback: (() -> Unit)? = null
) : BaseDialogFragment() {

    /**
     * View references stay null until onViewCreated looks them up, so every later use goes through
     * a safe call.
     */
    private var msgView: TextView? = null
    private var positiveButton: AppCompatTextView? = null
    private var titleView: AppCompatTextView? = null
    private var radioButton: AppCompatImageView? = null
    private var keepNewView: TextView? = null
    private var closeButton: AppCompatImageView? = null
    private var keepNewTipsView: AppCompatTextView? = null

    /**
     * Stored so that setCloseVisible can be called before the view exists; onViewCreated applies
     * the stored value. Nothing in this class changes keepNewTipsVisible, so the tips view is
     * shown whenever onViewCreated runs.
     */
    private var closeVisible = true
    private var keepNewTipsVisible = true

    /**
     * Reads the persisted keep-new flag rather than any field, so the icon matches TvPreferences
     * after each toggle and after the flag is forced on in onViewCreated.
     */
    private fun updateRadioImage() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[477].toInt() and 1) > 0 && SwordProxy.proxyOneArg(null, this,
                15017).isSupported) {
            return
        }
        val resId = if (TvPreferences.getInstance()
                .isMainKeepNew()
        ) R.drawable.icon_common_selected else R.drawable.icon_common_unselect
        radioButton?.setImageResource(
            resId
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[476].toInt() shr 7 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    view, savedInstanceState
                ), this, 15016
            ).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        msgView = view.findViewById(R.id.dialog_msg)
        positiveButton = view.findViewById(R.id.dialog_button_positive)
        titleView = view.findViewById(R.id.msg_title)
        radioButton = view.findViewById(R.id.dialog_button_radio)
        keepNewView = view.findViewById(R.id.dialog_keep_new)
        closeButton = view.findViewById(R.id.dialog_button_close)
        keepNewTipsView = view.findViewById(R.id.dialog_keep_new_tips)

        // Applies visibility values that may have been set before the view was inflated.
        closeButton?.visibility = if (closeVisible) View.VISIBLE else View.GONE
        keepNewTipsView?.visibility = if (keepNewTipsVisible) View.VISIBLE else View.GONE
        closeButton?.setOnClickListener { v ->
            onCloseClick(this, v)
        }

        // Lets a long upgrade message scroll inside the text view instead of growing the dialog.
        msgView?.movementMethod = ScrollingMovementMethod.getInstance()
        msgView?.text = msg
        positiveButton?.text = positiveBtnText
        positiveButton?.setOnClickListener { v ->
            onPositiveClick(this, v)
        }

        // This has to run after the listener was set above: an empty button text hides the button
        // and also clears its click handler.
        if (positiveBtnText.isEmpty()) {
            positiveButton?.visibility = View.GONE
            positiveButton?.setOnClickListener(null)
        }

        // A null, empty or whitespace-only title hides the title view; otherwise the title text is
        // shown.
        titleView?.visibility = if (title.isNullOrBlank()) View.GONE else View.VISIBLE
        titleView?.text = title
        radioButton?.setOnClickListener { v ->
            onRadioClick(
                this,
                v
            )
        }
        keepNewView?.setOnClickListener { v ->
            onKeepNewClick(
                this,
                v
            )
        }
        // When UpdateManager already reports keep-new, the preference is turned on before
        // updateRadioImage runs, so the radio opens as selected; a false result leaves the stored
        // preference unchanged.
        if (UpdateManager.getInstance().isKeepNew()) {
            TvPreferences.getInstance().setMainKeepNew(true)
        }
        updateRadioImage()

        // Reports one exposure event each time the view is created.
        ExposureStatistics.obtainByType(5016834).submit()
    }

    /**
     * Updates the stored value and, if the view already exists, the close button at once; before
     * inflation only the field changes.
     */
    fun setCloseVisible(closeVisible: Boolean) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[477].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(
                closeVisible,
                this,
                15019
            ).isSupported
        ) {
            return
        }
        this.closeVisible = closeVisible
        closeButton?.visibility = if (closeVisible) View.VISIBLE else View.GONE
    }

    /**
     * Supplies the layout that createContentView inflates.
     */
    fun getLayoutId(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[476].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 15015)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return R.layout.dialog_upgrade
    }

    /**
     * Returns the width and the maximum height in pixels. The height is the content height minus
     * the status bar (the min keeps the full content height if the status bar height is negative),
     * minus the top and bottom margins, the inset bottom and the display rect top. Example:
     * content 1000, status bar 40, margins 30 each, no insets gives 1000 - 40 - 30 - 30 = 900.
     */
    override fun getCustomSize(): Pair<Int, Int> {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[478].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 15027)
            if (proxyResult.isSupported) {
                return proxyResult.result as Pair<Int, Int>
            }
        }

        val contentHeight = QQMusicUIConfig.getContentHeight()
        val realContentHeight = min(
            contentHeight.toDouble(),
            (contentHeight - QQMusicUIConfig.getStatusBarHeight()).toDouble()
        ).toInt()
        val maxHeight =
            realContentHeight - getBottomMargin() - getTopMargin() - (FeatureUtils.insetRect
                ?: Rect()).bottom - (FeatureUtils.getDisplayRect()?.top ?: 0)

        return Pair(DensityUtils.instance.getDimenPixelSize(R.dimen.dp_150), maxHeight)
    }

    /**
     * Width and height are given here as a dimension resource id and WRAP_CONTENT, unlike
     * getCustomSize, which returns pixel values.
     */
    override fun getDefaultSize(): Pair<Int, Int> {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[477].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 15018)
            if (proxyResult.isSupported) {
                return proxyResult.result as Pair<Int, Int>
            }
        }

        return Pair(R.dimen.dp_150, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Portrait screens center the dialog; any other orientation pins it to the bottom-start
     * corner, where the 15dp margins below offset it from the edges.
     */
    override fun getGravity(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[478].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 15026)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return if (UIResolutionHandle.isCurrentPortrait()) {
            Gravity.CENTER
        } else {
            Gravity.BOTTOM or Gravity.START
        }

    }

    /**
     * Each margin is the dp_15 dimension converted to pixels, and getCustomSize subtracts the top
     * and bottom ones from the available height.
     */
    override fun getLeftMargin(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[477].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 15023)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }

        return DensityUtils.instance.getDimenPixelSize(R.dimen.dp_15)
    }

    override fun getBottomMargin(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[477].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 15024)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }

        return DensityUtils.instance.getDimenPixelSize(R.dimen.dp_15)
    }

    override fun getTopMargin(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[478].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 15025)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }

        return DensityUtils.instance.getDimenPixelSize(R.dimen.dp_15)
    }

    /**
     * Calls super first, then the cancel callback. On Android a cancelled dialog is also
     * dismissed, so onDismiss and its callback can follow.
     */
    override fun onCancel(dialog: DialogInterface) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[478].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(
                dialog,
                this,
                15028
            ).isSupported
        ) {
            return
        }

        super.onCancel(dialog)

        onCancelCallback?.invoke()
    }

    /**
     * Calls super first, then the dismiss callback, which runs for every dismissal path, including
     * the close and positive buttons.
     */
    override fun onDismiss(dialog: DialogInterface) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[477].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(
                dialog,
                this,
                15021
            ).isSupported
        ) {
            return
        }

        super.onDismiss(dialog)

        onDismissCallback?.invoke()
    }

    /**
     * Android recreates fragments through a no-argument constructor. An instance built this way
     * has empty texts and no listeners, and it calls dismiss() right away.
     */
    constructor() : this(UtilContext.getApp(), "", "", "", null, null) {
        dismiss()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[476].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(inflater, container),
                this,
                15014
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as View?
            }
        }

        // The base class attaches the view to the container, so the view is inflated with
        // attachToRoot set to false.
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * Reports a click event, then dismisses without calling the positive listener.
     */
    private fun onCloseClick(uploadDialog: UpgradeDialog, v: View?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[478].toInt() shr 4 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(uploadDialog, v),
                null,
                15029
            ).isSupported
        ) {
            return
        }
        ClickStatistics.obtainByType(1018138).submit()

        uploadDialog.dismiss()
    }

    /**
     * Reports the click, runs the caller's listener with a null view, then dismisses, so the
     * listener runs before the dismiss callback.
     */
    private fun onPositiveClick(uploadDialog: UpgradeDialog, v: View?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[478].toInt() shr 5 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(uploadDialog, v),
                null,
                15030
            ).isSupported
        ) {
            return
        }
        ClickStatistics.obtainByType(1018139).submit()

        uploadDialog.positiveListener?.onClick(null)

        uploadDialog.dismiss()
    }

    /**
     * Flips the persisted keep-new flag and redraws the radio icon from it. Two taps return the
     * flag to its first value.
     */
    private fun onRadioClick(uploadDialog: UpgradeDialog, v: View?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[478].toInt() shr 6 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(uploadDialog, v),
                null,
                15031
            ).isSupported
        ) {
            return
        }
        TvPreferences.getInstance().setMainKeepNew(!TvPreferences.getInstance().isMainKeepNew())
        uploadDialog.updateRadioImage()
        ClickStatistics.obtainByType(1018140).submit()
    }

    /**
     * Tapping the keep-new label does exactly the same as tapping the radio and reports the same
     * click event, so both controls toggle one shared preference.
     */
    private fun onKeepNewClick(uploadDialog: UpgradeDialog, v: View?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[478].toInt() shr 7 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(uploadDialog, v),
                null,
                15032
            ).isSupported
        ) {
            return
        }
        TvPreferences.getInstance().setMainKeepNew(!TvPreferences.getInstance().isMainKeepNew())
        uploadDialog.updateRadioImage()
        ClickStatistics.obtainByType(1018140).submit()
    }
}
