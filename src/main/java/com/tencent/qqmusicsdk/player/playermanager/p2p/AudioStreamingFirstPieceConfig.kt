package com.tencent.qqmusicsdk.player.playermanager.p2p

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusicplayerprocess.util.MMKVSP

/**
 * Remote config of the streaming first piece: how many seconds of a song are cached before it
 * starts (local play, and online play per network type code), and how many seconds the next song
 * preloads on wifi and on other networks. Gson target; a missing key keeps its default (0 or null,
 * which callers treat as "use the built-in value").
 */
class AudioStreamingFirstPieceConfig {

    @SerializedName("localFirstPieceSeconds")
    var localFirstPieceSeconds: Int = 0

    @SerializedName("onlineFirstPieceSeconds")
    var onlineFirstPieceSeconds: OnlineFirstPieceSeconds? = null

    @SerializedName("preloadSecondsWifi")
    var preloadSecondsWifi: Int = 0

    @SerializedName("preloadSecondsNonWifi")
    var preloadSecondsNonWifi: Int = 0

    /** First-piece seconds of online play per network type code (1010 unknown ... 1030 wifi). */
    class OnlineFirstPieceSeconds {
        @SerializedName("1010")
        var secondsFor1010: Int = 0

        @SerializedName("1022")
        var secondsFor1022: Int = 0

        @SerializedName("1023")
        var secondsFor1023: Int = 0

        @SerializedName("1024_1025")
        var secondsFor1024And1025: Int = 0

        @SerializedName("1030")
        var secondsFor1030: Int = 0
    }

    companion object {
        private const val TAG = "AudioStreamingFirstPieceConfig"
        private const val KEY_CONFIG = "KEY_AUDIO_STREAMING_FIRST_PIECE_CONFIG"

        @Volatile
        private var current: AudioStreamingFirstPieceConfig? = null

        @Volatile
        private var loaded = false

        /** The current config, read from the stored JSON on first use; null when none is stored. */
        fun getCurrentConfLazy(): AudioStreamingFirstPieceConfig? {
            if (!loaded) {
                synchronized(this) {
                    if (!loaded) {
                        current = parse(MMKVSP.getString(KEY_CONFIG))
                        loaded = true
                    }
                }
            }
            return current
        }

        /** Stores the config JSON from the remote config and makes it current. */
        fun updateConfig(json: String?) {
            synchronized(this) {
                MMKVSP.putString(KEY_CONFIG, json)
                current = parse(json)
                loaded = true
            }
        }

        private fun parse(json: String?): AudioStreamingFirstPieceConfig? {
            if (json.isNullOrEmpty()) {
                return null
            }
            return try {
                Gson().fromJson(json, AudioStreamingFirstPieceConfig::class.java)
            } catch (e: Exception) {
                MLog.e(TAG, "parse config failed", e)
                null
            }
        }
    }
}
