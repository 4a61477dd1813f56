/*
 * Routes media-button key events to a registered MV play controller. A caller registers a weak
 * reference with setPlayControllerRef, and dispatchIntent then passes the intent's KeyEvent to a
 * coroutine on Dispatchers.Default. Only key-up events are mapped to play, pause, toggle, next or
 * previous. Exceptions thrown in that coroutine are logged by the scope's handler instead of
 * propagating.
 */
package com.tencent.qqmusiccar.mv.mediassion

import android.content.Intent
import android.media.AudioManager
import android.view.KeyEvent
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.business.mv.IMvPlayController
import java.lang.ref.WeakReference
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object MVPlayControlHandler {
    private val CONTROLLER_KEY = "mvPlayController"

    private var playControllerRef: WeakReference<IMvPlayController>? = null

    /**
     * Forwards each focus change code to the delegate unchanged.
     */
    class AudioFocusChangeListener(
        private val delegate: AudioManager.OnAudioFocusChangeListener
    ) : AudioManager.OnAudioFocusChangeListener {

        override fun onAudioFocusChange(focusChange: Int) {
             delegate.onAudioFocusChange(focusChange)
        }
    }

   /**
    * Created on first key event; the attached handler logs any exception from launched work, so a
    * failing controller call does not crash the process.
    */
   private val coroutineScope: CoroutineScope by lazy {
       CoroutineScope(Dispatchers.Default + object :
           AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
           override fun handleException(context: CoroutineContext, exception: Throwable) {
                MLog.d(TAG, "[handleReceiverIntent] exception.", exception)
           }
       })
    }

    private val TAG = "MVPlayControlHandler"

    private fun handleReceiverIntent(event: KeyEvent?) {
        coroutineScope.launch {
            MLog.d(TAG, "handleReceiverIntent keyEvent  = $event")
            // Acting only on ACTION_UP makes one press-and-release trigger a single action; down
            // events and a null event are only logged.
            if (event != null && event.action == KeyEvent.ACTION_UP) {
                // Read inside the coroutine, so a controller that has been garbage-collected
                // yields null and every branch does nothing.
                val controller = playControllerRef?.get()
                when (event.keyCode) {
                    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                        // Toggle: pause while playing, otherwise start playback
                        controller?.takeIf { it.isPlaying }?.let {
                            it.pause()
                        } ?: run {
                            controller?.play()
                        }
                    }
                    KeyEvent.KEYCODE_MEDIA_NEXT -> {
                        controller?.next()
                    }
                    KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                        controller?.prev()
                    }
                    KeyEvent.KEYCODE_MEDIA_PLAY -> {
                        controller?.play()
                    }
                    KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                        controller?.pause()
                    }
                }
            }
        }
    }

    /**
     * Returns true whenever a reference is set, even if its target is gone; the key is handled
     * asynchronously, so the result does not reflect the outcome.
     */
    fun dispatchIntent(intent: Intent?): Boolean {
        MLog.d(TAG, "mvPlayController  " + (playControllerRef!=null))

        var isHandle = false
        if (playControllerRef!=null) {
            isHandle = true
            handleReceiverIntent(intent?.getParcelableExtra(Intent.EXTRA_KEY_EVENT))
        }

        return isHandle
    }

    fun getPlayControllerRef(): WeakReference<IMvPlayController>? {
        return playControllerRef
    }

    /**
     * Passing null unregisters the controller, after which dispatchIntent returns false.
     */
    fun setPlayControllerRef(ref: WeakReference<IMvPlayController>?) {
        playControllerRef = ref
    }
}
