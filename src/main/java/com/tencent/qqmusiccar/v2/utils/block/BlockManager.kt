/*
 * Decides whether a song may be played online or downloaded. The playback verdict is written into
 * a Ref.BooleanRef and the download verdict goes to a Boolean callback. The playback check first
 * refreshes the song, then branches on playability, new-VIP status, loose try-play and payment. It
 * launches block alerts on the Main dispatcher without waiting for them. Downloads run
 * checkBeforeDownload, then an optional strong login, then songDownLoad, which fetches song
 * details from the open API and tests them with DownloadHelper before checking the network.
 */
package com.tencent.qqmusiccar.v2.utils.block

import android.app.Activity
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.innovation.common.util.NetworkUtils
import com.tencent.qqmusic.openapisdk.business_common.utils.getFileInfo
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.util.SongActionIcon
import com.tencent.qqmusic.urlmanager.strategy.TryPlayUrlStrategy
import com.tencent.qqmusic.urlmanager.transformToDownloadBlockAction
import com.tencent.qqmusiccar.common.download.entrance.DownloadHelper
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.data.song.ApkSongInfoHelper
import com.tencent.qqmusiccar.v2.ext.alertId
import com.tencent.qqmusiccar.v2.ext.isWeiYunOuterSongCanDownload
import com.tencent.qqmusiccar.v2.ext.needLoginBeforeDownload
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.LoadingDialog
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v3.network.CommonSongListCallback
import com.tencent.qqmusiccommon.util.JobDispatcher
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object BlockManager {

    /**
     * Suspends until the refresh callback fires, then writes the verdict into canPlay instead of
     * returning it, so callers read canPlay.element after this returns. showAlert only decides
     * whether an alert is launched; it never changes the verdict.
     */
    suspend fun checkOnlineSongCanPlay(showAlert: Boolean, canPlay: Ref.BooleanRef, songInfo: SongInfo) {
        MLog.d("BlockHelper", "block checkOnlineSongCanPlay, refreshedSongInfo start")
        // Resumes with the songInfo argument itself, not the loaded list element, whenever the
        // first loaded element is non-null. An error or an empty list resumes with null.
        // suspendCoroutine needs exactly one resume per call, and each callback branch makes one.
        val refreshedSongInfo = suspendCoroutine<SongInfo?> { cont ->
            ApkSongInfoHelper.refreshSongInfo(songInfo, object : CommonSongListCallback {
                override fun onError(errorCode: Int, msg: String) {
                    cont.resume(null)
                }

                override fun onSongsLoaded(songList: List<SongInfo>) {
                    if (songList.getOrNull(0) != null) {
                        cont.resume(songInfo)
                    } else {
                        cont.resume(null)
                    }
                }
            })
        }

        if (refreshedSongInfo != null) {
            MLog.d("BlockHelper", "block checkOnlineSongCanPlay, refreshedSongInfo=$refreshedSongInfo")
            if (refreshedSongInfo.canPlay().not()) {
                // 不能播放的歌曲，可能弹窗
                if (showAlert.not()) {
                    // Without an alert the verdict is set and the method returns early, so the
                    // logging and alert below run only when showAlert is true.
                    MLog.d("BlockHelper", "block checkOnlineSongCanPlay, can not play, no show alert, return")
                    canPlay.element = false
                    return
                }
                val isLogin = UserHelper.isLoggedIn()
                val alertId = refreshedSongInfo.alertId()
                MLog.d("BlockHelper", "canPlay: false, isLogin=$isLogin, songInfo=$refreshedSongInfo, switch=$refreshedSongInfo, alertId=$alertId, blockAction=1")
                canPlay.element = false
                if (showAlert) {
                    MLog.d("BlockHelper", "block checkOnlineSongCanPlay, showAlert")
                    // The alert runs in a new Main-dispatcher scope and is not awaited, so this
                    // method returns with false before the alert appears. The third argument is 1
                    // on this refused path and 0 on the try-play path below.
                    CoroutineScope(Dispatchers.Main).launch {
                        BlockAlertHelper.showAlert(ActivityUtils.getTopActivity(),
                            songInfo,
                            1,
                            0)
                    }
                    return
                }
                canPlay.element = false
            } else {
                MLog.d("BlockHelper", "block checkOnlineSongCanPlay, vip song")
                // 判断是不是会员歌曲
                if (SongActionIcon.isNewVipSong(refreshedSongInfo)) {
                    // 用户是否是vip
                    if (UserHelper.isVipUser()) {
                        MLog.d("BlockHelper", "block checkOnlineSongCanPlay, user is vip, go")
                        canPlay.element = true
                    } else {
                        // A non-VIP user on a new-VIP song still gets true when loose try-play
                        // applies. An alert with third argument 0 is launched only if showAlert is
                        // set, while Try2PlayHelper.tryPlaySong is called on the refreshed song
                        // either way.
                        if (TryPlayUrlStrategy.shouldLooselyUseTry2Play(refreshedSongInfo)) {
                            MLog.d("BlockHelper", "block checkOnlineSongCanPlay, can try to play, go")
                            canPlay.element = true
                            if (showAlert) {
                                CoroutineScope(Dispatchers.Main).launch {
                                    BlockAlertHelper.showAlert(ActivityUtils.getTopActivity(),
                                        songInfo,
                                        0,
                                        0)
                                }
                            }
                            Try2PlayHelper.tryPlaySong(refreshedSongInfo)
                        } else {
                            // Paid songs pass without any alert. Otherwise the verdict is false,
                            // and an alert is launched only when showAlert is set.
                            if (refreshedSongInfo.isSongHasPaid()) {
                                //用户已付费
                                MLog.d("BlockHelper", "block checkOnlineSongCanPlay, user has paid, go")
                                canPlay.element = true
                            } else {
                                MLog.d("BlockHelper", "block checkOnlineSongCanPlay, user is not vip, showAlert")
                                canPlay.element = false
                                if (showAlert) {
                                    MLog.d("BlockHelper", "block checkOnlineSongCanPlay, showAlert for vip song")
                                    CoroutineScope(Dispatchers.Main).launch {
                                        BlockAlertHelper.showAlert(ActivityUtils.getTopActivity(),
                                            songInfo,
                                            1,
                                            0)
                                    }
                                    return
                                }
                            }
                        }
                    }
                } else {
                    // Playable songs that are not new-VIP songs pass with no further checks and no
                    // alert.
                    canPlay.element = true
                }
            }
        } else {
            MLog.e("BlockHelper", "checkOnlineSongCanPlay, refresh song info is null!!!")
            // A failed or empty refresh blocks playback without any alert, even when showAlert is
            // true.
            canPlay.element = false
        }
    }

    /**
     * Every branch calls callback exactly once, either directly or later from the
     * fetchSongDetailList response. The verdict may therefore arrive asynchronously.
     */
    private fun songDownLoad(activity: Activity, songInfo: SongInfo, quality: Int, callback: (Boolean) -> Unit = {}) {
        // WeiYun outer songs skip the file-info check, the detail fetch and the quality check;
        // their own download flag is the verdict, with a toast only when it is false.
        if (songInfo.isWeiYunOuterSong) {
            val canDownload = songInfo.isWeiYunOuterSongCanDownload
            if (canDownload.not()) {
                ToastBuilder.showToast("WEI_YUN_SONG_CAN_NOT_DOWNLOAD")
            }
            callback(canDownload)
            return
        }
        // A getFileInfo result of zero or less fails before any network request is made.
        if (songInfo.getFileInfo() <= 0L) {
            ToastBuilder.showToast("GET_SONG_INFO_FAIL")
            callback(false)
            return
        }

        OpenApiSDK.getOpenApi().fetchSongDetailList(listOf(songInfo)) { response ->
            if (response.isSuccess) {
                val songInfoWithTF = response.data?.firstOrNull()
                if (songInfoWithTF != null) {
                    // The trace is carried over from the argument onto the fetched copy, which is
                    // the object passed to DownloadHelper and to any block alert.
                    songInfoWithTF.trace = songInfo.trace

                    if (DownloadHelper.canDownload(songInfoWithTF, quality).not()) {
                        // The block alert's task id is derived from the requested quality, so
                        // different qualities can produce different alerts.
                        val blockAlertTaskId = quality.transformToDownloadBlockAction()
                        // 不能下载：登录后弹出拦截提示，未登录则弹登录框
                        JobDispatcher.doOnMain {
                            fun checkLoginResult(loginSuccess: Boolean): Boolean {
                                return false
                            }
                            // handleUserStrongLogin picks between the two lambdas. The first shows
                            // the block alert for the fetched song and the second opens a login
                            // dialog marked as coming from an interceptor.
                            UserHelper.handleUserStrongLogin(
                                {
                                    BlockAlertHelper.showAlert(activity,
                                        songInfoWithTF,
                                        blockAlertTaskId,
                                        0)
                                }, {
                                    LoginDialog()
                                        .setFromInterceptor(true)
                                        .setLoginInterface { loginSuccess -> checkLoginResult(loginSuccess) }
                                        .showInActivity()
                                })
                        }
                        // The callback receives false immediately, before the alert or login
                        // dialog posted to the main thread has run.
                        callback(false)
                    } else {
                        // The network is checked again after the asynchronous fetch; the check in
                        // checkBeforeDownload ran before it.
                        if (NetworkUtils.isNetworkAvailable()) {
                            callback(true)
                        } else {
                            ToastBuilder.showToast("NO_NETWORK")
                            callback(false)
                        }
                    }
                } else {
                    ToastBuilder.showToast("GET_SONG_INFO_FAIL")
                    callback(false)
                }
            } else {
                ToastBuilder.showToast("GET_SONG_INFO_FAIL")
                callback(false)
            }
        }
    }

    /**
     * 下载之前检查
     */
    fun checkBeforeDownload(
        activity: Activity,
        songInfo: SongInfo?,
        quality: Int,
        callback: (Boolean) -> Unit = {}
    ) {
        // A null song fails at once. A missing network fails with a toast before any login or
        // fetch work starts.
        MLog.d("BlockHelper", "block check before download, songId: ${songInfo?.songId}, quality: $quality")

        if (songInfo == null) {
            callback(false)
            return
        }

        if (NetworkUtils.isNetworkAvailable().not()) {
            MLog.d("BlockHelper", "block, not network")
            ToastBuilder.showToast("NO_NETWORK")
            callback(false)
            return
        }

        if (songInfo.needLoginBeforeDownload()) {
            // canContinue becomes false when the loading dialog's lambda runs. After that, both
            // login outcomes return without dismissing the dialog or calling callback, so callback
            // is never invoked in that case.
            var canContinue = true
            // 主动登录
            val loadingDialog = LoadingDialog<Unit>(activity) {
                // 退出
                canContinue = false
            }

            fun checkLoginResult(loginSuccess: Boolean): Boolean {
                return false
            }

            fun showLoginDialog() {
                LoginDialog()
                    .setFromInterceptor(true)
                    .setLoginInterface { loginSuccess -> checkLoginResult(loginSuccess) }
                    .showInActivity()
            }

            // The loading dialog is shown only when the user is not already strongly logged in,
            // although both outcomes below call dismiss.
            if (UserHelper.isStrongLoggedIn().not()) {
                loadingDialog.show()
            }
            // The first lambda continues to songDownLoad with the same callback, so the verdict
            // still comes from there. The second posts a login dialog to the main thread and
            // reports false at once.
            UserHelper.handleUserStrongLogin({
                if (!canContinue) {
                    return@handleUserStrongLogin
                }
                loadingDialog.dismiss()
                songDownLoad(activity, songInfo, quality, callback)
            }, {
                if (!canContinue) {
                    return@handleUserStrongLogin
                }
                loadingDialog.dismiss()
                MLog.d("BlockHelper", "block, not login")
                JobDispatcher.doOnMain {
                    showLoginDialog()
                }
                callback(false)
            })
        } else {
            // Songs that need no login go straight to songDownLoad without any loading dialog.
            songDownLoad(activity, songInfo, quality, callback)
        }
    }
}
