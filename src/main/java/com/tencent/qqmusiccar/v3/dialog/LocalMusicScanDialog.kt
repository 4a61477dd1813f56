/*
 * Shows the progress of a local media scan, driven by local broadcasts while the dialog is
 * resumed. onResume registers scanReceiver and onPause unregisters it, so no scan events are
 * handled while paused. A start event restarts the looping skin-matched animation. A progress
 * event updates the percentage text, and an end event stops the animation, shows a toast and
 * dismisses. The view references are set in onViewCreated and accessed null-safely throughout. The
 * close button stops the scan before dismissing.
 */
package com.tencent.qqmusiccar.v3.dialog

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
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.tencent.config.BroadcastAction
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.localmediascan.LocalMediaScanManager
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable

class LocalMusicScanDialog : BaseDialogFragment(), SkinCompatSupportable {

    private val TAG = "LocalMusicScanDialog"

    private var stateText: TextView? = null

    private var progressText: TextView? = null

    private var loadingView: LottieAnimationView? = null

    /**
     * Kept as one field so the same instance is both registered and unregistered.
     */
    private val scanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent is ignored.
            intent ?: return
            MLog.i(TAG, "received action: ${intent.action}")
            when (intent.action) {
                BroadcastAction.fileScanStart -> {
                    updateScanState(true)
                }
                "qqmusiccar.intent.action.FILE_SCAN_PROGRESS" -> {
                    // The extra uses the same key as the action and falls back to 0. A value of 42
                    // is shown as "42%".
                    intent.getIntExtra("qqmusiccar.intent.action.FILE_SCAN_PROGRESS", 0).apply {
                        progressText?.text = "$this%"
                    }
                }
                // Ending also dismisses the dialog, but unlike the close button it does not call
                // stopScan.
                BroadcastAction.fileScanEnd -> {
                    updateScanState(false)
                    ToastBuilder.showShortKeyText("SCAN_FINISH")
                    dismiss()
                }
            }
        }
    }

    /**
     * When scanning, it stops any running animation, reloads the skin-matching file through
     * applySkin, and loops it indefinitely. When finished, it only updates the text and cancels
     * the animation.
     */
    @SuppressLint("SetTextI18n")
    private fun updateScanState(scanning: Boolean) {
        if (scanning) {
            stateText?.text = "扫描中"
            loadingView?.let {
                it.cancelAnimation()
                it.setCacheComposition(false) // 关闭动画缓存
            }
            // Setting the animation file here, after cancel and before repeatCount and
            // playAnimation, makes a skin change take effect on the next scan start.
            applySkin()
            loadingView?.repeatCount = LottieDrawable.INFINITE
            loadingView?.playAnimation()
        } else {
            stateText?.text = "扫描完成"
            loadingView?.let {
                it.cancelAnimation()
            }
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.dialog_local_music_scan, container)
    }

    override fun applySkin() {
        // The light-mode skin gets its own animation asset, and every other mode uses the default
        // one.
        if (SkinCompatManager.instance.isLightMode) {
            loadingView?.setAnimation("scan_loading_light.json")
        } else {
            loadingView?.setAnimation("scan_loading.json")
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            LocalBroadcastManager.getInstance(UtilContext.getApp())
                .unregisterReceiver(scanReceiver)
        } catch (e: Exception) {
            // Receiver may not be registered
        }
        // This runs after unregistering, whether or not the unregister threw.
        dismissIfNeeded()
    }

    override fun onResume() {
        super.onResume()
        // Registers again on every resume, matching the unregister in onPause.
        IntentFilter().apply {
            addAction(BroadcastAction.fileScanStart)
            addAction(BroadcastAction.fileScanEnd)
            addAction("qqmusiccar.intent.action.FILE_SCAN_PROGRESS")
            LocalBroadcastManager.getInstance(UtilContext.getApp())
                .registerReceiver(scanReceiver, this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stateText = view.findViewById(R.id.scan_state_tv)
        progressText = view.findViewById(R.id.local_scan_progress)
        loadingView = view.findViewById(R.id.scan_loading_view)
        // Shows the scanning state and 0% immediately, without waiting for a start broadcast.
        updateScanState(true)
        progressText?.text = "0%"
        view.findViewById<View>(R.id.dialog_close)?.setOnClickListener {
            // The scan is stopped before the dialog closes, so closing does not leave it running.
            LocalMediaScanManager.getInstance().stopScan()
            dismiss()
        }
    }

    override fun getDefaultSize(): Pair<Int, Int> {
        return R.dimen.dp_200 to R.dimen.dp_168_5
    }
}
