package com.tencent.qqmusic.qplayer.core

import android.content.SharedPreferences
import android.os.Bundle
import android.os.SystemClock
import androidx.annotation.Keep
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.player.PlayerApiInner
import com.tencent.qqmusic.openapisdk.business_common.utils.IPCSdkManager
import com.tencent.qqmusic.openapisdk.core.player.IMediaEventListener
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener
import com.tencent.qqmusic.openapisdk.core.player.PlayerApi
import com.tencent.qqmusic.openapisdk.core.player.PlayerVisualizerApi
import com.tencent.qqmusic.openapisdk.model.PlayParam
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.baselib.util.QLogEx
import com.tencent.qqmusic.qplayer.core.command.PlayerCommandDispatcher
import com.tencent.qqmusic.qplayer.core.internal.InternalEvent
import com.tencent.qqmusic.qplayer.core.p2p.P2PConfig
import com.tencent.qqmusic.qplayer.core.player.MusicEventHandleInterface
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.report.PlayBusinessReport
import com.tencent.qqmusic.qplayer.core.supersound.GalaxyAlgorithmQualityManager
import com.tencent.qqmusic.qplayer.core.utils.pref.QQPlayerPreferencesNew
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sdkmethodmonitor.data.VoidReturn
import com.tencent.qqmusic.sdkmethodmonitor.util.MethodIDGenerator
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.util.MMKVSP
import com.tencent.qqmusicsdk.player.listener.IQQMusicInternalAudioFocusInterceptor
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

@Keep
class PlayerManagerImpl(
    playerVisualizerApi: PlayerVisualizerApi
) : PlayerApi, PlayerApiInner,
    PlayerVisualizerApi by playerVisualizerApi,
    MusicEventHandleInterface, IProgressChangeListener {

  private var mSharedPreferences: SharedPreferences? = null
  /**
   * Copy-on-write collections let listeners be added or removed while a callback loop is iterating
   * over them, without a ConcurrentModificationException; the Set form also drops duplicate
   * progress listeners.
   */
  private val mMediaEventListenerList = CopyOnWriteArrayList<IMediaEventListener>()
  private val mProgressChangeListenerSet = CopyOnWriteArraySet<IProgressChangeListener>()
  private val internalEvent = InternalEvent(this)
  /**
   * Progress callbacks go through runOnMainProcess, which takes two blocks: one forwards to
   * internalEvent and the other fans out to every registered progress listener.
   */
  private val musicProgressChangedInterface: IProgressChangeListener =
      IProgressChangeListener { curPos, duration, bufferPercent, curPosInBuffer ->
        runOnMainProcess(
            { internalEvent.musicProgressChangedInterface(curPos, duration, bufferPercent, curPosInBuffer) },
            { for (listener in mProgressChangeListenerSet) {
              listener.musicProgressChangedInterface(curPos, duration, bufferPercent, curPosInBuffer)
            } })
      }
  private val mQQMusicInternalAudioFocusInterceptor: IQQMusicInternalAudioFocusInterceptor =
      object : IQQMusicInternalAudioFocusInterceptor {}

  override fun updateP2PConfig(configStr: String) {
    // Each public method starts the same way: when its switch bit is set and SwordProxy reports
    // the call as supported, the proxy handles it and the body below is skipped.
    val switches5 = SwordSwitches.switches5
    if (switches5 != null && (switches5[6].toInt() shr 6 and 1) > 0 &&
        SwordProxy.proxyOneArg(configStr, this, 44855).isSupported
    ) {
      return
    }
    P2PConfig.update(configStr)
  }

  override fun updatePlayEvent(event: String, data: Bundle?) {
    val switches5 = SwordSwitches.switches5
    if (switches5 != null && (switches5[5].toInt() shr 7 and 1) > 0 &&
        SwordProxy.proxyMoreArgs(arrayOf(event, data), this, 44848).isSupported
    ) {
      return
    }
    QLog.d("PlayerManagerImpl", "[updateMusicPlayEvent], $event data = $data")
    // The event is passed to fireEvent with 0 as the third argument.
    fireEvent(event, data, 0)
  }

  /**
   * 更新播放列表
   * @param songList [SongInfo]
   * @return [PlayReturn]
   */
  fun updatePlayList(songList: List<SongInfo>): Int {
    val switches4 = SwordSwitches.switches4
    // Only a supported proxy result replaces the normal path, and its result is cast to Int;
    // otherwise the method runs as usual.
    if (switches4 != null && (switches4[1348].toInt() shr 1 and 1) > 0) {
      val proxyResult = SwordProxy.proxyOneArg(songList, this, 44386)
      if (proxyResult.isSupported) return proxyResult.result as Int
    }
    val uptimeMillis = SystemClock.uptimeMillis()
    val methodId = MethodIDGenerator.nextId()
    // Under IPC the list is not updated and -1 is returned, the same code as the not-logged-in
    // case.
    if (IPCSdkManager.isUseIpc()) {
      MethodCallLogger.logMethodExit(
          -1,
          "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
          "updatePlayList", arrayOf(songList),
          SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null
      )
      return -1
    }
    QLogEx.playControlLogger.info("PlayerManagerImpl", "updatePlayList with songList size = ${songList.size}")
    // If the login check itself throws, the exception is logged and the update carries on as if
    // logged in; only an explicit not-logged-in result returns -1.
    try {
      if (!Global.getLoginApi().isLogin()) {
        QLog.e("PlayerManagerImpl", "[updatePlayList] no login")
        MethodCallLogger.logMethodExit(
            -1,
            "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "updatePlayList", arrayOf(songList),
            SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null
        )
        return -1
      }
    } catch (e: Exception) {
      MethodCallLogger.logException(
          e,
          "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
          "updatePlayList"
      )
    }
    // The list is copied before it is handed to PlayParam, so later changes to the caller's list
    // do not reach the queued play request.
    val copiedList = ArrayList(songList)
    val playMode = QQPlayerPreferencesNew.getInstance().getPlayMode(103)
    // A startIndex of -1 together with businessId 110 marks this as a list replacement; the play
    // mode comes from preferences, with 103 passed to getPlayMode.
    val result = playSongs(
        PlayParam(
            songList = copiedList,
            startIndex = -1,
            playModeNew = playMode,
            businessId = 110
        )
    )
    MethodCallLogger.logMethodExit(
        result,
        "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
        "updatePlayList", arrayOf(songList),
        SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null
    )
    return result
  }

  /**
   * 更新当前播放的歌曲列表
   */
  fun updatePlayingSongList() {
    val switches4 = SwordSwitches.switches4
    if (switches4 != null && (switches4[1345].toInt() shr 3 and 1) > 0 &&
        SwordProxy.proxyOneArg(null, this, 44364).isSupported
    ) {
      return
    }
    val uptimeMillis = SystemClock.uptimeMillis()
    val methodId = MethodIDGenerator.nextId()
    if (IPCSdkManager.isUseIpc()) {
      MethodCallLogger.logMethodExit(
          VoidReturn,
          "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
          "updatePlayingSongList", null,
          SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null
      )
      return
    }
    QLog.d("PlayerManagerImpl", "updatePlayingSongList")
    // Under IPC the call returns without touching the local playing list; otherwise the helper
    // refreshes it.
    MusicPlayerHelper.getInstance().updatePlayingList()
    MethodCallLogger.logMethodExit(
        VoidReturn,
        "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
        "updatePlayingSongList", null,
        SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null
    )
  }

  override fun useAc4DolbyFormat(useAc4DolbyFormat: Boolean) {
    val switches4 = SwordSwitches.switches4
    if (switches4 != null && (switches4[1354].toInt() shr 5 and 1) > 0 &&
        SwordProxy.proxyOneArg(useAc4DolbyFormat, this, 44438).isSupported
    ) {
      return
    }
    val uptimeMillis = SystemClock.uptimeMillis()
    val methodId = MethodIDGenerator.nextId()
    // This is set even when the value is unchanged, so any later check sees the Dolby type as
    // already decided.
    hasCheckDolbyFormat = true
    // Only a real change updates the stored type and re-runs the support check; a repeated call
    // with the same flag just logs.
    if (useAc4DolbyFormat != Companion.useAc4DolbyFormat) {
      QLog.i("PlayerManagerImpl", "useAc4DolbyFormat:flag$useAc4DolbyFormat")
      Companion.useAc4DolbyFormat = useAc4DolbyFormat
      val type = if (useAc4DolbyFormat) DOLBY_TYPE_AC4 else DOLBY_TYPE_AC3_JOC
      // If mSharedPreferences is still null the new type is kept in memory only and is not saved
      // under "dolby_type".
      val editor = mSharedPreferences?.edit()
      editor?.putInt("dolby_type", type)?.apply()
      refreshDolbySupportCheck(false)
    } else {
      QLog.d("PlayerManagerImpl", "useAc4DolbyFormat same:flag$useAc4DolbyFormat")
    }
    MethodCallLogger.logMethodExit(
        VoidReturn,
        "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
        "useAc4DolbyFormat", arrayOf(useAc4DolbyFormat),
        SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null,
        arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IDolbyTypeCheckLogic")
    )
  }

  override fun useGalaxySoundEffect(galaxyUsable: Boolean, type: String) {
    val switches4 = SwordSwitches.switches4
    if (switches4 != null && (switches4[1357].toInt() shr 4 and 1) > 0 &&
        SwordProxy.proxyMoreArgs(arrayOf(galaxyUsable, type), this, 44461).isSupported
    ) {
      return
    }
    val uptimeMillis = SystemClock.uptimeMillis()
    val methodId = MethodIDGenerator.nextId()
    // The flag is set before the values are stored, and the type, hardware info and app id are
    // written on every call, even when they are unchanged.
    hasCheckGlaxyType = true
    GalaxyAlgorithmQualityManager.instance.setGalaxyAvailable(galaxyUsable)
    MMKVSP.putString("SONG_INFO_GALAXY_TYPE", type)
    MMKVSP.putString("CAR_TYPE", Global.getSdkConfig().hardwareInfo)
    MMKVSP.putString("OPI_APP_ID", Global.getAppId())
    MethodCallLogger.logMethodExit(
        VoidReturn,
        "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
        "useGalaxySoundEffect", arrayOf(galaxyUsable, type),
        SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null
    )
  }

  /**
   * 添加到下一首播放
   * @param songInfo 待添加的歌曲信息，如果为空则不会播放
   * @return [PlayReturn]
   */
  override fun addToNext(songInfo: SongInfo?, skipImmediate: Boolean): Int {
    val switches4 = SwordSwitches.switches4
    if (switches4 != null && (switches4[1259].toInt() shr 2 and 1) > 0) {
      val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(songInfo, skipImmediate), this, 43675)
      if (proxyResult.isSupported) return proxyResult.result as Int
    }
    val uptimeMillis = SystemClock.uptimeMillis()
    val methodId = MethodIDGenerator.nextId()
    // Under IPC this method does nothing locally and always reports 230.
    if (IPCSdkManager.isUseIpc()) {
      val result = 230
      MethodCallLogger.logMethodExit(
          result,
          "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
          "addToNext", arrayOf(songInfo, skipImmediate),
          SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null
      )
      return result
    }

    // Each early return logs its exit code before returning: 6 for a null song, 201 when canPlay()
    // is false, 19 for the current song.
    if (songInfo == null) {
      QLogEx.playControlLogger.info("PlayerManagerImpl", "addToNext songInfo is null")
      var result = 6
      MethodCallLogger.logMethodExit(
          result,
          "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
          "addToNext", arrayOf(songInfo, skipImmediate),
          SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null
      )
      return result
    }
    if (!songInfo.canPlay()) {
      QLogEx.playControlLogger.info(
          "PlayerManagerImpl",
          "addToNext songInfo name ${songInfo.songName} id : ${songInfo.songId} can`t play "
      )
      var result = 201
      MethodCallLogger.logMethodExit(
          result,
          "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
          "addToNext", arrayOf(songInfo, skipImmediate),
          SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null
      )
      return result
    }
    val currentSong = getCurrentSongInfo()
    // 当前播放的歌曲和即将添加到下一首的歌曲相同，则不用添加
    if (currentSong?.key == songInfo.key) {
      QLogEx.playControlLogger.warn(
          "PlayerManagerImpl",
          "addToNext song is equal current song : name = ${songInfo.songName}"
      )
      var result = 19
      MethodCallLogger.logMethodExit(
          result,
          "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
          "addToNext", arrayOf(songInfo, skipImmediate),
          SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null
      )
      return result
    }
    QLogEx.playControlLogger.info(
        "PlayerManagerImpl",
        "addToNext songName = ${songInfo.songName}, " +
            "canPlay = ${songInfo.canPlay()}, songId = ${songInfo.songId}"
    )

    // The add runs as a dispatcher command named "addToNext", and the value returned by
    // addToNextCallback becomes this method's result.
    val result = PlayerCommandDispatcher.instance.pushCallbackCommand("addToNext") {
      val ret = PlayerMethodCollector.get().addToNextCallback(songInfo, skipImmediate)
      return@pushCallbackCommand ret
    }
    MethodCallLogger.logMethodExit(
        result,
        "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
        "addToNext", arrayOf(songInfo, skipImmediate),
        SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null
    )
    return result
  }

  /**
   * 下一首
   * @param source 来源
   * @return [PlayReturn]
   */
  override fun next(source: Int): Int {
    val switches4 = SwordSwitches.switches4
    if (switches4 != null && (switches4[1170].toInt() shr 2 and 1) > 0) {
      val proxyResult = SwordProxy.proxyOneArg(source, this, 42963)
      if (proxyResult.isSupported) return proxyResult.result as Int
    }
    val uptimeMillis = SystemClock.uptimeMillis()
    val methodId = MethodIDGenerator.nextId()
    // Under IPC the call goes to the IPC player when one is returned; if getIpcPlayerImpl() yields
    // null the result falls back to 230, the same code addToNext returns in IPC mode.
    val result = if (IPCSdkManager.isUseIpc()) {
      getIpcPlayerImpl()?.next(source) ?: 230
    } else {
      // A nonzero permission code is returned as is and the command is never queued; only a zero
      // result lets the dispatcher run nextRetCallback, whose value then becomes the return.
      val playReturn = PlayPermissionCheckHandle.checkPlayPermission()
          .takeIf { it != 0 } ?: PlayerCommandDispatcher.instance.pushCallbackCommand(
          "next"
      ) {
        val r = PlayerMethodCollector.get().nextRetCallback(source)
        return@pushCallbackCommand r
      }
      QLogEx.playControlLogger.info("PlayerManagerImpl", "next, ret $playReturn")
      // The report runs on an IO coroutine so next() does not wait for it; it receives the final
      // code, including a permission failure.
      AppScope.launchIO {
        PlayBusinessReport(
            playerManager = this@PlayerManagerImpl,
            ret = playReturn,
            msg = "",
            from = "next"
        ).report()
      }
      playReturn
    }
    MethodCallLogger.logMethodExit(
        result,
        "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl", "next",
        arrayOf(source),
        SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null,
        arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic")
    )
    return result
  }
}
