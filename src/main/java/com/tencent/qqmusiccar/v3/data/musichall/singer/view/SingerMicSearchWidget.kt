/*
 * Runs voice search for the singer search panel: after the record-audio permission is granted, it
 * either opens a wave dialog and waits for a fragment result, or builds a VoiceRecognitionView
 * inside the panel's container, depending on the resolution type. On the container path, playback
 * is paused before recognition and resumed on result, cancel or error only if it was playing at
 * pause time. Recognized text is cut to its first 8 characters. It goes to the panel's callback on
 * the container path, or into the view model on the dialog path. onBind must run before a request
 * so the container is found, and onUnbind tears down any live recognition view.
 */
package com.tencent.qqmusiccar.v3.data.musichall.singer.view

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.storage.permission.PermissionCallback
import com.tencent.qqmusic.storage.permission.PermissionRequest
import com.tencent.qqmusic.storage.permission.PermissionResult
import com.tencent.qqmusic.storage.store.StorePermissionHelper
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.app.activity.AppStarterActivity
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerViewWidget
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.NoticeDialog
import com.tencent.qqmusiccar.v3.data.musichall.singer.SingerSearchViewModel
import com.tencent.qqmusiccar.v3.search.SearchAudioWaveDialog
import com.tencent.qqmusiccar.v3.search.VoiceRecognitionView
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import org.json.JSONObject

class SingerMicSearchWidget(
    private val searchPanel: SingerSearchPanelView?,
    private val hideKeyboardCallback: () -> Unit
) : PlayerViewWidget() {

    companion object {
        private const val TAG = "SingerMicSearchWidget"
    }

    /**
     * Obtained from a provider owned by the application instance, so it is not scoped to any
     * fragment.
     */
    private val viewModel: SingerSearchViewModel =
        ViewModelProvider(
            MusicApplication.getInstance()
        ).get(SingerSearchViewModel::class.java)


    /**
     * Set in onBind. While it is null, bindLandscapeMode logs and returns without pausing playback
     * or starting recognition.
     */
    private var voiceSearchContainer: FrameLayout? = null
    private var voiceRecognitionView: VoiceRecognitionView? = null
    /**
     * Written by pausePlayback with the playing state it saw, and read by resumePlayerIfPaused to
     * decide whether to restart playback.
     */
    private var resumePlayback: Boolean = false

    /**
     * 在容器中展示语音识别视图
     */
    private fun bindLandscapeMode() {
        if (voiceSearchContainer == null) {
            MLog.w(TAG, "voice_search_container not found in landscape mode")
            return
        }

        // 隐藏键盘
        hideKeyboardCallback()

        // 暂停播放
        pausePlayback()

        // 添加 VoiceRecognitionView
        voiceSearchContainer?.visibility = View.VISIBLE
        // Drops any earlier recognition view first, so repeated searches do not stack views in the
        // container.
        releaseVoiceRecognitionView()
        // 从顶部 Activity 的最后一个 Fragment 获取 context
        val topActivity = ActivityUtils.getTopActivity() as? AppStarterActivity
        val fm = topActivity?.supportFragmentManager?.fragments
        val fragment = fm?.lastOrNull()

        if (fragment != null) {
            val context = fragment.requireContext()
            val layoutRes = getLayoutRes()

                voiceRecognitionView = VoiceRecognitionView(context, layoutRes = layoutRes).apply {
                    // 设置回调
                    onRecognitionResult = { result ->
                        MLog.i(TAG, "recognition result: $result")
                        result?.firstOrNull()?.let { voice ->
                            // 取前8个字
                            val keyword = voice.substring(0, minOf(8, voice.length))

                            // 上报点击
                            val extObj = JSONObject()
                            extObj.put("search_from", "voice_search")
                            // The click is reported with search_from set to voice_search before
                            // the search is triggered.
                            ClickStatistics.obtainByType(1024620)
                                .addEncodedExt(extObj.toString())
                                .submit()

                            // 语音识别成功，恢复播放器
                            resumePlayerIfPaused()

                            // 通过 searchPanel 的回调触发搜索
                            searchPanel?.onVoiceSearchResultCallback?.invoke(keyword)
                        }
                    }
                    onCancelled = {
                        MLog.i(TAG, "cancel voice recognition")
                        // 通过 searchPanel 的回调通知取消
                        searchPanel?.onVoiceSearchCancelClicked?.invoke()
                        // 语音识别取消，恢复播放器
                        resumePlayerIfPaused()
                    }
                    onRecognitionError = { error ->
                        MLog.e(TAG, "recognition error: $error")
                        // 语音识别出错，恢复播放器
                        resumePlayerIfPaused()
                    }
                }

            // The view must be attached before startRecognition is called on it.
            voiceSearchContainer?.addView(voiceRecognitionView)
            voiceRecognitionView?.startRecognition()
        }
    }

    /**
     * 获取语音搜索布局资源ID
     */
    private fun getLayoutRes(): Int {
        // Types 2, 3 and 7 get the regular layout. Type 4 and every other value get the grandland
        // layout.
        return when (UIResolutionHandle.getResolutionType()) {
            2 -> R.layout.singer_voice_search_view
            3 -> R.layout.singer_voice_search_view
            7 -> R.layout.singer_voice_search_view
            4 -> R.layout.singer_voice_search_view_grandland
            else -> R.layout.singer_voice_search_view_grandland
        }
    }
    /**
     * 恢复被暂停的播放器（如果之前是播放状态）
     */
    private fun resumePlayerIfPaused() {
        try {
            // Playback restarts only if it was playing when paused and is not playing now, so it
            // is never started twice.
            if (resumePlayback && MusicPlayerHelper.getInstance().isPlaying3.not()) {
                MusicPlayerHelper.getInstance().play2()
            }
        } catch (e: Exception) {
            // Player failures are logged and swallowed so a recognition callback never throws.
            MLog.e(TAG, e)
        }
    }

    /**
     * 显示声音搜索
     */
    private fun showVoiceSearch() {
        // Types 1, 5 and 6 use the dialog path. Every other type, including unknown ones, uses the
        // in-panel container.
        when (UIResolutionHandle.getResolutionType()) {
            1, 5, 6 -> {
                // 显示音频波形弹窗
                NavControllerProxy.navigate(SearchAudioWaveDialog::class.java)
                // 注册 FragmentResultListener
                registerAudioResult()
            }
            2, 3, 4, 7 -> {
                bindLandscapeMode()
            }
            else -> {
                bindLandscapeMode()
            }
        }
    }

    /**
     * 注册FragmentResultListener接收音频结果
     */
    private fun registerAudioResult() {
        // 注册 FragmentResultListener 接收
        val fragmentManager = NavControllerProxy.getFragments()
        val lastFragment = fragmentManager?.lastOrNull()

        MLog.i(TAG, "lastFragment=${lastFragment?.javaClass?.name}")

        // The listener is attached to whichever fragment is last after navigation and keyed on
        // voice_search. A result without bundle_voice_result is ignored.
        lastFragment?.setFragmentResultListener("voice_search") { key, bundle ->
            val voice = bundle.getString("bundle_voice_result")
            MLog.i(TAG, "Voice Search, key=$key, bundle=$bundle voice: $voice")
            voice?.let {
                val subStr: String = it.substring(0, minOf(8, it.length))

                // 更新 ViewModel 的关键词
                viewModel.setKeyword(subStr)
                // 触发搜索
                viewModel.performSearch()
                viewModel.loadingFlag.set(false)
            }
        }
    }

    /**
     * 暂停播放
     */
    private fun pausePlayback() {
        try {
            // Playback state is captured before pausing so the resume step knows whether it paused
            // anything.
            resumePlayback = MusicPlayerHelper.getInstance().isPlaying3
            if (resumePlayback) {
                MusicPlayerHelper.getInstance().pause3()
            }
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
    }

    /**
     * 请求音频权限并处理
     */
    fun requestAudioPermission() {
        val top = ActivityUtils.getTopActivity()
        // Returns silently when the top activity is not an AppStarterActivity, so no permission
        // request is made.
        val activity = (top as? AppStarterActivity) ?: return
        StorePermissionHelper.requestRecordAudioPermission(
            top,
            activity.mActivityResultHelper.getLauncher(),
            object : PermissionCallback {
                // The request is only continued through proceed after the user presses the
                // dialog's button.
                override fun onShowRationale(request: PermissionRequest) {
                    NoticeDialog()
                        .setTitle("权限申请说明")
                        .setMsg("QQ音乐申请麦克风权限用于语音搜索等功能")
                        .setButtonText("我知道了")
                        .setPositiveClickListener {
                            request.proceed()
                        }.showInActivity()
                }

                override fun onResult(result: PermissionResult, isGranted: Boolean) {
                    // Granting leads straight into showVoiceSearch; any other outcome only shows a
                    // toast.
                    if (result.isGranted()) {
                        // 权限已获取，显示声音搜索
                        showVoiceSearch()
                    } else {
                        // 权限被拒绝，显示Toast
                        ToastBuilder.showToast("AUDIO_PERMISSION_DENIED")
                    }
                }
            }
        )
    }

    override fun onBind() {
        // Left null when the panel is null or lacks the container id, which disables the container
        // path.
        voiceSearchContainer = searchPanel?.findViewById(R.id.voice_search_container)
        MLog.i(TAG, "onBind add mic view, isPortrait=${UIResolutionHandle.isCurrentPortrait()}")
    }

    override fun onUnbind() {
        super.onUnbind()
        // Removes the view and then destroys it.
        releaseVoiceRecognitionView()
        MLog.i(TAG, "onUnbind remove singerMic view")
    }

    private fun releaseVoiceRecognitionView() {
        // The view is detached from the container before destroy2 runs, and the reference is
        // cleared afterwards so a later release does nothing.
        voiceSearchContainer?.removeView(voiceRecognitionView)
        voiceRecognitionView?.destroy2()
        voiceRecognitionView = null
    }
}
