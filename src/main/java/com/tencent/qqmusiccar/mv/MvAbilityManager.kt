/*
 * Opens the MV player only after throttling repeat taps, a traffic-limit prompt and a server check
 * that the video can play. gotoMvPlayerPage gates entry and playMV builds the navigation
 * arguments. checkMvAuth runs on the main thread and awaits requestVideoInfo, which turns
 * MVRepository's callback into a suspend call on the IO dispatcher. The navigation lambda runs
 * only when the returned detail says it can play; otherwise a toast or a notice dialog is shown.
 * getCacheDirs lists the video cache folders, one of them keyed by getRequestCode.
 */
package com.tencent.qqmusiccar.mv

import android.content.Context
import android.os.Bundle
import com.tencent.qqmusic.edgemv.data.BlockReason
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusictv.player.video.player.p2p.P2PUtils
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.network.traffic.APKTrafficHelper
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.common.mv.IMvAbilityInterface
import com.tencent.qqmusiccar.v2.data.mv.MVRepository
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.NoticeDialog
import com.tencent.qqmusiccommon.util.ApnManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.resume

object MvAbilityManager : IMvAbilityInterface {

    override fun gotoMvPlayerPage(context: Context, vid: String, extra: Bundle) {
        // When Utils.isThrottledFor reports a throttled call for TAG with a 500 ms window, the
        // request is dropped before any network or dialog work.
        if (Utils.isThrottledFor(TAG, 500L)) {
            return
        }
        if (APKTrafficHelper.hasReachLimit()) {
            // Playback goes on only if the callback receives true; with false nothing further
            // happens.
            APKTrafficHelper.showTrafficReachLimitDialog { showDialog ->
                if (showDialog) {
                    playMV(context, vid, extra)
                }
            }
        } else {
            playMV(context, vid, extra)
        }
    }

    private fun playMV(context: Context, vid: String, bundle: Bundle) {
        checkMvAuth(context, vid) {
            // The caller's extras are copied into a fresh Bundle before the vid key is added, so a
            // caller-supplied VIDEO_VID_TAG is overwritten by vid.
            val resultBundle = Bundle().apply {
                putAll(bundle)
                putString("VIDEO_VID_TAG", vid)
            }
            NavControllerProxy.navigateWithArgs(MVPlayerFragment::class.java, resultBundle)
        }
    }

    private fun checkMvAuth(context: Context, vid: String, canPlay: () -> Unit) {
        // Each call makes a new main-dispatcher scope, so the toasts, dialogs and navigation below
        // run on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            val mediaResDetail = requestVideoInfo(vid)

            // A null detail means the callback's data was null or empty; network availability then
            // decides which toast is shown.
            if (mediaResDetail == null) {
                if (ApnManager.isNetworkAvailable()) {
                    ToastBuilder.showShortKeyTextArgs("PLAY_ERR")
                } else {
                    ToastBuilder.showShortKeyTextArgs("NO_NETWORK")
                }
                return@launch
            }
            MLog.i(TAG, "[checkMvAuth] mvInfo: ${mediaResDetail.vid} ")
            // 是否能播放
            if (mediaResDetail.canPlay()) {
                canPlay.invoke()
            } else {
                MLog.i(
                    TAG,
                    "[checkMvAuth] can not play any resolution, resolution size: ${mediaResDetail.blockReason}"
                )
                // Only a purchase block gets the pay message; every other block reason gets the
                // generic cannot-play message.
                if (mediaResDetail.blockReason == BlockReason.VIDEO_PURCHASE_BLOCK) {
                    val mvCanPlayText = context.getString(R.string.mv_pay_block)
                    NoticeDialog().setMsg(mvCanPlayText).setButtonText("关闭").showInActivity()
                } else {
                    val mvUnsupportedText = context.getString(R.string.mv_cannot_play)
                    NoticeDialog().setMsg(mvUnsupportedText).setButtonText("关闭").showInActivity()
                }
            }
        }
    }

    private suspend fun requestVideoInfo(vid: String): MediaResDetail? =
        withContext(Dispatchers.IO) {
            // The coroutine stays suspended until MVRepository invokes the callback, whose first
            // item becomes the result.
            suspendCancellableCoroutine<MediaResDetail?> {
                MVRepository.getMediaInfo(listOf(vid)) { result ->
                    val mediaResDetail = result.data?.firstOrNull()
                    it.resume(mediaResDetail)
                }
            }
        }

    fun warmUp() {
    }

    fun getRequestCode(): Int {
        return 6070304
    }

    fun getCacheDirs(): Array<String> {
        return arrayOf(
                // The video player's P2P folder, <cache root>/DataTransport/<id> (the layout
                // ThumbPlayerWrapper's cache and data dirs use), keyed by the request code.
                P2PUtils.joinPaths(
                    P2PUtils.getRootCacheDir(MusicApplication.getApp()),
                    "DataTransport",
                    getRequestCode().toString()
                ),
                MusicApplication.getApp().getDir("video_cache", Context.MODE_PRIVATE).absolutePath,
                MusicApplication.getApp().externalCacheDir?.absolutePath +
                        File.separator + "video_cache"
        )
    }

    private const val TAG = "MvAbilityManager"
}
