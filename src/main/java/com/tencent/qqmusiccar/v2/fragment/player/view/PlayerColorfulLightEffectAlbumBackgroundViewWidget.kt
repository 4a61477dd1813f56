/*
 * Draws an animated background behind the player. When the style supplies an existing
 * "effect_frames" file and LightEffectConfig allows it, a texture-based light effect view renders
 * those frames; otherwise a rotating fallback image is shown. Play state from the view model fades
 * these views in at once on play, and a main-looper handler fades them out one second after a
 * non-playing state. Going invisible releases the effect view, and going visible rebuilds it
 * through updateLightEffectView. The shared flags isPlaying and isPreviewShown decide which views
 * the play and pause paths animate.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.PorterDuff
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayStateProxyHelper
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.textureview.LightEffectView4Texture
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.utils.LightEffectConfig
import com.lordaren.qqmusiccar.appcompat.widget.TImageView
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.playStateLiveData
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.playerStyle

/**
 * The container passed in must hold a view with id player_defined_vinyl_light_effect_background,
 * because init looks it up without a null check.
 */
class PlayerColorfulLightEffectAlbumBackgroundViewWidget(
    private val playerViewModel: PlayerRootViewModel,
    private val container: View
) : PlayerViewWidget() {

    companion object {
        private const val TAG = "PlayerColorfulLightEffectAlbumBackgroundViewWidget"

        /**
         * This is the only message the pause handler reacts to. Each reschedule first removes the
         * old one, so at most one delayed fade-out is pending.
         */
        private const val MSG_DELAY_PAUSE = 1
    }

    /**
     * Created lazily by initLightEffectView and set back to null by releaseLightEffect, so every
     * use goes through a safe call.
     */
    private var lightEffectView: LightEffectView4Texture? = null
    /**
     * This fallback image is only used while the effect is unsupported. Once the effect becomes
     * available, it is detached from the container and set to null.
     */
    private var previewImage: ImageView? = null
    private var lightFadeIn: ObjectAnimator? = null
    private var lightFadeOut: ObjectAnimator? = null
    private var previewFadeIn: ObjectAnimator? = null
    private var previewFadeOut: ObjectAnimator? = null
    /**
     * Spins the preview image. showLightEffectView and pauseLightEffectView also resume and pause
     * it.
     */
    private var rotationAnimator: ObjectAnimator? = null
    /**
     * Becomes true as soon as play starts, but only becomes false when the delayed pause message
     * fires. A pause shorter than one second therefore never clears it.
     */
    private var isPlaying: Boolean = false
    private var effectContainer: ViewGroup

    /**
     * Starts true and is cleared when the light effect takes over, which stops play and pause from
     * animating the preview.
     */
    private var isPreviewShown: Boolean = true

    // Handles the delayed fade-out after playback stops
    private val pauseHandler = object : Handler(Looper.getMainLooper()) {

        // Runs on the main thread one second after the last non-playing state, unless a play state
        // removed the message first.
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_DELAY_PAUSE) {
                isPlaying = false
                fadeOutLightEffectView()
                if (isPreviewShown) {
                    fadeOutPreview()
                }
                MLog.i(TAG, "handleMessage MSG_DELAY_PAUSE")
            }
        }
    }

    init {
        // The effect views are added to this container, so it must exist before any init method
        // runs.
        effectContainer = container.findViewById(R.id.player_defined_vinyl_light_effect_background)
        // Runs once per widget, before initLightEffectView constructs any LightEffectView4Texture.
        LightEffectView4Texture.loadSoLibraries()
    }

    private fun fadeOutPreview() {
        // When the widget is hidden, no fade starts, so the preview keeps its current visibility
        // and alpha.
        if (!isVisible()) {
            return
        }
        previewFadeIn?.cancel()
        previewFadeOut?.cancel()
        previewImage?.run {
            // The fade always starts from alpha 1, whatever the current alpha is. A fade-out that
            // interrupts a half-done fade-in therefore jumps to full opacity first.
            previewFadeOut = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
                duration = 500
                interpolator = LinearInterpolator()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        // The image ends up gone rather than just transparent, so fadeInPreview
                        // has to make it visible again.
                        hidePreview()
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                start()
            }
        }
    }

    private fun hidePreview() {
        previewFadeIn?.cancel()
        previewImage?.isVisible = false
    }

    /**
     * Also drops the rotation animator, so a later initLightEffectPreview builds both the image
     * and its spin from scratch.
     */
    private fun removePreview() {
        previewFadeIn?.cancel()
        rotationAnimator?.cancel()
        rotationAnimator = null
        previewImage?.let {
            val parent = it.parent as? ViewGroup
            parent?.removeView(previewImage)
        }
        previewImage = null
    }

    private fun fadeInPreview() {
        if (!isVisible()) {
            return
        }
        previewFadeIn?.cancel()
        previewFadeOut?.cancel()
        previewImage?.run {
            previewFadeIn = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
                .apply {
                    duration = 500
                    interpolator = LinearInterpolator()
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            // Makes the image visible as the fade begins, since hidePreview may
                            // have left it gone.
                            showPreview(1f)
                        }

                        override fun onAnimationEnd(animation: Animator) {
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                    start()
                }
        }
    }

    private fun showPreview(alpha: Float) {
        previewImage?.isVisible = true
        previewImage?.alpha = alpha
    }

    private fun initLightEffectPreview() {
        if (previewImage == null) {
            // The image is created and attached only once, then reused on later calls.
            previewImage = TImageView(effectContainer.context)
            effectContainer.addView(previewImage)
        }
        previewImage?.run {
            isVisible = true
            drawable?.clearColorFilter()
            // The drawable is fetched on an IO coroutine and set on the main thread, so the image
            // can sit empty until that finishes.
            AppScope.launchIO {
                val drawable = SkinCompatResources.getDrawable(R.drawable.player_defined_vinyl_light_effect_bg)
                withContext(Dispatchers.Main) {
                    setImageDrawable(drawable)
                }
            }
            // Any earlier tint is dropped here and only comes back with the next magicColorData
            // emission.
            clearColorFilter()
            if (rotationAnimator == null) {
                // One full turn from 0 to 360 degrees takes 25000 ms and repeats forever. The
                // animator is built once and restarted on later calls.
                rotationAnimator = createRotationAnimator(this, "rotation", 0f, 360f, 25000)
            }
            rotationAnimator?.start()
        }
        isPreviewShown = true
    }

    private fun createRotationAnimator(
        view: View,
        propertyName: String,
        from: Float,
        to: Float,
        duration: Long
    ): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, propertyName, from, to).apply {
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            setDuration(duration)
        }
    }

    private fun initLightEffectView() {
        if (lightEffectView == null) {
            lightEffectView = LightEffectView4Texture(effectContainer.context).also {
                effectContainer.addView(it)
                // The view is added invisible, so nothing shows until showLightEffectView confirms
                // both visibility and playback.
                it.isInvisible = true
                MLog.i(
                    TAG,
                    "[initLightEffectView] isVisible=${isVisible()}, mIsPlaying=${isPlaying}"
                )
            }
        }
    }

    private fun showLightEffectView(alpha: Float) {
        MLog.i(TAG, "[showLightEffectView] mIsPlaying=${isPlaying} ${isVisible()} ")
        // onVisible calls this without checking, so these guards keep the effect hidden while
        // paused or off screen.
        if (isVisible() && isPlaying) {
            lightEffectView?.isVisible = true
            lightEffectView?.resumeRendering()
            lightEffectView?.startRender()
            lightEffectView?.alpha = alpha
            rotationAnimator?.resume()
        }
    }

    private fun fadeInLightEffectView() {
        if (!isVisible()) {
            return
        }
        lightFadeIn?.cancel()
        lightFadeOut?.cancel()
        lightEffectView?.run {
            lightFadeIn = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
                .apply {
                    duration = 500
                    interpolator = LinearInterpolator()
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            showLightEffectView(1f)
                        }

                        override fun onAnimationEnd(animation: Animator) {
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                    start()
                }
        }
    }

    private fun pauseLightEffectView() {
        // Invisible rather than gone, so the view keeps its layout space. Rendering is paused, not
        // stopped.
        lightEffectView?.isInvisible = true
        lightEffectView?.pauseRendering()
        rotationAnimator?.pause()
    }

    private fun fadeOutLightEffectView() {
        if (!isVisible()) {
            return
        }
        lightFadeIn?.cancel()
        lightFadeOut?.cancel()
        lightEffectView?.run {
            lightFadeOut = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
                .apply {
                    duration = 500
                    interpolator = LinearInterpolator()
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationEnd(animation: Animator) {
                            // Pausing after the fade instead of before lets the effect keep
                            // drawing while its alpha falls over 500 ms.
                            pauseLightEffectView()
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                    start()
                }
        }
    }

    private fun releaseLightEffect() {
        // The animators are cancelled before the view is released. Setting the field to null makes
        // the next updateLightEffectView construct a fresh view. The preview image is left in
        // place.
        lightFadeIn?.cancel()
        lightFadeOut?.cancel()
        previewFadeOut?.cancel()
        previewFadeIn?.cancel()
        rotationAnimator?.cancel()
        lightEffectView?.releaseView()
        lightEffectView = null
    }

    private fun updateLightEffectView() {
        // A missing style config, a missing entry, or a file that no longer exists all lead to the
        // preview path.
        val rawRes: File? =
            playerViewModel.playerStyle.styleConfig?.files?.get("effect_frames")
        // The Elvis operator binds tighter than &&, so a null file counts as false instead of
        // making the whole expression null.
        val isSupport = LightEffectConfig.isSupportLightEffect() && rawRes?.exists() ?: false
        MLog.i(TAG, "[updateLightEffectView] rawRes=${rawRes},isSupport:$isSupport")
        if (isSupport) {
            initLightEffectView()
            // The !! is safe because isSupport can only be true when rawRes is non-null. The
            // values 2 and 25 are passed to the view unchanged.
            lightEffectView?.loadRawResource(rawRes!!.absolutePath, 2)
            lightEffectView?.setFps(25)
            // The colour is loaded before prepare, so the prepared view starts with the current
            // highlight.
            updateLightEffectColor()
            lightEffectView?.prepare()
            // Clearing the flag before hiding and detaching the preview stops later play and pause
            // events from trying to fade it.
            isPreviewShown = false
            hidePreview()
            removePreview()
            // Follows the current playback: when paused, the new effect stays invisible with
            // rendering paused.
            if (!isPlaying) {
                pauseLightEffectView()
            } else {
                if (isVisible()) {
                    showLightEffectView(1f)
                }
            }
        } else {
            // In the fallback, the preview is made sure to be present and spinning, and rendering
            // is stopped on any effect view left over from a previous style.
            initLightEffectPreview()
            lightEffectView?.stopRendering()
            lightEffectView?.isVisible = false
        }
    }

    private fun updateLightEffectColor() {
        // Nothing happens until the view model has a colour. The same highlightColor fills both
        // members of the pair.
        playerViewModel.magicColorData.value?.let {
            lightEffectView?.loadMagicColor(Pair(it.highlightColor, it.highlightColor))
        }
    }

    override fun onBind() {
        effectContainer.isVisible = true
        // Each emission tints both the effect view and the preview. SRC_ATOP colours only the
        // image's non-transparent pixels.
        playerViewModel.magicColorData.observe(this) {
            updateLightEffectColor()
            previewImage?.setColorFilter(
                it.highlightColor,
                PorterDuff.Mode.SRC_ATOP
            )
        }
        playerViewModel.playStateLiveData.observe(this) {
            // Play cancels any pending delayed pause. A pause followed by play within one second
            // therefore leaves the effect running with no fade.
            if (PlayStateProxyHelper.isPlaying(it)) {
                pauseHandler.removeMessages(MSG_DELAY_PAUSE)
                // Repeated playing states do nothing once isPlaying is already true, so a running
                // fade-in is not restarted.
                if (!isPlaying) {
                    isPlaying = true
                    fadeInLightEffectView()
                    if (isPreviewShown) {
                        fadeInPreview()
                    }
                }
            } else {
                pauseHandler.removeMessages(MSG_DELAY_PAUSE)
                // Every non-playing state restarts the one-second timer. For example, states
                // arriving at 0 ms and 600 ms give one fade-out at 1600 ms.
                pauseHandler.sendEmptyMessageDelayed(MSG_DELAY_PAUSE, 1000)
                MLog.i(TAG, "sendEmptyMessageDelayed MSG_DELAY_PAUSE")
            }
        }
        // Chooses between effect and preview at bind time, using whatever isPlaying the observers
        // have set so far.
        updateLightEffectView()
    }

    override fun onUnbind() {
        super.onUnbind()
        // Only pauses rendering. The view itself is released in onInvisible.
        pauseLightEffectView()
    }

    override fun onInvisible() {
        super.onInvisible()
        effectContainer.isVisible = false
        // The effect view is freed every time the widget is hidden, so each onVisible rebuilds it
        // from the current style.
        releaseLightEffect()
    }

    override fun onVisible() {
        super.onVisible()
        effectContainer.isVisible = true
        // Rebuilds the view released in onInvisible before trying to show it.
        updateLightEffectView()
        showLightEffectView(1f)
        updateLightEffectColor()
    }
}
