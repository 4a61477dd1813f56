/*
 * Shows a tuning panel with a close button, a "调音" title, a reset button and a horizontal row of
 * per-channel tuning views for the current therapy item from the shared HealViewModel. The row is
 * rebuilt from the view model's scene item each time the view is attached, and also by setData.
 * After every rebuild the panel background is resized to fit the number of items. While attached,
 * a coroutine collects viewModel.paramPair and re-runs syncProgress, so the item views follow the
 * view model. Reset clicks write default values back to the view model rather than into the views.
 */
package com.tencent.qqmusiccar.v3.heal.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.AudioBrightnessEnum
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.AudioDensityEnum
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.AudioSpatialSenseEnum
import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapyItem
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v3.heal.HealViewModel
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.appcompat.widget.TAppCompatImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Builds its children in code, so it works both when inflated from XML and when created directly.
 */
class HealVolumeListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Log tag for every MLog call in this view.
     */
    private val tag = "HealVolumeListView"
    /**
     * Shared view model instance that supplies the scene item and current values and receives
     * every reset.
     */
    private val viewModel = HealViewModel.instance
    /**
     * Holds the paramPair collector so it can be cancelled before a new one starts and on detach.
     */
    private var monitorJob: Job? = null

    // 音量调节列表
    private val itemContainer =
        LinearLayout(context).apply {
            // Each child needs a generated id because ConstraintSet addresses views only by id.
            id = generateViewId()
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            // Items sit side by side, each given a fixed 50dp width when added.
            orientation = LinearLayout.HORIZONTAL
        }

    // 标题: 调音
    private val titleLabel =
        FontCompatTextView(context).apply {
            id = generateViewId()
            text = "调音"
            setTextColor(Color.parseColor("#FFFFFF"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
        }

    // 关闭按钮
    private val closeButton =
        TAppCompatImageView(context).apply {
            id = generateViewId()
            setImageResource(R.drawable.heal_icon_close_with_circle)
        }

    // 重置按钮背景
    private val resetButtonBackground =
        TAppCompatImageView(context).apply {
            id = generateViewId()
            val bg =
                GradientDrawable().apply {
                    // The first two hex digits are alpha (0x0A of 0xFF), so this is a faint,
                    // nearly transparent fill behind the reset text.
                    setColor(ColorStateList.valueOf(Color.parseColor("#0AECF0F2")))
                    cornerRadius = dpToPxInt(10).toFloat()
                }
            setImageDrawable(bg)
        }

    // 重置文本
    private val resetLabel =
        FontCompatTextView(context).apply {
            id = generateViewId()
            text = "重置"
            setTextColor(Color.parseColor("#FFFFFF"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
        }

    // 整体背景 (子项背景)
    private val panelBackground =
        TAppCompatImageView(context).apply {
            id = generateViewId()
            val bg =
                GradientDrawable().apply {
                    setColor(ColorStateList.valueOf(Color.parseColor("#181A22")))
                    cornerRadius = dpToPxInt(8).toFloat()
                }
            // Set as the view background; its width is only fixed later by buildVolumeItems.
            background = bg
        }

    init {
        // Runs once at construction and only places the static controls; the tuning items are
        // added later.
        layoutChildren()
    }

    // 构造约束布局结构
    private fun layoutChildren() {
        // Children added later draw on top, so the panel background must be added first to stay
        // beneath everything else.
        addView(panelBackground)
        addView(resetButtonBackground)
        addView(resetLabel)
        addView(closeButton)
        addView(titleLabel)
        addView(itemContainer)

        val constraintSet = ConstraintSet()
        // Cloning after the addView calls gives the set an entry for each of these children.
        constraintSet.clone(this@HealVolumeListView)

        // 关闭按钮尺寸与边距
        constraintSet.apply {
            constrainWidth(closeButton.id, dpToPxInt(20))
            constrainHeight(closeButton.id, dpToPxInt(20))
            setMargin(closeButton.id, ConstraintSet.START, dpToPxInt(10))
            setMargin(closeButton.id, ConstraintSet.TOP, dpToPxInt(10))
            connect(closeButton.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(closeButton.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        }

        // 项容器
        constraintSet.apply {
            constrainWidth(itemContainer.id, ConstraintSet.MATCH_CONSTRAINT)
            constrainHeight(itemContainer.id, ConstraintSet.MATCH_CONSTRAINT)
            setMargin(itemContainer.id, ConstraintSet.TOP, dpToPxInt(10))
            setMargin(itemContainer.id, ConstraintSet.START, dpToPxInt(10))
            setMargin(itemContainer.id, ConstraintSet.END, dpToPxInt(10))
            connect(itemContainer.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            // The row starts below the 20dp close button plus a 10dp margin, so it lies at least
            // 40dp from the top.
            connect(itemContainer.id, ConstraintSet.TOP, closeButton.id, ConstraintSet.BOTTOM)
            connect(itemContainer.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            connect(itemContainer.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }

        // 调音标签
        constraintSet.apply {
            constrainWidth(titleLabel.id, ConstraintSet.WRAP_CONTENT)
            constrainHeight(titleLabel.id, ConstraintSet.WRAP_CONTENT)
            setMargin(titleLabel.id, ConstraintSet.START, dpToPxInt(5))
            // Tied to both the top and bottom of the close button, so the title is vertically
            // centred beside it with a 5dp gap.
            connect(titleLabel.id, ConstraintSet.START, closeButton.id, ConstraintSet.END)
            connect(titleLabel.id, ConstraintSet.TOP, closeButton.id, ConstraintSet.TOP)
            connect(titleLabel.id, ConstraintSet.BOTTOM, closeButton.id, ConstraintSet.BOTTOM)
        }

        // 重置按钮
        constraintSet.apply {
            constrainWidth(resetButtonBackground.id, dpToPxInt(28))
            constrainHeight(resetButtonBackground.id, dpToPxInt(20))
            setMargin(resetButtonBackground.id, ConstraintSet.END, dpToPxInt(10))
            setMargin(resetButtonBackground.id, ConstraintSet.TOP, dpToPxInt(10))
            connect(
                resetButtonBackground.id,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END
            )
            connect(
                resetButtonBackground.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
        }

        // 重置文字
        constraintSet.apply {
            constrainWidth(resetLabel.id, ConstraintSet.WRAP_CONTENT)
            constrainHeight(resetLabel.id, ConstraintSet.WRAP_CONTENT)
            // Tying all four sides to the 28x20dp background centres the text over it.
            connect(
                resetLabel.id,
                ConstraintSet.START,
                resetButtonBackground.id,
                ConstraintSet.START
            )
            connect(resetLabel.id, ConstraintSet.TOP, resetButtonBackground.id, ConstraintSet.TOP)
            connect(
                resetLabel.id,
                ConstraintSet.BOTTOM,
                resetButtonBackground.id,
                ConstraintSet.BOTTOM
            )
            connect(
                resetLabel.id,
                ConstraintSet.END,
                resetButtonBackground.id,
                ConstraintSet.END
            )
        }

        // Nothing takes effect until this call writes the collected constraints back to the
        // layout.
        constraintSet.applyTo(this@HealVolumeListView)
    }

    // 渲染各调节项, 并按项数调整背景宽度
    private fun buildVolumeItems(item: TherapyItem?) {
        // A null item leaves any previously built items and background width unchanged.
        if (item == null) return

        // Needed because this runs on every attach and every setData; without it items would pile
        // up.
        itemContainer.removeAllViews()

        if (item.isAiType()) {
            // Ai 类型调整项
            buildAiTherapyItem<AudioDensityEnum>(
                title = "音频密度",
                entries = AudioDensityEnum.entries
            )

            buildAiTherapyItem<AudioSpatialSenseEnum>(
                title = "音频空间感",
                entries = AudioSpatialSenseEnum.entries
            )

            // Only these three brightness values, in this order, are offered, not every entry of
            // the enum.
            buildAiTherapyItem<AudioBrightnessEnum>(
                title = "音频明亮度",
                entries = listOf(
                    AudioBrightnessEnum.HEAVY,
                    AudioBrightnessEnum.BRIGHTNESS,
                    AudioBrightnessEnum.MILDNESS
                )
            )
        } else {
            // 轻音乐
            buildTherapyItem(
                title = "轻音乐",
                initValue = item.lightMusicVolume,
                itemType = 0
            )
            // 白噪音
            item.whiteVoiceList.forEachIndexed { index, noise ->
                buildTherapyItem(
                    title = noise.title,
                    initValue = noise.volume,
                    itemType = index + 1
                )
            }
        }


        // 更新界面适配大小
        ConstraintSet().apply {
            clone(this@HealVolumeListView)
            constrainHeight(panelBackground.id, ConstraintSet.MATCH_CONSTRAINT)
            // One 50dp slot per child plus the container's 10dp start and end margins; with light
            // music and two white noises, 3 × 50dp + 20dp = 170dp, converted to pixels.
            constrainWidth(
                panelBackground.id,
                itemContainer.childCount * dpToPxInt(50) + dpToPxInt(20)
            )
            constrainedWidth(panelBackground.id, true)
            constrainedHeight(panelBackground.id, true)
            connect(panelBackground.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(panelBackground.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(panelBackground.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            applyTo(this@HealVolumeListView)
        }
    }

    private inline fun<reified T: Enum<T>> buildAiTherapyItem(
        title: String,
        entries: List<T>
    ) {
        HealSpaceTuningItemView<T>(context).apply {
            id = generateViewId()

            setText(title)
            setTitleList(entries)

            // Fixed 50dp width and full height, matching the per-child 50dp in the background
            // width formula.
            val widthContainer = LinearLayout.LayoutParams(dpToPxInt(50), LinearLayout.LayoutParams.MATCH_PARENT)
            itemContainer.addView(this, widthContainer)
        }
    }

    private fun buildTherapyItem(
        title: String,
        initValue: Float,
        itemType: Int
    ): HealTuningItemView {
        val item =
            HealTuningItemView(context).apply {
                id = generateViewId()

                setText(title)
                // itemType is the item's slot: 0 for light music, otherwise the white-noise index
                // plus one.
                setInitTitleAndProgress(initValue, itemType)

                val widthContainer = LinearLayout.LayoutParams(dpToPxInt(50), LinearLayout.LayoutParams.MATCH_PARENT)
                itemContainer.addView(this, widthContainer)
            }

        return item
    }

    // 监听值
    private fun monitorValue() {
        // If no lifecycle owner is found in the view tree, no collector is started and values are
        // only synced by explicit calls.
        findViewTreeLifecycleOwner()?.let { owner ->
            monitorJob?.cancel()
            // Runs on the main thread because syncProgress changes views; the old job is cancelled
            // first so only one collector runs.
            monitorJob = owner.lifecycleScope?.launch(Dispatchers.Main) {
                viewModel.paramPair.collectLatest { syncProgress() }
            }
        }
    }

    /**
     * Rebuilds the row for the given item and immediately pulls current values into it; a null
     * item is logged and ignored.
     */
    fun setData(item: TherapyItem? = null) {
        MLog.d(tag, "[setData] $item")
        if (item == null) return
        buildVolumeItems(item)

        syncProgress()
    }

    fun setExitCallback(callback: () -> Unit) {
        // Each call replaces the previous listener, so only the latest callback fires.
        closeButton.setOnClickListener { callback.invoke() }
    }

    // 按当前参数同步各调节项的进度
    fun syncProgress() {
        // The child's position doubles as the index into getWhiteVoiceValues(); e.g. child 0 reads
        // value 0 (light music) and child 2 reads value 2 (the second white noise). Missing
        // indexes are skipped.
        itemContainer.children.forEachIndexed { index, child ->
            if (child is HealTuningItemView) {
                viewModel.getWhiteVoiceValues()
                    .getOrNull(index)
                    ?.let { child.setProgress(it.toFloat()) }
            } else if (child is HealSpaceTuningItemView<*>) {
                // Selector items read their current choice themselves, so no value is passed in.
                child.updateSelectedIndex()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // 根据当前疗愈项构建调节项
        buildVolumeItems(viewModel.sceneItem.value)

        // Listeners are set again on each attach, which replaces rather than adds to the earlier
        // ones.
        bindClickListeners() // 绑定事件
        // This runs on every attach and launches a collector in the owner's lifecycleScope.
        // The collector is cancelled on detach and started again on the next attach.
        monitorValue() // 监听值

        MLog.d(tag, "onAttachedToWindow")
    }

    override fun onDetachedFromWindow() {
        // Cleared to null as well, so the next monitorValue has no stale job to cancel.
        monitorJob?.cancel()
        monitorJob = null
        super.onDetachedFromWindow()
    }


    // 绑定点击事件
    private fun bindClickListeners() {
        listOf(
            resetButtonBackground,
            resetLabel
        ).forEach {
            // The same handler is attached to both the background and the label, so tapping either
            // one resets.
            it.setOnClickListener {
                MLog.d(tag, "[setClick] reset")

                val item = viewModel.sceneItem.value
                if (item == null) return@setOnClickListener

                // AI items are reset to fixed values: concert-hall spatial sense, middle density
                // and the brightness option. The views are not changed here and update only when
                // syncProgress runs.
                if (item.isAiType()) {
                    viewModel.updateAudioSpatialSense(
                        AudioSpatialSenseEnum.CONCERT_HALL,
                        AudioDensityEnum.MIDDLE,
                        AudioBrightnessEnum.BRIGHTNESS
                    )
                } else {
                    // 重置轻音乐与白噪音
                    viewModel.updateWhiteVoice(0, item.lightMusicVolume)
                    // Restores each white noise to the volume stored on the scene item, in slot
                    // index + 1, after light music in slot 0.
                    item.whiteVoiceList.forEachIndexed { index, noise ->
                        viewModel.updateWhiteVoice(index + 1, noise.volume)
                    }
                }
            }
        }
    }
}
