/*
 * A BaseCarDialog that invites the user to turn on the mode described by a FreeModeMessage. It
 * fills in the base class's layout, binding, positioning and padding hooks. bindView finds the
 * views, fills them from the message, and builds the time text as a large number plus a small
 * unit. It then wires the close and open clicks to click statistics and dismissal, applies skin
 * colours and reports an exposure. Only the open click runs the caller's openAction. A non-null
 * size anchors the window at a given point.
 */
package com.tencent.qqmusiccar.v2.view.dialog

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.settings.common.DayNightFragment
import com.tencent.qqmusiccar.v2.model.freelisten.FreeModeMessage
import com.tencent.qqmusiccar.v2.view.BaseCarDialog
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

/**
 * size is an optional (x, y) anchor in window coordinates, and null leaves the default placement
 * alone.
 */
class FreeModeApplyDialog(
    context: Context,
    private val freeModeMessage: FreeModeMessage,
    private val size: Pair<Int, Int>?,
    private val openAction: () -> Unit) : BaseCarDialog(context) {
    private var mainTitleText: AppCompatTextView? = null
    private var timeText: AppCompatTextView? = null
    private var subTitleText: AppCompatTextView? = null
    private var openText: AppCompatTextView? = null
    private var bigBgView: View? = null
    private var topBgView: View? = null
    private var bottomBgView: View? = null
    private var closeImage: AppCompatImageView? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_free_mode_apply
    }

    /**
     * This runs once per bindView, at its end, after the views are filled and skinned.
     */
    private fun reportExposure() {
        ExposureStatistics.with(5012757).report()
    }

    override fun bindView(view: View) {
        mainTitleText = view.findViewById<AppCompatTextView>(R.id.tv_main_title)
        timeText = view.findViewById<AppCompatTextView>(R.id.tv_time)
        subTitleText = view.findViewById<AppCompatTextView>(R.id.tv_sub_title)
        openText = view.findViewById<AppCompatTextView>(R.id.tv_open)
        bigBgView = view.findViewById<View>(R.id.big_bg)
        topBgView = view.findViewById<View>(R.id.top_bg)
        bottomBgView = view.findViewById<View>(R.id.bottom_bg)
        closeImage = view.findViewById<AppCompatImageView>(R.id.iv_close)


        // freeTime is divided by 60 before display, so a stored 1800 appears as "30" followed by
        // the unit text.
        timeText?.text = buildTitleSpan((freeModeMessage.freeTime / 60).toString()," 分钟")
        mainTitleText?.text = freeModeMessage.title
        subTitleText?.text = freeModeMessage.subTitle
        openText?.text = freeModeMessage.content
        closeImage?.setOnClickListener {
            ClickStatistics.with(1014062).report()
            dismiss()
        }
        // The dialog is dismissed first, then the click is reported, and only then does openAction
        // run, so the action starts while the dialog is already closing.
        openText?.setOnClickListener {
            dismiss()
            ClickStatistics.with(1014061).report()
            openAction.invoke()
        }
        // This must follow the lookups above, because applySkin only touches views that have
        // already been found.
        applySkin()
        reportExposure()
    }

    /**
     * Backgrounds and the subtitle colour come from SkinCompatResources, so they follow the active
     * skin, while the open and main title texts are always plain white.
     */
    private fun applySkin() {
        bigBgView?.setBackgroundDrawable(SkinCompatResources.getDrawable(context, R.drawable.dialog_bg_round))
        topBgView?.setBackgroundDrawable(SkinCompatResources.getDrawable(context, R.drawable.free_mode_apply_top_background))
        bottomBgView?.setBackgroundColor(SkinCompatResources.getColor(context, R.color.free_mode_apply_danger_tips))
        closeImage?.setBackgroundDrawable(SkinCompatResources.getDrawable(context, R.drawable.icon_dialog_close))
        openText?.setTextColor(Color.WHITE)
        mainTitleText?.setTextColor(Color.WHITE)
        subTitleText?.setTextColor(SkinCompatResources.getColor(context, R.color.white_100))
    }

    /**
     * Example: with size (1200, 80) and a window width of 400, x becomes 800 and y becomes 80, and
     * with LEFT|TOP gravity the window's right edge lands at 1200. When size is null, the
     * attributes are left untouched.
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
     * Returns dimension resource ids rather than pixel values; the base class resolves them.
     */
    override fun getPaddingPair() = R.dimen.dp_150 to R.dimen.dp_172_5

    /**
     * Example: content "30" and unit " 分钟" give a five-character builder. Its first two characters
     * get the 30sp size and the highlight colour, or white in dark mode. The last three get the
     * 9sp size and white.
     */
    private fun buildTitleSpan(content: String,unit:String): SpannableStringBuilder {
        val index = content.length
        val spannableContent = SpannableString(content)
        val color = if (DayNightFragment.isDarkMode()) {
            Color.WHITE
        } else {
            ResourcesCompat.getColor(
                context.resources, R.color.brand_highlight_color, null
            )
        }
        val colorSpan = ForegroundColorSpan(color)
        val sizeSpan = AbsoluteSizeSpan(context.resources.getDimensionPixelSize(R.dimen.text_size_30sp))
        // Each span covers its whole string and is exclusive at both ends, and append carries
        // these spans into the builder along with the text.
        spannableContent.setSpan(colorSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableContent.setSpan(sizeSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val unitIndex = unit.length
        val spannableUnit = SpannableString(unit)
        val unitColor = ForegroundColorSpan(Color.WHITE)
        val unitSize = AbsoluteSizeSpan(context.resources.getDimensionPixelSize(R.dimen.text_size_9sp))
        spannableUnit.setSpan(unitColor, 0, unitIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableUnit.setSpan(unitSize, 0, unitIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(spannableContent).append(spannableUnit)
        return spannableStringBuilder
    }

}
