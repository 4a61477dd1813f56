/*
 * Builds a timer panel in code: a rounded dark background, a title, a close icon, a
 * WheelNumberPicker, a start button and, in countdown mode, a cancel button, all placed by one
 * ConstraintSet during construction. The start handler reads the picker's committed value, turns
 * minutes into seconds and passes it to HealViewModel.selectCurrentSceneItem; the cancel handler
 * passes 0 instead. Both then click the close button, so they dismiss the panel only through the
 * callback given to setExitCallback, and both report through HealModelReport(7). When the panel is
 * attached in countdown mode, the picker is preset from the view model's remaining countdown.
 */
package com.tencent.qqmusiccar.v3.heal.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapyItem
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v3.heal.HealViewModel
import com.tencent.qqmusiccar.v3.heal.statics.HealModelReport
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.appcompat.widget.TAppCompatImageView
import kotlin.jvm.JvmOverloads

class TimePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Tag for the MLog.d calls in resetPlay and startPlay.
     */
    private val logTag = "TimePickerView"

    /**
     * Shared HealViewModel instance. Its isCountDownMode decides which children exist and how the
     * start button is sized, but layoutChildren runs only from init, so the layout reflects the
     * mode at construction time.
     */
    private val viewModel:HealViewModel = HealViewModel.instance

    /**
     * Fills the whole panel behind the other children. It needs a generated id so the
     * ConstraintSet can refer to it.
     */
    private val backgroundView: AppCompatImageView = TAppCompatImageView(context).apply {
        id = View.generateViewId()
        background = GradientDrawable().apply {
            setColor(
                ColorStateList.valueOf(Color.parseColor("#181A22"))
            )
            // Converts 8dp to pixels, because GradientDrawable takes its corner radius in pixels.
            cornerRadius = 8.dpToPxInt().toFloat()
        }
    }

    private val titleView = FontCompatTextView(context).apply {
        id = View.generateViewId()
        text = "定时"
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 8F)
        setTextColor(Color.WHITE)
    }

    /**
     * Tapping the button image, not startText, runs startPlay.
     */
    private val startButton = TAppCompatImageView(context).apply {
        id = View.generateViewId()
        setOnClickListener {
            startPlay()
        }
        setImageResource(R.drawable.heal_detail_select_time_background_v3)
    }

    private val startText = FontCompatTextView(context).apply {
        id = View.generateViewId()
        text = "开始"
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 7F)
        setTextColor(Color.BLACK)
    }

    /**
     * Added to the hierarchy only in countdown mode. Tapping it runs resetPlay.
     */
    private val cancelBackground = TAppCompatImageView(context).apply {
        id = View.generateViewId()
        setOnClickListener {
            resetPlay()
        }
        setImageResource(R.drawable.heal_detail_element_select_background_v3)
    }

    private val cancelText = FontCompatTextView(context).apply {
        id = View.generateViewId()
        text = "取消定时"
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 7F)
        setTextColor(Color.WHITE)
    }

    /**
     * Has no click listener until setExitCallback is called, so performClick from startPlay or
     * resetPlay does nothing before then.
     */
    private val closeButton: AppCompatImageView = TAppCompatImageView(context).apply {
        id = View.generateViewId()
        setImageResource(R.drawable.heal_icon_close_with_circle)
    }
    /**
     * Starts at 30 minutes. Its callback fires when a drag is released, while startPlay rereads
     * currentValue directly.
     */
    val picker = WheelNumberPicker(context).apply {
        id = View.generateViewId()
        setDefaultValue(30)
        setSelectValueCallback {
            selectedMinutes = it
        }
    }
    /*
        定时档位有倒计时的话默认显示倒计时，没有的话默认显示30分钟
     */
    private var selectedMinutes: Int = 30

    init {
        layoutChildren()
    }

    /**
     * Views must be added before cs.clone(this), because clone copies the constraints of the
     * children present at that moment. removeAllViews keeps a repeated call from adding a child
     * twice.
     */
    private fun layoutChildren() {
        removeAllViews()

        // Add order sets drawing order: the background goes first so it sits beneath everything,
        // and the buttons go before their labels so the text draws on top.
        addView(backgroundView)
        addView(picker)
        addView(titleView)
        addView(closeButton)
        addView(startButton)
        addView(startText)

        if ( viewModel.isCountDownMode() ){
            addView(cancelBackground)
            addView(cancelText)
        }

        val cs = ConstraintSet()
        cs.clone(this)

        cs.constrainWidth(picker.id, ConstraintSet.MATCH_CONSTRAINT)
        cs.constrainHeight(picker.id, ConstraintSet.MATCH_CONSTRAINT)
        // The picker is 80% of the parent's width, and "H,1:1" makes its height equal to that
        // width. It is centred by pinning all four sides to the parent, with a 10dp bottom margin.
        cs.constrainPercentWidth(picker.id, 0.8f)
        cs.setDimensionRatio(picker.id, "H,1:1")
        cs.setMargin(picker.id, ConstraintSet.BOTTOM,10.dpToPxInt())
        cs.connect(picker.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        cs.connect(picker.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        cs.connect(picker.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        cs.connect(picker.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)


        cs.constrainWidth(backgroundView.id, ConstraintSet.MATCH_CONSTRAINT)
        cs.constrainHeight(backgroundView.id, ConstraintSet.MATCH_CONSTRAINT)
        cs.connect(backgroundView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        cs.connect(backgroundView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        cs.connect(backgroundView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        cs.connect(backgroundView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

        // The close icon is fixed at 20dp square, inset 10dp from the top-left corner, and the
        // title is centred vertically against it.
        cs.constrainWidth(closeButton.id, 20.dpToPxInt())
        cs.constrainHeight(closeButton.id, 20.dpToPxInt())
        cs.setMargin(closeButton.id, ConstraintSet.START, 10.dpToPxInt())
        cs.setMargin(closeButton.id, ConstraintSet.TOP, 10.dpToPxInt())
        cs.connect(closeButton.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        cs.connect(closeButton.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

        cs.constrainWidth(titleView.id, ConstraintSet.WRAP_CONTENT)
        cs.constrainHeight(titleView.id, ConstraintSet.WRAP_CONTENT)
        cs.setMargin(titleView.id, ConstraintSet.START, 5.dpToPxInt())
        cs.connect(titleView.id, ConstraintSet.START, closeButton.id, ConstraintSet.END)
        cs.connect(titleView.id, ConstraintSet.TOP, closeButton.id, ConstraintSet.TOP)
        cs.connect(titleView.id, ConstraintSet.BOTTOM, closeButton.id, ConstraintSet.BOTTOM)


        cs.constrainWidth(startButton.id, ConstraintSet.MATCH_CONSTRAINT)
        cs.constrainHeight(startButton.id, 20.dpToPxInt())
        // When alone, the start button takes 80% of the width. In countdown mode it and
        // cancelBackground each take 40%, for example 120px each in a 300px panel.
        if (!viewModel.isCountDownMode()) {
            cs.constrainPercentWidth(startButton.id, 0.8f)
        } else {
            cs.constrainPercentWidth(startButton.id, 0.4f)
        }
        cs.setMargin(startButton.id, ConstraintSet.BOTTOM, 10.dpToPxInt())
        cs.connect(startButton.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        cs.connect(startButton.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        // Linking startButton's END to cancelBackground's START, and cancelBackground's START back
        // to startButton's END, forms a horizontal chain that spreads the two buttons across the
        // parent.
        if ( viewModel.isCountDownMode() ) {
            cs.connect(startButton.id, ConstraintSet.END, cancelBackground.id, ConstraintSet.START)
        } else {
            cs.connect(startButton.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }

        // Each label is pinned on all four sides to its button, which centres the text over the
        // button image.
        cs.constrainWidth(startText.id, ConstraintSet.WRAP_CONTENT)
        cs.constrainHeight(startText.id, ConstraintSet.WRAP_CONTENT)
        cs.connect(startText.id, ConstraintSet.START, startButton.id, ConstraintSet.START)
        cs.connect(startText.id, ConstraintSet.END, startButton.id, ConstraintSet.END)
        cs.connect(startText.id, ConstraintSet.TOP, startButton.id, ConstraintSet.TOP)
        cs.connect(startText.id, ConstraintSet.BOTTOM, startButton.id, ConstraintSet.BOTTOM)

        if ( viewModel.isCountDownMode() ){
            cs.constrainWidth(cancelBackground.id, ConstraintSet.MATCH_CONSTRAINT)
            cs.constrainHeight(cancelBackground.id, 20.dpToPxInt())
            cs.constrainPercentWidth(cancelBackground.id, 0.4f)
            cs.setMargin(cancelBackground.id, ConstraintSet.BOTTOM, 10.dpToPxInt())
            cs.connect(cancelBackground.id, ConstraintSet.START, startButton.id, ConstraintSet.END)
            cs.connect(cancelBackground.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            cs.connect(cancelBackground.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)


            cs.constrainWidth(cancelText.id, ConstraintSet.WRAP_CONTENT)
            cs.constrainHeight(cancelText.id, ConstraintSet.WRAP_CONTENT)
            cs.connect(cancelText.id, ConstraintSet.START, cancelBackground.id, ConstraintSet.START)
            cs.connect(cancelText.id, ConstraintSet.END, cancelBackground.id, ConstraintSet.END)
            cs.connect(cancelText.id, ConstraintSet.TOP, cancelBackground.id, ConstraintSet.TOP)
            cs.connect(cancelText.id, ConstraintSet.BOTTOM, cancelBackground.id, ConstraintSet.BOTTOM)
        }
        // applyTo writes the collected constraints back onto the children. Nothing above takes
        // effect until this runs.
        cs.applyTo(this)
    }

    /**
     * Re-selects the current scene item with a duration of 0, which the cancel button uses to
     * clear the timer. sceneItem.value is cast to a nullable TherapyItem before it is passed on.
     */
    private fun resetPlay() {
        MLog.d(logTag,"[resetPlay]")
        viewModel.selectCurrentSceneItem(viewModel.sceneItem.value as TherapyItem?,false,0)
        closeButton.performClick()
        HealModelReport(7).reportData()
    }

    private fun startPlay(){
        // Takes the wheel's committed value rather than the one cached by the callback. The
        // multiplication is done in Int before widening, and the largest value, 120 * 60 = 7200,
        // fits easily. Example: 45 minutes becomes 2700L.
        selectedMinutes = picker.currentValue
        MLog.d(logTag,"[startPlay] min ${selectedMinutes}")
        viewModel.selectCurrentSceneItem(viewModel.sceneItem.value as TherapyItem?,false,(selectedMinutes*60).toLong())
        closeButton.performClick()
        HealModelReport(7).reportData()
    }

    /**
     * In countdown mode the remaining value is divided by 60 and handed to the picker. Example:
     * 1000 gives 16, which setDefaultValue rounds down to 15.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if ( viewModel.isCountDownMode() ){
            var remain = viewModel.countDown.value/60
            picker.setDefaultValue(remain.toInt())
            selectedMinutes = remain.toInt()
        }
    }

    /**
     * Replaces the close button's listener. This is also the path by which start and cancel close
     * the panel.
     */
    fun setExitCallback(callback: () -> Unit){
        closeButton.setOnClickListener {
            callback()
        }
    }
}
