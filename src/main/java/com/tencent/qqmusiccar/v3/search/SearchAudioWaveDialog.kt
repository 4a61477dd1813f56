/*
 * Hosts a VoiceRecognitionView as a page that runs one speech recognition session and hands its
 * outcome back as a fragment result. onCreateContentView builds the view and wires its result,
 * cancel and error callbacks, and onStart pauses any playing music and starts recognition. A
 * recognized result, a cancel, or an onStop with no earlier result all go through
 * finishWithResult, which posts the "voice_search" bundle and navigates up. resultDelivered keeps
 * onStop from posting a second result, and wasPlaying carries the pause decision from onStart to
 * onStop.
 */
package com.tencent.qqmusiccar.v3.search

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.setFragmentResult
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import java.util.Vector

/**
 * 搜索页面的语音识别对话框
 */
@QQMusicCarNavDestination
class SearchAudioWaveDialog : BasePageFragment(), DialogInterface.OnKeyListener,
    DialogInterface.OnCancelListener {

    /**
     * Created in onCreateContentView and set back to null by releaseVoiceView, so every use goes
     * through ?. and does nothing once the view is released.
     */
    private var voiceView: VoiceRecognitionView? = null
    /**
     * Cleared in onStart and set in finishWithResult, so each start of the page can deliver one
     * outcome.
     */
    private var resultDelivered = false
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Reaches releaseVoiceView through the companion helper. onDestroyView posts it when running
     * off the main thread, and onDestroy drops it along with every other pending message.
     */
    private val releaseVoiceViewTask = Runnable { releaseVoiceViewOnDialog(this) }
    /**
     * Set by pauseMusicIfPlaying, so resumeMusicIfPaused restarts playback only when music was
     * playing at onStart.
     */
    private var wasPlaying = false

    /**
     * Starts enabled. onHiddenChanged toggles it with visibility and onDestroy disables it. It is
     * registered against viewLifecycleOwner, so the dispatcher also drops it when the view is
     * destroyed.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val switches3 = SwordSwitches.switches3
            // Every method here opens with this guard: it tests one bit of a
            // SwordSwitches.switches3 entry, and if the bit is set and SwordProxy reports the call
            // as supported, it skips the body.
            if (switches3 != null && ((switches3[1128].toInt() shr 6) and 1) > 0) {
                if (SwordProxy.proxyOneArg(null, this, 31431).isSupported) {
                    return
                }
            }
            // Back only cancels recognition. Leaving the page happens in finishWithResult, for
            // example through the onCancelled callback.
            voiceView?.cancelRecognition()
        }
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        saveInstanceState: Bundle?
    ): View? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1126].toInt() shr 6) and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyMoreArgs(arrayOf(inflater, container, saveInstanceState), this, 31415)
            if (proxyResult.isSupported) {
                return proxyResult.result as View?
            }
        }
        val currentContext = requireContext()
        // A fresh view is built for each view hierarchy. The three callbacks below are its only
        // path back into this page.
        voiceView = VoiceRecognitionView(currentContext)
        voiceView?.onRecognitionResult = setOnRecognitionResult@{
            val resultSwitches = SwordSwitches.switches3
            if (resultSwitches != null && ((resultSwitches[1128].toInt() shr 5) and 1) > 0) {
                if (SwordProxy.proxyOneArg(it, this, 31430).isSupported) {
                    return@setOnRecognitionResult
                }
            }
            MLog.i(TAG, "识别结果: $it")
            // Passes the whole vector, but finishWithResult keeps only its first element.
            // requestKeyboard is false on every call in this class, so the bundle always carries
            // false for it.
            finishWithResult(isCancel = false, requestKeyboard = false, results = it)
        }

        voiceView?.onCancelled = setOnCancelled@{
            val cancelSwitches = SwordSwitches.switches3
            if (cancelSwitches != null && ((cancelSwitches[1126].toInt() shr 5) and 1) > 0) {
                if (SwordProxy.proxyOneArg(null, this, 31414).isSupported) {
                    return@setOnCancelled
                }
            }
            MLog.i(TAG, "用户取消识别")
            // isCancel true means the bundle gets no text entry.
            finishWithResult(isCancel = true, requestKeyboard = false)
        }
        voiceView?.onRecognitionError = setOnRecognitionError@{
            val errorSwitches = SwordSwitches.switches3
            if (errorSwitches != null && ((errorSwitches[1128].toInt() shr 7) and 1) > 0) {
                if (SwordProxy.proxyOneArg(it, this, 31432).isSupported) {
                    return@setOnRecognitionError
                }
            }
            // Errors are only logged. The page stays open and posts nothing until a result, a
            // cancel or onStop arrives.
            MLog.e(TAG, "识别错误: $it")
        }
        return voiceView
    }

    override fun onCancel(dialog: DialogInterface?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1127].toInt() shr 7) and 1) > 0) {
            if (SwordProxy.proxyOneArg(dialog, this, 31424).isSupported) {
                return
            }
        }
        voiceView?.cancelRecognition()
    }

    override fun onDestroy() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1128].toInt() shr 2) and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 31427).isSupported) {
                return
            }
        }
        super.onDestroy()
        backPressCallback.isEnabled = false
        // Passing null removes every pending runnable and message of this handler, including a
        // queued releaseVoiceViewTask.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1127].toInt() shr 3) and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 31420).isSupported) {
                return
            }
        }
        // Releases the view at once when already on the main thread, and otherwise defers the
        // release to the main looper.
        if (Looper.myLooper() == mainHandler.looper) {
            releaseVoiceView()
        } else {
            mainHandler.post(releaseVoiceViewTask)
        }
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1128].toInt() shr 3) and 1) > 0) {
            if (SwordProxy.proxyOneArg(hidden, this, 31428).isSupported) {
                return
            }
        }
        super.onHiddenChanged(hidden)
        backPressCallback.isEnabled = !hidden
    }

    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1127].toInt() shr 6) and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyMoreArgs(arrayOf(dialog, keyCode, event), this, 31423)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // Back is routed to the same handler as the dispatcher path. It returns false, so the
        // event is not consumed. Every other key returns true and is consumed.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            backPressCallback.handleOnBackPressed()
            return false
        }
        return true
    }

    override fun onResume() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1127].toInt() shr 1) and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 31418).isSupported) {
                return
            }
        }
        super.onResume()
        getPageWatcherOwner().onPageResume()
    }

    override fun onStart() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1127].toInt() and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 31417).isSupported) {
                return
            }
        }
        super.onStart()
        pauseMusicIfPlaying()
        // Reset before starting, so a page restarted after onStop can post a new result. Music is
        // paused first, so recognition begins with playback already stopped.
        resultDelivered = false
        voiceView?.startRecognition()
    }

    override fun onStop() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1127].toInt() shr 2) and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 31419).isSupported) {
                return
            }
        }
        super.onStop()
        MLog.i(TAG, "onStop")
        // 尚未发布结果时，仍需发布退出信息
        if (!resultDelivered) {
            // With isCancel false and no results, the bundle holds only the keyboard flag, so the
            // listener sees an exit with no text.
            finishWithResult(isCancel = false, requestKeyboard = false)
        }
        // Runs after any result is posted, whether it was posted here or earlier.
        resumeMusicIfPaused()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1126].toInt() shr 7) and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf(view, savedInstanceState), this, 31416).isSupported) {
                return
            }
        }
        super.onViewCreated(view, savedInstanceState)
        (activity as? ComponentActivity)?.let { activity ->
            activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallback)
        }
    }

    private fun releaseVoiceView() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1127].toInt() shr 4) and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 31421).isSupported) {
                return
            }
        }
        // The field is nulled after destroy2, so a second call finds null and does nothing.
        voiceView?.destroy2()
        voiceView = null
    }

    private fun finishWithResult(
        isCancel: Boolean,
        requestKeyboard: Boolean,
        results: Vector<String>? = null
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1127].toInt() shr 5) and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf(isCancel, requestKeyboard, results), this, 31422).isSupported) {
                return
            }
        }
        MLog.i(
            TAG,
            "finish " + "isCancel = $isCancel, " + "requestKeyboard = $requestKeyboard, " + "results = $results"
        )
        // Set first, so a later onStop treats the outcome as already posted.
        resultDelivered = true

        // 移除未被执行的任务
        voiceView?.removeEarlyTimeout()
        voiceView?.removeResultTimeout()

        val bundle = Bundle()
        // Example: results ["a", "b"] with isCancel false stores only "a" under
        // bundle_voice_result. A cancel, or a null or empty vector, leaves that key absent.
        if (!isCancel && !results.isNullOrEmpty()) {
            bundle.putString("bundle_voice_result", results[0])
        }
        bundle.putBoolean("bundle_req_keyboard", requestKeyboard)
        // A listener registered for the "voice_search" request key on the fragment manager
        // receives this bundle. navigateUp then closes the page.
        setFragmentResult("voice_search", bundle)
        //退出页面
        NavControllerProxy.navigateUp()
    }

    private fun pauseMusicIfPlaying() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1128].toInt() and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 31425).isSupported) {
                return
            }
        }
        try {
            // The player is read and paused inside try, so a failing call is only logged and
            // onStart still reaches startRecognition.
            wasPlaying = MusicPlayerHelper.getInstance().isPlaying3
            if (wasPlaying) {
                MusicPlayerHelper.getInstance().pause3()
            }
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
    }

    private fun resumeMusicIfPaused() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1128].toInt() shr 1) and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 31426).isSupported) {
                return
            }
        }
        try {
            val isPlaying = MusicPlayerHelper.getInstance().isPlaying3
            // Example: wasPlaying true and the player now stopped leads to play2. If playback
            // restarted meanwhile, isPlaying is true and nothing happens. When wasPlaying is
            // false, playback is never resumed.
            if (wasPlaying && !isPlaying) {
                MusicPlayerHelper.getInstance().play2()
            }
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
    }

    companion object {

        private const val TAG = "SearchAudioWaveDialog"

        /**
         * Takes the dialog as an explicit argument, so the Runnable field can call
         * releaseVoiceView on its owner.
         */
        private fun releaseVoiceViewOnDialog(dialog: SearchAudioWaveDialog) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[1128].toInt() shr 4) and 1) > 0) {
                if (SwordProxy.proxyOneArg(dialog, null, 31429).isSupported) {
                    return
                }
            }
            dialog.releaseVoiceView()
        }
    }
}
