/*
 * A ConstraintLayout that shows a countdown ring and, behind it, a picture tinted with a colour
 * taken from that picture. Once the view is attached, it collects two flows from the shared view
 * model. Each paramPair emission either rebuilds the children and configures the countdown
 * (count-down mode) or clears them. Each countDown emission pushes the current time into the
 * countdown view. refreshView loads the scene's backPic into detailImage through Glide. On
 * success, resetColor derives a clamped colour on a background dispatcher and applies it as a
 * colour filter on the main thread. Detaching cancels the collectors.
 */
package com.tencent.qqmusiccar.v3.heal.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.config.glide.BitmapRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadBitmapIntoView
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.utils.BitmapAlgorithms
import com.tencent.qqmusiccar.v3.heal.HealViewModel
import com.tencent.qqmusiccar.v3.home.recommend.util.ColorAndBitmapHelper
import com.lordaren.qqmusiccar.appcompat.widget.TAppCompatImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HealCountDownLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, ) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private val viewModel = HealViewModel.instance

    /**
     * Each child gets a generated id so ConstraintSet can address it in relayoutChildren.
     */
    private val countDownView = HealCountDownView(context).apply { id = generateViewId()}

    private val countDownBackground = TAppCompatImageView(context).apply {
        id = generateViewId()
        setImageResource(R.drawable.heal_count_down_background)
    }

    private val detailImage = TAppCompatImageView(context).apply {
        id = generateViewId()
        setImageResource(R.drawable.heal_detail_count_down)
    }

    /**
     * Children are removed and re-added in a fixed order, so later views draw on top: the detail
     * image first, then the background disc, then the countdown view. clone runs after the
     * re-adding so the set holds all three ids before each one's constraints are overwritten.
     */
    private fun relayoutChildren() {
        removeAllViews()
        addView(detailImage)
        addView(countDownBackground)
        addView(countDownView)

        ConstraintSet().apply {
            clone(this@HealCountDownLayout)

            countDownView.id.let {
                constrainWidth(it, ConstraintSet.MATCH_CONSTRAINT)
                constrainHeight(it, ConstraintSet.MATCH_CONSTRAINT)
                connect(it, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(it, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                connect(it, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(it, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            }

            countDownBackground.id.let {
                constrainWidth(it, ConstraintSet.MATCH_CONSTRAINT)
                constrainHeight(it, ConstraintSet.MATCH_CONSTRAINT)
                // "H,1:1" makes height follow width; with a 500 px wide parent the 0.48 width
                // gives a 240 x 240 disc, centred because all four sides are tied to the parent.
                setDimensionRatio(it, "H,1:1")
                constrainPercentWidth(it, 0.48f)
                connect(it, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(it, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                connect(it, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(it, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            }

            detailImage.id.let {
                constrainWidth(it, ConstraintSet.MATCH_CONSTRAINT)
                constrainHeight(it, ConstraintSet.MATCH_CONSTRAINT)
                connect(it, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(it, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                connect(it, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(it, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            }
        }.applyTo(this@HealCountDownLayout)
    }

    /**
     * Holds the parent coroutine of both collectors so a single cancel stops them together.
     */
    private var monitorJob : Job? = null
    private fun startMonitorFlow() {
        // Cancelling first keeps a repeated attach from starting a second pair of collectors.
        monitorJob?.cancel()
        // If no lifecycle owner is found, the job stays null and nothing is collected.
        monitorJob = this.findViewTreeLifecycleOwner()?.lifecycleScope?.launch(Dispatchers.Main) {
            // Each collect suspends for as long as its flow runs, so the two flows need separate
            // child coroutines to be collected at the same time.
            launch {
                viewModel.paramPair.collect {
                    if (viewModel.isCountDownMode()) {
                        relayoutChildren()
                        countDownView.setTotalTime(viewModel.savedPlayTime)
                        // The text size is 10 dp on wide-landscape screens and 13 dp otherwise.
                        countDownView.textSize = (if (UIResolutionHandle.isWideLand()) dpToPxInt(10) else dpToPxInt(13)).toFloat()
                        refreshView()
                    } else {
                        // Outside count-down mode the layout shows nothing.
                        removeAllViews()
                    }
                }
            }
            launch {
                viewModel.countDown.collect {
                    if (viewModel.isCountDownMode()) {
                        // Ticks that arrive outside count-down mode are dropped.
                        countDownView.setTime(it)
                    }
                }
            }
        }
    }

    private fun refreshView() {
        if (!viewModel.isCountDownMode()) {
            return
        }
        // Without a scene item or a backPic, detailImage keeps its bundled drawable and no tint is
        // computed.
        val paramItem = viewModel.sceneItem.value ?: return
        paramItem.backPic?.let {
            detailImage.loadBitmapIntoView(
                BitmapRequestOptions(url = it,
                    listener = object : RequestListener<Bitmap> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false leaves failure handling to Glide's normal path.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            model: Any,
                            target: Target<Bitmap>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Colour extraction runs off the main thread; if no lifecycle owner is
                            // found, the image is not tinted.
                            findViewTreeLifecycleOwner()?.lifecycleScope?.launch(Dispatchers.Default) {
                                resetColor(resource)
                            }
                            // Returning true tells Glide the listener consumed the result, so
                            // Glide does not hand the resource to the target itself.
                            return true
                        }
                    },
                )
            )
        }
    }

    private suspend fun resetColor(d: Bitmap?) {
        d ?: return
        withContext(Dispatchers.Default) {
            // Only the lower half, scaled down to 20 x 20, is sampled, which keeps the main-colour
            // pass small.
            val scaleBitmap = BitmapAlgorithms.scaleBitmap(cropLowerHalf(d), 20, 20)
            val mainColor = ColorAndBitmapHelper.generateMainColor(scaleBitmap)
            val hsv = FloatArray(3)
            Color.colorToHSV(mainColor, hsv)
            // Index 1 of the HSV array is saturation, and it raises the value ceiling. A
            // saturation of 0.5 gives a vMax of 0.8 + 0.05 = 0.85. If the entry were missing, the
            // ceiling would stay at 0.8.
            val adjustedHsv = ColorAndBitmapHelper.limitHsv(hsv, hMax = 0.20f, sMax = 0.55f, vMin = 0.0f, vMax = 0.8f + ((hsv.getOrNull(1) ?: 0.0f) * 0.1f))
            val color = ColorAndBitmapHelper.hsvToColor(adjustedHsv[0], adjustedHsv[1], adjustedHsv[2])

            withContext(Dispatchers.Main) {
                // The alpha is forced to 0xFF so the tint is opaque. SRC_IN keeps the image's
                // alpha shape and replaces its colours with that tint.
                detailImage.colorFilter = PorterDuffColorFilter((color or 0xff000000.toInt()), PorterDuff.Mode.SRC_IN)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startMonitorFlow()
    }

    override fun onDetachedFromWindow() {
        // The collectors are stopped before the view leaves the window, so later emissions no
        // longer touch it.
        monitorJob?.cancel()
        monitorJob = null
        super.onDetachedFromWindow()
    }

    // Returns the bottom half of the bitmap, or null if it is recycled or cannot be cut.
    fun cropLowerHalf(originalBitmap: Bitmap): Bitmap? {
        if (originalBitmap.isRecycled) {
            return null
        }
        return try {
            val height = originalBitmap.height
            // Odd heights give the extra row to the lower half: a height of 101 yields 51 rows
            // starting at y = 50.
            val lowerHeight = height - height / 2
            Bitmap.createBitmap(originalBitmap, 0, height - lowerHeight, originalBitmap.width, lowerHeight)
        } catch (e: Exception) {
            MLog.e("BitmapUtils", "getLowerHalf error: " + e.message)
            null
        }
    }
}
