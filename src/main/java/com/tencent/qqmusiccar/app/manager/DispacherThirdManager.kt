/*
 * Turns external control requests into calls on the shared MusicPlayerHelper and opens the app's
 * own launcher activity with the caller's data. controlPlay maps a numeric command to play, pause,
 * skip, seek, play mode, collect or stop, and does the work in a background job. startMute and
 * cancelMute share two flags and a play state saved in QQPlayerPreferences, so unmuting resumes
 * only when no playback command came in between. playMusic plays a one-song list and waits for the
 * player service if it is not ready yet. Most methods first test a bit in SwordSwitches.switches3
 * and return early, or return the proxy's result, when SwordProxy reports the call as supported.
 */
package com.tencent.qqmusiccar.app.manager

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UrlObject
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayStateProxyHelper
import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.utils.SongInfoUtilsForShow
import com.tencent.qqmusiccommon.statistics.beacon.PlayerEventFrom
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences
import org.json.JSONObject
import java.util.ArrayList

object DispacherThirdManager {
    private const val TAG = "DispacherThirdManager"

    //直接播放的key
    const val DIRECT_PLAY_MUSIC_KEY = "direct_play"
    /**
     * Set to true by startMute and checked by cancelMute, which does nothing while it is false; no
     * shown code sets it back to false.
     */
    private var hasStartMute: Boolean = false
    /**
     * Set to true by prevPlay, backPlay, setPlay and stopPlay, and cleared by startMute. While it
     * stays false, cancelMute may resume the state saved before mute, so any playback command
     * during mute overrides that saved state.
     */
    private var hasSetPlayAction: Boolean = false

    /**
     * Read and written only through the synchronized getDirectPlayType and setDirectPlayType.
     */
    private var directPlayType = 0

    private var isDirectPlay = false

    /**
     * Runs a playback command given by code. Only the seek commands 7 and 8 read urlObject, and
     * they do nothing when it is null. Only collect (5 and 6) needs context.
     */
    fun controlPlay(context: Context?, code: Int, urlObject: UrlObject?) {
        val switches = SwordSwitches.switches3
        if (switches != null && ((switches[55].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, code, urlObject), this, 22846).isSupported
        ) return
        // Passes the command value through unchanged as the play mode, so 101, 103 and 105 are
        // both command codes and mode values. It does nothing when the service is not connected,
        // and reports only when the mode was set without an exception.
        fun changePlayMode(mode: Int) {
            if (QQMusicServiceProxyHelper.isServiceConnected()) {
                try {
                    MusicPlayerHelper.getInstance().setPlayMode2(mode)
                    report(1010080, "int9", mode.toString())
                } catch (e: Exception) {
                    MLog.e(TAG, e)
                }
            }
        }

        // All dispatching runs on a background job, so controlPlay returns before the command has
        // taken effect.
        JobDispatcher.doOnBackground {
            val lambdaSwitches = SwordSwitches.switches3
            if (lambdaSwitches != null && (lambdaSwitches[57].toInt() and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(code, context, urlObject), null, 22857).isSupported
            ) {
                return@doOnBackground
            }
            // Codes not listed here do nothing. Code 3 goes to playNext and code 2 to
            // playPrevious.
            when (code) {
                // 播放
                0 -> if (QQMusicServiceProxyHelper.isServiceConnected()) {
                    setPlay(true, 100)
                }
                // 暂停
                1 -> if (QQMusicServiceProxyHelper.isServiceConnected()) {
                    setPlay(false, 100)
                }
                // 下一曲
                3 -> if (QQMusicServiceProxyHelper.isServiceConnected()) {
                    backPlay(100)
                }
                // 上一曲
                2 -> if (QQMusicServiceProxyHelper.isServiceConnected()) {
                    prevPlay(100)
                }
                // 切换播放模式，模式值即为命令值
                101 -> {
                    changePlayMode(101)
                }
                103 -> {
                    changePlayMode(103)
                }
                105 -> {
                    changePlayMode(105)
                }
                // 收藏当前歌曲，需要context
                5, 6 -> {
                    // If reading the current song throws, the error is logged and the command is
                    // treated as having no song. onCollect gets the same fixed arguments for both
                    // code 5 and code 6.
                    var songInfo: SongInfo? = null
                    try {
                        songInfo = MusicPlayerHelper.getInstance().currentSongInfo2
                    } catch (e: Exception) {
                        MLog.e(TAG, e)
                    }
                    if (songInfo == null || context == null) {
                        return@doOnBackground
                    }
                    SongInfoUtilsForShow.onCollect(
                        context,
                        songInfo,
                        5,
                        ""
                    )
                }
                4 -> {
                    playMV()
                }
                // 快退，m1为秒数，默认10秒
                8 -> if (urlObject != null) {
                    try {
                        val helper = MusicPlayerHelper.getInstance()
                        val sec = helper.currentPlayTime2
                        // A missing or negative m1 falls back to 10 seconds. Example: at 25000
                        // with m1 = 30, 25000 − 30000 = −5000, which is clamped to 0, so playback
                        // seeks to the start.
                        var m1 = urlObject.getIntValue("m1", -1)
                        MLog.d(TAG, "SEEK_BACK M1 : $m1")
                        if (m1 < 0) {
                            m1 = 10
                        }
                        var seekpos = sec - 1000 * m1
                        if (seekpos < 0) {
                            seekpos = 0L
                        }
                        helper.seekTo(seekpos, 100)
                        report(1018559, "string3", "-15s")
                    } catch (e: Exception) {
                        MLog.e(TAG, e)
                    }
                }

                // 快进，m1为秒数，默认20秒
                7 -> if (urlObject != null) {
                    try {
                        val helper = MusicPlayerHelper.getInstance()
                        val sec = helper.currentPlayTime2
                        var m1 = urlObject.getIntValue("m1", -1)
                        MLog.d(TAG, "SEEK_FORWORD M1 : $m1")
                        if (m1 < 0) {
                            m1 = 20
                        }
                        // m1 is multiplied by 1000 and added to the current play time. Example: at
                        // 100000 with no m1, 100000 + 20000 = 120000; if duration2 is 110000 the
                        // seek is skipped, but the report below is still sent.
                        val seekpos = sec + 1000 * m1
                        if (seekpos < helper.duration2) {
                            helper.seekTo(seekpos, 100)
                        }
                        report(1018559, "string3", "+15s")
                    } catch (e: Exception) {
                        MLog.e(TAG, e)
                    }
                }
                // 停止
                9 -> if (QQMusicServiceProxyHelper.isServiceConnected()) {
                    stopPlay()
                }
            }
        }
    }

    /**
     * 获取当前歌曲的songinfo
     */
    private fun getSelectedSongInfo(): SongInfo? {
        // Returns the proxy result when it is supported; otherwise it returns the current song, or
        // null if reading it throws.
        val switches = SwordSwitches.switches3
        if (switches != null && ((switches[56].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22853)
            if (result.isSupported) return result.result as SongInfo?
        }
        var songInfo: SongInfo? = null
        try {
            songInfo = MusicPlayerHelper.getInstance().currentSongInfo2
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
        return songInfo
    }

    /**
     * 切换到上一曲
     *
     * @param from 播放来源
     */
    private fun prevPlay(from: Int) {
        val switches = SwordSwitches.switches3
        if (switches != null && ((switches[56].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(from, this, 22851).isSupported
        ) return
        try {
            // Marks a user playback action before the call, so a later cancelMute will not resume
            // the state saved before mute.
            hasSetPlayAction = true
            MusicPlayerHelper.getInstance().playPrevious(from)
            report(1018554, "string3", "1")
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
    }

    /**
     * 切换到下一曲
     *
     * @param from 播放来源
     */
    private fun backPlay(from: Int) {
        val switches = SwordSwitches.switches3
        if (switches != null && ((switches[56].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(from, this, 22852).isSupported
        ) return
        try {
            hasSetPlayAction = true
            MusicPlayerHelper.getInstance().playNext(from)
            report(1018554, "string3", "2")
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
    }

    /**
     * 播放或暂停
     *
     * @param isPlay true 播放  false 暂停
     */
    private fun setPlay(isPlay: Boolean, from: Int) {
        val switches = SwordSwitches.switches3
        if (switches != null && ((switches[55].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(isPlay, from), this, 22847).isSupported
        ) return
        try {
            hasSetPlayAction = true
            if (isPlay) {
                // Play uses the from value to call playByFrom. Pause below is skipped, and nothing
                // is reported, when playSong is null.
                MusicPlayerHelper.getInstance().playByFrom(from)
                report(1018554, "string3", "3")
            } else {
                // 当前没有歌曲的时候不执行pause
                if (MusicPlayerHelper.getInstance().playSong != null) {
                    MusicPlayerHelper.getInstance().pause3()
                    report(1018554, "string3", "4")
                }
            }
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
    }

    /**
     * 停止播放
     */
    private fun stopPlay() {
        val switches = SwordSwitches.switches3
        if (switches != null && ((switches[56].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 22850).isSupported
        ) return
        try {
            hasSetPlayAction = true
            // Stop is only sent when playSong is present; the flag above is set either way.
            if (MusicPlayerHelper.getInstance().playSong != null) {
                MusicPlayerHelper.getInstance().stopPlay()
            }
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
    }

    /**
     * 静音时先保存当前的播放状态，正在播放则暂停，取消静音时根据该状态恢复
     */
    fun startMute() {
        val switches = SwordSwitches.switches3
        if (switches != null && ((switches[55].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 22848).isSupported
        ) return
        try {
            // Both flags are set before the connection check, so cancelMute becomes possible even
            // if the service is disconnected now. cancelMute checks the connection again on its
            // own.
            hasStartMute = true
            hasSetPlayAction = false
            if (QQMusicServiceProxyHelper.isServiceConnected()) {
                // Saves the current state before pausing, because after the pause the state would
                // no longer show that music was playing. Only a playing state triggers the pause.
                val state = MusicPlayerHelper.getInstance().playState3
                QQPlayerPreferences.getInstance().setPlayStateBeforeMute(state)
                if (PlayStateProxyHelper.isPlayingState(state)) {
                    MusicPlayerHelper.getInstance().pause3()
                }
            }
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
    }

    /**
     * 取消静音及以后此操作前没有其他的播放操作，如果此时处于暂停状态，需要继续
     * 播放歌曲
     */
    fun cancelMute() {
        val switches = SwordSwitches.switches3
        if (switches != null && (switches[56].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 22849).isSupported
        ) return
        try {
            // All three conditions must hold. Example: music was playing at mute and the user
            // pressed pause during mute; hasSetPlayAction is then true, so the track stays paused.
            if (QQMusicServiceProxyHelper.isServiceConnected() && hasStartMute && !hasSetPlayAction) {
                val state = QQPlayerPreferences.getInstance().playStateBeforeMute
                val isPlayState = PlayStateProxyHelper.isPlayingState(state)
                // Resumes only if the saved state was playing and the player is paused now, so a
                // track that was already stopped before mute is not started.
                if (isPlayState && MusicPlayerHelper.getInstance().isPaused) {
                    MusicPlayerHelper.getInstance().play2()
                }
            }
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
    }

    private fun playMV() {
        val switches = SwordSwitches.switches3
        if (switches != null && ((switches[56].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 22854).isSupported
        ) return
    }

    /**
     * 直接播放传入的歌曲
     * @param songInfo 要播放的歌曲信息
     */
    fun playMusic(songInfo: SongInfo, direcPlayType: Int) {
        val switches = SwordSwitches.switches3
        if (switches != null && ((switches[55].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(songInfo, direcPlayType), this, 22843).isSupported
        ) return
        // A one-element list, so the start index 0 passed to playSongs2 always selects songInfo.
        val songs = ArrayList<SongInfo>()
        songs.add(songInfo)
        try {
            // The block may run later inside the service-connected callback. An exception thrown
            // there is not caught by this try, which only covers calls that run right away.
            waitForPlayerServiceReady {
                val blockSwitches = SwordSwitches.switches3
                if (blockSwitches != null && ((blockSwitches[54].toInt() shr 5) and 1) > 0 &&
                    SwordProxy.proxyOneArg(null, this, 22838).isSupported
                ) return@waitForPlayerServiceReady
                // 直接传入songList，start设置为第0个
                MusicPlayerHelper.getInstance().playSongs2(
                    0L,
                    direcPlayType,
                    songs,
                    0,
                    0,
                    true,
                    ""
                )
            }
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
    }

    /**
     * 检测播放服务是否就绪，未就绪时将block放到服务连接回调中，连接后再执行
     */
    private fun waitForPlayerServiceReady(block: () -> Unit) {
        val switches = SwordSwitches.switches3
        if (switches != null && ((switches[55].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(block, this, 22844).isSupported
        ) return
        // When the service is not set up yet, the block is stored as the helper's connected
        // listener. The listener runs the block and then clears itself, so the block runs at most
        // once through this path.
        if (!MusicPlayerHelper.isPlayerServiceInited) {
            MLog.d(TAG, "play music wait serviceConnected")
            MusicPlayerHelper.getInstance()?.onPlayerServiceConnectedListener = MusicPlayerHelper.IOnPlayerServiceConnected {
                val listenerSwitches = SwordSwitches.switches3
                if (listenerSwitches != null && ((listenerSwitches[56].toInt() shr 7) and 1) > 0 &&
                    SwordProxy.proxyOneArg(block, null, 22856).isSupported
                ) return@IOnPlayerServiceConnected
                block.invoke()
                // 播放后手动清除listener，避免多次收到该回调
                MusicPlayerHelper.getInstance()?.onPlayerServiceConnectedListener = null
            }
            QQMusicServiceProxyHelper.isServiceConnected()
        } else {
            // When the service is ready, the block runs at once on the caller's thread.
            block.invoke()
        }
    }

    /**
     * 启动本应用的启动页，并把三方传入的数据带过去
     *
     * @param action 打开后要进入的页面，为0时不指定
     */
    fun openQQMusic(action: Int, data: Bundle, context: Context): Boolean {
        val switches = SwordSwitches.switches3
        if (switches != null && ((switches[55].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(action, data, context), this, 22845)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        try {
            MLog.d(TAG, "openQQMusic and action is:$action")
            // Looks up this app's own package so that the launcher query below only matches this
            // app's activities.
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            val intent = Intent(Intent.ACTION_MAIN, null)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.setPackage(info.packageName)
            val resolveInfoList = context.packageManager.queryIntentActivities(intent, 0)
            // 只取第一个启动页
            val queryInfo: ResolveInfo? = resolveInfoList.iterator().next()
            if (queryInfo != null) {
                val packageName = queryInfo.activityInfo.packageName
                val activityName = queryInfo.activityInfo.name
                val homeIntent = Intent(Intent.ACTION_MAIN)
                homeIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                // FLAG_ACTIVITY_NEW_TASK is needed because startActivity may be called here from a
                // context that is not an Activity.
                homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                if (action != 0) {
                    homeIntent.putExtra("open_the_first_page", action)
                }
                // mb and pull_from are always set on the intent, with false and −1 when missing.
                // putExtras below then copies every key in data, with the same values for these
                // two keys when they are present.
                homeIntent.putExtra(
                    "mb",
                    data.getBoolean("mb", false)
                )
                homeIntent.putExtra(
                    "pull_from",
                    data.getLong("pull_from", -1L)
                )
                homeIntent.putExtras(data)
                // For action 8, search_key is put again from data; when data has no search_key, a
                // null value is put.
                if (action == 8) {
                    homeIntent.putExtra(
                        "search_key",
                        data.getString("search_key")
                    )
                }
                // Sets an explicit component so the intent starts exactly the activity found
                // above.
                val component = ComponentName(packageName, activityName)
                MLog.d(TAG, "openQQMusic:className:$activityName")
                homeIntent.component = component
                context.startActivity(homeIntent)
                return true
            }
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
        // Reached only when an exception was caught, because the branch above returns true.
        return false
    }

    /**
     * 是否是直接播放歌曲
     */
    @Synchronized
    fun isDirectPlay(): Boolean {
        // The four direct-play accessors lock the same object monitor, so reads and writes from
        // different threads are serialized.
        val switches = SwordSwitches.switches3
        if (switches != null && ((switches[54].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22839)
            if (result.isSupported) return result.result as Boolean
        }
        return isDirectPlay
    }

    /**
     * 设置是否直接播放歌曲
     */
    @Synchronized
    fun setDirectPlay(isDirectPlay: Boolean) {
        val switches = SwordSwitches.switches3
        if (switches != null && ((switches[54].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(isDirectPlay, this, 22840).isSupported
        ) return
        this.isDirectPlay = isDirectPlay
    }

    /**
     * 获取直接播放类型
     */
    @Synchronized
    fun getDirectPlayType(): Int {
        val switches = SwordSwitches.switches3
        if (switches != null && (switches[55].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22841)
            if (result.isSupported) return result.result as Int
        }
        return directPlayType
    }

    /**
     * 设置直接播放类型
     */
    @Synchronized
    fun setDirectPlayType(directPlayType: Int) {
        val switches = SwordSwitches.switches3
        if (switches != null && ((switches[55].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(directPlayType, this, 22842).isSupported
        ) return
        this.directPlayType = directPlayType
    }

    /**
     * 通过广播把当前的模块名发送给WeDrive语音模块
     */
    fun sendCurrentAppStartActionToWeDrive() {
        val switches = SwordSwitches.switches3
        if (switches != null && ((switches[56].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 22855).isSupported
        ) return
        MLog.d("DispacherThirdManager", "sendCurrentAppStartActionToWeDrive")
        // If building the JSON throws, the payload stays null and the broadcast is still sent with
        // a null command extra.
        var spirtConName: String? = null
        try {
            val contentJson = JSONObject()
            contentJson.put("moduleName", "WeDriveAitalk")
            contentJson.put("version", 0)
            val msgJson = JSONObject()
            msgJson.put("method", "setModuleName")
            val param = JSONObject()
            param.put("name", "WeDriveQQMUSIC")
            param.put("cleanFlag", false)
            param.put("flag", 0)
            msgJson.put("extData", param)
            contentJson.put("command", msgJson)
            spirtConName = contentJson.toString()
        } catch (e: Exception) {
        }
        val intent = Intent()
        intent.action = "com.wedrive.action.AITALK_COMMAND_SEND"
        intent.putExtra("com.wedrive.extra.COMMAND_DATA", spirtConName)
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers in apps that are in the
        // stopped state.
        intent.flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES
        MusicApplication.getContext().sendBroadcast(intent)
    }

    /**
     * Wraps one key-value pair in a map for PlayerEventFrom.report. Callers reach it only after
     * the player call they report on did not throw.
     */
    private fun report(action: Int, key: String, value: String) {
        PlayerEventFrom.report(action, mapOf(key to value))
    }
}
