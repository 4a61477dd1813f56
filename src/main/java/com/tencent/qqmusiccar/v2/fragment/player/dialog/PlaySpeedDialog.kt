/*
 * A floating dialog that holds a playback speed slider, placed from width and x/y values passed in
 * at creation, and that fades itself out after five seconds without touch. newInstance stores the
 * geometry in the arguments bundle, and the size, gravity and margin overrides read it back. Each
 * speed change from the slider goes straight to the player API. onResume plays the enter animation
 * and starts the auto-hide timer; a touch down cancels the timer, a touch up or cancel restarts
 * it, and pause and view teardown clear it.
 */
package com.tencent.qqmusiccar.v2.fragment.player.dialog

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.PlaySpeedType
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.player.view.OnPlaySpeedChangeListener
import com.tencent.qqmusiccar.v2.fragment.player.view.PlaySpeedView
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v3.view.GradientAlphaLayout
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable

class PlaySpeedDialog(): BaseDialogFragment(), SkinCompatSupportable{
    
    private lateinit var rootView: GradientAlphaLayout
    /**
     * The pending auto-hide task, kept so it can be removed from the handler; null when none is
     * queued.
     */
    private var hideRunnable: Runnable? = null
    private val handler = Handler(Looper.getMainLooper())
    private val autoHideDelayMs = 5000L
    private lateinit var playSpeedView: PlaySpeedView

    companion object{
        @JvmStatic
        fun newInstance(width: Int, x: Int, y: Int): PlaySpeedDialog {
            val dialog = PlaySpeedDialog()
            val args = Bundle().apply {
                // These keys must match the ones read back in getArgX, getArgY and getDialogWidth.
                putInt("arg_width", width)
                putInt("arg_x", x)
                putInt("arg_y", y)
            }
            dialog.arguments = args
            return dialog
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View? {
        rootView = inflater.inflate(R.layout.layout_player_speed, container, false) as GradientAlphaLayout
        playSpeedView = rootView.findViewById(R.id.playSpeedView)
        playSpeedView.setSpeedViewBgPaintColor(SkinCompatResources.getColor(R.color.md1))
        playSpeedView.setOnPlaySpeedChangeListener(object : OnPlaySpeedChangeListener{
            @SuppressLint("SetTextI18n")
            override fun onPlaySpeedChange(currentSpeed: Float) {
                // Every value the slider reports is applied at once, with no debouncing, always
                // using the LONG_AUDIO speed type.
                OpenApiSDK.getPlayerApi().setPlaySpeed(currentSpeed, PlaySpeedType.LONG_AUDIO)
            }

        })
        // Must run after playSpeedView is looked up, since the listener is attached to it.
        setupTouchListener()
        return rootView
    }

    override fun getDefaultSize(): Pair<Int, Int> {
            val width = getDialogWidth()
            val height = R.dimen.dp_30
            return Pair(width, height)
        }

    override fun getCustomSize(): Pair<Int, Int>? {
        val width = getDialogWidth()
        // Converts the dimension resource into pixels for the height.
        val height = DensityUtils.getDimenPixelSize(R.dimen.dp_30)
        return Pair(width, height)
    }

    override fun getGravity(): Int = Gravity.START or Gravity.TOP

    override fun getLeftMargin(): Int = getArgX()



    /**
     * Places the dialog dp_10 above the given y; if dp_10 is 15px, y = 300 gives a top margin of
     * 285.
     */
    override fun getTopMargin(): Int = getArgY() - DensityUtils.getDimenPixelSize(R.dimen.dp_10)

    override fun applySkin() {
        playSpeedView.setSpeedViewBgPaintColor(SkinCompatResources.getColor(R.color.md1))
    }

    fun setThumbColor(color: Int){
        playSpeedView.setThumbPaintColor(color)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The stored x/y values are not recomputed, so the dialog closes instead of being moved.
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cancelAutoHide()
        // Also drops any other callbacks or messages still queued on this handler.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        // A later onResume restarts the full five-second window.
        cancelAutoHide()
    }

    override fun onResume() {
        super.onResume()
        // Posting waits until the view is attached before the enter animation starts.
        rootView.post {
            rootView.startEnterAnimation()
        }
        scheduleAutoHide()
    }

    private fun cancelAutoHide() {
        // Does nothing when no task is pending, so repeated calls are harmless.
        hideRunnable?.let {
            handler.removeCallbacks(it)
            hideRunnable = null
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListener() {
        playSpeedView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 如果按了触摸功能就不关闭dialog
                    cancelAutoHide()
                }

                MotionEvent.ACTION_MOVE -> {
                }
                MotionEvent.ACTION_UP -> {
                    scheduleAutoHide()
                    //使用ClickableViewAccessibility的view必须实现performClick，否则会有警告
                    playSpeedView.performClick()
                }

                MotionEvent.ACTION_CANCEL -> {
                    scheduleAutoHide()
                }
            }
            // Returns false so the event is not consumed and PlaySpeedView still gets it to move
            // the slider.
            false
        }
    }

    private fun getArgX(): Int{
        // A missing key reads as 0; the fallback covers only null arguments.
        return arguments?.getInt("arg_x") ?: 0
    }

    private fun getArgY(): Int{
        return arguments?.getInt("arg_y") ?: 0
    }

    private fun getDialogWidth(): Int {
        // The dp_200 default applies only when arguments is null; a bundle without arg_width gives
        // 0.
        val width = arguments?.getInt("arg_width") ?: DensityUtils.getDimenPixelSize(R.dimen.dp_200)
        return width
    }

    private fun scheduleAutoHide() {
        // Cancelling first keeps at most one hide task queued, so each touch up resets the delay
        // to five seconds.
        cancelAutoHide()
        hideRunnable = Runnable { startFadeOutAnimation() }
        handler.postDelayed(hideRunnable!!, autoHideDelayMs)
    }

    private fun startFadeOutAnimation() {
        // The dialog is dismissed only from the exit animation's completion callback.
        rootView.startExitAnimation { dismiss() }
    }

}
