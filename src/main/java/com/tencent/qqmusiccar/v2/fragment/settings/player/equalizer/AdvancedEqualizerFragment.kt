/*
 * Shows a five-slider equalizer editor bound to the shared settings view model and keeps it in
 * sync both ways. Slider positions run 0-100 while AdvancedEqualizer fields run 0-127, so every
 * write scales up and every read scales back with rounding. A committed drag goes through
 * applyBandProgress, which updates the model, refreshes the percent labels and saves. Each resume
 * and each skin change go through updateViews, which redraws the sliders from the model. The
 * advancedEqualizer field is the one object both directions read and write, and it is assigned in
 * onViewCreated.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player.equalizer

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.AdvancedEqualizer
import com.tencent.qqmusic.ui.customview.equalizer.DfxEqualizerView
import com.tencent.qqmusic.ui.customview.equalizer.EqualizerView
import com.tencent.qqmusic.ui.customview.equalizer.ThumbIndicator
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccar.v3.viewmodel.setting.SettingsViewModel
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

@QQMusicCarNavDestination
class AdvancedEqualizerFragment : BasePageFragment(), SkinCompatSupportable {

    companion object {}

    private lateinit var equalizerView: DfxEqualizerView
    private lateinit var tvFidelity: AppCompatTextView
    private lateinit var tvAmbiance: AppCompatTextView
    private lateinit var tvSurround: AppCompatTextView
    private lateinit var tvDynamic: AppCompatTextView
    private lateinit var tvBass: AppCompatTextView
    private lateinit var advancedEqualizer: AdvancedEqualizer

    /**
     * The provider is built with the application object as owner rather than this fragment, so any
     * screen using that owner sees the same SettingsViewModel instance.
     */
    private val settingsViewModel = ViewModelProvider(MusicApplication.getInstance())
        .get(SettingsViewModel::class.java)

    override fun getPageType(): Int = 0

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            UIResolutionHandle.resolveLayoutRes(R.layout.fragment_advanced_equalizer),
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        equalizerView = view.findViewById(R.id.equalizer_view)
        tvFidelity = view.findViewById(R.id.tvFidelity)
        tvAmbiance = view.findViewById(R.id.tvAmbiance)
        tvSurround = view.findViewById(R.id.tvSurround)
        tvDynamic = view.findViewById(R.id.tvDynamic)
        tvBass = view.findViewById(R.id.tvBass)

        // Five bands match the five fields indexed in applyBandProgress, and the 0-100 range is
        // what the 127/100 scaling assumes.
        equalizerView.setDrawLines(false)
        equalizerView.setBandCount(5)
        equalizerView.setMax(100)
        equalizerView.setMin(0)
        equalizerView.setThumbIndicator(SimpleThumbIndicator())

        // Only a committed drag saves; intermediate changes while dragging are ignored.
        equalizerView.setEqualizerListener(object : EqualizerView.EqualizerListener {
            override fun onProgressCommitted(vararg progress: Int) {
                applyBandProgress(*progress)
            }

            override fun onProgressChanged(fromUser: Boolean, vararg progress: Int) = Unit
        })

        // Syncs once right away so the sliders are not empty before the lifecycle coroutine first
        // runs.
        advancedEqualizer = settingsViewModel.currentEqualizerSetting
        updateViews(advancedEqualizer, true)

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // The block reruns every time the view reaches RESUMED, re-reading the stored setting
            // so changes made elsewhere show on return; the page watcher calls bracket the view
            // update.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewLifecycleOwner.lifecycleScope.launch {
                    advancedEqualizer = settingsViewModel.currentEqualizerSetting
                    pageWatcherOwner.onDataLoadEnd()
                    updateViews(advancedEqualizer, true)
                    pageWatcherOwner.onComposeEnd()
                }
            }
        }
    }

    /**
     * progress must hold at least five values, in band order fidelity, ambiance, surround,
     * dynamic, bass; fewer throws an index exception.
     */
    private fun applyBandProgress(vararg progress: Int) {
        val fidelity = progress[0].toFloat()
        val ambiance = progress[1].toFloat()
        val surround = progress[2].toFloat()
        val dynamic = progress[3].toFloat()
        val bass = progress[4].toFloat()

        // 映射到 OpenAPI 范围 (0-127)
        advancedEqualizer.fidelity = fidelity * 127f / 100f
        // No rounding here, so stored values can be fractional: slider 50 becomes 50 * 127 / 100 =
        // 63.5.
        advancedEqualizer.ambience = ambiance * 127f / 100f
        advancedEqualizer.surround = surround * 127f / 100f
        advancedEqualizer.dynamicBoost = dynamic * 127f / 100f
        advancedEqualizer.hyperBase = bass * 127f / 100f

        // false leaves the sliders alone, since they already show the user's position, and only
        // rewrites the labels.
        updateViews(advancedEqualizer, false)
        settingsViewModel.saveEqualizerSetting(advancedEqualizer)
    }

    private fun updateViews(equalizer: AdvancedEqualizer, isEqualizerUpdate: Boolean) {
        // OpenAPI → UI (0-100)
        val fidelity = (equalizer.fidelity * 100f / 127f).roundToInt().toFloat()
        // Reverse scale with rounding: 63.5 * 100 / 127 = 50.0, and 127 maps to 100. Because the
        // value is turned back into a Float, labels read like "50.0%".
        val ambiance = (equalizer.ambience * 100f / 127f).roundToInt().toFloat()
        val surround = (equalizer.surround * 100f / 127f).roundToInt().toFloat()
        val dynamic = (equalizer.dynamicBoost * 100f / 127f).roundToInt().toFloat()
        val bass = (equalizer.hyperBase * 100f / 127f).roundToInt().toFloat()

        val displayProgress = floatArrayOf(
            fidelity,
            ambiance,
            surround,
            dynamic,
            bass
        )

        // Band count is set again before setProgress so the five values line up with five bands.
        if (isEqualizerUpdate) {
            equalizerView.setBandCount(5)
            equalizerView.setProgress(*displayProgress)
            equalizerView.postInvalidate()
        }

        tvFidelity.text = "$fidelity%"
        tvAmbiance.text = "$ambiance%"
        tvSurround.text = "$surround%"
        tvDynamic.text = "$dynamic%"
        tvBass.text = "$bass%"
    }

    /**
     * Redraws sliders and labels from the current model after a skin switch.
     */
    override fun applySkin() {
        MLog.i("AdvancedEqualizerFragment", "applySkin")
        updateViews(advancedEqualizer, true)
    }

    /**
     * Draws a filled triangle pointing right, placed to the left of each slider thumb.
     */
    inner class SimpleThumbIndicator : ThumbIndicator() {
        private val paint = Paint()
        /**
         * Read at construction through the fragment's resources, so the indicator must be created
         * while the fragment is attached.
         */
        private val indicatorSize = resources.getDimensionPixelSize(R.dimen.advanced_equalizer_indicator_size)
        private val dp1 = resources.getDimensionPixelSize(R.dimen.dp_1)
        private val padding = resources.getDimensionPixelSize(R.dimen.dp_12_5)
        private val dp0 = resources.getDimensionPixelSize(R.dimen.dp_0)

        private val blockBitmap: Bitmap = BitmapFactory.decodeResource(
            resources,
            R.drawable.btn_equalizer_block
        )

        init {
            paint.isAntiAlias = true
            paint.style = Paint.Style.FILL
            paint.color = resources.getColor(R.color.item_recommend_personality_radio_background)
        }

        override fun draw(
            canvas: Canvas?,
            progress: Int,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            value: Int,
            max: Int
        ) {
            // 在滑块左侧绘制一个指向右侧的三角形
            val x = left - indicatorSize - padding
            // The triangle is indicatorSize tall and centred on the thumb's top edge. With size 20
            // and padding 12, left 100 gives x = 68 and a tip at 88, 12 px left of the thumb.
            val y = top - indicatorSize / 2 + dp0

            val path = Path().apply {
                moveTo(x.toFloat(), y.toFloat())
                lineTo((x + indicatorSize).toFloat(), (y + indicatorSize / 2).toFloat())
                lineTo(x.toFloat(), (y + indicatorSize).toFloat())
            }

            // A null canvas draws nothing.
            canvas?.drawPath(path, paint)
        }
    }
}
