/*
 * Shows a set of options as a three-level vertical progress control with a caption below it, and
 * links the selection to the shared heal view model. The option type is decided at runtime from
 * the first list element, which must be a brightness, density or spatial-sense enum. setTitleList
 * loads the options, shows the current therapy value from the view model's parameter pair, and
 * installs a listener that writes a new selection back. Constraints are built lazily on attach.
 */
package com.tencent.qqmusiccar.v3.heal.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.AudioBrightnessEnum
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.AudioDensityEnum
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.AudioSpatialSenseEnum
import com.tencent.qqmusiccar.v3.heal.HealViewModel
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.design.TextSizeAndWeight

/**
 * T is not bound, so each branch below checks the first element's runtime type to decide which
 * therapy parameter the list controls.
 */
class HealSpaceTuningItemView<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {


    private val viewModel = HealViewModel.instance
    /**
     * An empty or unset list makes updateSelectedIndex return early, because the first element has
     * no matching type.
     */
    private var titleList: List<T>? = emptyList()
    private val progressView = HealThreeVerticalProgressView<T>(context).apply {
        id = View.generateViewId()
    }
    private val textView = FontCompatTextView(context).apply {
        id = View.generateViewId()
        maxLines = 2
        gravity = Gravity.CENTER
        setTextSizeAndWeight(TextSizeAndWeight.TitleS28M)
        setTextColor(Color.parseColor("#FFFFFF"))
    }

    private fun layoutViews() {
        addView(progressView)
        addView(textView)
        ConstraintSet().apply {
            clone(this@HealSpaceTuningItemView)

            // progressView 约束
            constrainWidth(progressView.id, ConstraintSet.MATCH_CONSTRAINT)
            constrainHeight(progressView.id, ConstraintSet.MATCH_CONSTRAINT)
            // Percent sizes apply because both dimensions are MATCH_CONSTRAINT: the control takes
            // 80% of the parent's height and 60% of its width, centred between start and end.
            constrainPercentHeight(progressView.id, 0.8f)
            constrainPercentWidth(progressView.id, 0.6f)
            connect(progressView.id, ConstraintSet.START, ConstraintSet.PARENT_ID,
                ConstraintSet.START)
            connect(progressView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(progressView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            // Together with the text view's top link, this makes the two views a vertical chain;
            // their 0.8 and 0.2 height shares fill the parent.
            connect(progressView.id, ConstraintSet.BOTTOM, textView.id, ConstraintSet.TOP)

            // textView 约束
            constrainWidth(textView.id, ConstraintSet.MATCH_CONSTRAINT)
            constrainHeight(textView.id, ConstraintSet.MATCH_CONSTRAINT)
            constrainPercentHeight(textView.id, 0.2f)
            connect(textView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(textView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(textView.id, ConstraintSet.TOP, progressView.id, ConstraintSet.BOTTOM)
            connect(textView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

            applyTo(this@HealSpaceTuningItemView)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Constraints are built on attach because cloning needs the children already added;
        // attaching a second time keeps the children and constraints from the first attach.
        if (progressView.parent == null) {
            layoutViews()
        }
    }

    fun updateSelectedIndex() {
        // Only the first value of the pair is read; when it is null, current is null and no option
        // matches.
        val param = viewModel.paramPair.value.first
        val index = when (titleList?.firstOrNull()) {
            is AudioBrightnessEnum -> {
                val current = param?.aiMusicTherapyParam?.audioBrightness
                // indexOfFirst gives -1 when the current value is missing from the list, which the
                // check below maps to index 1. For example, with three options and the current
                // value equal to the third, the index is 2.
                titleList?.indexOfFirst { it == current } ?: 1
            }

            is AudioDensityEnum -> {
                val current = param?.aiMusicTherapyParam?.audioDensity
                titleList?.indexOfFirst { it == current } ?: 1
            }

            is AudioSpatialSenseEnum -> {
                val current = param?.aiMusicTherapyParam?.audioSpatialSense
                titleList?.indexOfFirst { it == current } ?: 1
            }

            else -> {
                // Leaves the control's selection unchanged for unknown option types.
                return
            }
        }
        if (index != -1) {
            progressView.setSelectedIndex(index)
        } else {
            progressView.setSelectedIndex(1)
        }
    }

    fun setText(text: String) {
        textView.text = text
    }

    fun setTitleList(titleList: List<T>) {
        this.titleList = titleList
        // Options are set before updateSelectedIndex so the index refers to the new list.
        progressView.setOptions(titleList)
        updateSelectedIndex()
        progressView.setOnSelectionChangedListener {
            // With no parameter loaded, a user selection is not written back.
            val therapyParam = viewModel.paramPair.value.first ?: return@setOnSelectionChangedListener
            // All three current values are read so that only the one controlled by this list
            // changes; the other two are passed back unchanged.
            var asse = therapyParam.aiMusicTherapyParam.audioSpatialSense
            var ade = therapyParam.aiMusicTherapyParam.audioDensity
            var abe = therapyParam.aiMusicTherapyParam.audioBrightness
            when (this.titleList?.firstOrNull()) {
                is AudioBrightnessEnum -> {
                    // it is the selected index; if the element does not cast to the expected enum,
                    // the fixed default below is used.
                    val value = this.titleList?.get(it) as? AudioBrightnessEnum
                    abe = value ?: AudioBrightnessEnum.MILDNESS
                }

                is AudioDensityEnum -> {
                    val value = this.titleList?.get(it) as? AudioDensityEnum
                    ade = value ?: AudioDensityEnum.MIDDLE
                }

                is AudioSpatialSenseEnum -> {
                    val value = this.titleList?.get(it) as? AudioSpatialSenseEnum
                    asse = value ?: AudioSpatialSenseEnum.CONCERT_HALL
                }

                else -> null
            }
            // One call writes all three values together, even though only one of them changed.
            viewModel.updateAudioSpatialSense(asse, ade, abe)
        }
    }
}
