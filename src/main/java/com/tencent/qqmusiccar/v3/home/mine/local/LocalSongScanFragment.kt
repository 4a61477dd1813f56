/*
 * Shows the progress of a local media scan and starts that scan when the content view is created.
 * The fragment first shows the scanning state, then waits for scan broadcasts. Its receiver is
 * registered in onResume and unregistered in onPause, so it only gets broadcasts while the
 * fragment is resumed. On a start broadcast the looping animation is shown again. On an end or
 * finish broadcast the fragment shows the reported song count and asks the shared view model to
 * reload local songs.
 */
package com.tencent.qqmusiccar.v3.home.mine.local

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.tencent.config.BroadcastAction
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.localmediascan.LocalMediaScanManager
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccar.v2.utils.BroadcastUtils
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalMusicViewModel
import kotlinx.coroutines.launch

@QQMusicCarNavDestination
class LocalSongScanFragment : BasePageFragment() {

    /**
     * The owner is the application instance, not this fragment, so this view model outlives the
     * fragment. It is the same object that other callers get when they use the same owner and
     * class.
     */
    private val viewModel by lazy {
        ViewModelProvider(MusicApplication.getInstance(), LocalMusicViewModel.provideFactory())
            .get(LocalMusicViewModel::class.java)
    }

    private var stateText: TextView? = null
    private var songCountText: TextView? = null
    private var loadingView: LottieAnimationView? = null

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let { safeIntent ->
                MLog.i(tag(), "received action: ${safeIntent.action}")
                when (safeIntent.action) {
                    BroadcastAction.fileScanStart -> updateScanUi(true)
                    BroadcastAction.fileScanEnd,
                    BroadcastAction.scanFinish -> {
                        // fileScanEnd and scanFinish take the same path. If the broadcast has no
                        // ACTION_FILE_SCAN_SIZE extra, the count shows as 0.
                        updateScanUi(false, safeIntent.getIntExtra("ACTION_FILE_SCAN_SIZE", 0))
                        viewModel.loadLocalSong("scan finish")
                    }
                }
            }
        }
    }

    override fun getTitle(): String {
        return "本地歌曲扫描"
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The scan request is made before the layout is inflated. repeatOnLifecycle sends the
        // request again each time the fragment comes back to STARTED, for example after the app
        // returns from the background.
        startScan()
        return inflater.inflate(R.layout.layout_local_scan_fragment, container, false).also {
            bindViews(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        registerScanReceiver()
    }

    override fun onPause() {
        super.onPause()
        // Any exception from unregistering is ignored, so onPause does not throw.
        try {
            BroadcastUtils.unregisterLocalReceiver(broadcastReceiver)
        } catch (_: Exception) {
        }
    }

    // region private
    private fun bindViews(root: View) {
        stateText = root.findViewById(R.id.scan_state_tv)
        songCountText = root.findViewById(R.id.scan_song_count_tv)
        loadingView = root.findViewById(R.id.scan_loading_view)
        // The scanning state is shown right away, before any broadcast arrives.
        updateScanUi(true)
    }

    private fun registerScanReceiver() {
        val filter = IntentFilter().apply {
            addAction(BroadcastAction.fileScanStart)
            addAction(BroadcastAction.fileScanEnd)
            addAction(BroadcastAction.scanFinish)
        }
        // LocalMediaScanManager sends the scan broadcasts through LocalBroadcastManager, so the
        // receiver is registered there.
        BroadcastUtils.registerLocalReceiver(broadcastReceiver, filter)
    }

    @SuppressLint("SetTextI18n")
    private fun updateScanUi(isScanning: Boolean, songCount: Int = 0) {
        // The song count is hidden while scanning and only shown once a finish state is set.
        songCountText?.visibility = if (isScanning) View.GONE else View.VISIBLE
        if (isScanning) {
            stateText?.text = "扫描中"
            // Any running animation is cancelled before the asset is set again, so a second start
            // broadcast restarts the loop cleanly. With composition caching off, the asset is
            // loaded each time instead of being kept in Lottie's cache.
            loadingView?.cancelAnimation()
            loadingView?.let {
                it.setCacheComposition(false)
                it.setAnimation("scan_loading_light.json")
                it.setRepeatCount(LottieDrawable.INFINITE)
                it.playAnimation()
            }
        } else {
            stateText?.text = "扫描完成"
            // Stopping the animation on completion leaves it on its current frame rather than
            // hiding the view.
            loadingView?.cancelAnimation()
            songCountText?.text = "共扫描到${songCount}首歌曲"
        }
    }

    private fun startScan() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                LocalMediaScanManager.getInstance().requestPermissionAndScan(activity, true, null)
            }
        }
    }
    // endregion
}
