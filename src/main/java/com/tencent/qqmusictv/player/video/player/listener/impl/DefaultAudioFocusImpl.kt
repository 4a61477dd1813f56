/*
 * Requests and releases media audio focus through AudioManager. On Android 8.0 and later it uses
 * an AudioFocusRequest object, and on older versions it uses the listener-based calls. Each
 * request on newer versions stores its AudioFocusRequest, and the next abandon releases exactly
 * that object and clears it. Both methods return true only for AUDIOFOCUS_REQUEST_GRANTED.
 */
package com.tencent.qqmusictv.player.video.player.listener.impl

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.utils.block.AudioFocusRequests
import com.tencent.qqmusictv.player.video.player.listener.AudioFocusInt

/**
 * 实现AudioFocusInt
 */
class DefaultAudioFocusImpl(context: Context) : AudioFocusInt {
    private val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Replaced by every request on 8.0 and later, so only the newest request can be abandoned. It
     * is null until the first request and again after an abandon.
     */
    private var audioFocusRequest: AudioFocusRequest? = null//音频焦点管理，在android版本>= 8.0时需要使用


    override fun abandonAudioFocus(mAudioFocusedChangeListener: AudioManager.OnAudioFocusChangeListener): Boolean {
        //android 8.0及以上通过AudioFocusRequest释放焦点
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // With no stored request, no platform call is made and result2 stays null.
            val result2 = audioFocusRequest?.let {
                audioManager.abandonAudioFocusRequest(it)
            }
            if (audioFocusRequest != null) {
                audioFocusRequest = null
            }

            result2
        } else {
            audioManager.abandonAudioFocus(mAudioFocusedChangeListener)
        }

        // A null result becomes 0, which is not the granted code, so abandoning with nothing
        // stored returns false.
        val isDisabled = AudioManager.AUDIOFOCUS_REQUEST_GRANTED == (result ?: 0)
        return isDisabled
    }

    override fun requestAudioFocus(mAudioFocusedChangeListener: AudioManager.OnAudioFocusChangeListener, resultCallback: (Int) -> Unit): Boolean {
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()

            // Delayed gain is allowed, so the system may answer AUDIOFOCUS_REQUEST_DELAYED and
            // later report the gain to the listener on the main thread.
            audioFocusRequest = AudioFocusRequests.createBuilder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(audioAttributes)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(mAudioFocusedChangeListener, Handler(Looper.getMainLooper()))
                .build()
            // If the platform call throws, the request is treated as failed, so the callback still
            // runs with a result.
            val result = try {
                audioManager.requestAudioFocus(audioFocusRequest!!)
            } catch (e: Exception) {
                MLog.e("BaseVideoPlayer", "requestAudioFocus failed", e)
                AudioManager.AUDIOFOCUS_REQUEST_FAILED
            }

            when (result) {
                AudioManager.AUDIOFOCUS_REQUEST_FAILED -> {
                    MLog.e("BaseVideoPlayer", "grant audio focus failed")
                }
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                    MLog.d("BaseVideoPlayer", "grant audio focus succeed")
                }
                AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> {
                    MLog.e("BaseVideoPlayer", "grant audio focus delay")
                }
            }
            // The callback gets the raw code synchronously, so it can tell delayed from failed.
            // The returned Boolean is false for both.
            resultCallback.invoke(result)

            result
        } else {
            // On the older path, the request asks for full gain on the music stream, and no
            // exception is caught here.
            val result = audioManager.requestAudioFocus(mAudioFocusedChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)

            resultCallback.invoke(result)

            result
        }
        val isGranted = AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result
        return isGranted
    }
}
