/*
 * Runs a voice search page that records speech, shows its progress and returns the recognized text
 * to the page that opened it. onStart pauses music and sends message 15. That message sets up the
 * shared VoiceRecognizer on a worker thread, and a good init then sends 16 to start recording.
 * Recognizer callbacks feed the main-thread messageHandler. It maps each message code to a display
 * state, and that state sets the status text and retags the confirm button so onClick knows what
 * to do. finishDialog hands the words to the listener, which sets the "voice_search" fragment
 * result and navigates up; onDestroyView cancels and destroys the recognizer on the worker.
 */
package com.tencent.qqmusiccar.v2.activity.search

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.setFragmentResult
import com.qq.wx.voice.recognizer.VoiceRecognizer
import com.qq.wx.voice.recognizer.VoiceRecognizerListener
import com.qq.wx.voice.recognizer.VoiceRecognizerResult
import com.qq.wx.voice.recognizer.VoiceRecordState
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonHelper
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.TextConfig
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.third.ThirdAppTag
import com.tencent.qqmusiccar.third.ThirdManagerProxy
import com.tencent.qqmusiccar.v2.ext.enableFocusEffect
import com.tencent.qqmusiccar.v2.ext.setupFocusable
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import java.util.Vector

/**
 * 语音搜索 车机端
 */
@QQMusicCarNavDestination
class SearchAudioWaveDialog : BasePageFragment(), VoiceRecognizerListener,
    View.OnClickListener, DialogInterface.OnKeyListener, DialogInterface.OnCancelListener {
    /**
     * Set in pauseMusicIfPlaying and read in resumeMusicIfPaused, so playback is resumed only if
     * it was playing when the page started.
     */
    private var wasPlayingMusic = false
    private var voiceInputView: VoiceInputView? = null
    private var statusText: AppCompatTextView? = null
    private var confirmText: AppCompatTextView? = null
    /**
     * Set true by finishDialog and reset in onStart; onStop reads it to decide whether it still
     * has to report a result.
     */
    private var isFinished = false
    /**
     * Filled by onGetResult; null or empty means nothing was recognized, which message 12 and
     * finishDialog both check.
     */
    private var recognizedWords: Vector<String>? = null
    /**
     * Any non-zero value returned by init leads to message 13 and the init error display.
     */
    private var initResult = 0
    /**
     * Built in initViews on workThread's looper so recognizer init, start, stop, cancel and
     * destroy run off the main thread; while it is null, those posts are skipped.
     */
    private var workHandler: Handler? = null
    /**
     * Last state applied; written only by applyDisplayState.
     */
    private var displayState = -1
    /**
     * Gates startRecognizeAnim: startRecording sets it true and stopRecognizeAnim sets it false,
     * so volume callbacks after a result or error do not restart the wave animation.
     */
    private var isRecording = true

    /**
     * Registered against viewLifecycleOwner in onViewCreated; it clears the words before
     * finishDialog so a back press reports no text.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            cancelMessage10()
            cancelMessage11()
            recognizedWords = null
            finishDialog(isCancel = true, requestKeyboard = false)
        }
    }

    /**
     * Started in initViews and quit in onDestroy; a thread can be started only once, so initViews
     * must run once per instance.
     */
    private val workThread = HandlerThread("SearchAudioWaveDialog")

    // 对话框结果回调监听器
    private var audioDialogListener: AudioDialogListener? = object : AudioDialogListener {
        override fun onResult(
            words: Vector<String>?,
            isFinish: Boolean,
            requestKeyboard: Boolean
        ) {
            // finishDialog always passes isFinish true, so a finish or cancel always posts the
            // result and leaves the page.
            if (isFinish or requestKeyboard) {
                val bundle = Bundle()
                // Only the first candidate is returned, e.g. ["abc", "abd"] gives "abc"; with null
                // or empty words the key is left out of the bundle.
                words?.getOrNull(0)?.let {
                    bundle.putString("bundle_voice_result", it)
                }
                bundle.putBoolean("bundle_req_keyboard", requestKeyboard)
                setFragmentResult("voice_search", bundle)
                NavControllerProxy.navigateUp()
            }
        }
    }

    // 主线程Handler
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 在主线程执行的清理Runnable
     */
    private val dismissRunnable = Runnable {
        postDismissInternal()
    }

    /**
     * Central dispatcher on the main looper: its codes come from sendMessageWhat, from onClick
     * and, as raw error ids, from onGetError; any exception is logged rather than thrown.
     */
    private val messageHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            MLog.d("SearchAudioWaveDialog", "handleMessage $msg")
            try {
                when (msg.what) {
                    // Sent by onGetResult; with no words the page shows the retry hint (state 1),
                    // otherwise it finishes and returns the words.
                    12 -> {
                        val recognizedWords = recognizedWords
                        if (recognizedWords == null || recognizedWords.isEmpty()) {
                            setDisplayState(1)
                        } else {
                            cancelMessage10()
                            cancelMessage11()
                            finishDialog(isCancel = false, requestKeyboard = false)
                        }
                    }
                    // 初始化识别器
                    15 -> {
                        // The silence time and result count are set before init is posted, so they
                        // are already set when the worker calls init.
                        VoiceRecognizer.shareInstance().setSilentTime(1500)
                        VoiceRecognizer.shareInstance().setMaxResultCount(10)
                        workHandler?.post {
                            initVoiceRecognizer()
                        }
                    }

                    16 -> {
                        workHandler?.post {
                            startRecording()
                        }
                    }

                    // Marks a successful start; it only logs.
                    17 -> {
                        MLog.e("SearchAudioWaveDialog", "Start recording ok now show dialog")
                    }

                    -201, -202 -> setDisplayState(3)
                    -306, -302 -> setDisplayState(4)
                    -307 -> setDisplayState(1)
                    -303 -> setDisplayState(8)
                    18 -> {
                        workHandler?.post {
                            VoiceRecognizer.shareInstance().stop()
                        }
                    }
                    19 -> {
                        workHandler?.post {
                            VoiceRecognizer.shareInstance().cancel()
                        }
                    }

                    // These codes do nothing here, and without this branch they would fall to the
                    // default error state 7.
                    10, 11, 14 -> {}
                    13 ->
                        // 初始化失败
                        setDisplayState(6)
                    // Any other code, including error ids from onGetError not listed above, shows
                    // state 7 in the branch below.
                    20102, 20205 -> setDisplayState(4)
                    else -> setDisplayState(7)
                }
            } catch (e: Exception) {
                MLog.e("SearchAudioWaveDialog", e)
            }
        }
    }

    /**
     * 监听器接口
     */
    interface AudioDialogListener {
        /**
         * 语音识别结果回调
         */
        fun onResult(results: Vector<String>?, isFinish: Boolean, requestKeyboard: Boolean)
    }

    companion object {
        private const val TAG = "SearchAudioWaveDialog"
    }

    /**
     * Only drops pending messages 10 and 11; it does not finish the page.
     */
    override fun onCancel(dialog: DialogInterface) {
        cancelMessage10()
        cancelMessage11()
    }

    override fun onClick(view: View) {
        // Tags come from initViews (1 for back) and updateConfirmButton (3 retry, 4 finish, 5
        // settings), and each must be an Int for this cast.
        when (view.tag as Int) {
            // Back: message 19 cancels the recognizer on the worker, then the page finishes as a
            // cancel with no text.
            1 -> {
                val msgCancel = Message.obtain()
                msgCancel.what = 19
                messageHandler.sendMessage(msgCancel)
                recognizedWords = null
                finishDialog(isCancel = true, requestKeyboard = false)
            }

            2 -> {
                setDisplayState(0)
                val next = Message.obtain()
                next?.what = 19
                messageHandler.sendMessage(next)
                recognizedWords = null
                finishDialog(isCancel = true, requestKeyboard = false)
            }

            // Retry: drops pending messages, shows the recording state and sends 16 to record
            // again, without leaving the page.
            3 -> {
                cancelMessage10()
                cancelMessage11()
                setDisplayState(0)
                val nextRetry = Message.obtain()
                nextRetry?.what = 16
                messageHandler.sendMessage(nextRetry)
                recognizedWords = null
            }

            // Finish: message 18 stops recording on the worker; the page stays open.
            4 -> {
                setDisplayState(0)
                val nextFinish = Message.obtain()
                nextFinish?.what = 18
                messageHandler.sendMessage(nextFinish)
            }

            // The result is delivered before the Wi-Fi settings app is opened; if opening it
            // throws, a toast is shown instead.
            5 -> {
                finishDialog(isCancel = false, requestKeyboard = false)
                try {
                    ThirdManagerProxy.openThirdApp(requireContext(), ThirdAppTag.WIFI_SETTING)
                } catch (e: Exception) {
                    MLog.e(TAG, "[onClick] TAG_BUTTON_SETTING e is " + Log.getStackTraceString(e))
                    ToastBuilder.showText("SPEECH_RECOGNITION_NET_ERR")
                }

            }

            // Cancels like back, but requestKeyboard true puts bundle_req_keyboard true in the
            // returned bundle.
            6 -> {
                val okMsg = Message.obtain()
                okMsg?.what = 19
                messageHandler.sendMessage(okMsg)
                recognizedWords = null
                finishDialog(isCancel = true, requestKeyboard = true)
            }
        }
    }

    /**
     * 语音识别结果回调
     */
    override fun onGetResult(result: VoiceRecognizerResult?) {
        // Also clears isRecording, so later volume changes no longer animate.
        stopRecognizeAnim()
        MLog.e("SearchAudioWaveDialog", "onGetResult: result is :" + GsonHelper.toJson(result))
        if (null == result) {
            MLog.e("SearchAudioWaveDialog", "onGetResult: result is empty....!!!")
        } else {
            MLog.e(
                "SearchAudioWaveDialog",
                "onGetResult: result.word is : " + GsonHelper.toJson(result.words) +
                        " result.text = " + result.text
            )
        }
        // Each result replaces the earlier list rather than adding to it.
        if (recognizedWords == null) {
            recognizedWords = Vector()
        } else {
            recognizedWords?.clear()
        }
        // Word candidates win over the plain text. Spaces are stripped from each word, e.g. "hello
        // world" becomes "helloworld", while the text fallback keeps its spaces.
        if (result?.words != null && result.words.size > 0) {
            val size = result.words.size
            for (index in 0 until size) {
                val word = result.words[index] as VoiceRecognizerResult.Word
                recognizedWords?.add(word.text.replace(" ", ""))
            }
        } else if (result != null && !result.text.isNullOrEmpty()) {
            recognizedWords?.add(result.text)
        }
        // The handler for 12 does not read the bFinal extra.
        val result2Message = messageHandler.obtainMessage(12)
        val bundle = Bundle()
        bundle.putBoolean("bFinal", false)
        result2Message.data = bundle
        messageHandler.sendMessage(result2Message)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        val activity: ComponentActivity? = this.activity
        activity?.let {
            val dispatcher = it.onBackPressedDispatcher ?: return
            // Tied to the view lifecycle, so the callback is removed when the view is destroyed.
            dispatcher.addCallback(viewLifecycleOwner, backPressCallback)
        }
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.search_voice_view, container, false)
    }

    /**
     * 初始化控件
     */
    private fun initViews() {
        // Must run before message 15 is handled, or workHandler is still null and init is never
        // posted; onViewCreated runs before onStart sends 15.
        workThread.start()
        workHandler = Handler(workThread.looper)
        voiceInputView = getRootView().findViewById<VoiceInputView>(R.id.siri_wave_view)
        statusText = getRootView().findViewById<AppCompatTextView>(R.id.tvStatus)
        getRootView().findViewById<View>(R.id.tvVoiceBack)?.apply {
            // Tag 1 makes onClick treat this view as the back button.
            tag = 1
        }?.setOnClickListener(this)
        statusText?.text = TextConfig.getText("DISP_RECORDING")
        confirmText = getRootView().findViewById<AppCompatTextView>(R.id.tvConfirm)
        // The listener is set on a shared singleton and cleared again in onDestroy.
        VoiceRecognizer.shareInstance().setListener(this@SearchAudioWaveDialog)

        statusText?.let {
            it.setupFocusable()?.enableFocusEffect()
        }

        confirmText?.let {
            it.setupFocusable()?.enableFocusEffect()
        }
    }

    /**
     * 初始化
     */
    private fun initVoiceRecognizer() {
        try {
            // Runs on the worker thread; cancel is called after init whatever the result.
            initResult = VoiceRecognizer.shareInstance().init(
                MusicApplication.getContext(), "YOUR_WX_APP_ID"
            )
            VoiceRecognizer.shareInstance().cancel()
            if (0 != initResult) {
                sendMessageWhat(13)
            } else {
                MLog.e("SearchAudioWaveDialog", "record init ok")
                sendMessageWhat(16)
            }
        } catch (e: UnsatisfiedLinkError) {
            MLog.e("SearchAudioWaveDialog", e.message)
            sendMessageWhat(13)
        } catch (e: Throwable) {
            MLog.e("SearchAudioWaveDialog", e.message)
            sendMessageWhat(13)
        }
    }

    /**
     * 录音结束
     */
    private fun finishDialog(isCancel: Boolean, requestKeyboard: Boolean) {
        // Drops pending 10 and 11 and marks the page finished before reporting, so onStop does not
        // report a second time.
        MLog.i("SearchAudioWaveDialog", "finish isCancel = $isCancel, requestKeyboard = $requestKeyboard")
        cancelMessage10()
        cancelMessage11()
        isFinished = true
        if (audioDialogListener != null) {
            // On cancel the list is emptied but not nulled, so the listener gets an empty copy and
            // the bundle gets no voice text.
            if (isCancel) {
                recognizedWords?.clear()
            }
            if (recognizedWords != null && audioDialogListener != null) {
                // A copy is passed so the field can be nulled right after; e.g. ["abc"] without
                // cancel yields onResult(["abc"], true, false) and bundle_voice_result "abc".
                audioDialogListener?.onResult(Vector<String>(recognizedWords), true, requestKeyboard)
                recognizedWords = null
            } else {
                audioDialogListener?.onResult(null, true, requestKeyboard)
            }
        }
        recognizedWords = null
    }

    private fun postDismissInternal() {
        // Posted to the worker so it runs after any init or start already queued there.
        workHandler?.post {
            try {

                // 取消并释放识别器资源
                VoiceRecognizer.shareInstance().cancel()
                VoiceRecognizer.shareInstance().destroy()
            } catch (e: Exception) {
                MLog.e("SearchAudioWaveDialog", "[dismissInternal] failed.", e)
            }
        }

    }

    private fun clearRecognizedWords() {
        if (recognizedWords != null) {
            recognizedWords?.clear()
            recognizedWords = null
        }
    }

    /**
     * Start shows the recording state (0) and Complete shows recognizing (2), which hides the
     * confirm button; other states are ignored.
     */
    override fun onGetVoiceRecordState(voiceRecordState: VoiceRecordState?) {
        if (voiceRecordState != null) {
            try {
                MLog.e("SearchAudioWaveDialog", "VoiceRecordState:$voiceRecordState")
                if (voiceRecordState == VoiceRecordState.Start) {
                    setDisplayState(0)
                } else if (voiceRecordState == VoiceRecordState.Complete) {
                    setDisplayState(2)
                }
            } catch (e: Exception) {
                MLog.e("SearchAudioWaveDialog", e)
            }
        }
    }

    override fun onGetVoicePackage(data: ByteArray, resultId: String) {}

    override fun onGetError(errorId: Int) {
        // The error id is used directly as the message code, and messageHandler maps it to a
        // display state.
        sendMessageWhat(errorId)
    }

    override fun onVolumeChanged(volume: Int) {
        // Levels of 1 or less are ignored; e.g. 5 sets the wave level and restarts the animation
        // only while recording.
        if (volume <= 1) {
            return
        }
        try {
            voiceInputView?.setVol(volume)
            startRecognizeAnim()
        } catch (e: Exception) {
            MLog.e(TAG, "onVolumeChanged e = " + e.message)
        }
    }

    private fun startRecognizeAnim() {
        if (!isRecording) {
            return
        }
        MLog.i(TAG, " startReconizeAnim ")
        voiceInputView?.startAnimation()
    }

    /**
     * 设置状态
     */
    private fun setDisplayState(siriViewStatus: Int) {
        // Recognizer callbacks may arrive off the main thread, and views may only be touched on
        // the main thread.
        if (Looper.myLooper() === mainHandler.looper) {
            applyDisplayState(siriViewStatus)
        } else {
            mainHandler.post {
                applyDisplayState(siriViewStatus)
            }
        }
    }

    private fun applyDisplayState(siriViewStatus: Int) {
        // States 0 and 2 show recording and recognizing; 1, 4, 7 and 8 show a hint with retry; 3,
        // 5 and 6 show an error with settings.
        displayState = siriViewStatus
        MLog.e(TAG, "safeSetDisplayState = $siriViewStatus")
        when (siriViewStatus) {
            0 -> {
                statusText?.text = TextConfig.getText("DISP_RECORDING")
                switchDialogContent(1)
            }

            1 -> {
                switchDialogContent(2)
                statusText?.text = TextConfig.getText("DISP_NONE_AUDIO")
            }

            2 -> {
                statusText?.text = TextConfig.getText("DISP_RECOGNIZING")
                switchDialogContent(4)
            }

            3 -> {
                switchDialogContent(3)
                statusText?.text = TextConfig.getText("NO_NETWORK")
            }
            4 -> {
                switchDialogContent(2)
                statusText?.text = TextConfig.getText("DISP_RECOGNIZE_ERROR")
            }
            5 -> {
                switchDialogContent(3)
                statusText?.text = TextConfig.getText("DISP_NETWORK_OFFLINE")
            }
            // 显示初始化失败
            6 -> {
                switchDialogContent(3)
                statusText?.text = TextConfig.getText("DISP_INIT_ERROR")
            }
            7 -> {
                switchDialogContent(2)
                statusText?.text = TextConfig.getText("DISP_DEFAULT_ERROR")
            }
            8 -> {
                switchDialogContent(2)
                statusText?.text = TextConfig.getText("DISP_MIC_ERROR")
            }
        }
    }

    /**
     * 发送消息
     */
    private fun sendMessageWhat(what: Int) {
        // Removing pending messages with the same code first leaves at most one of them queued.
        messageHandler.removeMessages(what)
        val message = messageHandler.obtainMessage(what)
        messageHandler.sendMessage(message)
    }

    override fun onDestroy() {
        super.onDestroy()

        MLog.i(TAG, "onDestroy")
        // quitSafely still runs the worker posts already queued, such as the cancel and destroy
        // posted from onDestroyView.
        workThread.quitSafely()
        // With the listener gone, a later finishDialog reports nothing.
        audioDialogListener = null
        backPressCallback.isEnabled = false
        VoiceRecognizer.shareInstance().setListener(null)
    }

    override fun onStart() {
        super.onStart()
        // Starts the chain 15, init, 16, start, 17 each time the page becomes visible.
        pauseMusicIfPlaying()
        isFinished = false
        sendMessageWhat(15)

    }

    override fun onStop() {
        super.onStop()
        MLog.i(TAG, "onStop")
        // If the user left without finishing, the words are dropped first, so the listener
        // receives null and the page navigates up with no text.
        if (!isFinished) {
            recognizedWords?.clear()
            recognizedWords = null
            finishDialog(isCancel = false, requestKeyboard = false)
        } else {
            clearRecognizedWords()
        }
        // Resumes only music that this page paused.
        resumeMusicIfPaused()
    }

    override fun onDestroyView() {
        // The teardown is posted to the worker either way; from another thread it is first moved
        // to the main thread.
        if (Looper.myLooper() === mainHandler.looper) {
            postDismissInternal()
        } else {
            mainHandler.post(dismissRunnable)
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        getPageController().onResumePage()
    }

    /**
     * Back is handled through the back callback and returns false; every other key returns true.
     */
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            backPressCallback.handleOnBackPressed()
            return false
        }
        return true
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // While hidden, back presses pass to other callbacks.
        backPressCallback.isEnabled = !hidden
    }

    /**
     * 切换对话框内容
     */
    private fun switchDialogContent(status: Int) {
        // Mode 1 sets the finish button; 2 and 3 stop the animation and set retry or settings; 4
        // hides the button.
        try {
            when (status) {
                1 -> {
                    MLog.e(TAG, "switch dialog content to recording")
                    updateConfirmButton(R.string.finished, 4)
                }

                2 -> {
                    MLog.e(TAG, "switch dialog content to Hint")
                    stopRecognizeAnim()
                    updateConfirmButton(R.string.retry, 3)
                }

                3 -> {
                    MLog.e(TAG, "switch dialog content to error")
                    stopRecognizeAnim()
                    updateConfirmButton(R.string.settings, 5)
                }

                4 -> {
                    MLog.e(TAG, "switch dialog content to recognizing")
                    updateConfirmButton(-1, -1)
                }
            }
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
    }

    private fun updateConfirmButton(id: Int, tag: Int) {
        // A positive string id shows the button and gives the wave view the same tag, so tapping
        // either does the same; otherwise both lose their click listener.
        if (id > 0) {
            voiceInputView?.setOnClickListener(this)
            voiceInputView?.tag = tag
            confirmText?.setText(id)
            confirmText?.tag = tag
            confirmText?.setOnClickListener(this)
            confirmText?.visibility = View.VISIBLE
        } else {
            confirmText?.visibility = View.GONE
            confirmText?.setOnClickListener(null)
            voiceInputView?.setOnClickListener(null)
        }
    }

    /**
     * 开始录制
     */
    private fun startRecording() {
        isRecording = true
        MLog.e(TAG, "starting recording")
        // A non-zero start result is shown as the init error (state 6) through message 13.
        if (0 != VoiceRecognizer.shareInstance().start()) {
            sendMessageWhat(13)
        } else {
            setDisplayState(0)
            sendMessageWhat(17)
        }
    }

    /**
     * 停止识别动画
     */
    private fun stopRecognizeAnim() {
        isRecording = false
        MLog.i(TAG, " stopReconizeAnim ")
        voiceInputView?.stopAnimation()
    }

    /**
     * 暂停正在播放的音乐
     */
    private fun pauseMusicIfPlaying() {
        try {
            // The playing state is recorded before pausing.
            wasPlayingMusic = MusicPlayerHelper.getInstance().isPlaying()
            if (wasPlayingMusic) {
                MusicPlayerHelper.getInstance().pause()
            }
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }

    }

    /**
     * 恢复播放
     */
    private fun resumeMusicIfPaused() {
        try {
            if (wasPlayingMusic) {
                MusicPlayerHelper.getInstance().resume()
            }
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }

    }

    private fun cancelMessage10() {
        if (messageHandler.hasMessages(10)) {
            messageHandler.removeMessages(10)
        }
    }

    private fun cancelMessage11() {
        if (messageHandler.hasMessages(11)) {
            messageHandler.removeMessages(11)
        }
    }
}
