/*
 * Shows a dialog with two slider views: one sets the playback speed of vocal accompaniment, the
 * other its key. Creating the content view inflates the layout and calls bindViews, which sets
 * each slider's range and its starting value from VocalAccompanyHelper. Slider changes go through
 * the companion forwarders to notifyPlaySpeedChange or notifyPlayKeyChange, which write back to
 * the helper only while the vocal accompany API reports it is both supported and opened. Screen
 * orientation decides the dialog's gravity and default size, and each method may first be handled
 * by SwordProxy.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.player.view.OnPlaySpeedChangeListener
import com.tencent.qqmusiccar.v2.fragment.player.view.PlaySpeedView
import com.tencent.qqmusiccar.v2.fragment.player.view.VocalAccompanyHelper
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment

/**
 * Holds no state beyond the three view references. Every value is read from or written to
 * VocalAccompanyHelper.
 */
class AdjustVocalAccomDialog : BaseDialogFragment() {

    /**
     * These stay null until createContentView inflates the layout and bindViews fills them.
     */
    private var closeButton: ImageView? = null
    private var speedView: PlaySpeedView? = null
    private var keyView: PlaySpeedView? = null

    private fun bindViews(view: View?) {
        val switches2 = SwordSwitches.switches2
        // Hotfix hook: when a patch handles this call, the original body is skipped
        if (switches2 != null && ((switches2[542].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(view, this, 15543).isSupported
        ) {
            return
        }
        // If the view is null, all three fields stay null and every later ?. call in this method
        // does nothing.
        closeButton = view?.findViewById(R.id.iv_close)
        speedView = view?.findViewById(R.id.adjust_speed_view)
        keyView = view?.findViewById(R.id.adjust_key_view)
        closeButton?.setOnClickListener {
            dismissOnClick(this@AdjustVocalAccomDialog, it)
        }
        // The speed slider spans 0.5 to 2.0 and the key slider spans -12 to 12. In both calls the
        // fourth argument equals (max - min) / third + 1, for example (2.0 - 0.5) / 0.5 + 1 = 4
        // and (12 + 12) / 6 + 1 = 5.
        speedView?.setRange(0.5f, 2.0f, 0.5f, 4)
        keyView?.setRange(-12f, 12f, 6f, 5)
        keyView?.needXInText = false
        keyView?.setNeedShowFloat(false)
        // The starting values are set before either listener is attached. Any callback these
        // setters might make therefore finds no listener, and nothing is written back to the
        // helper.
        keyView?.curProgress = VocalAccompanyHelper.getPlayKey().toFloat()
        speedView?.curProgress = VocalAccompanyHelper.getPlaySpeed()
        speedView?.setOnPlaySpeedChangeListener(object : OnPlaySpeedChangeListener {
            override fun onPlaySpeedChange(value: Float) {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[563].toInt() and 1) > 0 &&
                    SwordProxy.proxyOneArg(value, this, 15705).isSupported
                ) {
                    return
                }
                // The listener cannot call the private notify methods directly, so it reaches them
                // through the companion forwarder with this dialog as the instance.
                forwardSpeedChange(this@AdjustVocalAccomDialog, value)
            }

        })
        keyView?.setOnPlaySpeedChangeListener(object : OnPlaySpeedChangeListener {
            override fun onPlaySpeedChange(value: Float) {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[581].toInt() shr 6) and 1) > 0 &&
                    SwordProxy.proxyOneArg(value, this, 15855).isSupported
                ) {
                    return
                }
                // The key slider reports a Float, and toInt truncates it toward zero. For example,
                // 5.7 becomes 5 and -5.7 becomes -5.
                forwardKeyChange(this@AdjustVocalAccomDialog, value.toInt())
            }

        })
    }

    /**
     * Both API checks run again on every change, so the answer follows the SDK's current state
     * rather than its state when the dialog opened.
     */
    private fun isVocalAccompanyAvailable(): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[542].toInt() shr 7) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 15544)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        return OpenApiSDK.getVocalAccompanyApi().isSupported() &&
                OpenApiSDK.getVocalAccompanyApi().isOpened()
    }

    private fun notifyPlaySpeedChange(speed: Float) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[543].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(speed, this, 15545).isSupported
        ) {
            return
        }
        // When the API is unavailable, the change is dropped without notice, even though the
        // slider has already moved.
        if (isVocalAccompanyAvailable()) {
            MLog.d("AdjustVocalAccomDialog", "notifyPlaySpeedChange: $speed")
            VocalAccompanyHelper.setPlaySpeed(speed, true)
        }
    }

    private fun notifyPlayKeyChange(key: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[543].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(key, this, 15546).isSupported
        ) {
            return
        }
        if (isVocalAccompanyAvailable()) {
            MLog.d("AdjustVocalAccomDialog", "onPlayKeyChange: $key")
            VocalAccompanyHelper.setPlayKey(key, true)
        }
    }

    override fun getGravity(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[543].toInt() shr 2) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 15547)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // In portrait the dialog sits at the bottom, centred horizontally. In landscape it sits at
        // the bottom on the start side.
        return if (UIResolutionHandle.isCurrentPortrait()) {
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        } else {
            Gravity.START or Gravity.BOTTOM
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[542].toInt() shr 5) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    inflater,
                    container
                ),
                this,
                15542
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as View?
            }
        }
        // attachToRoot is false, so the dialog base class places the returned view. bindViews runs
        // before the view is returned, so the views are wired before the dialog shows.
        return inflater.inflate(R.layout.fragment_adjust_vocal_accom, container, false).apply {
            bindViews(this)
        }
    }

    override fun getDefaultSize(): Pair<Int, Int> {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[542].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 15541)
            if (proxyResult.isSupported) {
                return proxyResult.result as Pair<Int, Int>
            }
        }
        // Orientation chooses only the first element: MATCH_PARENT in portrait, or the dp_241_5
        // resource id otherwise. The second element is always the dp_155_5 resource id.
        return Pair(
            if (UIResolutionHandle.isCurrentPortrait()) {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                R.dimen.dp_241_5
            }, R.dimen.dp_155_5
        )
    }

    companion object {
        /**
         * Both forwarders are public and simply pass the value to the instance's private notify
         * method.
         */
        fun forwardSpeedChange(instance: AdjustVocalAccomDialog, speed: Float) {
            instance.notifyPlaySpeedChange(speed)
        }

        fun forwardKeyChange(instance: AdjustVocalAccomDialog, key: Int) {
            instance.notifyPlayKeyChange(key)
        }

        /**
         * Runs in the companion, so no dialog can act as the proxy target; null is passed instead,
         * and the instance travels in the argument array.
         */
        private fun dismissOnClick(instance: AdjustVocalAccomDialog, view: View) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[543].toInt() shr 3) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(
                        instance,
                        view
                    ), null, 15548
                ).isSupported
            ) {
                return
            }
            instance.dismiss()
        }
    }
}
