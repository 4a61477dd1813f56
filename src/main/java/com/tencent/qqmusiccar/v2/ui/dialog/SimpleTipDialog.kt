/*
 * Shows a configurable tip dialog with an optional title, content text, cancel, confirm and center
 * buttons, a toggleable check radio with its tip text, and a close icon. Callers get a
 * CommonTipDialogBuilder from newBuilder, fill one private CommonTipDialogConfig through its
 * setters, and build hands that same object to the private constructor. createContentView then
 * inflates the layout, copies the config onto the views, wires the click handlers and rewrites a
 * few constraints. The dialog keeps its own checked flag, seeded from the config, and reports it
 * to the radio listener on confirm. Most methods first consult SwordSwitches and SwordProxy and
 * return the proxy's result instead of running their body when it reports support.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tencent.qqmusic.innovation.common.util.Resource
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.highlightText
import com.tencent.qqmusiccar.v2.ui.OnDialogDismissListener
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import kotlin.jvm.JvmStatic

/**
 * The public no-arg constructor leaves config null, and Android uses that constructor when it
 * re-creates a fragment. Such an instance shows the bare layout with no listeners, falls back to
 * the base gravity and never self-dismisses on pause.
 */
class SimpleTipDialog() : BaseDialogFragment(), OnDialogDismissListener {

    /**
     * Callback for callers who need the radio state, which plain View.OnClickListener callbacks
     * cannot carry.
     */
    interface OnDialogBtnClickListener {
        fun onConfirmWithRadio(checked: Boolean)
    }

    /**
     * Kept so the constraint step can cast it to ConstraintLayout, so the inflated root must be
     * one.
     */
    private var contentView: View? = null

    private var titleText: AppCompatTextView? = null
    private var contentText: AppCompatTextView? = null
    private var cancelButton: AppCompatTextView? = null
    private var confirmButton: AppCompatTextView? = null
    private var centerText: AppCompatTextView? = null
    private var checkRadio: AppCompatImageView? = null
    private var radioTips: AppCompatTextView? = null
    private var closeIcon: AppCompatImageView? = null

    private var config: CommonTipDialogConfig? = null

    /**
     * The live radio choice, changed by taps on the radio or its tips; config.checkRadioChecked
     * only sets its starting value.
     */
    private var checked = false

    /**
     * Only build reaches this constructor, so every dialog made through the builder has a non-null
     * config.
     */
    private constructor(config: CommonTipDialogConfig) : this() {
        this.config = config
        checked = config.checkRadioChecked
    }

    /**
     * Uses the configured gravity when set, otherwise the base class default.
     */
    override fun getGravity(): Int {
        // Reads bit 3 of switches2[582]; for example, an entry value of 8 gives (8 shr 3) and 1 =
        // 1, so the proxy is asked and, if it reports support, its result is returned and the rest
        // of the method is skipped. The same check, with other indices and bits, opens most
        // methods below.
        run {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[582].toInt() shr 3) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 15860)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
        }
        // A configured gravity of 0 is still non-null and is returned as is.
        config?.gravity?.let { return it }
        return super.getGravity()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        run {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[582].toInt() and 1) > 0) {
                val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(inflater, container), this, 15857)
                if (result.isSupported) {
                    return result.result as View?
                }
            }
        }
        contentView = inflater.inflate(R.layout.dialog_common_tips_fragment, container)
        // The radio, its tips and the close icon are looked up from the root of the hierarchy,
        // while the other views are looked up from contentView itself.
        contentView?.apply {
            titleText = findViewById(R.id.dialog_common_tips_title)
            contentText = findViewById(R.id.dialog_common_tips_content)
            cancelButton = findViewById(R.id.dialog_common_tip_btn_cancel)
            confirmButton = findViewById(R.id.dialog_common_tip_btn_confirm)
            centerText = findViewById(R.id.center)
            checkRadio = rootView?.findViewById(R.id.common_check_radio)
            radioTips = rootView?.findViewById(R.id.common_radio_tips)
            closeIcon = rootView?.findViewById(R.id.iv_close)
        }
        // Everything in this block, including the listeners and the constraint changes, runs only
        // when a config exists.
        config?.run {
            titleText?.text = titleContent
            titleText?.visibility = visibilityTitle
            contentText?.text = content
            cancelButton?.text = textCancel
            cancelButton?.visibility = visibilityCancel
            confirmButton?.text = textConfirm
            confirmButton?.visibility = visibilityConfirm
            centerText?.text = center
            centerText?.visibility = visibilityCenter

            // The radio and its tips share visibilityCheckRadio, so they always show or hide
            // together.
            checkRadio?.visibility = visibilityCheckRadio
            // The view starts from the config value, matching the checked field seeded in the
            // constructor.
            checkRadio?.isSelected = checkRadioChecked
            radioTips?.visibility = visibilityCheckRadio
            // With the default text left in place, the tips view keeps whatever text the layout
            // gives it.
            if (radioTipsText.isNotEmpty()) {
                radioTips?.text = radioTipsText
            }
            closeIcon?.visibility = closeBtnVisible
            // All three highlight fields must be set. The highlighted text then replaces the plain
            // content set above, and hlColor is resolved as a color resource.
            if (content != null && hlText != null && hlColor != null) {
                contentText?.text = highlightText(content!!, hlText!!, resources.getColor(hlColor!!))
            }
            // Each of the cancel, center and close handlers dismisses first and then calls its
            // listener, so listeners run while the dialog is closing.
            cancelButton?.setOnClickListener {
                dismiss()
                onCancelListener?.onClick(it)
            }
            // Confirm dismisses only when isCanceledOnTouchOutside is true, so
            // setCanceledOnTouchOutside(false) keeps the dialog open after confirm. Both listeners
            // run either way, plain confirm first, then the radio listener with the current
            // checked value.
            confirmButton?.setOnClickListener {
                if (isCanceledOnTouchOutside) {
                    dismiss()
                }
                onConfirmListener?.onClick(it)
                onConfirmWithRadioListener?.onConfirmWithRadio(checked)
            }
            centerText?.setOnClickListener {
                dismiss()
                onCenterClickListener?.onClick(it)
            }
            closeIcon?.setOnClickListener {
                dismiss()
                onCloseClickListener?.onClick(it)
            }
            // Tapping either the radio or its tips toggles the same state. For example, if checked
            // starts false, one tap sets checked and isSelected to true, and a later confirm
            // reports true.
            listOf(checkRadio, radioTips).forEach {
                it?.setOnClickListener {
                    // The new state is derived from the view's selection, and the field is only
                    // written from it, so the two cannot drift apart.
                    checked = !(checkRadio?.isSelected ?: false)
                    checkRadio?.isSelected = checked
                }
            }

            // 动态调整约束
            val constraintSet = ConstraintSet().apply { clone(contentView as ConstraintLayout) }
            // Runs whenever the title is not VISIBLE (the default visibilityTitle is GONE). The
            // content is then pinned to the parent's top, start and end with dp_12 margins, so it
            // does not hang from an absent title.
            if (titleText?.visibility?.takeIf { it != View.VISIBLE } != null && contentText != null) {
                constraintSet.connect(
                    R.id.dialog_common_tips_content,
                    ConstraintSet.TOP, ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP, DensityUtils.getDimenPixelSize(R.dimen.dp_12)
                )
                constraintSet.connect(
                    R.id.dialog_common_tips_content,
                    ConstraintSet.START, ConstraintSet.PARENT_ID,
                    ConstraintSet.START, DensityUtils.getDimenPixelSize(R.dimen.dp_12)
                )
                constraintSet.connect(
                    R.id.dialog_common_tips_content,
                    ConstraintSet.END, ConstraintSet.PARENT_ID,
                    ConstraintSet.END, DensityUtils.getDimenPixelSize(R.dimen.dp_12)
                )
            }
            // Only when both the radio row and the center text are visible is the row moved below
            // the center text, with the radio 9dp and the tips 6dp under it.
            if (checkRadio?.visibility == View.VISIBLE && (centerText?.visibility == View.VISIBLE)) {
                constraintSet.connect(
                    R.id.common_check_radio, ConstraintSet.TOP,
                    R.id.center, ConstraintSet.BOTTOM, DensityUtils.getDimenPixelSize(R.dimen.dp_9)
                )
                constraintSet.connect(
                    R.id.common_radio_tips, ConstraintSet.TOP,
                    R.id.center, ConstraintSet.BOTTOM, DensityUtils.getDimenPixelSize(R.dimen.dp_6)
                )
            }
            // None of the connect calls take effect until this applyTo, so it has to come after
            // all of them.
            constraintSet.applyTo(contentView as ConstraintLayout)
        }
        // This reaches the dialog only if it already exists while the content view is created; if
        // dialog is null here, nothing is set.
        config?.let {
            dialog?.setCanceledOnTouchOutside(it.isCanceledOnTouchOutside)
        }
        return contentView
    }

    /**
     * Unlike the value-returning methods, the proxy is only called when the bit is set. A
     * supported result skips both the base handling and onDismiss.
     */
    override fun onDialogDismissed(di: DialogInterface) {
        run {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[582].toInt() shr 1) and 1) > 0 &&
                SwordProxy.proxyOneArg(di, this, 15858).isSupported
            ) {
                return
            }
        }
        super.onDialogDismissed(di)
        // Called after the base class has handled the dismissal, and only when a config with
        // onDismiss exists.
        config?.onDismiss?.invoke()
    }

    override fun onPause() {
        run {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[582].toInt() shr 2) and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 15859).isSupported
            ) {
                return
            }
        }
        super.onPause()
        // Only builders that called setNeedDismissWhenRecreate get this, and it happens after the
        // base onPause.
        if (config?.needDismissWhenRecreate == true) {
            dismissIfNeeded()
        }
    }

    /**
     * A mutable holder that the builder and the dialog share by reference. Its defaults give
     * visible cancel and confirm buttons, a hidden title, radio, center and close icon, and
     * dismissal on outside touch. Both button labels are read from resources when the config
     * object is created.
     */
    private data class CommonTipDialogConfig(
        var content: String? = null,
        val hlText: String? = null,
        val hlColor: Int? = null,
        var titleContent: String? = null,
        val center: String? = null,
        var textCancel: String = Resource.getString(R.string.dialog_action_cancel),
        var textConfirm: String = Resource.getString(R.string.dialog_action_confirm),
        val visibilityCancel: Int = View.VISIBLE,
        val visibilityConfirm: Int = View.VISIBLE,
        var visibilityTitle: Int = View.GONE,
        val visibilityCenter: Int = View.GONE,
        var onCancelListener: View.OnClickListener? = null,
        var onConfirmListener: View.OnClickListener? = null,
        var onConfirmWithRadioListener: OnDialogBtnClickListener? = null,
        val onCenterClickListener: View.OnClickListener? = null,
        var onCloseClickListener: View.OnClickListener? = null,
        var isCanceledOnTouchOutside: Boolean = true,
        val mCheckRadioTips: Int = 0,
        var radioTipsText: String = "",
        var checkRadioChecked: Boolean = false,
        var visibilityCheckRadio: Int = View.GONE,
        var closeBtnVisible: Int = View.GONE,
        var gravity: Int? = null,
        val onDismiss: (() -> Unit)? = null,
        var needDismissWhenRecreate: Boolean = false,
    )

    class CommonTipDialogBuilder {
        /**
         * build passes this very object to the dialog, so in-place setters called after build
         * still change that dialog's config.
         */
        private var config: CommonTipDialogConfig = CommonTipDialogConfig()

        /**
         * Takes no argument, so it can only turn the behavior on.
         */
        fun setNeedDismissWhenRecreate(): CommonTipDialogBuilder {
            run {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[589].toInt() shr 2) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 15915)
                    if (result.isSupported) {
                        return result.result as CommonTipDialogBuilder
                    }
                }
            }
            config.apply {
                needDismissWhenRecreate = true
            }
            return this
        }

        /** A one-button dialog: the cancel button is hidden, only confirm is shown. */
        fun setSingleButton(): CommonTipDialogBuilder {
            // Unlike the other setters, this replaces config with a copy, so calling it after
            // build no longer affects the dialog already built.
            config = config.copy(visibilityCancel = View.GONE)
            return this
        }

        fun setTextCancel(text: String): CommonTipDialogBuilder {
            run {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[586].toInt() shr 7) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(text, this, 15896)
                    if (result.isSupported) {
                        return result.result as CommonTipDialogBuilder
                    }
                }
            }
            config.apply {
                this.textCancel = text
            }
            return this
        }

        /**
         * This flag controls outside-touch cancelling and also whether the confirm button
         * dismisses.
         */
        fun setCanceledOnTouchOutside(isCanceledOnTouchOutside: Boolean): CommonTipDialogBuilder {
            run {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[588].toInt() shr 4) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(isCanceledOnTouchOutside, this, 15909)
                    if (result.isSupported) {
                        return result.result as CommonTipDialogBuilder
                    }
                }
            }
            config.apply {
                this.isCanceledOnTouchOutside = isCanceledOnTouchOutside
            }
            return this
        }

        /**
         * Sets the radio's initial look and the starting value of the dialog's checked field.
         */
        fun setCheckRadioChecked(checked: Boolean): CommonTipDialogBuilder {
            run {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[588].toInt() shr 7) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(checked, this, 15912)
                    if (result.isSupported) {
                        return result.result as CommonTipDialogBuilder
                    }
                }
            }
            config.apply {
                checkRadioChecked = checked
            }
            return this
        }

        /**
         * Applies to the radio and its tips text together, and a VISIBLE radio next to a visible
         * center text also moves the row below it.
         */
        fun setVisibilityCheckRadio(visibility: Int): CommonTipDialogBuilder {
            run {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[588].toInt() shr 6) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(visibility, this, 15911)
                    if (result.isSupported) {
                        return result.result as CommonTipDialogBuilder
                    }
                }
            }
            config.apply {
                visibilityCheckRadio = visibility
            }
            return this
        }

        /**
         * The close icon dismisses before calling the listener set with setOnCloseClickListener.
         */
        fun setCloseBtnVisible(closeBtnVisible: Int): CommonTipDialogBuilder {
            run {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[589].toInt() shr 3) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(closeBtnVisible, this, 15916)
                    if (result.isSupported) {
                        return result.result as CommonTipDialogBuilder
                    }
                }
            }
            config.apply {
                this.closeBtnVisible = closeBtnVisible
            }
            return this
        }

        fun setTextConfirm(text: String): CommonTipDialogBuilder {
            run {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[587].toInt() and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(text, this, 15897)
                    if (result.isSupported) {
                        return result.result as CommonTipDialogBuilder
                    }
                }
            }
            config.apply {
                this.textConfirm = text
            }
            return this
        }

        /**
         * The content shown may still be replaced by the highlighted form when highlight text and
         * color are also configured.
         */
        fun setContent(text: String): CommonTipDialogBuilder {
            run {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[586].toInt() shr 5) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(text, this, 15894)
                    if (result.isSupported) {
                        return result.result as CommonTipDialogBuilder
                    }
                }
            }
            config.apply {
                this.content = text
            }
            return this
        }

        /**
         * Read back by getGravity, and it takes precedence over the base class's gravity.
         */
        fun setGravity(gravity: Int): CommonTipDialogBuilder {
            run {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[588].toInt() shr 5) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(gravity, this, 15910)
                    if (result.isSupported) {
                        return result.result as CommonTipDialogBuilder
                    }
                }
            }
            config.apply {
                this.gravity = gravity
            }
            return this
        }

        /**
         * Runs after dismiss() has been called, with the clicked button as its argument.
         */
        fun setOnCancelListener(listener: View.OnClickListener): CommonTipDialogBuilder {
            run {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[587].toInt() shr 6) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(listener, this, 15903)
                    if (result.isSupported) {
                        return result.result as CommonTipDialogBuilder
                    }
                }
            }
            config.apply {
                this.onCancelListener = listener
            }
            return this
        }

        fun setOnCloseClickListener(listener: View.OnClickListener): CommonTipDialogBuilder {
            run {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[588].toInt() shr 3) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(listener, this, 15908)
                    if (result.isSupported) {
                        return result.result as CommonTipDialogBuilder
                    }
                }
            }
            config.apply {
                this.onCloseClickListener = listener
            }
            return this
        }

        /**
         * Runs before the radio listener, whether or not confirm dismisses.
         */
        fun setOnConfirmListener(listener: View.OnClickListener): CommonTipDialogBuilder {
            run {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[587].toInt() shr 7) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(listener, this, 15904)
                    if (result.isSupported) {
                        return result.result as CommonTipDialogBuilder
                    }
                }
            }
            config.apply {
                this.onConfirmListener = listener
            }
            return this
        }

        /**
         * Receives the dialog's checked field at confirm time, not the initial checkRadioChecked
         * value.
         */
        fun setOnConfirmWithRadioListener(listener: OnDialogBtnClickListener): CommonTipDialogBuilder {
            run {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[588].toInt() and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(listener, this, 15905)
                    if (result.isSupported) {
                        return result.result as CommonTipDialogBuilder
                    }
                }
            }
            config.apply {
                this.onConfirmWithRadioListener = listener
            }
            return this
        }

        /**
         * Only applied if non-empty; otherwise the layout's text stays.
         */
        fun setRadioTipsText(text: String): CommonTipDialogBuilder {
            run {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[589].toInt() and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(text, this, 15913)
                    if (result.isSupported) {
                        return result.result as CommonTipDialogBuilder
                    }
                }
            }
            config.apply {
                this.radioTipsText = text
            }
            return this
        }

        /**
         * The title stays hidden unless setVisibilityTitle makes it VISIBLE, because the default
         * visibility is GONE.
         */
        fun setTitleContent(title: String): CommonTipDialogBuilder {
            run {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[587].toInt() shr 1) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(title, this, 15898)
                    if (result.isSupported) {
                        return result.result as CommonTipDialogBuilder
                    }
                }
            }
            config.apply {
                this.titleContent = title
            }
            return this
        }

        /**
         * Any value other than VISIBLE, including INVISIBLE, re-pins the content to the parent's
         * top, start and end.
         */
        fun setVisibilityTitle(visibilityTitle: Int): CommonTipDialogBuilder {
            run {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[587].toInt() shr 2) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(visibilityTitle, this, 15899)
                    if (result.isSupported) {
                        return result.result as CommonTipDialogBuilder
                    }
                }
            }
            config.apply {
                this.visibilityTitle = visibilityTitle
            }
            return this
        }

        fun build(): SimpleTipDialog {
            run {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[589].toInt() shr 4) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 15917)
                    if (result.isSupported) {
                        return result.result as SimpleTipDialog
                    }
                }
            }
            // The dialog receives the builder's current config object itself, not a copy.
            return SimpleTipDialog(config)
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder(): CommonTipDialogBuilder {
            run {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[596].toInt() shr 2) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 15971)
                    if (result.isSupported) {
                        return result.result as CommonTipDialogBuilder
                    }
                }
            }
            return CommonTipDialogBuilder()
        }
    }
}
