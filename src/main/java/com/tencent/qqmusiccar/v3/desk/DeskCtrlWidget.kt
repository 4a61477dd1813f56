package com.tencent.qqmusiccar.v3.desk

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerViewWidget
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Controller panel of the unlocked desk lyric window, shown in the window's panel area
 * (desk_ctrl_layout of [rootView]): previous, play/pause, next, lock, settings and close.
 */
class DeskCtrlWidget(
    private val viewModel: DeskLyricViewModel,
    private val rootView: ViewGroup
) : PlayerViewWidget() {

    private val controlLayout: FrameLayout? = rootView.findViewById(R.id.desk_ctrl_layout)
    private var ctrlView: LinearLayout? = null
    private val buttons = ArrayList<ImageView>()
    private var playButton: ImageView? = null

    override fun onBind() {
        val context = rootView.context
        val size = 32.dpToPxInt()
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
        }
        fun addButton(iconRes: Int, onClick: (View) -> Unit): ImageView {
            val button = ImageView(context).apply {
                setImageResource(iconRes)
                setOnClickListener(onClick)
            }
            row.addView(button, LinearLayout.LayoutParams(size, size).apply {
                marginStart = 8.dpToPxInt()
                marginEnd = 8.dpToPxInt()
            })
            buttons.add(button)
            return button
        }
        buttons.clear()
        addButton(android.R.drawable.ic_media_previous) {
            lifecycleScope.launch(Dispatchers.IO) { MusicPlayerHelper.getInstance().playPrevious(0) }
        }
        playButton = addButton(R.drawable.desk_play_btn) {
            lifecycleScope.launch(Dispatchers.IO) {
                val helper = MusicPlayerHelper.getInstance()
                if (helper.isPlaying()) helper.pause() else helper.resume()
                withContext(Dispatchers.Main) { updatePlayIcon() }
            }
        }
        addButton(android.R.drawable.ic_media_next) {
            lifecycleScope.launch(Dispatchers.IO) { MusicPlayerHelper.getInstance().playNext(0) }
        }
        addButton(R.drawable.icon_desk_lyric_lock) { viewModel.toggleLock() }
        addButton(android.R.drawable.ic_menu_preferences) { viewModel.setPanelState(1) }
        addButton(android.R.drawable.ic_menu_close_clear_cancel) { closeDeskLyricWindow() }
        ctrlView = row
        controlLayout?.addView(row)
        updatePlayIcon()
        viewModel.getPlayerViewModel().getSongInfoLiveData().observe(this) { updatePlayIcon() }
    }

    override fun onUnbind() {
        super.onUnbind()
        ctrlView?.let { controlLayout?.removeView(it) }
        ctrlView = null
        playButton = null
        buttons.clear()
    }

    override fun onScaleChanged(scale: Float) {
        super.onScaleChanged(scale)
        ctrlView?.alpha = scale
    }

    override fun setContentEnabled(enabled: Boolean) {
        super.setContentEnabled(enabled)
        buttons.forEach { it.isEnabled = enabled }
    }

    private fun updatePlayIcon() {
        val playing = MusicPlayerHelper.getInstance().isPlaying()
        playButton?.setImageResource(if (playing) R.drawable.desk_pause_btn else R.drawable.desk_play_btn)
    }
}
