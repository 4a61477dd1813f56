/*
 * Shows a dialog for picking a start and an end time on hour and minute wheels, then passes both
 * times to a callback. Callers set the initial times and the callback through chained setters
 * before the view is created. In onViewCreated, null times become 06:00 and 22:00. Tapping a time
 * label selects tab 0 (start) or 1 (end) and loads that time into the wheels. Each wheel change
 * writes back into the selected time, refreshes both labels and re-checks the range. Confirm hands
 * over the pair and dismisses.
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
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tencent.qqmusicpad.R
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.whenBothNotNull
import com.tencent.qqmusiccar.v3.view.FlexibleNumberPicker
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

class YoungModeCustomTimeDialog : BaseDialogFragment() {
    private var startTime: LocalTime? = null
    private var endTime: LocalTime? = null
    private var startTimeView: TextView? = null
    private var endTimeView: TextView? = null
    private var hourPicker: FlexibleNumberPicker? = null
    private var minutePicker: FlexibleNumberPicker? = null
    private var confirmButton: TextView? = null
    /**
     * These two defaults also set the hour wheel's range, 6 to 22, so they serve as both the
     * fallback times and the selectable bounds.
     */
    private val defaultStartTime: LocalTime = LocalTime.of(6, 0)
    private val defaultEndTime: LocalTime = LocalTime.of(22, 0)
    private val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")
    private val hourFormatter by lazy { HourFormatter() }
    private val minuteFormatter by lazy { MinuteFormatter() }
    /**
     * A no-op by default, so confirming without a registered callback only dismisses.
     */
    private var onConfirmCallback: (startTime: LocalTime, endTime: LocalTime) -> Unit = { _, _ -> }
    /**
     * Starts at -1 so that the first selectTab(0) call in onViewCreated is not skipped by its
     * same-tab early return. Until then, wheel listeners update neither time.
     */
    private var selectedTab = -1

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.young_mode_custom_time_dialog, container, false)
    }

    /**
     * The time is only drawn into the labels in onViewCreated and in the wheel listeners, so set
     * it before the dialog is shown.
     */
    fun setStartTime(time: LocalTime?): YoungModeCustomTimeDialog {
        this.startTime = time
        return this
    }

    fun setEndTime(time: LocalTime?): YoungModeCustomTimeDialog {
        this.endTime = time
        return this
    }

    fun setOnConfirmCallback(callback: (startTime: LocalTime, endTime: LocalTime) -> Unit): YoungModeCustomTimeDialog {
        this.onConfirmCallback = callback
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        startTimeView = view.findViewById(R.id.start_time_edit_text)
        endTimeView = view.findViewById(R.id.end_time_edit_text)
        hourPicker = view.findViewById(R.id.young_custom_hour_picker)
        minutePicker = view.findViewById(R.id.young_custom_minute_picker)
        confirmButton = view.findViewById(R.id.confirm_button)
        confirmButton?.setOnClickListener {
            // Leaves the dialog open if either time is still null.
            val start = startTime ?: return@setOnClickListener
            val end = endTime ?: return@setOnClickListener
            onConfirmCallback(start, end)
            dismiss()
        }

        hourPicker?.wrapSelectorWheel = false
        minutePicker?.wrapSelectorWheel = false
        hourPicker?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        minutePicker?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        hourPicker?.setFormatter(getHourFormatter())
        minutePicker?.setFormatter(getMinuteFormatter())
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.setTextSize(DensityUtils.getDimenPixelSize(R.dimen.text_size_8sp).toFloat())
        paint.color = context?.let { SkinCompatResources.getColor(it, R.color.young_info_type) } ?: Color.BLACK
        hourPicker?.selectorWheelPaint = paint
        minutePicker?.selectorWheelPaint = paint
        hourPicker?.selectionDivider = null
        minutePicker?.selectionDivider = null
        hourPicker?.setGravity(Gravity.END)
        minutePicker?.setGravity(Gravity.START)

        // Gives an hour range of 6..22 from the defaults.
        hourPicker?.minValue = defaultStartTime.hour
        hourPicker?.maxValue = defaultEndTime.hour

        minutePicker?.minValue = 0
        minutePicker?.maxValue = 59

        // The minute range is updated before the minute value is read. Example: at 21:45,
        // scrolling to 22 first forces the minute to 0, so the selected time becomes 22:00 rather
        // than 22:45.
        hourPicker?.setOnValueChangedListener { _, _, newVal ->
            updateMinutePickerRange(newVal)
            when (selectedTab) {
                // Only the time of the selected tab changes, but both labels are redrawn.
                0 -> startTime = LocalTime.of(newVal, minutePicker?.value ?: 0)
                1 -> endTime = LocalTime.of(newVal, minutePicker?.value ?: 0)
            }
            startTimeView?.text = startTime?.format(timeFormatter)
            endTimeView?.text = endTime?.format(timeFormatter)
            validateTimeRange()
        }

        // The new minute is combined with the hour the wheel currently shows, falling back to 0 if
        // the hour wheel is missing.
        minutePicker?.setOnValueChangedListener { _, _, newVal ->
            when (selectedTab) {
                0 -> startTime = LocalTime.of(hourPicker?.value ?: 0, newVal)
                1 -> endTime = LocalTime.of(hourPicker?.value ?: 0, newVal)
            }
            startTimeView?.text = startTime?.format(timeFormatter)
            endTimeView?.text = endTime?.format(timeFormatter)
            validateTimeRange()
        }

        startTimeView?.setOnClickListener {
            selectTab(0)
        }
        endTimeView?.setOnClickListener {
            selectTab(1)
        }

        // Defaults fill in any unset time before selectTab(0) loads the start time into the
        // wheels.
        startTime = startTime ?: defaultStartTime
        endTime = endTime ?: defaultEndTime
        startTimeView?.text = startTime?.format(timeFormatter)
        endTimeView?.text = endTime?.format(timeFormatter)
        selectTab(0)
    }

    private fun selectTab(tab: Int) {
        // Reselecting the active tab keeps the wheels as they are.
        if (selectedTab == tab) return
        selectedTab = tab
        when (tab) {
            0 -> {
                startTimeView?.setBackgroundResource(R.drawable.young_mode_choose_time_select_background)
                endTimeView?.setBackgroundResource(R.drawable.young_mode_choose_time_unselect_background)
            }
            1 -> {
                endTimeView?.setBackgroundResource(R.drawable.young_mode_choose_time_select_background)
                startTimeView?.setBackgroundResource(R.drawable.young_mode_choose_time_unselect_background)
            }
        }
        // Only tabs 0 and 1 load values; any other tab leaves the wheels untouched after the
        // backgrounds step.
        val timeToShow = when (tab) {
            0 -> startTime ?: defaultStartTime
            1 -> endTime ?: defaultEndTime
            else -> return
        }
        hourPicker?.value = timeToShow.hour
        minutePicker?.value = timeToShow.minute
        // Runs after both wheel values are set. If the loaded hour is 22, this pins the minute to
        // 0; otherwise the minute maximum goes back to 59.
        updateMinutePickerRange(timeToShow.hour)
        validateTimeRange()
    }

    private fun getHourFormatter(): NumberPicker.Formatter {
        return hourFormatter
    }

    private fun getMinuteFormatter(): NumberPicker.Formatter {
        return minuteFormatter
    }

    // The latest selectable hour only allows minute 0
    private fun updateMinutePickerRange(selectedHour: Int) {
        // Compares against the end hour, 22, so 22:00 is the last reachable time.
        if (selectedHour == defaultEndTime.hour) {
            minutePicker?.value = 0
            minutePicker?.maxValue = 0
        } else {
            minutePicker?.maxValue = 59
        }
    }

    /**
     * Equal times are allowed; only a start strictly later than the end disables confirm. Example:
     * start 22:00 with end 06:00 disables it. The disabled text colour is applied only while a
     * context is attached.
     */
    private fun validateTimeRange() {
        whenBothNotNull(startTime, endTime) { start, end ->
            if (start.isAfter(end)) {
                confirmButton?.isEnabled = false
                val ctx = context ?: return@whenBothNotNull
                confirmButton?.setTextColor(ContextCompat.getColor(ctx, R.color.c4_light))
            } else {
                confirmButton?.isEnabled = true
                confirmButton?.setTextColor(Color.BLACK)
            }
        }
    }

    /**
     * Both formatters share the "%02d" pattern, so wheel values show as two digits, e.g. 6 as
     * "06".
     */
    private class HourFormatter : YoungDateFormatter("%02d")

    private class MinuteFormatter : YoungDateFormatter("%02d")
}
