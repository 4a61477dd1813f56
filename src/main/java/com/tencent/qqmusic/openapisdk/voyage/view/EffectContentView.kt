/*
 * A ConstraintLayout that stacks a caller-supplied background view under two RandomAnimationView
 * overlays, sun light and stars, and animates the one that matches day or night mode. setBgView
 * rebuilds the children and their constraints. operaDayMode switches overlay visibility and
 * restarts the animation on the main thread. stopAnimation cancels the coroutine job and stops
 * both overlays. Size changes are passed to the optional shader as its canvas size.
 */
package com.tencent.qqmusic.openapisdk.voyage.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.view.isVisible
import com.tencent.qqmusic.openapisdk.voyage.VoyageShader
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import kotlinx.coroutines.launch
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * The lint check is suppressed because the constructor also takes a shader, so this view cannot be
 * inflated from XML.
 */
@SuppressLint("ViewConstructor")
class EffectContentView(
    context: Context,
    val shader: VoyageShader?,
) : ConstraintLayout(context) {

    private var viewWidth = 0

    private val starView = RandomAnimationView(
        context,
        "star.webp",
        -1
    ).apply {
        id = generateViewId()
    }

    private val sunLightView = RandomAnimationView(
        context,
        "sun_light.webp",
        -1
    ).apply {
        id = generateViewId()
    }

    /**
     * Kept so that stopAnimation and later restarts can cancel a running coroutine before another
     * one is launched.
     */
    private var animationJob: Job? = null
    /**
     * Guards startAnimation so a second call launches nothing until stopAnimation clears it.
     */
    private var animating = false

    private var meteorX = 0
    /**
     * Starts as true, so the sun-light overlay is the one animated until operaDayMode is first
     * called.
     */
    private var dayMode = true

    private suspend fun randomPlayMeteor(
        vw: Int,
        view: RandomAnimationView
    ) {
        delay(Random.nextLong(2000, 3000))

        var x = Random.nextInt(vw)

        // Retry a few times so the new position is not too close to the previous one
        var maxRetry = 5
        while (x - meteorX < vw * 0.3 && maxRetry-- > 0) {
            x = Random.nextInt(vw)
        }

        withContext(Dispatchers.Main) {
            meteorX = x
            view.translationX = x.toFloat()
            view.startAnimation()
        }
    }

    private fun applyBgConstraints(bag: View) {
        // clone copies the current children's constraints, so this must run after the views are
        // added.
        val set = ConstraintSet().apply {
            clone(this@EffectContentView)
            with(bag) {
                // A size of 0 with both opposite sides connected means match-constraints, so the
                // background and sun light fill the parent.
                constrainWidth(id, 0)
                constrainHeight(id, 0)
                connect(id, TOP, PARENT_ID, TOP)
                connect(id, BOTTOM, PARENT_ID, BOTTOM)
                connect(id, START, PARENT_ID, START)
                connect(id, END, PARENT_ID, END)
            }

            with(sunLightView) {
                constrainWidth(id, 0)
                constrainHeight(id, 0)
                connect(id, TOP, PARENT_ID, TOP)
                connect(id, BOTTOM, PARENT_ID, BOTTOM)
                connect(id, START, PARENT_ID, START)
                connect(id, END, PARENT_ID, END)
            }

            // The star view gets no bottom connection, so it is anchored to the top edge and
            // centred horizontally.
            with(starView) {
                constrainWidth(id, 0)
                constrainHeight(id, 0)
                setHorizontalBias(id, 0.5f)
                connect(id, TOP, PARENT_ID, TOP)
                connect(id, START, PARENT_ID, START)
                connect(id, END, PARENT_ID, END)
            }
        }

        set.applyTo(this@EffectContentView)
    }

    private fun startAnimation() {
        // A call while already animating is ignored, which keeps two animation coroutines from
        // running at once.
        if (!animating) {
            animating = true
            animationJob?.cancel()
            animationJob = AppScope.launch {
                if (dayMode) {
                    sunLightView.startAnimation()
                } else {
                    starView.startAnimation()
                }
                while (animating && !dayMode) {
                    delay(Random.nextLong(5000, 6000))
                }
            }
        }
    }

    fun setBgView(view: View?) {
        // A null view leaves the current children and constraints as they are.
        if (view == null) return

        // A fresh id lets the ConstraintSet refer to this view, whatever id it had before.
        view.id = generateViewId()

        // Order of addView sets drawing order: background at the bottom, then sun light, then
        // stars on top.
        removeAllViews()
        addView(view)
        addView(sunLightView)
        addView(starView)
        applyBgConstraints(view)
    }

    fun stopAnimation() {
        animating = false
        animationJob?.cancel()
        animationJob = null
        sunLightView.stopAnimation()
        starView.stopAnimation()
    }

    fun operaDayMode(day: Boolean) {
        // View properties are changed here, so the work is launched on the main thread.
        AppScope.launchMain {
            dayMode = day
            sunLightView.isVisible = day
            starView.isVisible = !day
            // stopAnimation clears the animating flag, so the startAnimation call that follows
            // passes its guard and starts the overlay for the new mode.
            stopAnimation()
            startAnimation()
        }
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The shader canvas is kept the same pixel size as the view.
        shader?.setCanvasSize(w.toFloat(), h.toFloat())
        viewWidth = w
    }

}
