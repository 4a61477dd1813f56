/*
 * Dialog that asks for a birth year, month and sex. Picker scrolls and avatar taps go into
 * YoungInfoViewModel through updateBirth and updateSex. While the dialog is started, the view
 * model's tip, year, month and sex flows are collected back into the views. The year wheel spans
 * the last 18 years up to now, and setSelectedYear narrows the month wheel at both ends. Confirm
 * builds a YoungInfo, calls confirm on the view model, passes the info to the listener and
 * dismisses.
 */
package com.tencent.qqmusicpad.youngmode
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v3.view.FlexibleNumberPicker
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusicpad.R
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class YoungInfoDialog : BaseDialogFragment() {
    private var avatarBoyView: AppCompatImageView? = null
    private var avatarGirlView: AppCompatImageView? = null
    private var boyCheckedView: AppCompatImageView? = null
    private var girlCheckedView: AppCompatImageView? = null
    private var tipsView: AppCompatTextView? = null
    private var yearPicker: FlexibleNumberPicker? = null
    private var monthPicker: FlexibleNumberPicker? = null
    private var confirmView: AppCompatTextView? = null

    private val yearFormatter: NumberPicker.Formatter by lazy {
        YearFormatter()
    }
    private val monthFormatter: NumberPicker.Formatter by lazy {
        MonthFormatter()
    }
    /**
     * Read once on first use, so every range and fallback below measures against the same instant,
     * even if the dialog stays open past a month boundary.
     */
    private val nowCalendar by lazy {
        Calendar.getInstance(Locale.getDefault())
    }
    /**
     * Scoped to this fragment, so the selections held by the view model outlive a configuration
     * change of the dialog.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(YoungInfoViewModel::class.java)
    }
    /**
     * Receives the confirmed info; while it is null, confirming only dismisses the dialog.
     */
    private var onConfirmListener: ((YoungInfo) -> Unit)? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?) =
        inflater.inflate(R.layout.dialog_young_info, container, false)

    override fun getTopMargin(): Int {
        return 0
    }

    override fun getBottomMargin(): Int {
        return DensityUtils.getDimenPixelSize(R.dimen.dp_4)
    }

    override fun onResume() {
        super.onResume()
        // Report exposure of this dialog
        ExposureStatistics.obtainByType(5020933).report()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        avatarBoyView = view.findViewById(R.id.young_info_avatar_boy)
        avatarGirlView = view.findViewById(R.id.young_info_avatar_girl)
        boyCheckedView = view.findViewById(R.id.young_info_boy_checked)
        girlCheckedView = view.findViewById(R.id.young_info_girl_checked)
        tipsView = view.findViewById(R.id.young_info_tips)
        yearPicker = view.findViewById(R.id.young_info_year_picker)
        monthPicker = view.findViewById(R.id.young_info_month_picker)
        confirmView = view.findViewById(R.id.young_info_confirm)

        avatarBoyView?.let {
            GlideApp.with(it).load(R.drawable.young_avatar_boy).into(it)
        }
        avatarGirlView?.let {
            GlideApp.with(it).load(R.drawable.young_avatar_girl).into(it)
        }

        // Both check marks carry the selected state from the start; the sex flow decides which one
        // is visible.
        boyCheckedView?.isSelected = true
        girlCheckedView?.isSelected = true

        avatarGirlView?.setOnClickListener {
            viewModel.updateSex(YoungSex.GIRL)
        }
        avatarBoyView?.setOnClickListener {
            viewModel.updateSex(YoungSex.BOY)
        }
        confirmView?.setOnClickListener {
            // While sex is UNK the click is ignored and the dialog stays open. Otherwise the view
            // model is told first, then the listener, and only then is the dialog dismissed.
            val info = viewModel.buildInfo()
            if (info.sex == YoungSex.UNK) {
                return@setOnClickListener
            }
            viewModel.confirm()
            onConfirmListener?.let { it(info) }
            dismiss()
        }

        // Without wrapping, scrolling stops at the oldest year or the last month instead of
        // looping to the other end.
        yearPicker?.wrapSelectorWheel = false
        monthPicker?.wrapSelectorWheel = false
        // Keeps the pickers' inner text field from taking focus, so no keyboard opens and values
        // change only by scrolling.
        yearPicker?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        monthPicker?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        yearPicker?.formatter = yearFormatter
        monthPicker?.formatter = monthFormatter

        // Calendar.MONTH is zero-based, hence the +1. With now at year Y, month 5, the year wheel
        // spans Y-18..Y and the month wheel 1..5, and both start at Y/5.
        val year = nowCalendar.get(Calendar.YEAR)
        val month = nowCalendar.get(Calendar.MONTH) + 1
        yearPicker?.maxValue = year
        yearPicker?.minValue = year - 18
        monthPicker?.maxValue = month
        monthPicker?.minValue = 1
        yearPicker?.value = year
        monthPicker?.value = month
        // One paint draws the wheel text of both pickers, in the skin color, or black when no
        // context is attached.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize =
            DensityUtils.getDimenPixelSize(R.dimen.text_size_8sp).toFloat()
        paint.color = context?.let { SkinCompatResources.getColor(it, R.color.young_info_type) } ?: Color.BLACK
        yearPicker?.setSelectorWheelPaint(paint)
        monthPicker?.setSelectorWheelPaint(paint)
        yearPicker?.selectionDivider = null
        monthPicker?.selectionDivider = null

        yearPicker?.gravity = Gravity.END
        monthPicker?.gravity = Gravity.START

        // The month range is adjusted before monthPicker.value is read, because setSelectedYear
        // may change it, for example to 1 when the current year is picked.
        yearPicker?.setOnValueChangedListener { _, _, selectedYear ->
            setSelectedYear(selectedYear)
            val selectedMonth = monthPicker?.value ?: nowCalendar.get(Calendar.MONTH) + 1
            viewModel.updateBirth(selectedYear, selectedMonth)
        }
        monthPicker?.setOnValueChangedListener { _, _, selectedMonth ->
            val selectedYear = yearPicker?.value ?: nowCalendar.get(Calendar.YEAR)
            viewModel.updateBirth(selectedYear, selectedMonth)
        }

        // observeYoungInfo starts each time the dialog reaches STARTED and is cancelled when it
        // drops below that state.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeYoungInfo()
            }
        }
    }

    /**
     * Each flow is collected in its own coroutine so that one collect, which never returns, does
     * not block the others. These coroutines are children of the repeatOnLifecycle scope, so they
     * are cancelled when the dialog stops and started again when it returns.
     */
    private suspend fun observeYoungInfo() {
        // Suspends until all four collectors end, which happens only on cancellation.
        coroutineScope {
        launch {
            viewModel.getTip()
                .collect {
                    tipsView?.text = it.tip
                }
        }
        launch {
            // Month bounds are adjusted for the emitted year before the year wheel shows it.
            viewModel.getYear()
                .collect { year ->
                    setSelectedYear(year)
                    yearPicker?.value = year
                }
        }
        launch {
            viewModel.getMonth().collect { month ->
                monthPicker?.value = month
            }
        }
        launch {
            viewModel.getSex().collect { sex ->
                when (sex) {
                    YoungSex.BOY -> {
                        girlCheckedView?.visibility = View.GONE
                        boyCheckedView?.visibility = View.VISIBLE
                        context?.let { context ->
                            confirmView?.setTextColor(
                                SkinCompatResources.getColor(
                                    context,
                                    R.color.black_only
                                )
                            )
                        }
                    }
                    YoungSex.GIRL -> {
                        boyCheckedView?.visibility = View.GONE
                        girlCheckedView?.visibility = View.VISIBLE
                        context?.let { context ->
                            confirmView?.setTextColor(
                                SkinCompatResources.getColor(
                                    context,
                                    R.color.black_only
                                )
                            )
                        }
                    }
                    else -> {
                        boyCheckedView?.visibility = View.GONE
                        girlCheckedView?.visibility = View.GONE
                        context?.let { context ->
                            confirmView?.setTextColor(
                                SkinCompatResources.getColor(
                                    context,
                                    R.color.black_only_80
                                )
                            )
                        }
                    }
                }
            }
        }
        }
    }

    // Restricts the month range so the birth date stays between 18 years ago and now
    private fun setSelectedYear(selectedYear: Int) {
        // Current year: the value is set to 1 first, then the top is cut to the current month, so
        // month 5 gives 1..5.
        if (selectedYear == nowCalendar.get(Calendar.YEAR)) {
            monthPicker?.value = 1
            monthPicker?.maxValue = nowCalendar.get(Calendar.MONTH) + 1
        } else if (selectedYear == nowCalendar.get(Calendar.YEAR) - 18) {
            // The year exactly 18 back excludes months before the current one, so month 5 gives
            // 5..12 with 5 selected.
            monthPicker?.minValue = nowCalendar.get(Calendar.MONTH) + 1
            monthPicker?.value = nowCalendar.get(Calendar.MONTH) + 1
            monthPicker?.maxValue = 12
        } else {
            monthPicker?.minValue = 1
            monthPicker?.maxValue = 12
        }
    }

    /**
     * Returns this so the call can be chained; passing null removes the listener.
     */
    fun setOnConfirmListener(listener: ((YoungInfo) -> Unit)?): YoungInfoDialog {
        onConfirmListener = listener
        return this
    }

    /**
     * The suffix text is read from the application context when the lazy formatter is first used.
     */
    private class YearFormatter : YoungDateFormatter(
        MusicApplication.getContext().getString(R.string.year_item)
    )

    private class MonthFormatter : YoungDateFormatter(
        MusicApplication.getContext().getString(R.string.month_item)
    )
}
