/*
 * A BaseCarDialog shown once the mode from a FreeModeMessage is active. It offers continue and
 * quit choices and shows a countdown. bindView fills the texts, with the countdown formatted from
 * freeTime by formatCountdown, then applies skin colours. It wires close, continue and quit clicks
 * to click statistics and dismissal, where continue and quit then run openAction or quitAction,
 * and reports an exposure. After the dialog is shown, the owner refreshes the countdown through
 * setCountdownText, and positioning works the same way as in the apply dialog.
 */
package com.tencent.qqmusiccar.v2.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.model.freelisten.FreeModeMessage
import com.tencent.qqmusiccar.v2.model.freelisten.formatCountdown
import com.tencent.qqmusiccar.v2.view.BaseCarDialog
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

class FreeModeOpenedDialog (
    context: Context,
    private val freeModeMessage: FreeModeMessage,
    private val size: Pair<Int, Int>?,
    private val openAction: () -> Unit,
    private val quitAction: () -> Unit) : BaseCarDialog(context) {
    private var mainTitleText: AppCompatTextView? = null
    private var subTitleText: AppCompatTextView? = null
    private var continueText: AppCompatTextView? = null
    private var countdownText: AppCompatTextView? = null
    private var quitText: AppCompatTextView? = null
    private var closeImage: AppCompatImageView? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_free_mode_opened
    }

    private fun reportExposure() {
        ExposureStatistics.with(5012760).report()
    }

    override fun bindView(view: View) {
        closeImage = view.findViewById<AppCompatImageView>(R.id.iv_close)
        mainTitleText = view.findViewById<AppCompatTextView>(R.id.tv_main_title)
        subTitleText = view.findViewById<AppCompatTextView>(R.id.tv_sub_title)
        continueText = view.findViewById<AppCompatTextView>(R.id.tv_continue)
        countdownText = view.findViewById<AppCompatTextView>(R.id.tv_countdown)
        quitText = view.findViewById<AppCompatTextView>(R.id.tv_quit)
        mainTitleText?.text = freeModeMessage.title
        subTitleText?.text = freeModeMessage.subTitle
        continueText?.text = freeModeMessage.content
        // The countdown is only set from the message once, here; every later value must come from
        // setCountdownText.
        countdownText?.text = formatCountdown(freeModeMessage.freeTime.toLong())
        closeImage?.setOnClickListener {
            ClickStatistics.with(1014066).report()
            dismiss()
        }
        applySkin(view)
        // The order is report, dismiss, then callback, and the quit click below uses the same
        // order with quitAction.
        continueText?.setOnClickListener {
            ClickStatistics.with(1014064).report()
            dismiss()
            openAction.invoke()
        }
        quitText?.setOnClickListener {
            ClickStatistics.with(1014065).report()
            dismiss()
            quitAction.invoke()
        }
        reportExposure()
    }

    /**
     * The background colour goes on the root view passed to bindView; the continue and quit text
     * colours are left as the layout defines them.
     */
    private fun applySkin(view: View) {
        view.setBackgroundColor(SkinCompatResources.getColor(context, R.color.dialog_background))
        closeImage?.setBackgroundDrawable(SkinCompatResources.getDrawable(context, R.drawable.icon_dialog_close))
        mainTitleText?.setTextColor(SkinCompatResources.getColor(context, R.color.white_100))
        subTitleText?.setTextColor(SkinCompatResources.getColor(context, R.color.white_80))
        countdownText?.setTextColor(SkinCompatResources.getColor(context, R.color.free_mode_count_down))
    }

    /**
     * x is the anchor minus the window width, so the window's right edge sits at size.first, its
     * top sits at size.second, and a null size keeps the default position.
     */
    override fun updatePosition() {
        val layoutPar = window?.attributes
        if (layoutPar != null) {
            size?.let {
                layoutPar.x = it.first - layoutPar.width
                layoutPar.y = it.second
                window?.setGravity(Gravity.LEFT or Gravity.TOP)
            }
        }
    }

    /**
     * This differs from the apply dialog only in the second dimension id.
     */
    override fun getPaddingPair() = R.dimen.dp_150 to R.dimen.dp_145

    /**
     * This only has an effect after bindView has found countdownText; before that the ?. call does
     * nothing. The caller passes an already formatted string, such as the result of
     * formatCountdown.
     */
    fun setCountdownText(formatCountdown: String) {
        countdownText?.text = formatCountdown
    }
}
