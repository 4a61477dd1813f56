/*
 * Plays a full-screen PAG animation chosen by playback quality code, over a dimming mask, while a
 * QualityAnimationDialog is shown. startAnimationByQuality opens the dialog. In the dialog's
 * onShow callback it finds the PAG and mask views under the root view given to setRootView, loads
 * the matching asset from animator/ and plays it. The PAG start callback then starts the mask
 * fade. Teardown always goes through cancelAnimation, which is reached from PAG end or cancel or
 * from a 1500 ms timeout job, and the shared isAnimating flag blocks new runs until teardown
 * clears it. Every method first reads a bit in SwordSwitches.switches3 and skips its own body only
 * when that bit is set and SwordProxy reports the call as supported.
 */
package com.tencent.qqmusiccar.v3.animation

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ui.OnDialogShowListener
import com.tencent.qqmusiccar.v3.dialog.QualityAnimationDialog
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.lordaren.statistic.internal.util.ContextUtil
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import org.libpag.PAGFile
import org.libpag.PAGView

object QualityAnimationManager {
    private val TAG = "QualityAnimationManager"

    /**
     * These keys link getQualityKey to pagFileNames, and here they are only used as map keys.
     */
    private val QUALITY_MASTER = "mater"
    private val QUALITY_GALAXY_51 = "galaxy_51"
    private val QUALITY_GALAXY_714 = "galaxy_714"
    private val QUALITY_GALAXY_STEREO = "galaxy_stereo"
    private val QUALITY_EXCELLENT = "excellent"
    private val QUALITY_DTSX = "dtsx"

    /**
     * This is true from the moment a PAG run is set up until cancelAnimation finishes.
     * startAnimationByQuality drops requests while it is set, and cancelAnimation does nothing
     * while it is clear.
     */
    private var isAnimating = false
    /**
     * Holds the current dialog, which is replaced on each accepted start and dismissed on teardown
     * or when nothing can be played.
     */
    private var dialog: QualityAnimationDialog? = null
    /**
     * Keeps the running mask fade sequence so that a new fade or a teardown can cancel it.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Views are held weakly so this singleton does not keep a view hierarchy alive. Because get()
     * may return null, callers skip the work in that case.
     */
    private var pagViewRef = WeakReference<PAGView>(null)
    private var maskViewRef = WeakReference<View>(null)
    private var rootViewRef = WeakReference<View>(null)
    /**
     * This timeout coroutine forces teardown. It is cancelled before each new run so that an old
     * timer cannot end the new animation early.
     */
    private var animationJob: Job? = null
    /**
     * Maps to asset names under animator/, keyed by getQualityKey's result. A null or unlisted key
     * finds no file, so no animation plays.
     */
    private val pagFileNames = hashMapOf(
        QUALITY_MASTER to "master.pag",
        QUALITY_GALAXY_51 to "galaxy_51.pag",
        QUALITY_GALAXY_714 to "galaxy_714.pag",
        QUALITY_GALAXY_STEREO to "galaxy_stereo.pag",
        QUALITY_EXCELLENT to "excellent.pag",
        QUALITY_DTSX to "DTSX.pag",
    )

    /**
     * A single shared listener instance is used, so each removeListener call detaches exactly the
     * instance that was added.
     */
    private val animationListener = object : PAGView.PAGViewListener {
        override fun onAnimationCancel(pagView: PAGView?) {
            val switches3 = SwordSwitches.switches3
            if (switches3 == null || (switches3[1100].toInt() shr 1 and 1) <= 0 || !SwordProxy.proxyOneArg(pagView, this, 31202).isSupported) {
                MLog.i(TAG, "onAnimationCancel $isAnimating")
                // Teardown is posted through AppScope.launchUI so that views and the dialog are
                // touched from the UI scope.
                AppScope.instance.launchUI {
                    cancelAnimation()
                }
            }
        }

        override fun onAnimationEnd(pagView: PAGView?) {
            val switches3 = SwordSwitches.switches3
            if (switches3 == null || (switches3[1100].toInt() and 1) <= 0 || !SwordProxy.proxyOneArg(pagView, this, 31201).isSupported) {
                MLog.i(TAG, "onAnimationEnd $isAnimating")
                AppScope.instance.launchUI {
                    cancelAnimation()
                }
            }
        }

        override fun onAnimationRepeat(pagView: PAGView?) {
            val switches3 = SwordSwitches.switches3
            // Repeat and update need no work of their own, so only the SwordProxy hook is
            // consulted.
            if (switches3 != null && (switches3[1100].toInt() shr 2 and 1) > 0) {
                SwordProxy.proxyOneArg(pagView, this, 31203).isSupported
            }
        }

        override fun onAnimationStart(pagView: PAGView?) {
            val switches3 = SwordSwitches.switches3
            if (switches3 == null || (switches3[1099].toInt() shr 7 and 1) <= 0 || !SwordProxy.proxyOneArg(pagView, this, 31200).isSupported) {
                MLog.i(TAG, "onAnimationStart $isAnimating")
                // The mask fade is tied to the actual PAG start rather than to the request.
                startMaskFade()
            }
        }

        override fun onAnimationUpdate(pagView: PAGView?) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1100].toInt() shr 3 and 1) > 0) {
                SwordProxy.proxyOneArg(pagView, this, 31204).isSupported
            }
        }

    }

    /**
     * This is the single teardown path for end, cancel and timeout, and it does nothing once
     * isAnimating is false. The flag is cleared in finally so that an exception while stopping
     * views or dismissing the dialog cannot leave later starts blocked.
     */
    private fun cancelAnimation() {
        val switches3 = SwordSwitches.switches3
        if (switches3 == null || (switches3[1097].toInt() shr 5 and 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 31182).isSupported) {
            MLog.i(TAG, "cancelAnimation $isAnimating")
            if (isAnimating) {
                try {
                    animatorSet?.cancel()
                    animatorSet = null
                    (pagViewRef.get())?.apply {
                        // The listener is detached first so that later callbacks from this view no
                        // longer reach this object.
                        removeListener(animationListener)
                        pause()
                        stop()
                        visibility = View.GONE
                    }
                    (maskViewRef.get())?.apply {
                        visibility = View.GONE
                    }
                    dialog?.dismiss()
                } catch (e: Exception) {
                    MLog.e(TAG, "cancelAnimation error ${Log.getStackTraceString(e)}")
                } finally {
                    isAnimating = false
                }
            }
        }
    }

    /**
     * Only non-null views replace the stored references, so a failed lookup keeps the previously
     * bound view.
     */
    private fun setAnimationViews(
        pagView: PAGView?,
        maskView: View?
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 == null || (switches3[1098].toInt() and 1) <= 0 || !SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    pagView,
                    maskView
                ), this, 31185
            ).isSupported
        ) {
            if (pagView != null) {
                pagViewRef = WeakReference(pagView)
            }
            if (maskView != null) {
                maskViewRef = WeakReference(maskView)
            }
        }
    }

    /**
     * Resolves the PAG view and the mask by id inside the root view from setRootView, and onShow
     * calls it before playback. With no root view, the old references stay in use and only a log
     * line is written.
     */
    private fun bindAnimationViews() {
        val switches3 = SwordSwitches.switches3
        if (switches3 == null || (switches3[1098].toInt() shr 2 and 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 31187).isSupported) {
            rootViewRef.get()?.apply {
                setAnimationViews(
                    findViewById<PAGView>(R.id.global_animation_view),
                    findViewById<View>(R.id.global_animation_mask)
                )
            } ?: MLog.i(TAG, "rootview is null")
        }
    }

    @SuppressLint("Recycle")
    private fun startMaskFade() {
        val switches3 = SwordSwitches.switches3
        if (switches3 == null || (switches3[1097].toInt() shr 6 and 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 31183).isSupported) {
            // Cancelling the previous set keeps two fades from writing the mask color at once.
            animatorSet?.cancel()
            maskViewRef.get()?.apply {
                visibility = View.VISIBLE
                // One listener shared by both color animators writes each frame's color to the
                // mask.
                val updateListener = ValueAnimator.AnimatorUpdateListener {
                    updateMaskColor(this, it)
                }
                // Fades the mask from transparent black to alpha 128 over 400 ms.
                val animatorStart = ValueAnimator.ofObject(
                    ArgbEvaluator(),
                    Color.argb(0, 0, 0, 0),
                    Color.argb(128, 0, 0, 0)
                ).apply {
                    duration = 400
                }

                val animatorEnd = ValueAnimator.ofObject(
                    ArgbEvaluator(),
                    Color.argb(128, 0, 0, 0),
                    Color.argb(0, 0, 0, 0)
                ).apply {
                    duration = 200
                }
                // This 1200 ms animator has no update listener, so it holds the mask at alpha 128
                // between the fade in and the fade out.
                val animatorDelay = ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = 1200
                }
                animatorStart.addUpdateListener(updateListener)
                animatorEnd.addUpdateListener(updateListener)
                // The sequence totals 400 + 1200 + 200 = 1800 ms. If it is still running when the
                // 1500 ms timeout calls cancelAnimation, that call cancels this set and hides the
                // mask.
                animatorSet = AnimatorSet().apply {
                    playSequentially(animatorStart, animatorDelay, animatorEnd)
                }
                animatorSet?.start()
            }
        }
    }

    private fun updateMaskColor(view: View, animation: ValueAnimator) {
        val switches3 = SwordSwitches.switches3
        if (switches3 == null || (switches3[1098].toInt() shr 4 and 1) <= 0 || !SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    view,
                    animation
                ), null, 31189
            ).isSupported
        ) {
            // ArgbEvaluator over Int colors yields Int values, so this cast holds for the
            // animators built in startMaskFade.
            val colorValue = animation.animatedValue as Int
            view.setBackgroundColor(colorValue)
        }
    }

    /**
     * Returns a pagFileNames key for a quality code, or null when the code has no animation.
     * Example: code 15 while the playing song's songTypeGalaxy is "mos714_st" gives
     * QUALITY_GALAXY_714, which maps to galaxy_714.pag.
     */
    fun getQualityKey(quality: Int): String? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1098].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(quality, this, 31186)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return when (quality) {
            18, 19 -> QUALITY_MASTER
            // Galaxy quality: the animation depends on the playing song's galaxy type
            15 -> {
                // With no playing song, no galaxy type or an unlisted type, the stereo variant is
                // used, so code 15 never yields null.
                val song = MusicPlayerHelper.getInstance().playSong
                song?.songTypeGalaxy?.let {
                    when (it) {
                        "mos51" -> QUALITY_GALAXY_51
                        "mos714" -> QUALITY_GALAXY_714
                        "mos" -> QUALITY_GALAXY_STEREO
                        "mos_sound" -> QUALITY_GALAXY_STEREO
                        "mos714_st" -> QUALITY_GALAXY_714
                        else -> QUALITY_GALAXY_STEREO
                    }
                } ?:QUALITY_GALAXY_STEREO
            }
            14 -> QUALITY_EXCELLENT
            24 -> QUALITY_DTSX
            else -> null
        }
    }

    /**
     * A null view is ignored and the previous root is kept. The root is read only later, when
     * bindAnimationViews runs.
     */
    fun setRootView(rootView: View?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 == null || (switches3[1097].toInt() shr 7 and 1) <= 0 || !SwordProxy.proxyOneArg(rootView, this, 31184).isSupported) {
            if (rootView != null) {
                rootViewRef = WeakReference(rootView)
            }
        }
    }

    /**
     * Without a FragmentManager no dialog can be shown, so the request does nothing.
     */
    fun startAnimationByQuality(quality: Int, manager: FragmentManager?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 == null || (switches3[1098].toInt() shr 3 and 1) <= 0 || !SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    quality,
                    manager
                ), this, 31188
            ).isSupported
        ) {
            MLog.i(TAG, "startAnimationByQuality $quality")
            if (manager == null) {
                return
            }
            AppScope.instance.launchUI {
                // Checked inside the UI block, so a request that arrives during a running
                // animation is dropped rather than queued.
                if (isAnimating) return@launchUI
                // Any earlier dialog is dismissed before a new one replaces the field.
                dialog?.dismiss()
                dialog = QualityAnimationDialog()
                dialog?.show3(manager, "QualityAnimationDialog")
                dialog?.setOnDialogShowListener(object : OnDialogShowListener {
                    override fun onShow() {
                        val showSwitches = SwordSwitches.switches3
                        if (showSwitches == null || (showSwitches[1099].toInt() and 1) <= 0 || !SwordProxy.proxyOneArg(
                                null,
                                this,
                                31193
                            ).isSupported
                        ) {
                            // Views are bound once the dialog reports it is shown, not at request
                            // time.
                            bindAnimationViews()
                            val pagFileName = pagFileNames[getQualityKey(quality)]
                            MLog.i(TAG, "startAnimationByQuality $pagFileName")
                            pagFileName?.let { filename ->
                                animationJob?.apply {
                                    cancel()
                                }
                                // The flag is set before play so that a request arriving meanwhile
                                // is rejected.
                                isAnimating = true
                                pagViewRef.get()?.run {
                                    visibility = View.VISIBLE
                                    // Calling stop and removeListener resets a reused view before
                                    // the new composition is loaded, so the shared listener is
                                    // attached once.
                                    stop()
                                    removeListener(animationListener)
                                    setComposition(PAGFile.Load(ContextUtil.getContext().assets, "animator/$filename"))
                                    setRepeatCount(1)
                                    addListener(animationListener)
                                    play()
                                }
                                    ?: run {
                                        // Without a PAG view the flag is cleared and the dialog
                                        // closed. The timeout below still launches but then finds
                                        // isAnimating false.
                                        isAnimating = false
                                        dialog?.dismiss()
                                    }
                                animationJob =
                                    AppScope.instance.launchUI {
                                        // This is the fallback teardown in case the PAG end
                                        // callback has not fired within 1500 ms.
                                        delay(1500)
                                        MLog.i(TAG, "cancel animator  $filename")
                                        cancelAnimation()
                                    }
                            } ?: run {
                                // When there is no file for this quality, the flag is cleared and
                                // the dialog opened for the request is closed.
                                isAnimating = false
                                dialog?.dismiss()
                            }
                        }
                    }
                })
            }
        }
    }
}
