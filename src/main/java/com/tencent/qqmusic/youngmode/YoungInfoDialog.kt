/*
 * Shows a dialog where the user picks a sex by tapping one of two avatars and picks a birth year
 * and month on pickers limited to the last 18 years. Picker changes and taps go to
 * YoungInfoViewModel. Its year, month, sex and tip flows are collected while the dialog is
 * started, and they drive the pickers, check marks, tip text and confirm colour. A confirm with a
 * known sex saves the choice, passes a YoungInfo to the listener and dismisses the dialog.
 */
package com.tencent.qqmusic.youngmode
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v3.view.FlexibleNumberPicker
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class YoungInfoDialog : BaseDialogFragment() {

    /**
     * Each formatter is built on first use, when onViewCreated assigns it, and reads its pattern
     * from a string resource.
     */
    private val yearFormatter by lazy {
        YearFormatter()
    }

    private val monthFormatter by lazy {
        MonthFormatter()
    }

    private var boyAvatar: AppCompatImageView? = null

    private var girlAvatar: AppCompatImageView? = null

    private var boyChecked: AppCompatImageView? = null

    private var girlChecked: AppCompatImageView? = null

    private var tipsView: AppCompatTextView? = null

    private var yearPicker: FlexibleNumberPicker? = null

    private var monthPicker: FlexibleNumberPicker? = null

    private var confirmView: AppCompatTextView? = null

    /**
     * Captured once per dialog instance, so every range check in this dialog uses the same current
     * year and month.
     */
    private val nowCalendar: Calendar by lazy {
        Calendar.getInstance(Locale.getDefault())
    }

    private val viewModel: YoungInfoViewModel by lazy {
        ViewModelProvider(this)[YoungInfoViewModel::class.java]
    }

    /**
     * Runs four collectors inside one coroutineScope, so it stays suspended until all of them are
     * cancelled, which repeatOnLifecycle does when the dialog stops.
     */
    private suspend fun observeYoungInfo() = coroutineScope {
        launch {
            viewModel.tipFlow.collect {
                tipsView?.text = it.tip
            }
        }

        launch {
            viewModel.yearFlow.collect {
                // Bounds are adjusted before the value is set so the month range already fits the
                // year. For the current year this also resets the month to 1 until the month
                // collector applies the stored month.
                updateMonthRange(it)
                yearPicker?.value = it
            }
        }

        launch {
            viewModel.monthFlow.collect {
                monthPicker?.value = it
            }
        }

        launch {
            viewModel.sexFlow.collect { sex ->
                when (sex) {
                    YoungSex.BOY -> {
                        girlChecked?.isGone = true
                        boyChecked?.isVisible = true
                        context?.let { nonNullContext ->
                            val textColor = SkinCompatResources.getColor(nonNullContext, R.color.black_only)
                            confirmView?.setTextColor(textColor)
                        }
                    }

                    YoungSex.GIRL -> {
                        boyChecked?.isGone = true
                        girlChecked?.isVisible = true
                        context?.let { nonNullContext ->
                            val textColor = SkinCompatResources.getColor(nonNullContext, R.color.black_only)
                            confirmView?.setTextColor(textColor)
                        }
                    }

                    else -> {
                        // Sex is still UNK, so both marks are hidden and the confirm text uses
                        // black_only_80 instead of black_only, matching the confirm click that
                        // ignores UNK.
                        boyChecked?.isGone = true
                        girlChecked?.isGone = true
                        context?.let { nonNullContext ->
                            val textColor = SkinCompatResources.getColor(nonNullContext, R.color.black_only_80)
                            confirmView?.setTextColor(textColor)
                        }
                    }
                }
            }
        }
    }

    // Limits the selectable months at both ends of the 18-year range
    private fun updateMonthRange(year: Int) {
        // Example with now June 2024: year 2024 allows months 1 to 6, year 2006 allows 6 to 12 and
        // selects 6, and any year in between allows 1 to 12.
        if (year == nowCalendar.get(Calendar.YEAR)) {
            monthPicker?.value = 1
            monthPicker?.maxValue = nowCalendar.get(Calendar.MONTH) + 1
        } else if (year == nowCalendar.get(Calendar.YEAR) - 18) {
            monthPicker?.minValue = nowCalendar.get(Calendar.MONTH) + 1
            monthPicker?.value = nowCalendar.get(Calendar.MONTH) + 1
            monthPicker?.maxValue = 12
        } else {
            monthPicker?.minValue = 1
            monthPicker?.maxValue = 12
        }
    }

    private var confirmCallback: ((YoungInfo) -> Unit)? = null

    override fun getStyleRes(): Int = 0

    override fun getCornerRadius(): Int = DensityUtils.getDimenPixelSize(R.dimen.dp_4)

    /**
     * Returns this so the call can be chained when the dialog is created.
     */
    fun setOnConfirmListener(action: ((YoungInfo) -> Unit)?): YoungInfoDialog {
        confirmCallback = action
        return this
    }

    override fun onResume() {
        super.onResume()

        ExposureStatistics.with(5020933).report()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        boyAvatar = view.findViewById(R.id.young_info_avatar_boy)

        girlAvatar = view.findViewById(R.id.young_info_avatar_girl)

        boyChecked = view.findViewById(R.id.young_info_boy_checked)

        girlChecked = view.findViewById(R.id.young_info_girl_checked)

        tipsView = view.findViewById(R.id.young_info_tips)

        yearPicker = view.findViewById(R.id.young_info_year_picker)

        monthPicker = view.findViewById(R.id.young_info_month_picker)

        confirmView = view.findViewById(R.id.young_info_confirm)

        boyAvatar?.let {
            GlideApp.with(it)
                .load(R.drawable.young_avatar_boy)
                .into(it)
        }

        girlAvatar?.let {
            GlideApp.with(it)
                .load(R.drawable.young_avatar_girl)
                .into(it)
        }

        // Both marks keep the selected state, and the sex collector only switches which one is
        // visible.
        boyChecked?.isSelected = true

        girlChecked?.isSelected = true

        girlAvatar?.setOnClickListener {
            viewModel.updateSex(YoungSex.GIRL)
        }

        boyAvatar?.setOnClickListener {
            viewModel.updateSex(YoungSex.BOY)
        }

        // Taps are ignored while sex is UNK. The info checked here is also the info passed to the
        // callback, while confirm() reads the view model state again to save it.
        confirmView?.setOnClickListener {
            val info = viewModel.getInfo()
            if (info.sex != YoungSex.UNK) {
                viewModel.confirm()
                confirmCallback?.invoke(info)
                dismiss()
            }
        }

        // Without wrapping, scrolling stops at the ends of the range instead of jumping from the
        // oldest year to the current one.
        yearPicker?.wrapSelectorWheel = false

        monthPicker?.wrapSelectorWheel = false

        // Keeps the pickers' inner text fields from taking focus.
        yearPicker?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS

        monthPicker?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS

        yearPicker?.formatter = this@YoungInfoDialog.yearFormatter

        monthPicker?.formatter = this@YoungInfoDialog.monthFormatter

        val nowYear = nowCalendar.get(Calendar.YEAR)

        val nowMonth = nowCalendar.get(Calendar.MONTH) + 1

        // The initial ranges assume the current year is selected, so years run from now minus 18
        // to now and months stop at the current month. The view model flows then replace these
        // values with any stored birth date.
        yearPicker?.maxValue = nowYear

        yearPicker?.minValue = nowYear - 18

        monthPicker?.maxValue = nowMonth

        monthPicker?.minValue = 1

        yearPicker?.value = nowYear

        monthPicker?.value = nowMonth

        // Both pickers share one paint, and its colour falls back to black when the fragment has
        // no context.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = DensityUtils.getDimenPixelSize(R.dimen.text_size_8sp).toFloat()
            color = context?.let { ctx ->
                SkinCompatResources.getColor(ctx, R.color.young_info_type)
            } ?: Color.BLACK
        }

        yearPicker?.selectorWheelPaint = paint

        monthPicker?.selectorWheelPaint = paint

        yearPicker?.selectionDivider = null

        monthPicker?.selectionDivider = null

        yearPicker?.setGravity(Gravity.END)

        monthPicker?.setGravity(Gravity.START)

        // updateMonthRange runs first, so the month read next is already clamped to the new year's
        // range. Example with now June 2024: moving from 2023 with month 9 to 2024 sets the month
        // to 1, so updateBirth receives 2024 and 1.
        yearPicker?.setOnValueChangedListener { _, _, newVal ->
            updateMonthRange(newVal)
            val nowMonth = monthPicker?.value ?: (nowCalendar.get(Calendar.MONTH) + 1)
            viewModel.updateBirth(newVal, nowMonth)
        }

        monthPicker?.setOnValueChangedListener { _, _, newVal ->
            val nowYear = yearPicker?.value ?: nowCalendar.get(Calendar.YEAR)
            viewModel.updateBirth(nowYear, newVal)
        }

        // Collection restarts each time the dialog reaches STARTED. Because state flows replay
        // their latest value, the views are refreshed after every restart.
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeYoungInfo()
            }
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.dialog_young_info, container, false)
    }

    private class MonthFormatter : YoungDateFormatter(MusicApplication.getContext().getString(R.string.month_item))

    private class YearFormatter : YoungDateFormatter(MusicApplication.getContext().getString(R.string.year_item))
}
