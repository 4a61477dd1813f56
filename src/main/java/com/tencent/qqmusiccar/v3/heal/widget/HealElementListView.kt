/*
 * Builds a horizontal strip of tappable sound elements for the heal scene: a timer element on the
 * left, a thin white separator, then a row of element views that fills the rest. The row is
 * rebuilt from the shared HealViewModel's sceneItem flow, and selection highlights are refreshed
 * whenever sceneItem or paramPair emits. Collection starts in onAttachedToWindow and is cancelled
 * in onDetachedFromWindow. Taps call back into the view model, and only when it reports the
 * current play item. The timer tap is forwarded to whatever callback the host set.
 */
package com.tencent.qqmusiccar.v3.heal.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyElementEnum
import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapyItem
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v3.heal.HealViewModel
import com.tencent.qqmusiccar.v3.heal.statics.HealShowDataUploadElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class HealElementListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Shared singleton. Every selected-state check and every tap handler below reads or updates
     * this one instance.
     */
    private val viewModel = HealViewModel.instance
    private val tag = "HealElementListView"

    /**
     * Highlighted while the view model is in countdown mode. Its click handler is attached on each
     * attach by setupTimeCallback.
     */
    private val timeElementView =
        HealElementView(context).apply {
            id = View.generateViewId()
            setTitle("定时")
            setIcon(R.drawable.heal_detail_set_time_icon)
            setRefreshSelectedCallback {
                viewModel.isCountDownMode()
            }
        }

    private val separatorView =
        View(context).apply {
            id = View.generateViewId()
            setBackgroundColor(Color.WHITE)
        }

    private val elementContainer =
        LinearLayout(context).apply {
            id = View.generateViewId()
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dpToPxInt(25)
            )
        }

    private var sceneItem: TherapyItem? = null

    private var fragmentManager: FragmentManager? = null

    private var selectTimeCallback: (() -> Unit)? = null

    private var sceneJob: Job? = null

    private var paramJob: Job? = null

    init {
        setupLayout()
    }

    private fun setupLayout() {
        // 先添加子 View
        addView(separatorView)
        addView(timeElementView)
        addView(elementContainer)

        // 通过 ConstraintSet 配置约束
        ConstraintSet().run {
            // clone reads the children's current layout params, so the three addView calls above
            // must run first or the constraints would name views that are not children.
            clone(this@HealElementListView)

            // Time 元素约束
            timeElementView.id.also { id ->
                constrainWidth(id, ConstraintSet.WRAP_CONTENT)
                // MATCH_CONSTRAINT with top and bottom tied to the parent makes the element fill
                // the strip's full height.
                constrainHeight(id, ConstraintSet.MATCH_CONSTRAINT)
                constrainedWidth(id, true) // 允许约束缩小
                constrainedHeight(id, true) // 允许约束缩小
                connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            }

            // 分隔线约束
            separatorView.id.also { id ->
                constrainWidth(id, maxOf(1, (dpToPxInt(1) / 4.0f).toInt()))
                // The width set just above is a quarter of 1dp in pixels, floored, but never under
                // 1px: with dpToPxInt(1) = 3, 3 / 4.0 = 0.75, which floors to 0 and is raised to
                // 1px.
                constrainHeight(id, ConstraintSet.MATCH_CONSTRAINT)
                setHorizontalWeight(id, 0.6f) // 权重
                constrainedWidth(id, true) // 允许缩小
                constrainedHeight(id, true) // 允许缩小
                setMargin(id, ConstraintSet.START, dpToPxInt(10))
                // Order left to right: timer, 10dp gap, separator, then the container stretching
                // to the parent's end.
                connect(id, ConstraintSet.START, timeElementView.id, ConstraintSet.END)
                connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            }

            // ElementContainer 约束
            elementContainer.id.also { id ->
                constrainWidth(id, ConstraintSet.MATCH_CONSTRAINT)
                constrainHeight(id, ConstraintSet.MATCH_CONSTRAINT)
                constrainedWidth(id, true) // 允许缩小
                constrainedHeight(id, true) // 允许缩小
                connect(id, ConstraintSet.START, separatorView.id, ConstraintSet.END)
                connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            }

            applyTo(this@HealElementListView)
        }
    }

    // 生成 HealElements 的 ListView
    private fun bindTherapyItem(item: TherapyItem?) {
        // A null scene keeps whatever row was built before.
        if (item == null) return
        // Cleared first so each new scene emission replaces the row rather than appending to it.
        elementContainer.removeAllViews()
        // AI 场景只显示 AI 元素
        if (item.isAiType()) {
            // Every enum entry is visited, but only the three matched below get a view. For any
            // other entry, return@forEach ends that iteration before addView, so nothing is added.
            MusicTherapyElementEnum.entries.forEach { element ->
                val healElementView = HealElementView(context).apply {
                    when (element) {
                        MusicTherapyElementEnum.WOODEN_FISH -> setTitle("木鱼")
                        MusicTherapyElementEnum.STANDING_BELL -> setTitle("颂钵")
                        MusicTherapyElementEnum.GU_QIN -> setTitle("古琴")
                        else -> return@forEach
                    }
                    // Selected only while this scene is playing and the current AI parameters list
                    // this element.
                    setRefreshSelectedCallback {
                        // AI 参数中是否包含该元素
                        viewModel.run { isCurrentPlayItem() && paramPair.value.first?.aiMusicTherapyParam?.musicTherapyElementList?.contains(element) == true }
                    }
                    setCallback {
                        // 配置 AI 元素
                        if (viewModel.isCurrentPlayItem()) {
                            // The report is sent before the update and only for a playing scene.
                            HealShowDataUploadElement().apply {
                                eventType = 1
                                source = 1018872
                            }.report()
                            viewModel.updateAiElement(element)
                        } else {
                            MLog.d(this@HealElementListView.tag, "generateListView:AI 当前场景未开始")
                        }
                    }
                }
                elementContainer.addView(healElementView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT).apply {
                    marginStart = dpToPxInt(10)
                })
            }
            return
        }
        // One view per white-noise entry. Entry index i maps to value slot i + 1, so entry 0 uses
        // slot 1.
        item.whiteVoiceList.forEachIndexed { index, whiteVoiceItem ->
            val healElementView = HealElementView(context).apply {
                setTitle(whiteVoiceItem.title)
                // The highlight reads values for the view model's current sceneItem, while the tap
                // below reads values for the item this row was built from.
                setRefreshSelectedCallback {
                    // 白噪音对应的参数下标为 index + 1
                    viewModel.isCurrentPlayItem() &&
                        (viewModel.getWhiteVoiceValues(viewModel.sceneItem.value).getOrNull(index + 1) ?: 0f) > 0f
                }
                setCallback {
                    // 配置白噪音元素
                    if (viewModel.isCurrentPlayItem()) {
                        // 白噪音对应的参数下标为 index + 1
                        val currentValue = viewModel.getItemWhiteVoiceValues(item).getOrNull(index + 1) ?: 0f
                        // Toggle: a current value of 0.4 becomes 0f (off). A value of 0 or a
                        // missing slot becomes this entry's configured volume.
                        val targetValue = if (currentValue > 0f) 0f else item.whiteVoiceList[index].volume
                        viewModel.updateWhiteVoice(index + 1, targetValue)
                    } else {
                        MLog.d(this@HealElementListView.tag, "generateListView: 当前场景未开始")
                    }
                }
            }
            elementContainer.addView(healElementView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT).apply {
                marginStart = dpToPxInt(10)
            })
        }
    }

    private fun startMonitoring() {
        // 监听白噪音变化 && AI 变化 && 场景变化
        viewModel.run {
            // If no lifecycle owner is found, the job stays null and nothing is collected.
            // collectLatest abandons an unfinished rebuild when a newer scene arrives.
            sceneJob = this@HealElementListView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch(Dispatchers.Main) {
                sceneItem.collectLatest {
                    bindTherapyItem(it)
                    // The rebuilt views start unhighlighted, so a refresh is needed to show the
                    // current selection.
                    refreshAllViews()
                }
            }
            // Parameter changes only change selection state, so the row is refreshed but not
            // rebuilt.
            paramJob = this@HealElementListView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                paramPair.collectLatest {
                    refreshAllViews()
                    // The timer title follows countdown mode on every parameter emission.
                    timeElementView.setTitle(
                        if (isCountDownMode()) "重置"
                        else "定时"
                    )
                }
            }
        }
    }

    /**
     * Recomputes each element's highlight from its own refresh callback. Non-element children are
     * skipped.
     */
    private fun refreshAllViews() {
        // 刷新所有 View 的背景状态
        elementContainer.children.forEach { view ->
            if (view is HealElementView) {
                view.refreshBackground()
            }
        }
        timeElementView.refreshBackground()
    }

    private fun setupTimeCallback() {
        // The field is read at tap time, so a callback set after attach still takes effect, and a
        // null callback makes the tap do nothing.
        timeElementView.setCallback {
            selectTimeCallback?.invoke()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Monitoring starts on every attach and is cancelled on detach, so only one pair of
        // collectors runs at a time.
        startMonitoring()
        setupTimeCallback() // 初始化时间回调函数
    }

    override fun onDetachedFromWindow() {
        // Both collectors are cancelled and cleared so the next attach starts a fresh pair.
        sceneJob?.cancel()
        sceneJob = null
        paramJob?.cancel()
        paramJob = null
        super.onDetachedFromWindow()
    }

    /**
     * Stores the item only. The displayed row comes from the view model's sceneItem flow.
     */
    fun setData(sceneItem: TherapyItem) {
        this.sceneItem = sceneItem
    }

    fun setFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    fun setSelectTimeCallback(callback: () -> Unit) {
        selectTimeCallback = callback
    }
}
