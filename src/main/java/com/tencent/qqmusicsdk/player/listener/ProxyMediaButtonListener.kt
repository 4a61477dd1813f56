/*
 * Wraps another BaseMediaListener and forwards media session callbacks to it only when media
 * buttons are enabled. Position updates are forwarded only when progress reporting is also
 * enabled. Both switches are read once, lazily, from MMKVSP and cached for the life of the
 * instance, so later changes to the stored values do not affect an existing wrapper. register,
 * unregister and the two playback state calls pass straight through. Every other member first
 * checks a SwordSwitches bit and may let SwordProxy handle the call.
 */
package com.tencent.qqmusicsdk.player.listener

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew
import com.tencent.qqmusicplayerprocess.util.MMKVSP
import com.tencent.qqmusicsdk.protocol.SongInfomation
import com.tencent.qqmusicsdk.sdklog.SDKLog

class ProxyMediaButtonListener(private val origin: BaseMediaListener) : BaseMediaListener {

    companion object {
        private const val TAG = "ProxyMediaButtonListener"

        /**
         * When this key is stored, its value overrides the default used for enabledMediaButton.
         */
        private const val KEY_MEDIA_BUTTON_ENABLE = "key_media_button_enable"

        /**
         * Stored flag that gates onPositionChanged; if the key is absent, progress is disabled.
         */
        private const val KEY_MEDIA_SESSION_PROGRESS_ENABLE = "key_media_session_progress_enable"
    }

    /**
     * Resolved on first access. A stored KEY_MEDIA_BUTTON_ENABLE value wins. Otherwise the result
     * of QQPlayerServiceNew.getSpecialNeedImpl()?.isRunning() is used, falling back to true when
     * no implementation is returned.
     */
    private val enabledMediaButton by lazy {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1117].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 64943)
            if (proxyOneArg.isSupported) {
                return@lazy proxyOneArg.result as Boolean
            }
        }
        if (MMKVSP.contains(KEY_MEDIA_BUTTON_ENABLE)) {
            // The default true only matters if the read misses, since contains has already
            // confirmed the key. apply logs the value read and returns it unchanged.
            MMKVSP.getBoolean(KEY_MEDIA_BUTTON_ENABLE, true).apply {
                SDKLog.info(TAG, "contains key and enabledMediaButton value = $this")
            }
        } else {
            QQPlayerServiceNew.getSpecialNeedImpl()?.isRunning() ?: true
        }
    }

    /**
     * Defaults to false when the key was never stored, so progress updates stay off unless they
     * are explicitly enabled.
     */
    private val enabledMediaProgress by lazy {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1118].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 64949)
            if (proxyOneArg.isSupported) {
                return@lazy proxyOneArg.result as Boolean
            }
        }
        MMKVSP.getBoolean(KEY_MEDIA_SESSION_PROGRESS_ENABLE, false).apply {
            SDKLog.info(TAG, "contains key and enabledMediaProgress value = $this")
        }
    }

    /**
     * Puts a separate SwordProxy check in front of the cached enabledMediaButton value.
     */
    private fun isMediaButtonEnabled(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1119].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 64956)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // Returns the cached lazy value; the first call here triggers the MMKVSP read.
        return enabledMediaButton
    }

    private fun isMediaProgressEnabled(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1120].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 64964)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return enabledMediaProgress
    }

    /**
     * When buttons are disabled, only the log line runs and origin.onPlay is skipped.
     */
    override fun onPlay() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1120].toInt() shr 6 and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 64967).isSupported) {
                return
            }
        }
        SDKLog.info(TAG, "register enabledMediaButton = ${isMediaButtonEnabled()}")
        if (isMediaButtonEnabled()) {
            origin.onPlay()
        }
    }

    override fun onPause() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1120].toInt() shr 7 and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 64968).isSupported) {
                return
            }
        }
        if (isMediaButtonEnabled()) {
            origin.onPause()
        }
    }

    override fun onStop() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1121].toInt() shr 6 and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 64975).isSupported) {
                return
            }
        }
        if (isMediaButtonEnabled()) {
            origin.onStop()
        }
    }

    override fun onSkipToNext() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1121].toInt() shr 7 and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 64976).isSupported) {
                return
            }
        }
        if (isMediaButtonEnabled()) {
            origin.onSkipToNext()
        }
    }

    /**
     * Metadata and song changes are forwarded under the same single gate as transport commands.
     */
    override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1121].toInt() and 1) > 0) {
            if (SwordProxy.proxyOneArg(metadata, this, 64969).isSupported) {
                return
            }
        }
        if (isMediaButtonEnabled()) {
            origin.onMetadataChanged(metadata)
        }
    }

    override fun onPositionChanged(position: Long) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1122].toInt() shr 3 and 1) > 0) {
            if (SwordProxy.proxyOneArg(position, this, 64980).isSupported) {
                return
            }
        }
        // Both gates must pass. For example, if buttons are enabled but the progress key is unset,
        // the check gives false and the position is dropped.
        if (isMediaButtonEnabled() && isMediaProgressEnabled()) {
            origin.onPositionChanged(position)
        }
    }

    override fun onSongChanged(infomation: SongInfomation?, songId: String?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1121].toInt() shr 1 and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf(infomation, songId), this, 64970).isSupported) {
                return
            }
        }
        SDKLog.info(TAG, "notifyMetaChangeToSystem enabledMediaButton = ${isMediaButtonEnabled()}")
        if (isMediaButtonEnabled()) {
            origin.onSongChanged(infomation, songId)
        }
    }

    override fun getMediaSession(): MediaSessionCompat? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1122].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 64979)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as MediaSessionCompat?
            }
        }
        // Returns null when disabled, so callers cannot reach the wrapped session even if origin
        // has created one.
        return if (isMediaButtonEnabled()) {
            origin.getMediaSession()
        } else {
            null
        }
    }

    /**
     * Custom actions follow the same gate; with buttons disabled, the action and extras are
     * dropped without any log.
     */
    override fun onCustomAction(action: String?, extras: Bundle?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1121].toInt() shr 5 and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf(action, extras), this, 64974).isSupported) {
                return
            }
        }
        if (isMediaButtonEnabled()) {
            origin.onCustomAction(action, extras)
        }
    }


    /**
     * Registration and playback state calls bypass the enabled check, so origin can still register
     * its session while other callbacks are filtered.
     */
    override fun register() = origin.register()

    override fun unregister() = origin.unregister()

    override fun updatePlaybackState() = origin.updatePlaybackState()

    override fun resetPlaybackState() = origin.resetPlaybackState()
}
