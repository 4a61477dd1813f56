/*
 * Runs one speech-input session on the shared VoiceRecognizer and shows its progress in a
 * ConstraintLayout panel. Work is split across two handlers: recognitionHandler on the main looper
 * updates views and dispatches on message codes, while mWorkHandler on a private HandlerThread
 * runs the recognizer's init, start, stop, cancel and destroy calls. A session runs from
 * startRecognition through MESSAGE_START_RECORDING, initRecognizer on the worker,
 * MESSAGE_STARTED_RECORDING and startRecording on the worker. The recognizer's listener callbacks
 * become messages, so results, errors, volume and record-state changes reach the views on the main
 * thread, and results go out through onRecognitionResult. setDisplayState maps a state to status
 * text and, through updateDialogContent, to the confirm button's label and tag, whose clicks
 * re-enter the flow in onClick. Most methods first test a bit of SwordSwitches.switches3 and
 * return early when SwordProxy reports the call supported.
 */
package com.tencent.qqmusiccar.v3.search

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qq.wx.voice.recognizer.VoiceRecognizer
import com.qq.wx.voice.recognizer.VoiceRecognizerListener
import com.qq.wx.voice.recognizer.VoiceRecognizerResult
import com.qq.wx.voice.recognizer.VoiceRecordState
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.TextConfig
import com.tencent.qqmusiccar.third.ThirdAppTag
import com.tencent.qqmusiccar.third.ThirdManagerProxy
import com.tencent.qqmusiccar.v2.activity.search.VoiceInputView
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.ext.setRoundRectRipple
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import java.util.Vector

/**
 * 语音识别视图
 */
class VoiceRecognitionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    layoutRes: Int = R.layout.search_voice_view
) : ConstraintLayout(context, attrs, defStyle), VoiceRecognizerListener, View.OnClickListener {

    /**
     * New message codes must not equal error codes the recognizer reports, because onGetError
     * posts those codes as message what values on the same handler that dispatches these
     * constants.
     */
    companion object {
        private const val TAG = "VoiceRecognitionView"

        private const val KEY_VOICE_EARLY_TIMEOUT = 10
        private const val KEY_VOICE_RESULT_TIMEOUT = 11

        private const val TAG_BUTTON_CANCEL = 1
        private const val TAG_BUTTON_START = 2
        private const val TAG_BUTTON_RETRY = 3
        private const val TAG_BUTTON_OK = 4
        private const val TAG_BUTTON_SETTING = 5
        private const val TAG_BUTTON_CANCEL_KEY = 6

        /**
         * Display states 0 to 8 are the values setDisplayState switches on by plain number, so
         * they must stay in step with its when branches.
         */
        private const val DISPLAY_STATE_RECORD = 0
        private const val DISPLAY_STATE_NONE_AUDIO = 1
        private const val DISPLAY_STATE_RECOGNIZING = 2
        private const val DISPLAY_STATE_NO_NETWORK = 3
        private const val DISPLAY_STATE_ERROR = 4
        private const val DISPLAY_STATE_NETWORK_ERROR = 5
        private const val DISPLAY_STATE_INIT_ERROR = 6
        private const val DISPLAY_STATE_DEFAULT_ERROR = 7
        private const val DISPLAY_STATE_MIC_ERROR = 8

        private const val MESSAGE_RESULT = 12

        /**
         * These negative codes arrive through onGetError, and both are shown as
         * DISPLAY_STATE_NO_NETWORK.
         */
        private const val MESSAGE_NETWORK_ERROR = -201
        private const val MESSAGE_NETWORK_ERROR2 = -202

        private const val MESSAGE_INITIALIZE_FAILED = 13
        private const val MESSAGE_START_RECORDING = 15
        private const val MESSAGE_STARTED_RECORDING = 16

        private const val MESSAGE_RECORD_STARTED = 17
        private const val MESSAGE_FINIS_RECORDING = 18
        private const val MESSAGE_CANCEL_RECORDING = 19
        private const val MESSAGE_SWITCH_DIALOG_CONTENT = 20
        private const val MESSAGE_ON_VOLUME = 21
    }

    private var mVoiceInputView: VoiceInputView? = null
    private var mStatusText: AppCompatTextView? = null
    private var mConfirmText: AppCompatTextView? = null
    private var mBackText: View? = null
    /**
     * Holds the Vector from the latest MESSAGE_RESULT only until the result callback returns;
     * clearRecognizedWords and several click branches reset it to null.
     */
    private var mRecognizedWords: Vector<String>? = null
    /**
     * Return code of VoiceRecognizer.init: zero counts as success, and any other value leads to
     * MESSAGE_INITIALIZE_FAILED.
     */
    private var mInitResult: Int = 0
    /**
     * Bound to handlerThread's looper in initViews; every recognizer call that may block is posted
     * here instead of running on the main thread.
     */
    private var mWorkHandler: Handler? = null
    private var mResultCallback: ((Vector<String>) -> Unit)? = null
    private var mErrorCallback: ((Int) -> Unit)? = null
    private var mCancelCallback: (() -> Unit)? = null
    /**
     * -1 matches no display state, so the first setDisplayState call with one of the constants is
     * applied.
     */
    private var mDisplayState = -1
    /**
     * Gates startRecognizeAnim: stopRecognizeAnim clears it, and startRecording sets it again.
     */
    private var mIsRecording: Boolean = true
    /**
     * Started in initViews and quit in destroy2; it runs the queue that mWorkHandler posts to.
     */
    private val handlerThread = HandlerThread(TAG)

    /**
     * initViews finds its children by id in the layout inflated here; a missing id leaves that
     * field null, and the safe calls then skip its updates.
     */
    init {
        LayoutInflater.from(context).inflate(layoutRes, this, true)
        initViews()
    }

    /**
     * Bound to the main looper, so every view change made from a message runs on the UI thread,
     * whichever thread sent the message.
     */
    private val recognitionHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // When this bit is set and the proxy reports the call supported, the message is
            // consumed here and none of the branches below run.
            if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1126].toInt() and 1 > 0) {
                if (SwordProxy.proxyOneArg(msg, this, 31409).isSupported) {
                    return
                }
            }
            MLog.d(TAG, "handleMessage $msg")
            // Worked example: onGetError(-307) posts what = -307, which maps to
            // DISPLAY_STATE_NONE_AUDIO; setDisplayState(1) then calls updateDialogContent(2),
            // which stops the wave animation and turns the confirm button into retry with tag
            // TAG_BUTTON_RETRY. A code matching no branch falls to else and shows
            // DISPLAY_STATE_DEFAULT_ERROR, and an exception from any branch is logged and
            // swallowed.
            try {
                // 负数及五位数的消息是 onGetError 透传的错误码
                when (msg.what) {
                    -307 -> setDisplayState(DISPLAY_STATE_NONE_AUDIO)
                    -306, -302, 20102, 20205 -> setDisplayState(DISPLAY_STATE_ERROR)
                    -303 -> setDisplayState(DISPLAY_STATE_MIC_ERROR)
                    MESSAGE_NETWORK_ERROR2, MESSAGE_NETWORK_ERROR -> setDisplayState(DISPLAY_STATE_NO_NETWORK)
                    // The timeout codes and 14 are matched with no action, so they do not fall
                    // through to the else branch's default error.
                    KEY_VOICE_EARLY_TIMEOUT, KEY_VOICE_RESULT_TIMEOUT, 14 -> {}
                    // Reads the Vector built in onGetResult; an empty or missing list is shown as
                    // no audio and is not reported. For a non-empty list, both pending timeouts
                    // are removed and the callback is invoked through the onRecognitionResult
                    // getter. clearRecognizedWords then empties that same Vector, so a callback
                    // that keeps the words must copy them before it returns.
                    MESSAGE_RESULT -> {
                        mRecognizedWords = msg.obj as? Vector<String>
                        val words = mRecognizedWords
                        if (words != null && !words.isEmpty()) {
                            removeEarlyTimeout()
                            removeResultTimeout()
                            onRecognitionResult?.invoke(words)
                            clearRecognizedWords()
                        } else {
                            setDisplayState(DISPLAY_STATE_NONE_AUDIO)
                        }
                    }
                    MESSAGE_INITIALIZE_FAILED -> setDisplayState(DISPLAY_STATE_INIT_ERROR)
                    // Sets the silent time to 1500 and the result limit to 10 on the main thread,
                    // then moves the blocking init to the worker. initRecognizer later sends back
                    // MESSAGE_STARTED_RECORDING or MESSAGE_INITIALIZE_FAILED.
                    MESSAGE_START_RECORDING -> {
                        VoiceRecognizer.shareInstance().setSilentTime(1500)
                        VoiceRecognizer.shareInstance().setMaxResultCount(10)
                        mWorkHandler?.post {
                            if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1126].toInt() shr 1 and 1 > 0) {
                                if (SwordProxy.proxyOneArg(this@VoiceRecognitionView, null, 31410).isSupported) {
                                    return@post
                                }
                            }
                            initRecognizer()
                        }
                    }
                    // Reached after a successful init or from the retry button; start() runs on
                    // the worker thread, and a retry skips init.
                    MESSAGE_STARTED_RECORDING -> {
                        mWorkHandler?.post {
                            if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1126].toInt() shr 2 and 1 > 0) {
                                if (SwordProxy.proxyOneArg(this@VoiceRecognitionView, null, 31411).isSupported) {
                                    return@post
                                }
                            }
                            startRecording()
                        }
                    }
                    MESSAGE_RECORD_STARTED -> MLog.e(TAG, "Start recording ok now show dialog")
                    // Stops capture on the worker thread; it is sent by the finished click
                    // (TAG_BUTTON_OK).
                    MESSAGE_FINIS_RECORDING -> {
                        mWorkHandler?.post {
                            if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1126].toInt() shr 3 and 1 > 0) {
                                if (SwordProxy.proxyOneArg(null, null, 31412).isSupported) {
                                    return@post
                                }
                            }
                            VoiceRecognizer.shareInstance().stop()
                        }
                    }
                    // Cancels the session on the worker thread; it is sent by cancelRecognition
                    // and by the cancel click branches.
                    MESSAGE_CANCEL_RECORDING -> {
                        mWorkHandler?.post {
                            if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1126].toInt() shr 4 and 1 > 0) {
                                if (SwordProxy.proxyOneArg(null, null, 31413).isSupported) {
                                    return@post
                                }
                            }
                            VoiceRecognizer.shareInstance().cancel()
                        }
                    }
                    // The target state travels in arg1, so code on the worker thread can change
                    // the views through postDisplayState.
                    MESSAGE_SWITCH_DIALOG_CONTENT -> setDisplayState(msg.arg1)
                    // Volume arrives in arg1 from onVolumeChanged. Each update sets the wave level
                    // and asks for the animation, which startRecognizeAnim skips once mIsRecording
                    // is false, so volume that arrives after a result or an error does not restart
                    // it.
                    MESSAGE_ON_VOLUME -> {
                        val volume = msg.arg1
                        try {
                            mVoiceInputView?.setVol(volume)
                            startRecognizeAnim()
                        } catch (e: Exception) {
                            MLog.e(TAG, "onVolumeChanged e = " + e.message)
                        }
                    }
                    else -> setDisplayState(DISPLAY_STATE_DEFAULT_ERROR)
                }
            } catch (e: Exception) {
                MLog.e(TAG, e)
            }
        }
    }

    /**
     * The setter stores into mResultCallback, and MESSAGE_RESULT reads it through this getter, so
     * a proxied getter can supply a different callback.
     */
    var onRecognitionResult: ((Vector<String>) -> Unit)?
        get() {
            if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1129].toInt() and 1 > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 31433)
                if (result.isSupported) {
                    return result.result as ((Vector<String>) -> Unit)?
                }
            }
            return mResultCallback
        }
        set(value) {
            if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1129].toInt() shr 1 and 1 > 0) {
                if (SwordProxy.proxyOneArg(value, this, 31434).isSupported) {
                    return
                }
            }
            mResultCallback = value
        }

    /**
     * onGetError invokes mErrorCallback directly rather than through this getter, on the main
     * looper and after the error's display message has been queued.
     */
    var onRecognitionError: ((Int) -> Unit)?
        get() {
            if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1129].toInt() shr 2 and 1 > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 31435)
                if (result.isSupported) {
                    return result.result as ((Int) -> Unit)?
                }
            }
            return mErrorCallback
        }
        set(value) {
            if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1129].toInt() shr 3 and 1 > 0) {
                if (SwordProxy.proxyOneArg(value, this, 31436).isSupported) {
                    return
                }
            }
            mErrorCallback = value
        }

    /**
     * cancelRecognition invokes mCancelCallback directly and at once, before the worker has run
     * the cancel.
     */
    var onCancelled: (() -> Unit)?
        get() {
            if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1129].toInt() shr 4 and 1 > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 31437)
                if (result.isSupported) {
                    return result.result as (() -> Unit)?
                }
            }
            return mCancelCallback
        }
        set(value) {
            if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1129].toInt() shr 5 and 1 > 0) {
                if (SwordProxy.proxyOneArg(value, this, 31438).isSupported) {
                    return
                }
            }
            mCancelCallback = value
        }

    /**
     * Must run only once per instance, because it starts handlerThread and a thread can be started
     * only once.
     */
    private fun initViews() {
        if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1129].toInt() shr 6 and 1 > 0) {
            if (SwordProxy.proxyOneArg(null, this, 31439).isSupported) {
                return
            }
        }
        handlerThread.start()
        // handlerThread.looper waits until the thread has prepared its looper, so mWorkHandler is
        // usable as soon as this returns.
        mWorkHandler = Handler(handlerThread.looper)
        mVoiceInputView = findViewById<VoiceInputView>(R.id.siri_wave_view)
        mStatusText = findViewById<AppCompatTextView>(R.id.tvStatus)
        mConfirmText = findViewById<AppCompatTextView>(R.id.tvConfirm)
        mBackText = findViewById<View>(R.id.tvVoiceBack)
        // Only the back view gets a fixed tag here; setConfirmButton assigns the confirm view's
        // tag later, as the display state changes.
        mBackText?.tag = TAG_BUTTON_CANCEL
        mBackText?.setOnClickListener(this)
        mConfirmText?.setOnClickListener(this)
        mStatusText?.text = TextConfig.getText("DISP_RECORDING")

        mStatusText?.setRoundRectRipple()?.setIconScaleEffect()
        mConfirmText?.setRoundRectRipple()?.setIconScaleEffect()

        // Registers this view as the listener of the shared recognizer instance, so the
        // recognizer's callbacks feed the messages handled above.
        VoiceRecognizer.shareInstance().setListener(this)
    }

    /**
     * Empties the Vector before dropping it, so any holder that was handed this Vector also sees
     * it empty.
     */
    private fun clearRecognizedWords() {
        if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1132].toInt() shr 2 and 1 > 0) {
            if (SwordProxy.proxyOneArg(null, this, 31459).isSupported) {
                return
            }
        }
        val words = mRecognizedWords
        if (words != null) {
            words.clear()
            mRecognizedWords = null
        }
    }

    /**
     * Runs on the worker thread. A nonzero init code, an UnsatisfiedLinkError or any other
     * Throwable all end in MESSAGE_INITIALIZE_FAILED, which shows DISPLAY_STATE_INIT_ERROR with a
     * settings button. The cancel after init clears any session still running on the shared
     * instance before the start step is queued.
     */
    private fun initRecognizer() {
        if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1131].toInt() and 1 > 0) {
            if (SwordProxy.proxyOneArg(null, this, 31449).isSupported) {
                return
            }
        }
        try {
            mInitResult = VoiceRecognizer.shareInstance()
                .init(MusicApplication.getContext(), "YOUR_APP_ID")
            VoiceRecognizer.shareInstance()
                .cancel()

            if (mInitResult != 0) {
                postMessage(MESSAGE_INITIALIZE_FAILED)
            } else {
                MLog.e(TAG, "record init ok")
                postMessage(MESSAGE_STARTED_RECORDING)
            }
        } catch (e: UnsatisfiedLinkError) {
            MLog.e(TAG, e.message)
            postMessage(MESSAGE_INITIALIZE_FAILED)
        } catch (e: Throwable) {
            MLog.e(TAG, e.message)
            postMessage(MESSAGE_INITIALIZE_FAILED)
        }
    }

    /**
     * Sends an empty message with what = i to the main handler, removing any pending message with
     * the same code first. Repeated identical codes therefore collapse into the latest one: two
     * quick -202 errors leave a single -202 in the queue.
     */
    private fun postMessage(i: Int) {
        if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1132].toInt() shr 3 and 1 > 0) {
            if (SwordProxy.proxyOneArg(i, this, 31460).isSupported) {
                return
            }
        }
        recognitionHandler.removeMessages(i)
        recognitionHandler.sendMessage(recognitionHandler.obtainMessage(i))
    }

    /**
     * str is a string resource id. A positive id shows the confirm view with that label and stores
     * num as its tag for onClick; zero or less, as in updateDialogContent's (-1, -1), hides the
     * view and detaches its click listener.
     */
    private fun setConfirmButton(str: Int, num: Int) {
        if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1131].toInt() shr 5 and 1 > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(
                    str,
                    num
                ), this, 31454
            ).isSupported
        ) {
            return
        }
        if (str > 0) {
            mConfirmText?.setText(str)
            mConfirmText?.tag = num
            mConfirmText?.setOnClickListener(this)
            mConfirmText?.visibility = View.VISIBLE
        } else {
            mConfirmText?.visibility = View.GONE
            mConfirmText?.setOnClickListener(null)
        }
    }

    /**
     * Runs on the worker thread. A nonzero return from start() is treated like an init failure; on
     * success, the record state goes to the main looper as a message, because views must not be
     * touched from this thread.
     */
    private fun startRecording() {
        if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1131].toInt() shr 1 and 1 > 0) {
            if (SwordProxy.proxyOneArg(null, this, 31450).isSupported) {
                return
            }
        }
        mIsRecording = true
        MLog.e(TAG, "starting recording")
        if (VoiceRecognizer.shareInstance().start() != 0) {
            postMessage(MESSAGE_INITIALIZE_FAILED)
        } else {
            postDisplayState(DISPLAY_STATE_RECORD)
            postMessage(MESSAGE_RECORD_STARTED)
        }
    }

    /**
     * Called for every volume message, but starts the wave animation only while mIsRecording is
     * true.
     */
    private fun startRecognizeAnim() {
        if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1131].toInt() shr 6 and 1 > 0) {
            if (SwordProxy.proxyOneArg(null, this, 31455).isSupported) {
                return
            }
        }
        if (!mIsRecording) return
        MLog.i(TAG, "startReconizeAnim")
        mVoiceInputView?.startAnimation()
    }

    /**
     * Clears mIsRecording, so later volume messages no longer restart the animation until
     * startRecording sets it again.
     */
    private fun stopRecognizeAnim() {
        if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1131].toInt() shr 7 and 1 > 0) {
            if (SwordProxy.proxyOneArg(null, this, 31456).isSupported) {
                return
            }
        }
        mIsRecording = false
        MLog.i(TAG, "stopReconizeAnim")
        mVoiceInputView?.stopAnimation()
    }

    /**
     * Modes 1 to 4 pick the confirm button: 1 shows finished with TAG_BUTTON_OK, 2 shows retry
     * with TAG_BUTTON_RETRY, 3 shows settings with TAG_BUTTON_SETTING, and 4 hides it. Modes 2 and
     * 3 also stop the wave animation, and any other mode does nothing.
     */
    private fun updateDialogContent(mode: Int) {
        if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1131].toInt() shr 4 and 1 > 0 && SwordProxy.proxyOneArg(
                mode, this,
                31453
            ).isSupported
        ) {
            return
        }
        try {
            when (mode) {
                1 -> {
                    MLog.e(
                        TAG,
                        "switch dialog content to recording"
                    )
                    setConfirmButton(R.string.finished, TAG_BUTTON_OK)
                    return
                }

                2 -> {
                    MLog.e(
                        TAG,
                        "switch dialog content to Hint"
                    )
                    stopRecognizeAnim()
                    setConfirmButton(R.string.retry, TAG_BUTTON_RETRY)
                    return
                }

                3 -> {
                    MLog.e(
                        TAG,
                        "switch dialog content to error"
                    )
                    stopRecognizeAnim()
                    setConfirmButton(R.string.settings, TAG_BUTTON_SETTING)
                    return
                }

                4 -> {
                    MLog.e(
                        TAG,
                        "switch dialog content to recognizing"
                    )
                    setConfirmButton(-1, -1)
                    return
                }

                else -> {}
            }
            return
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
    }

    /**
     * Maps a state to TextConfig status text and a dialog mode. Recording uses mode 1 and
     * recognizing uses mode 4; no-network, network-offline and init-error use mode 3 (settings);
     * the remaining error states use mode 2 (retry).
     */
    private fun setDisplayState(state: Int) {
        if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1131].toInt() shr 3 and 1 > 0 && SwordProxy.proxyOneArg(
                state, this, 31452
            ).isSupported
        ) {
            return
        }
        // A request for the current state is ignored. For example, the OK click's
        // setDisplayState(DISPLAY_STATE_RECORD) changes nothing while the view already shows
        // recording.
        if (mDisplayState == state) {
            return
        }
        mDisplayState = state
        when (state) {
            0 -> {
                mStatusText?.text = TextConfig.getText("DISP_RECORDING")
                updateDialogContent(1)
            }
            1 -> {
                updateDialogContent(2)
                mStatusText?.text = TextConfig.getText("DISP_NONE_AUDIO")
            }
            2 -> {
                mStatusText?.text = TextConfig.getText("DISP_RECOGNIZING")
                updateDialogContent(4)
            }
            3 -> {
                updateDialogContent(3)
                mStatusText?.text = TextConfig.getText("NO_NETWORK")
            }
            4 -> {
                updateDialogContent(2)
                mStatusText?.text = TextConfig.getText("DISP_RECOGNIZE_ERROR")
            }
            5 -> {
                updateDialogContent(3)
                mStatusText?.text = TextConfig.getText("DISP_NETWORK_OFFLINE")
            }
            6 -> {
                updateDialogContent(3)
                mStatusText?.text = TextConfig.getText("DISP_INIT_ERROR")
            }
            7 -> {
                updateDialogContent(2)
                mStatusText?.text = TextConfig.getText("DISP_DEFAULT_ERROR")
            }
            8 -> {
                updateDialogContent(2)
                mStatusText?.text = TextConfig.getText("DISP_MIC_ERROR")
            }
            else -> {}
        }
    }

    /**
     * Unlike postMessage, it does not remove earlier MESSAGE_SWITCH_DIALOG_CONTENT messages,
     * because each one carries its own state in arg1. They apply in send order, and
     * setDisplayState drops any that repeat the current state.
     */
    private fun postDisplayState(i: Int) {
        if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1131].toInt() shr 2 and 1 > 0 && SwordProxy.proxyOneArg(
                i, this, 31451
            ).isSupported
        ) {
            return
        }
        val message = recognitionHandler.obtainMessage(MESSAGE_SWITCH_DIALOG_CONTENT)
        message.arg1 = i
        recognitionHandler.sendMessage(message)
    }

    /**
     * Removes a queued KEY_VOICE_RESULT_TIMEOUT from the main handler; if none is queued, nothing
     * changes.
     */
    fun removeResultTimeout() {
        if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1132].toInt() shr 1 and 1 > 0 && SwordProxy.proxyOneArg(
                null, this, 31458
            ).isSupported
        ) {
            return
        }
        if (recognitionHandler.hasMessages(KEY_VOICE_RESULT_TIMEOUT)) {
            recognitionHandler.removeMessages(KEY_VOICE_RESULT_TIMEOUT)
        }
    }

    /**
     * Removes a queued KEY_VOICE_EARLY_TIMEOUT from the main handler; if none is queued, nothing
     * changes.
     */
    fun removeEarlyTimeout() {
        if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1132].toInt() and 1 > 0 && SwordProxy.proxyOneArg(
                null, this, 31457
            ).isSupported
        ) {
            return
        }
        if (recognitionHandler.hasMessages(KEY_VOICE_EARLY_TIMEOUT)) {
            recognitionHandler.removeMessages(KEY_VOICE_EARLY_TIMEOUT)
        }
    }

    /**
     * Only queues MESSAGE_START_RECORDING, so the recognizer is configured later on the main
     * looper and initialized after that on the worker thread.
     */
    fun startRecognition() {
        if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1129].toInt() shr 7 and 1 > 0 && SwordProxy.proxyOneArg(
                null, this, 31440
            ).isSupported
        ) {
            return
        }
        MLog.i(TAG, "startRecognition")
        postMessage(MESSAGE_START_RECORDING)
    }

    /**
     * Queues the cancel for the worker and then runs the cancel callback at once, so the callback
     * may run before the recognizer has been cancelled.
     */
    fun cancelRecognition() {
        if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1130].toInt() and 1 > 0 && SwordProxy.proxyOneArg(
                null, this, 31441
            ).isSupported
        ) {
            return
        }
        MLog.i(TAG, "cancelRecognition")
        postMessage(MESSAGE_CANCEL_RECORDING)
        mCancelCallback?.invoke()
    }

    /**
     * Dispatches on the clicked view's tag: the back view always carries TAG_BUTTON_CANCEL, and
     * the confirm view carries whatever setConfirmButton stored last. A null view or a tag that
     * matches no branch does nothing.
     */
    override fun onClick(view: View?) {
        if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1130].toInt() shr 2 and 1 > 0 && SwordProxy.proxyOneArg(
                view, this,
                31443
            ).isSupported
        ) {
            return
        }
        when (view?.tag) {
            TAG_BUTTON_CANCEL_KEY -> {
                MLog.i(TAG, "TAG_BUTTON_CANCEL_KEY")
                postMessage(MESSAGE_CANCEL_RECORDING)
                mRecognizedWords = null
            }

            TAG_BUTTON_CANCEL -> {
                MLog.i(TAG, "TAG_BUTTON_CANCEL")
                cancelRecognition()
                mRecognizedWords = null
            }

            // Finishes capture: the view stays in the recording state while the stop runs on the
            // worker.
            TAG_BUTTON_OK -> {
                MLog.i(TAG, "TAG_BUTTON_OK")
                setDisplayState(DISPLAY_STATE_RECORD)
                postMessage(MESSAGE_FINIS_RECORDING)
            }

            // Cancels the session on the worker without invoking the cancel callback, unlike the
            // TAG_BUTTON_CANCEL branch.
            TAG_BUTTON_START -> {
                MLog.i(TAG, "TAG_BUTTON_HINTCANCEL")
                setDisplayState(DISPLAY_STATE_RECORD)
                postMessage(MESSAGE_CANCEL_RECORDING)
                mRecognizedWords = null
            }

            // Skips init and goes straight to MESSAGE_STARTED_RECORDING, reusing the recognizer
            // initialized earlier. The record state is set first, so the retry button turns back
            // into finished.
            TAG_BUTTON_RETRY -> {
                MLog.i(TAG, "TAG_BUTTON_RETRY")
                removeEarlyTimeout()
                removeResultTimeout()
                setDisplayState(DISPLAY_STATE_RECORD)
                postMessage(MESSAGE_STARTED_RECORDING)
                mRecognizedWords = null
            }

            // Opens the Wi-Fi settings app; if that throws, the error is logged and an error toast
            // is shown instead.
            TAG_BUTTON_SETTING -> {
                MLog.i(TAG, "TAG_BUTTON_SETTING")
                try {
                    ThirdManagerProxy.openThirdApp(context, ThirdAppTag.WIFI_SETTING)
                } catch (e: Exception) {
                    MLog.e(TAG, "[onClick] TAG_BUTTON_SETTING e is " + Log.getStackTraceString(e))
                    ToastBuilder.showErrorKeyArgs("SPEECH_RECOGNITION_NET_ERR")
                }
            }
        }
    }

    /**
     * The error code itself becomes the message what, so handleMessage's branches pick the display
     * state. The error callback is posted to the same handler afterwards, so it runs after the
     * display state has changed.
     */
    override fun onGetError(errorCode: Int) {
        if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1130].toInt() shr 3 and 1 > 0 && SwordProxy.proxyOneArg(
                errorCode, this, 31444
            ).isSupported
        ) {
            return
        }
        // 错误码直接作为消息交给主线程处理
        postMessage(errorCode)
        recognitionHandler.post {
            if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1132].toInt() shr 5 and 1 > 0 && SwordProxy.proxyMoreArgs(
                    arrayOf(this, errorCode), null, 31462
                ).isSupported
            ) {
                return@post
            }
            mErrorCallback?.invoke(errorCode)
        }
    }

    /**
     * Builds only data here and hands all view work to the main looper in order: first the
     * animation stop, then MESSAGE_RESULT carrying the words.
     */
    override fun onGetResult(result: VoiceRecognizerResult?) {
        if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1130].toInt() shr 4 and 1 > 0 && SwordProxy.proxyOneArg(
                result, this,
                31445
            ).isSupported
        ) {
            return
        }

        recognitionHandler.post {
            if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1132].toInt() shr 6 and 1 > 0 && SwordProxy.proxyOneArg(
                    this, null, 31463
                ).isSupported
            ) {
                return@post
            }
            stopRecognizeAnim()
        }

        MLog.e(TAG, "onGetResult: result is :" + GsonHelper.toJson(result))
        if (result == null) {
            MLog.e(TAG, "onGetResult: result is empty....!!!")
        } else {
            MLog.e(TAG, "onGetResult: result.word is : " + GsonHelper.toJson(result.words) + " result.text = " + result.text)
        }
        // Each result fills a new Vector handed over in the message, so it replaces the previous
        // one and never adds to it.
        val words = Vector<String>()
        // Prefers the word list, removing the spaces from each word's text, so "a b" becomes "ab".
        // With no words, it falls back to result.text unchanged; with neither, or with a null
        // result, the Vector stays empty and handleMessage shows the no-audio state.
        if (result?.words != null && result.words.size > 0) {
            var i = 0
            val size = result.words.size
            while (i < size) {
                val word = result.words[i] as VoiceRecognizerResult.Word
                words.add(word.text.replace(" ", ""))
                i++
            }
        } else if (result != null) {
            val text = result.text
            if (text != null && text.length > 0) {
                words.add(result.text)
            }
        }
        val message = recognitionHandler.obtainMessage(MESSAGE_RESULT)
        message.obj = words
        val bundle = Bundle()
        bundle.putBoolean("bFinal", false)
        message.data = bundle
        recognitionHandler.sendMessage(message)
    }

    /**
     * Only Start and Complete change the display: Start shows recording, and Complete shows
     * recognizing with the confirm button hidden. Other states are only logged.
     */
    override fun onGetVoiceRecordState(state: VoiceRecordState?) {
        if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1130].toInt() shr 5 and 1 > 0 && SwordProxy.proxyOneArg(
                state, this, 31446
            ).isSupported
        ) {
            return
        }
        try {
            if (state != null) {
                MLog.e(TAG, "VoiceRecordState:$state")
                if (state == VoiceRecordState.Start) {
                    postDisplayState(DISPLAY_STATE_RECORD)
                } else if (state == VoiceRecordState.Complete) {
                    postDisplayState(DISPLAY_STATE_RECOGNIZING)
                }
            }
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
    }

    /**
     * Volumes of 1 or less are dropped: i = 1 sends nothing, while i = 5 queues MESSAGE_ON_VOLUME
     * with arg1 = 5.
     */
    override fun onVolumeChanged(i: Int) {
        if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1130].toInt() shr 6 and 1 > 0 && SwordProxy.proxyOneArg(
                i, this, 31447
            ).isSupported
        ) {
            return
        }
        if (i > 1) {
            val message = recognitionHandler.obtainMessage(MESSAGE_ON_VOLUME)
            message.arg1 = i
            recognitionHandler.sendMessage(message)
        }
    }

    override fun onGetVoicePackage(bytes: ByteArray, s: String) {
        if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1130].toInt() shr 7 and 1 > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(
                    bytes,
                    s
                ), this, 31448
            ).isSupported
        ) {
            return
        }
    }

    /**
     * Cancel and destroy for the recognizer are posted to the worker before quitSafely, which
     * still runs work already queued, so the destroy is carried out. Afterwards, every pending
     * main-handler message and runnable is removed, which drops any queued results, errors or
     * state changes. handlerThread cannot be started again, so this instance cannot run another
     * session.
     */
    fun destroy2() {
        if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1130].toInt() shr 1 and 1 > 0 && SwordProxy.proxyOneArg(
                null, this, 31442
            ).isSupported
        ) {
            return
        }

        MLog.i(TAG, "destroy")
        // 先停止工作线程中的操作
        mWorkHandler?.post {
            if (SwordSwitches.switches3 != null && SwordSwitches.switches3[1132].toInt() shr 4 and 1 > 0 && SwordProxy.proxyOneArg(
                    null, null, 31461
                ).isSupported
            ) {
                return@post
            }
            // 在工作线程中销毁识别器
            try {
                VoiceRecognizer.shareInstance().cancel()
                VoiceRecognizer.shareInstance().destroy()
            } catch (e: Exception) {
                MLog.e(TAG, "[destroy] failed.", e)
            }
        }

        // 清空回调
        mResultCallback = null
        mErrorCallback = null
        mCancelCallback = null

        // 安全关闭HandlerThread
        handlerThread.quitSafely()

        // 清空Handler队列
        recognitionHandler.removeCallbacksAndMessages(null)
    }
}
