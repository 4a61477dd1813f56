/*
 * Connects the player process to the rest of the car app: it installs one callback object on
 * PlayerProcessProxyHelper and registers a broadcast receiver that reruns program initialization.
 * Most callback hooks forward directly to a singleton manager: notifications, the third-party API
 * layer, UnitedConfig, ActiveAppManager or the OpenID permission cache. The callback keeps one
 * piece of state, the id of the song last announced by toast, which suppresses repeated tips for
 * the same song.
 */
package com.tencent.qqmusiccar

import android.annotation.SuppressLint
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.manager.SpecialFolderManager4Play
import com.tencent.qqmusic.openapisdk.business_common.player.IAudioFocusProxy
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.player.proxy.AlbumCoverData
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayerProcessProxyCallback
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayerProcessProxyHelper
import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper
import com.tencent.qqmusic.third.api.component.openid.OpenIDPermissionCache
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.crashreport.QQMusicCarUncaughtCrashHandler
import com.tencent.qqmusiccar.openid.OpenIDAuthController
import com.tencent.qqmusiccar.openid.OpenIDManager
import com.tencent.qqmusiccar.third.ThirdManagerProxy
import com.tencent.qqmusiccar.third.api.ActiveAppManager
import com.tencent.qqmusiccar.third.api.apiImpl.ApiMethodsImpl
import com.tencent.qqmusiccar.utils.ProgramInitUtils
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.utils.BroadcastUtils
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.appconfig.UnitedConfig
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusicplayerprocess.service.PlayerNotificationManager

object PlayerServiceHelper {

    private val TAG: String = "PlayerServiceHelper"

    /**
     * The given context is captured by the callback and used later by the OpenID cache methods and
     * to format the song-change toast.
     */
    fun initPlayerProcessCallback(context: Context) {
        MLog.i(TAG, "[initPlayerProcessCallback] setPlayerProcessCallback.")
        PlayerProcessProxyHelper.setPlayerProcessCallback(object : PlayerProcessProxyCallback {

            // Starts at -1, so the first announced song always counts as new unless its id is
            // itself -1. It changes only when a tip is actually scheduled.
            private var lastSongId: Long = -1

            override fun onPlaybackReleased() {
                PlayerNotificationManager.cancelNotification()
            }

            override fun getActivePackageNames(): String {
                return ActiveAppManager.getInstance().appId ?: ""
            }

            override fun getAudioFocusProxy(context: Context): IAudioFocusProxy? {
                return ThirdManagerProxy.getAudioFocusProxy(context)
            }

            // Special folder state is cleared first, then the local hook runs, and that hook does
            // nothing.
            override fun onFolderReset() {
                SpecialFolderManager4Play.getInstance().reset()
                onSpecialFolderReset()
            }

            // Config from the stored preference content is parsed before the third-party layer is
            // told about the service. After the play event listener is registered, the current
            // default uncaught exception handler's class is logged and then replaced, so later
            // crashes on any thread go to QQMusicCarUncaughtCrashHandler.
            override fun onServiceCreate(service: Service) {
                UnitedConfig.parseConfig(TvPreferences.getInstance().allocateContent, 200)

                ThirdManagerProxy.onPlayerServiceCreate()

                QQMusicServiceProxyHelper.registerCallback(
                    service,
                    ApiMethodsImpl.getPlayEventListener()
                )
                MLog.i("UncaughtExceptionHandler",
                    "handler: " + Thread.getDefaultUncaughtExceptionHandler().javaClass.name
                )
                Thread.setDefaultUncaughtExceptionHandler(QQMusicCarUncaughtCrashHandler())
            }

            override fun onDestroy() {
                SpecialFolderManager4Play.getInstance().reset()
                ThirdManagerProxy.onPlayerServiceDestroy()
            }

            // The raw number goes to monitoring, while API clients only learn whether
            // UserHelper.isValidUin accepts it as a logged-in account.
            override fun onLoginStateChanged(context: Context, curQQNum: String) {
                MonitorHelper.setUniqueId(curQQNum)
                MLog.i(TAG, "onLoginStateChanged curQQNum = $curQQNum")
                ApiMethodsImpl.notifyLoginStatusChanged(
                    UserHelper.isValidUin(curQQNum)
                )
            }

            override fun isAppActive(songId: Long): Boolean {
                return ActiveAppManager.getInstance().containsSong(songId)
            }

            override fun isConfigEnabled(): Boolean {
                return UnitedConfig.isHardDecodeDevice()
            }

            override fun setConfigValue(config: String, value: Int) {
                UnitedConfig.parseConfig(config, value)
            }

            override fun setActiveAppState(activeAllAck: Boolean) {
                ActiveAppManager.getInstance().setDefaultAllowed(activeAllAck)
            }

            override fun onSongInfoChanged(songInfo: SongInfo?, isFavourite: Boolean) {
                ApiMethodsImpl.notifyFavoriteStateChanged(songInfo, isFavourite)
            }

            override fun clearOpenIdSession() {
                OpenIDManager.getInstance().notifyLoginOut()
            }

            // The forced non-null cast throws NullPointerException when packageName is null, so
            // nothing is cached for a null package.
            override fun savePermission(packageName: String?, authTime: Long) {
                OpenIDPermissionCache.getOrCreate(context).updateConnectAuthTime(
                    packageName!!,
                    authTime
                )
            }

            // Both arguments are forced non-null. The app id is stored for the package before the
            // package itself is recorded.
            override fun cacheOpenIdPermission(appId: String?, packageName: String?) {
                OpenIDPermissionCache.getOrCreate(context).updateAppId(
                    packageName!!,
                    appId!!
                )
                OpenIDPermissionCache.getOrCreate(context).updatePackage(
                    packageName
                )
            }

            override fun isPackageAuthorized(packageName: String): Boolean {
                return OpenIDAuthController.checkConnectAuth(packageName, "")
            }

            override fun onSongChanged(songId: Long, songName: String?, singerName: String,
                albumCoverData: AlbumCoverData?, songMid: Long, albumMid: String?
            ) {
                // All work is inside the try, so a failure while reading preferences, formatting
                // or scheduling is only logged and never reaches the caller.
                try {
                    val isBackground: Boolean = PlayerProcessProxyHelper.isQQMusicBackground()
                    val isShowBack: Boolean = TvPreferences.getInstance().isShowBackgroundPlaySongName
                    MLog.d(TAG, "back=$isBackground，isShowBack=$isShowBack")
                    // A tip needs both conditions: the player reports background and the user
                    // preference is on. Otherwise lastSongId stays unchanged.
                    if (isBackground && isShowBack) {
                        //如果切换的歌曲和上次提示音的歌曲是同一首，就不提示
                        if (songId != lastSongId) {
                            lastSongId = songId
                            var showTip: String = context.getString(R.string.toast_change_song, songName, singerName)
                            //最长40个字符
                            if (!TextUtils.isEmpty(showTip) && showTip.length > 40) {
                                showTip = showTip.substring(0, 40)
                                showTip += "..."
                            }

                            // The tip is shown on the main thread 500 ms after the change, using
                            // the text captured now.
                            JobDispatcher.doOnMainDelay({
                                MLog.d(TAG, "showTip=$showTip")
                                ToastBuilder.showShortText(showTip)
                            }, 500)
                        }
                    }
                } catch (e: Exception) {
                    QLog.errorThrowable(TAG, e)
                }
            }

        })
    }

    private fun onSpecialFolderReset() {
        // Nothing further is done after the special folder is reset.
    }

    /**
     * Suppresses the lint warning about registering without an export flag. Registration itself
     * goes through BroadcastUtils.
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun registerPermissionReceiver(context: Context) {
        val filter = IntentFilter("qqmusiccar.intent.action.PERMISSION_REQUESTED")

        // The receiver ignores its context and the intent's extras. Every broadcast with this
        // action calls programInit again.
        BroadcastUtils.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                MLog.d(TAG, "onReceive ACTION_PERMISSION_REQUESTED")
                ProgramInitUtils.programInit()
            }
        }, filter)
    }

}
