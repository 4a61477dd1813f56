/*
 * Shows a small lock/unlock button in its own panel window attached to a parent window token, and
 * keeps its icon in step with the view model's lock state. onBind fills the layout params, adds
 * the inflated container to the WindowManager, wires the click to toggleLock and collects
 * lockState while the lifecycle is at least STARTED; onUnbind removes the container. Visibility,
 * enabled and scale callbacks are applied to the inflated views. initLayoutParams must run before
 * addView, since it sets the type, size, gravity and token the window is created with.
 */
package com.tencent.qqmusiccar.v3.desk

import android.content.Context
import android.graphics.PixelFormat
import android.os.IBinder
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.lyricnew.desklyric.DeskHomeWindow
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerViewWidget
import kotlinx.coroutines.launch

class DeskUnlockWidget(
    private val deskViewModel: DeskLyricViewModel,
    private val rootView: ViewGroup,
    private val parentWindowToken : IBinder?,
) : PlayerViewWidget() {

    /**
     * Inflated with no parent so it can become the root of its own window instead of living inside
     * rootView.
     */
    private val unlockContainer: ViewGroup = LayoutInflater.from(rootView.context)
        .inflate(R.layout.layout_desk_unlock, null, false) as ViewGroup

    /**
     * Fetched on first access through windowManager, so the system service is looked up once and
     * only when binding or unbinding needs it.
     */
    private val windowManagerLazy: Lazy<WindowManager> = lazy {
        rootView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    private var unlockLayout: View? = null

    private var lockView: AppCompatImageView? = null

    /**
     * One instance is mutated in place by initLayoutParams and updateGravity, then handed to
     * addView.
     */
    private var layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()

    private val displayMetrics: DisplayMetrics = unlockContainer.resources.displayMetrics

    init {
        unlockLayout = unlockContainer.findViewById(R.id.desk_unlock_layout)
    }

    override fun onBind() {
        initLayoutParams()
        MLog.i(TAG, "parentWindowToken:$parentWindowToken， windowParams:$layoutParams")
        // Failures are logged and swallowed, so the click listener and state collection below are
        // still set up even if no window was added.
        try {
            windowManager.addView(unlockContainer, layoutParams)
        } catch (e: Exception) {
            MLog.e(TAG, "onBind addView", e)
        }

        lockView = unlockLayout?.findViewById<AppCompatImageView>(R.id.lockbtn)

        lockView?.setOnClickListener {
            onLockClick(this, it)
        }

        lifecycleScope.launch {
            // Collection stops when the lifecycle falls below STARTED and restarts on return,
            // re-applying the current lock state.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                deskViewModel.lockState.collect {
                    updateLockIcon(it)
                }
            }
        }

        MLog.v(TAG, "onBind, lockView: $lockView")
    }

    override fun onUnbind() {
        super.onUnbind()
        // Removal errors are swallowed too, so unbinding a container that was never added does not
        // throw.
        try {
            windowManager.removeView(unlockContainer)
        } catch (e: Exception) {
            MLog.e(TAG, "onUnbind addView", e)
        }
    }

    override fun onVisible() {
        super.onVisible()
        unlockLayout?.visibility = View.VISIBLE
    }

    override fun onInvisible() {
        super.onInvisible()
        unlockLayout?.visibility = View.INVISIBLE
    }

    override fun setContentEnabled(enabled: Boolean) {
        super.setContentEnabled(enabled)
        unlockLayout?.isEnabled = enabled
        lockView?.isEnabled = enabled
    }

    override fun onScaleChanged(scale: Float) {
        super.onScaleChanged(scale)
        // Scale is reused directly as opacity, so a scale of 0.5 makes the layout half
        // transparent.
        unlockLayout?.alpha = scale
    }

    private val windowManager: WindowManager
        get() {
            return windowManagerLazy.value
        }

    private val layoutHeight: Int  get() = dpToPxInt(20)

    private fun initLayoutParams() {
        layoutParams.apply {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
            format = PixelFormat.RGBA_8888
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = layoutHeight
            flags = DeskHomeWindow.windowHeight
            alpha = 1.0f
            updateGravity()
            // A panel window is tied to the parent window identified by this token.
            token = parentWindowToken
        }
    }

    /**
     * 更新布局Gravity
     */
    private fun updateGravity() {
        // Both values are read once here, not observed; any string other than "TOP" or "LEFT"
        // falls back to BOTTOM or END, so "TOP" with "RIGHT" gives TOP or END, the top trailing
        // corner.
        val verticalGravity = if (deskViewModel.verticalGravityFlow().value == "TOP") Gravity.TOP else Gravity.BOTTOM
        val horizontalGravity = run {
            if (deskViewModel.gravityFlow().value == "LEFT") {
                Gravity.START
            } else {
                Gravity.END
            }
        }
        layoutParams.gravity = verticalGravity or horizontalGravity
        MLog.v(TAG, "verticalGravity:$verticalGravity, horizontalGravity:${deskViewModel.gravityFlow().value}")
    }

    private fun onLockClick(widget: DeskUnlockWidget, view: View) {
        widget.deskViewModel.toggleLock()
    }

    private fun updateLockIcon(locked: Boolean) {
        // The icon shows what a tap would do: while locked it shows the unlock drawable, otherwise
        // the lock drawable.
        val resId: Int = if (locked) {
            R.drawable.icon_desk_lyric_unlock
        } else {
            R.drawable.icon_desk_lyric_lock
        }
        lockView?.setImageResource(resId)
    }

    companion object {
        private const val TAG = "DeskUnlockWidget"
    }
}
