/*
 * Dialog fragment for choosing a start and an end time of day with one shared pair of hour and
 * minute wheels. Callers pass optional initial times and a confirm callback through chained
 * setters before the view is created. onViewCreated binds the views, limits the hours to the
 * default start–end span, fills null times with defaults and selects the start tab. Tapping a
 * label loads that time into the wheels, and wheel changes write back to it, refresh both labels
 * and re-check that start is not after end. Confirm hands both times to the callback and
 * dismisses.
 */
package com.tencent.qqmusic.youngmode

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
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.safeLet
import com.tencent.qqmusiccar.v3.view.FlexibleNumberPicker
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

class YoungModeCustomTimeDialog : BaseDialogFragment() {

    /**
     * 开始时间
     */
    private var startTime: LocalTime? = null

    /**
     * 结束时间
     */
    private var endTime: LocalTime? = null

    /**
     * 开始时间文本视图
     */
    private var startTimeView: TextView? = null

    /**
     * 结束时间文本视图
     */
    private var endTimeView: TextView? = null

    /**
     * 小时选择器
     */
    private var hourPicker: FlexibleNumberPicker? = null

    /**
     * 分钟选择器
     */
    private var minutePicker: FlexibleNumberPicker? = null

    /**
     * 确认按钮
     */
    private var confirmButton: TextView? = null

    /**
     * 默认开始时间
     */
    private val defaultStartTime: LocalTime = LocalTime.of(6, 0)

    /**
     * 默认结束时间
     */
    private val defaultEndTime: LocalTime = LocalTime.of(22, 0)

    /**
     * 时间格式化器
     */
    private val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

    @Suppress("SpellCheckingInspection")
    private val hourFormatterLazy = lazy {
        HourFormatter()
    }

    @Suppress("SpellCheckingInspection")
    private val minuteFormatterLazy = lazy {
        MinuteFormatter()
    }

    /**
     * 确认回调
     */
    private var onConfirmCallback: (LocalTime, LocalTime) -> Unit = { _, _ ->
    }

    /**
     * 当前选中的时间项：0 开始时间，1 结束时间，-1 未选中
     */
    private var selectedTab: Int = -1

    /**
     * Re-selecting the current tab returns at once, so the wheels are not reset. Any value other
     * than 0 or 1 still updates selectedTab but leaves the wheels untouched through the else
     * branch.
     */
    private fun selectTab(tab: Int) {
        if (selectedTab == tab) {
            return
        }
        selectedTab = tab

        when (tab) {
            0 -> {
                startTimeView?.setBackgroundResource(
                    R.drawable.young_mode_choose_time_select_background
                )
                endTimeView?.setBackgroundResource(
                    R.drawable.young_mode_choose_time_unselect_background
                )
            }

            1 -> {
                endTimeView?.setBackgroundResource(
                    R.drawable.young_mode_choose_time_select_background
                )
                startTimeView?.setBackgroundResource(
                    R.drawable.young_mode_choose_time_unselect_background
                )
            }
        }
        val time = when (tab) {
            0 -> startTime ?: defaultStartTime
            1 -> endTime ?: defaultEndTime
            else -> return
        }
        // Hour goes in before the minute check. If the hour is 22, limitMinuteRange then forces
        // the minute wheel to 0, so the wheels show 22:00.
        hourPicker?.value = time.hour
        minutePicker?.value = time.minute
        limitMinuteRange(time.hour)
        validateTimeRange()
    }

    private class HourFormatter : YoungDateFormatter("%02d")

    private class MinuteFormatter : YoungDateFormatter("%02d")

    private val hourFormatter: NumberPicker.Formatter
        get() = hourFormatterLazy.value

    private val minuteFormatter: NumberPicker.Formatter
        get() = minuteFormatterLazy.value

    /**
     * Only the default end hour caps minutes at 0, which makes 22:00 the latest reachable time.
     * The value is zeroed before maxValue shrinks, and every other hour restores the full 0–59
     * range.
     */
    private fun limitMinuteRange(hour: Int) {
        if (hour == defaultEndTime.hour) {
            minutePicker?.value = 0
            minutePicker?.maxValue = 0
        } else {
            minutePicker?.maxValue = 59
        }
    }

    /**
     * This check runs only when both times are non-null. Equal times count as valid. For example,
     * start 21:30 and end 21:00 disables confirm. Without a context the button is disabled but
     * keeps its old colour.
     */
    private fun validateTimeRange() {
        safeLet(startTime, endTime) { start, end ->
            if (start.isAfter(end)) {
                confirmButton?.isEnabled = false
                val context = context ?: return@safeLet
                confirmButton?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.c4_light
                    )
                )
            } else {
                confirmButton?.isEnabled = true
                confirmButton?.setTextColor(Color.BLACK)
            }
        }
    }

    /**
     * Returns this for chaining. Null means the default is used when the view is created. Calling
     * it after that changes the field but not the label text.
     */
    fun setStartTime(time: LocalTime?): YoungModeCustomTimeDialog {
        this.startTime = time
        return this
    }

    fun setEndTime(time: LocalTime?): YoungModeCustomTimeDialog {
        this.endTime = time
        return this
    }

    /**
     * Until this is set the callback does nothing.
     */
    fun setOnConfirmCallback(callback: (LocalTime, LocalTime) -> Unit): YoungModeCustomTimeDialog {
        onConfirmCallback = callback
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /**
         * 初始化视图
         */
        startTimeView = view.findViewById(R.id.start_time_edit_text)
        endTimeView = view.findViewById(R.id.end_time_edit_text)
        hourPicker = view.findViewById(R.id.young_custom_hour_picker)
        minutePicker = view.findViewById(R.id.young_custom_minute_picker)
        confirmButton = view.findViewById(R.id.confirm_button)
        confirmButton?.setOnClickListener { onConfirmClick() }

        /**
         * 设置选择器
         */
        hourPicker?.wrapSelectorWheel = false
        minutePicker?.wrapSelectorWheel = false
        // Blocks focus on the pickers' inner views, so their text fields cannot take focus.
        hourPicker?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        minutePicker?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS

        /**
         * 设置格式化器
         */
        hourPicker?.setFormatter(hourFormatter)
        minutePicker?.setFormatter(minuteFormatter)

        /**
         * 设置样式
         */
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = DensityUtils.getDimension(R.dimen.text_size_8sp)
        val context = context
        // Wheel text colour comes from the skin resources, with black as the fallback when there
        // is no context.
        paint.color = context?.let {
            SkinCompatResources.getColor(it, R.color.young_info_type)
        } ?: Color.BLACK
        hourPicker?.setSelectorWheelPaint(paint)
        minutePicker?.setSelectorWheelPaint(paint)

        /**
         * 取消分割线
         */
        hourPicker?.setSelectionDivider(null)
        minutePicker?.setSelectionDivider(null)
        hourPicker?.gravity = Gravity.END
        minutePicker?.gravity = Gravity.START
        /**
         * 设置值
         */
        hourPicker?.minValue = defaultStartTime.hour
        hourPicker?.maxValue = defaultEndTime.hour
        minutePicker?.minValue = 0
        minutePicker?.maxValue = 59
        // limitMinuteRange runs before the minute is read, so scrolling from 21:45 to hour 22
        // stores 22:00. With no tab selected, neither time changes, but the labels still refresh.
        hourPicker?.setOnValueChangedListener { picker, oldVal, newVal ->
            limitMinuteRange(newVal)
            when (selectedTab) {
                0 -> startTime = LocalTime.of(newVal, minutePicker?.value ?: 0)

                1 -> endTime = LocalTime.of(newVal, minutePicker?.value ?: 0)
            }
            startTimeView?.text = startTime?.format(timeFormatter)
            endTimeView?.text = endTime?.format(timeFormatter)
            validateTimeRange()
        }
        // The minute value pairs with the current hour wheel value, falling back to hour 0 if that
        // picker is missing.
        minutePicker?.setOnValueChangedListener { picker, oldVal, newVal ->
            when (selectedTab) {
                0 -> startTime = LocalTime.of(hourPicker?.value ?: 0, newVal)

                1 -> endTime = LocalTime.of(hourPicker?.value ?: 0, newVal)
            }
            startTimeView?.text = startTime?.format(timeFormatter)
            endTimeView?.text = endTime?.format(timeFormatter)
            validateTimeRange()
        }

        /**
         * 点击切换编辑开始/结束时间
         */
        startTimeView?.setOnClickListener {
            selectTab(0)
        }
        endTimeView?.setOnClickListener {
            selectTab(1)
        }

        /**
         * 初始化时间
         */
        startTime = startTime ?: defaultStartTime
        endTime = endTime ?: defaultEndTime

        startTimeView?.text = startTime?.format(timeFormatter)
        endTimeView?.text = endTime?.format(timeFormatter)

        selectTab(0)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View? {
        return inflater.inflate(
            R.layout.young_mode_custom_time_dialog,
            container,
            false
        )
    }

    /**
     * If either time is null, the dialog stays open and the callback is not called.
     * Start-before-end order is not checked here; it depends on validateTimeRange having disabled
     * the button.
     */
    private fun onConfirmClick() {
        val start = startTime ?: return
        val end = endTime ?: return

        onConfirmCallback(start, end)

        dismiss()
    }
}
