/*
 * Wraps an ITPPlayer behind the IMediaPlayer interface, so callers drive it like any other
 * IMediaPlayer. Most control calls first reject use after release, then post the real work to a
 * shared handler thread; the TP player is built on that same looper, so posted commands run in the
 * order they were issued. When P2P is enabled, the URL passed to setDataSource is swapped for a
 * local URL served by a P2P download task. While playback runs, a self-rescheduling message sends
 * position and buffer length to that task every 500 ms until release. TP info events become
 * IMediaPlayer info codes, mostly delivered on the main thread, and are also passed raw to any
 * extra listeners registered through addOnInfoListener.
 */
package com.tencent.qqmusic.player.component

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Surface
import android.view.SurfaceHolder
import com.tencent.qqmusic.QQMusicVideoPlayerManager
import com.tencent.qqmusic.data.FileCacheInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonHelper
import com.tencent.qqmusic.p2p.IQMP2PDownloadTaskListener
import com.tencent.qqmusic.p2p.MediaStreamP2PHelper
import com.tencent.qqmusic.p2p.P2PUtils
import com.tencent.qqmusic.p2p.QMP2PClearMode
import com.tencent.qqmusic.p2p.QMP2PTaskType
import com.tencent.qqmusic.p2p.QMTP2PDownloader
import com.tencent.qqmusic.utils.Utils
import com.tencent.qqmusic.utils.runOnMainThread
import com.tencent.qqmusicsdk.threadcache.HandlerThreadFactory
import com.tencent.thumbplayer.api.ITPPlayer
import com.tencent.thumbplayer.api.ITPPlayerListener
import com.tencent.thumbplayer.api.TPOptionalParam
import com.tencent.thumbplayer.api.TPPlayerFactory
import com.tencent.thumbplayer.api.TPPlayerMsg
import com.tencent.thumbplayer.api.TPVideoInfo
import java.io.FileDescriptor
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.MediaInfo
import tv.danmaku.ijk.media.player.misc.IMediaDataSource
import tv.danmaku.ijk.media.player.misc.ITrackInfo

public class ThumbPlayer : IMediaPlayer {
  private var bufferingUpdateListener: IMediaPlayer.OnBufferingUpdateListener? = null

  /**
   * Stays at -1 until info event 203 reports the audio decoder; getMediaInfo exposes it as a
   * string, so it reads "-1" before that.
   */
  private var audioDecoderType: Int = -1

  private var videoDecoderType: Int = -1

  /**
   * Listeners are held weakly, so registering one does not keep it alive, and cleared references
   * are skipped when events are forwarded; the copy-on-write list lets addOnInfoListener run while
   * events are being forwarded.
   */
  private var infoListeners: CopyOnWriteArrayList<WeakReference<ITPPlayerListener.IOnInfoListener>> = CopyOnWriteArrayList<
      WeakReference<ITPPlayerListener.IOnInfoListener>>()

  /**
   * Latches once playable duration reaches total duration, so the 100 percent buffering update is
   * sent only once.
   */
  private var fullyBuffered: Boolean = false

  /**
   * Set when more than 3000 ms is playable and cleared below 2000 ms; the gap between the two
   * keeps the 707/706 signals from flapping.
   */
  private var enoughToPlay: Boolean = false

  /**
   * Ratio of cached bytes to file size, for example 512000 / 2048000 = 0.25; left unchanged when
   * the file size is 0.
   */
  private var bufferProgress: Double = 0.0

  /**
   * Only the String overload of setDataSource records the source, so after a Uri overload
   * getDataSource still returns the earlier value.
   */
  private var dataSource: String? = ""

  /**
   * Each instance gets its own id, so log lines from players that exist at the same time can be
   * told apart.
   */
  private var logTag: String = "ThumbPlayer-" + QvPlayer.nextInstanceId()

  private var looping: Boolean = false

  /**
   * Runs on the shared async HandlerThread whose looper is also given to the TP player, so posted
   * commands and player callbacks share one queue.
   */
  private val handler: Handler

  // 5 while playing, 6 while paused
  private var playerState: Int = 0

  private val player: ITPPlayer

  private var audioSessionId: Int = 0

  private var audioRendered: Boolean = false

  private var videoRendered: Boolean = false

  /**
   * Set as soon as seekTo is called and cleared by seek completion or buffering end; while it is
   * set, P2P position reports and the 706 signal are held back.
   */
  private var seekRequest: Boolean = false

  private var buffering: Boolean = false

  /**
   * if the player already released
   */
  @Volatile private var released: Boolean = false

  /**
   * Kept apart from released so isPlayerHasRelease can reject calls whichever release path ran.
   */
  @Volatile private var releasedAsync: Boolean = false

  private var videoInfo: TPVideoInfo? = null

  /**
   * Read by configTp2p on the handler thread, so it must be set before the setDataSource post
   * runs.
   */
  private var useTp2p: Boolean = false


  /**
   * Stays -1 until startTask returns an id; every P2P report checks for a value above 0 first.
   */
  private var tp2pTaskId: Int = -1

  private var tp2pDownloader: QMTP2PDownloader? = null

  /**
   * Makes sure each instance starts at most one P2P task; later setDataSource calls reuse the
   * first result.
   */
  private val tp2pConfigured: AtomicBoolean = AtomicBoolean(false)

  /**
   * Held weakly; seekTo and onStateChanged send their extra info codes through it on the caller's
   * thread.
   */
  private var infoListenerRef: WeakReference<IMediaPlayer.OnInfoListener>? = null

  init {
    MLog.i(logTag, "create a new_thumb player this = $this")
    val asyncThread = HandlerThreadFactory.getOrStartThread("thumbplayer-async-HandlerThread")
    // Every message is routed to handleMessage; only what = 256, the P2P reporting tick, does
    // anything there.
    handler = Handler(asyncThread.looper, Handler.Callback { msg -> handleMessage(this, msg) })
    player = TPPlayerFactory.createTPPlayer(QQMusicVideoPlayerManager.getAppContext(), null, asyncThread.looper)
    // Mirrors each TP state change into playerState, which isPlaying, pause and the P2P reporting
    // read.
    player.setOnPlayerStateChangeListener { preState, curState -> onStateChanged(this, preState, curState) }

  }

  /**
   * Runs on the handler thread from the setDataSource posts and returns the URL the TP player
   * should open. With P2P off, the original URL comes back unchanged. Otherwise it builds
   * videoInfo once, skips the local encrypted-video URL, and reuses an existing task. If there is
   * none, it starts a PLAY task keyed by videoInfo's proxyFileID and returns that task's local URL
   * when the id is positive. A null URL starts no task and returns null.
   */
  private fun configTp2p(originUrl: String?): String? {
    MLog.i(logTag, "[configTP2P] originUrl = $originUrl")
    if (!useTp2p) {
      MLog.i(logTag, "[configTP2P] not useTp2p,originUrl = $originUrl")
      return originUrl
    }
    if (videoInfo == null) {
      val builder = TPVideoInfo.Builder()
      val fileId = Utils.generateForP2P(originUrl)
      builder.fileId(fileId)
      MLog.d(logTag, "[configTP2P] init videoInfo $fileId")
      videoInfo = builder.build()
    }
    if (originUrl?.contains("http://local-video-encryption.mp4") == true) {
      MLog.i(logTag, "[configTP2P] local video")
      return originUrl
    }

    if (tp2pConfigured.get()) {
      if (tp2pTaskId > 0) {
        val localUrl = tp2pDownloader?.getLocalUrl(tp2pTaskId)
        MLog.i(logTag, "[configTP2P] hasConfigTP2P localUrl = $localUrl")
        return localUrl
      }
      MLog.i(logTag, "[configTP2P] hasConfigTP2P originUrl = $originUrl")
      return originUrl
    }

    tp2pDownloader = MediaStreamP2PHelper.getQMP2PDownloader() as QMTP2PDownloader
    val tp2pConfig = QQMusicVideoPlayerManager.p2pConfig
    // Falls back to a 100 ms timeout when the manager has no P2P config.
    tp2pDownloader?.setTaskConfig("CommonVideo", tp2pConfig?.timeout ?: 100L)
    originUrl?.let {
      val bakUrls = arrayListOf<String>()
      // Backup URLs are taken only from the first download parameter entry, if there is one.
      if ((videoInfo?.downloadPraramList?.size ?: 0) > 0) {
        videoInfo?.downloadPraramList?.get(0)?.let {
          it.bakUrl?.let { urls ->
            bakUrls.addAll(urls)
          }
        }
      }
      bakUrls.forEach { MLog.i(logTag, "[configTP2P] bakUrl = $it") }
      // The original URL goes in front of the backups, for example [origin, bak1, bak2] gives size
      // 3.
      bakUrls.add(0, it)
      MLog.i(logTag, "[configTP2P] bakUrls size = ${bakUrls.size}")
      val config = P2PUtils.getTaskConfig(videoInfo?.proxyFileID)
      MLog.i(logTag, "[configTP2P] fileId = ${videoInfo?.proxyFileID ?: ""}")
      MLog.i(logTag, "[configTP2P] config = $config")
      // If the downloader is null, the elvis below leaves the id at -1.
      tp2pTaskId = tp2pDownloader?.startTask(videoInfo?.proxyFileID
          ?: "", bakUrls,
          QMP2PTaskType.PLAY, config,
          object : IQMP2PDownloadTaskListener {
            override fun onProgress(moduleId: Int, current: Long, total: Long) {
            }

            override fun onStateChanged(moduleId: Int, errorCode: Int) {
              MLog.i(logTag, "[configTP2P:onDownloadError] moduleId = $moduleId,errorCode = $errorCode")
            }

            override fun onFinished() {
              MLog.i(logTag, "[configTP2P:onDownloadFinish]")
            }

          }) ?: -1
      MLog.i(logTag, "[configTP2P] taskId = $tp2pTaskId")
      // Marked configured even when the task id is not positive, so later calls fall through to
      // the original URL instead of starting another task.
      tp2pConfigured.set(true)
      if (tp2pTaskId > 0) {
        val localUrl = tp2pDownloader?.getLocalUrl(tp2pTaskId)
        MLog.i(logTag, "[configTP2P] tp2purl = $localUrl")
        return localUrl
      }
    }
    MLog.i(logTag, "[configTP2P] originUrl = $originUrl")
    return originUrl
  }

  @Deprecated("Deprecated in Java")
  override fun setWakeMode(context: Context?, mode: Int) {
  }

  /**
   * Unlike most control calls, this applies the setting immediately on the caller's thread instead
   * of posting it.
   */
  override fun setLooping(isLooping: Boolean) {
    if (isPlayerHasRelease()) {
      MLog.e(logTag, "[setLooping] player has released.")
      return
    }
    looping = isLooping
    MLog.i(logTag, "[setLooping] isLooping = $looping")
    player.setLoopback(looping)
  }

  override fun setScreenOnWhilePlaying(screenOn: Boolean) {

  }

  override fun getVideoHeight(): Int {
    return player.getVideoHeight()
  }

  override fun setSurface(surface: Surface?) {
    if (isPlayerHasRelease()) {
      MLog.e(logTag, "[setSurface] player has released.")
      return
    }
    MLog.i(logTag, "[setSurface] surface = $surface")
    player.setSurface(surface)
  }

  override fun getVideoWidth(): Int {
    return player.getVideoWidth()
  }

  override fun getCurrentFrame(bitmap: Bitmap?): Boolean {
    return false
  }

  override fun prepareAsync() {
    if (isPlayerHasRelease()) {
      MLog.e(logTag, "[prepareAsync] player has released.")
      return
    }
    // Posted, so it runs after any setDataSource already queued on the same handler.
    handler.post {
      try {
        MLog.i(logTag, "[prepareAsync] fileId = ${videoInfo?.proxyFileID}")
        player.prepareAsync()
      } catch (t: Throwable) {
        MLog.e(logTag, "[prepareAsync] error = ${t.message}")
      }

    }
  }

  override fun isPlaying(): Boolean {
    // Because pause sets the state to 6 before posting, this returns false at once, even before
    // the TP player has actually paused.
    return playerState == 5
  }

  override fun getTrackInfo(): Array<ITrackInfo>? {
    return null
  }

  override fun setDataSource(fd: FileDescriptor?) {
  }

  override fun setDataSource(mediaDataSource: IMediaDataSource?) {

  }

  override fun setDataSource(context: Context?, uri: Uri?) {
    if (isPlayerHasRelease()) {
      MLog.e(logTag, "[setDataSource] player has released.")
      return
    }
    MLog.i(logTag, "[setDataSource] url = $uri")
    // The Uri is turned into a string, and it may be replaced by a P2P local URL when the posted
    // task runs.
    handler.post {
      try {
        player.setDataSource(configTp2p(uri?.toString()))
      } catch (t: Throwable) {
        MLog.e(logTag, "[setDataSource] error = ${t.message}")
      }

    }
  }

  override fun setDataSource(context: Context?, uri: Uri?, headers: MutableMap<String, String>?) {
    if (isPlayerHasRelease()) {
      MLog.e(logTag, "[setDataSource] player has released.")
      return
    }
    MLog.i(logTag, "[setDataSource] url = $uri")
    handler.post {
      try {
        // Headers go to the TP player unchanged, even when the URL was replaced by a P2P local
        // URL.
        player.setDataSource(configTp2p(uri?.toString()), headers)
      } catch (t: Throwable) {
        MLog.e(logTag, "[setDataSource] error = ${t.message}")
      }

    }

  }

  override fun setDataSource(path: String?) {
    if (isPlayerHasRelease()) {
      MLog.e(logTag, "[setDataSource] player has released.")
      return
    }
    MLog.i(logTag, "[setDataSource] url = $path")
    dataSource = path
    handler.post {
      try {
        player.setDataSource(configTp2p(path))
      } catch (t: Throwable) {
        MLog.e(logTag, "[setDataSource] error = ${t.message}")
      }
    }
  }

  override fun setAudioDisable() {
  }

  override fun setVolume(left: Float, rightVolume: Float) {
    MLog.i(logTag, "[setVolume] left = $left,rightVolume = $rightVolume")
    // Only mute is mapped: both channels at 0 mute the output, and any other pair, such as (0.5,
    // 0.5), unmutes it at the player's own level.
    if (left == 0f && rightVolume == 0f) {
      player.setOutputMute(true)
    } else {
      player.setOutputMute(false)
    }
  }

  override fun getAudioSessionId(): Int {
    return audioSessionId
  }

  override fun isPlayable(): Boolean {
    return !isPlayerHasRelease()
  }

  override fun start() {
    if (isPlayerHasRelease()) {
      MLog.e(logTag, "[prepareAsync] player has released.")
      return
    }
    handler.post {
      try {
        MLog.i(logTag, "[start]")
        // Reports the current position and remaining buffered time, with negatives clamped to 0,
        // before playback resumes.
        if (tp2pTaskId > 0) {
          val remainTimeMs = player.getPlayerBufferLength().toInt()
          MLog.i(logTag, "[start] updatePlayerPlayMsg remainTimeMs = $remainTimeMs")
          tp2pDownloader?.updatePlayerPlayMsg(tp2pTaskId, player.getCurrentPositionMs().toInt(), Math.max(0, remainTimeMs))
        }
        player.start()
        // Starts the 500 ms P2P reporting loop in pollPlayMsg.
        handler.sendEmptyMessage(256)
      } catch (t: Throwable) {
        MLog.e(logTag, "[start] error = ${t.message}")
      }

    }
  }

  override fun getMediaInfo(): MediaInfo {
    val mi = MediaInfo()
    mi.mAudioDecoder = audioDecoderType.toString()
    mi.mVideoDecoder = videoDecoderType.toString()
    return mi
  }

  override fun seekTo(msec: Long) {
    MLog.i(logTag, "[seekTo] pos = $msec")
    // Set synchronously, together with info code 6, before the seek is posted, so buffering events
    // that arrive meanwhile are flagged as seek-caused.
    seekRequest = true
    infoListenerRef?.get()?.onInfo(this@ThumbPlayer, 6, 0)
    handler.post {
      try {
        // Tells the P2P task the target position before the player seeks there.
        updatePlayMsgBeforeSeek(msec)
        player.seekTo(msec.toInt())
      } catch (t: Throwable) {
        MLog.e(logTag, "[seekTo] error = ${t.message}")
      }

    }
  }

  @Deprecated("Deprecated in Java")
  override fun setKeepInBackground(keepInBackground: Boolean) {
  }

  override fun stop() {
    if (isPlayerHasRelease()) {
      MLog.e(logTag, "[stop] player has released.")
      return
    }
    MLog.i(logTag, "[stop]")
    handler.post {
      try {
        player.stop()
      } catch (t: Throwable) {
        MLog.e(logTag, "[stop] e = ${t.message}")
      }

    }
  }

  override fun setDisplay(holder: SurfaceHolder?) {
  }

  @Deprecated("Deprecated in Java")
  override fun setLogEnabled(enable: Boolean) {
  }

  override fun reset() {
    if (isPlayerHasRelease()) {
      // Unlike the other methods, this throws after release instead of logging, and it resets on
      // the caller's thread.
      throw IllegalArgumentException("cannot call reset after call release")
    }
    MLog.i(logTag, "[reset]")
    player.reset()
  }

  override fun setAudioStreamType(streamType: Int) {
  }

  override fun getDuration(): Long {
    return player.getDurationMs()
  }

  override fun getCurrentPosition(): Long {
    return player.getCurrentPositionMs()
  }

  override fun pause() {
    if (isPlayerHasRelease()) {
      MLog.e(logTag, "[stop] player has released.")
      return
    }
    MLog.i(logTag, "[pause]")
    // Switches to 6 (paused) right away so isPlaying, updatePlayMsg and the 706 check see the
    // pause before the posted player.pause runs.
    if (playerState == 5) {
      MLog.i(logTag, "[pause] fast switch to paused state.")
      playerState = 6
    }
    handler.post {
      try {
        player.pause()
      } catch (t: Throwable) {
        MLog.e(logTag, "[pause] e = ${t.message}")
      }

    }
  }

  override fun releaseAsync() {
    if (isPlayerHasRelease()) {
      MLog.e(logTag, "[releaseAsync] player has released.")
      return
    }
    MLog.i(logTag, "[releaseAsync]")
    // Sets its own flag before running the same shared release path; both paths finish on the
    // handler thread.
    releasedAsync = true
    realRelease()
  }

  override fun isPlayerHasRelease(): Boolean {
    return released || releasedAsync
  }

  override fun release() {
    if (isPlayerHasRelease()) {
      MLog.e(logTag, "[release] player has released.")
      return
    }
    MLog.i(logTag, "[release]")
    realRelease()
  }

  override fun getDataSource(): String {
    return dataSource ?: ""
  }

  override fun setOnInfoListener(listener: IMediaPlayer.OnInfoListener?) {
    infoListenerRef = WeakReference<IMediaPlayer.OnInfoListener>(listener)
    // Each call replaces the TP info listener. Each event is translated below, then forwarded raw
    // to the extra listeners.
    player.setOnInfoListener { tpPlayer, what, extra, arg2, extraObject ->
      when (what) {
        // For what the log calls buffering start, an active P2P task first gets the position with
        // 0 ms remaining, but only on the first event of a run. The code forwards 701 with extra 1
        // when either first frame is missing or a seek is pending; for example, video rendered
        // with audio not rendered gives 1.
        200 -> {
          runOnMainThread {
            if (tp2pTaskId > 0 && !isBuffering()) {
              MLog.i(logTag, "[onInfo] buffering start updatePlayerPlayMsg " +
                  "curPos = ${player.getCurrentPositionMs()}," +
                  "playRemainTimeMs = 0")
              tp2pDownloader?.updatePlayerPlayMsg(tp2pTaskId,
                  player.getCurrentPositionMs().toInt(), 0)
            }
            buffering = true
            var flag = !(videoRendered && audioRendered) || seekRequest
            MLog.i(logTag, "[onInfo] buffering start invalid = " +
                "$flag,videoRendered = $videoRendered" +
                ",audioRendererd = $audioRendered,seekRequest = $seekRequest")
            listener?.onInfo(this@ThumbPlayer, 701, if (flag) 1 else 0)
          }
        }
        // Ends a buffering run and clears seekRequest, which lets P2P reporting resume.
        201 -> {
          MLog.i(logTag, "[onInfo] buffering end,videoRendered = $videoRendered," +
              "audioRendererd = $audioRendered,seekRequest = $seekRequest")
          runOnMainThread {
            buffering = false
            seekRequest = false
            listener?.onInfo(this@ThumbPlayer, 702, extra.toInt())
          }
        }
        // Code 3 is sent on the main thread, while 912 is sent right away on the TP callback
        // thread.
        106 -> {
          MLog.i(logTag, "[onInfo] first video frame rendered")
          runOnMainThread {
            videoRendered = true
            listener?.onInfo(this@ThumbPlayer, 3, extra.toInt())
          }
          listener?.onInfo(this@ThumbPlayer, 912, extra.toInt())
        }
        105 -> {
          MLog.i(logTag, "[onInfo] first audio frame rendered")
          runOnMainThread {
            audioRendered = true
            listener?.onInfo(this@ThumbPlayer, 10002, extra.toInt())
          }
        }
        103 -> {
          MLog.i(logTag, "[onInfo] first video decoder start.")
        }
        104 -> {
          MLog.i(logTag, "[onInfo] first video decoder start.")
        }
        101 -> {
          MLog.i(logTag, "[onInfo] first clip opened")
        }
        102 -> {
          MLog.i(logTag, "[onInfo] first video key_packet read")
        }
        107 -> {
          MLog.i(logTag, "[onInfo] first packet read")
        }
        1005 -> {
          if (extraObject is TPPlayerMsg.TPProtocolInfo) {
            MLog.i(logTag, "[onInfo] protocolName = ${extraObject.protocolName},version = ${extraObject.protocolVersion}")
          }
        }
        // Parses the JSON extraInfo into FileCacheInfo and uses the larger of the two reported
        // file sizes.
        1006 -> {
          if (extraObject is TPPlayerMsg.TPDownLoadProgressInfo) {
            val info = GsonHelper.fromJsonString(extraObject.extraInfo, FileCacheInfo::class.java)
            val bufferedPostion = player.getPlayableDurationMs()
            val localCacheSize = info?.localCacheSize
                ?: 0L
            val fileSize = Math.max(info?.actualFileSize ?: 0L, extraObject.totalFileSize)
            if (fileSize != 0L) {
              bufferProgress = localCacheSize * 1.0 / fileSize
            }
            // 707 fires once, when more than 3000 ms is playable, until 706 clears the flag.
            if (bufferedPostion > 3000 && !enoughToPlay ) {
              MLog.i(logTag, "[onInfo] enough to play")
              enoughToPlay = true
              listener?.onInfo(this@ThumbPlayer, 707, extra.toInt())
            }
            // 706 needs playback to be neither seeking nor paused, less than 2000 ms playable, and
            // cache and file size to differ by more than 2048 bytes; a playable time of 2500 ms
            // changes nothing.
            if (!seekRequest && playerState != 6 && enoughToPlay &&
                bufferedPostion < 2000 && Math.abs(localCacheSize - fileSize) > 2048) {
              MLog.i(logTag, "[onInfo] no enough to play")
              enoughToPlay = false
              listener?.onInfo(this@ThumbPlayer, 706, extra.toInt())
            }
            // Percent = playable × 100 / duration, rounded; for example 45000 × 100 / 120000 =
            // 37.5 gives 38. It is sent only while the cache is incomplete and both position and
            // duration are positive.
            if (localCacheSize < fileSize  && player.getCurrentPositionMs() > 0 && player.getDurationMs() > 0) {
              try {
                bufferingUpdateListener?.onBufferingUpdate(
                    this@ThumbPlayer,
                    (player.getPlayableDurationMs().toFloat() * 100 / player.getDurationMs().toFloat()).roundToInt())
              } catch (t: Throwable) {
                MLog.e(logTag, "[onInfo] onBufferingUpdate error = ${t.message}")
              }

            }
            // Sends 100 once, as soon as the playable duration equals the duration.
            if (!fullyBuffered && player.getPlayableDurationMs() == player.getDurationMs()) {
              fullyBuffered = true
              bufferingUpdateListener?.onBufferingUpdate(this@ThumbPlayer, 100)
            }
          }
        }
        203 -> {
          MLog.i(logTag, "[onInfo] current audio decoder type = $extra")
          audioDecoderType = extra.toInt()
        }
        204 -> {
          MLog.i(logTag, "[onInfo] current video decoder type = $extra")
          videoDecoderType = extra.toInt()
        }
        500 -> {
          if (extraObject is TPPlayerMsg.TPVideoCropInfo) {
            MLog.i(logTag, "[onInfo] video crop width = ${extraObject.width},height = ${extraObject.height}")
          }
        }
        502 -> {
          if (extraObject is TPPlayerMsg.TPMediaCodecInfo) {
            MLog.i(logTag, "[onInfo] mediacodecType = ${extraObject.mediaType},infoType = ${extraObject.infoType},msg = ${extraObject.msg}")
          }
        }
        1000 -> {
          MLog.i(logTag, "[onInfo] player type = $extra")
        }
        // Saved here because getAudioSessionId has no other source.
        212 -> {
          audioSessionId = extra.toInt()
          MLog.i(logTag, "[onInfo] audio session id changed = $audioSessionId")
        }
        1009 -> {
          MLog.i(logTag, "[onInfo] isUsing proxy = $extra")
        }
        1002 -> {
          MLog.i(logTag, "[onInfo] url = $extraObject")
        }
        1003 -> {
          if (extraObject is TPPlayerMsg.TPCDNURLInfo) {
            MLog.i(logTag, "[onInfo] cndIp = ${extraObject.cdnIp},userIp = ${extraObject.uIp},url = ${extraObject.url},error_msg = ${extraObject.errorStr}")
          }
        }
      }
      // Extra listeners get every event, translated or not, with the TP player itself as the
      // source.
      var itr = infoListeners.iterator()
      while (itr.hasNext()) {
        val wr = itr.next()
        wr.get()?.onInfo(tpPlayer, what, extra, arg2, extraObject)
      }
    }
  }

  override fun setOnBufferingUpdateListener(listener: IMediaPlayer.OnBufferingUpdateListener?) {
    bufferingUpdateListener = listener
  }

  override fun setOnPreparedListener(listener: IMediaPlayer.OnPreparedListener?) {
    // The prepared callback is moved to the main thread before the listener is called.
    player.setOnPreparedListener {
      runOnMainThread {
        MLog.i(logTag, "[onPrepared]")
        listener?.onPrepared(this@ThumbPlayer)
      }
    }
  }

  override fun setOnErrorListener(listener: IMediaPlayer.OnErrorListener?) {
    player.setOnErrorListener { _, errorType, errorCode, arg1, arg2 ->
      MLog.e(logTag, "[onError] errorType = $errorType,errorCode = $errorCode,arg1 = $arg1,arg2= $arg2")

      // For this one code, the P2P memory and storage cache for the proxy file id is cleared
      // before the error is reported; an empty id skips the clearing.
      if (errorCode == 11030406) {
        MLog.e(logTag, "[onError] clear cache fileId = ${videoInfo?.proxyFileID}")
        if (!TextUtils.isEmpty(videoInfo?.proxyFileID)) {
          tp2pDownloader?.clearCache(videoInfo?.proxyFileID ?: "", QMP2PClearMode.MODE_MEMORY_STORAGE)
        }
      }
      // Only errorType and errorCode reach the listener; arg1 and arg2 are only logged.
      runOnMainThread {
        listener?.onError(this@ThumbPlayer, errorType, errorCode)
      }
    }

  }

  /**
   * Reports once, then schedules the next tick in 500 ms for as long as released is unset;
   * realRelease also removes any pending tick.
   */
  private fun pollPlayMsg() {
    updatePlayMsg()
    if (!released) {
      handler.sendEmptyMessageDelayed(256, 500)
    }
  }

  private fun realRelease() {
    MLog.i(logTag, "[realRelease]")
    // Set synchronously, so calls made after this point are rejected even before the posted
    // release runs.
    released = true
    handler.removeMessages(256)
    // Posted, so commands already queued run before the P2P task is stopped and the player is
    // released.
    handler.post {
      playerState = 11
      tp2pDownloader?.stopTask(tp2pTaskId, QMP2PTaskType.PLAY)
      player.release()
    }
  }

  private fun updatePlayMsgBeforeSeek(positionMs: Long) {
    // Positions past the duration are not reported; the remaining time is sent as 0 because a seek
    // drops the buffer ahead.
    if (tp2pTaskId > 0 && positionMs <= player.getDurationMs()) {
      MLog.i(logTag, "[updatePlayerPlayMsgBeforeSeek] positionMs = $positionMs,playRemainTimeMs = 0")
      tp2pDownloader?.updatePlayerPlayMsg(tp2pTaskId, positionMs.toInt(), 0)
    }
  }

  private fun updatePlayMsg() {
    // Skipped while paused, buffering or seeking, so the P2P task gets only steady-playback
    // samples; negative buffer lengths are clamped to 0.
    if (tp2pTaskId > 0 && playerState != 6
        && !buffering && !seekRequest) {
      val playRemainTimeMs = player.getPlayerBufferLength()
      tp2pDownloader?.updatePlayerPlayMsg(tp2pTaskId, player.getCurrentPositionMs().toInt(), Math.max(0, playRemainTimeMs.toInt()))
    }
  }

  fun isBuffering(): Boolean {
    return buffering
  }

  fun isAudioRendered(): Boolean {
    return audioRendered
  }

  fun isVideoRendered(): Boolean {
    return videoRendered
  }

  fun isSeekRequest(): Boolean {
    return seekRequest
  }

  /**
   * 需要在setDataSource之前调用
   */
  fun setUseTp2p(boolean: Boolean) {
    // Only affects setDataSource calls whose posted work has not yet run configTp2p.
    MLog.i(logTag, "[useTp2p] boolean = $boolean")
    useTp2p = boolean
  }

  fun setOptionalParam(optionalParam: TPOptionalParam) {
    MLog.i(logTag, "[setPlayerOptionalParam] optionalParam = $optionalParam")
    player.setPlayerOptionalParam(optionalParam)
  }

  private fun onStateChanged(thumb: ThumbPlayer, preState: Int, curState: Int) {
    MLog.i(logTag, "[stateChanged] preState = $preState,curState = $curState videoRendered = $videoRendered")
    thumb.playerState = curState
    // Sends 913 when video has already rendered and the player goes from state 4 or 6 (paused) to
    // 5 (playing).
    if (videoRendered && (preState == 4
            || preState == 6)
            && curState == 5) {
      MLog.i(logTag, "[stateChanged] toggle firest frame reportgd")
      infoListenerRef?.get()?.onInfo(thumb, 913, 0)
    }
  }

  /**
   * 设置其他的信息监听器
   * @param listener 监听器
   */
  fun addOnInfoListener (listener: ITPPlayerListener.IOnInfoListener) {
    // Checks every live entry using equals; cleared references never match, so a new registration
    // is always added.
    var hasExists = false
    var itr = infoListeners.iterator()
    while (itr.hasNext()) {
      val wr = itr.next()
      if (wr.get() == listener) {
        hasExists = true
      }
    }
    if (!hasExists) {
      infoListeners.add(WeakReference<ITPPlayerListener.IOnInfoListener>(listener))
    }
  }

  override fun setOnSeekCompleteListener(listener: IMediaPlayer.OnSeekCompleteListener?) {
    player.setOnSeekCompleteListener {
      runOnMainThread {
        MLog.i(logTag, "[onSeekComplete]")
        // Clearing the flag re-enables P2P reports and the 706 signal.
        seekRequest = false
        listener?.onSeekComplete(this@ThumbPlayer)
      }
    }
  }

  override fun setOnCompletionListener(listener: IMediaPlayer.OnCompletionListener?) {
    player.setOnCompletionListener {
      runOnMainThread {
        MLog.i(logTag, "[onCompletion]")
        listener?.onCompletion(this@ThumbPlayer)
      }
    }
  }

  override fun getVideoSarNum(): Int {
    return 0
  }

  override fun setVideoDisable() {
  }

  override fun setOnVideoSizeChangedListener(listener: IMediaPlayer.OnVideoSizeChangedListener?) {
    player.setOnVideoSizeChangedListener { _, w, h ->
      runOnMainThread {
        MLog.i(logTag, "[onVideoSizeChanged] width = $w,height =$h")
        // Sample aspect ratio is passed as 0/0, matching getVideoSarNum and getVideoSarDen.
        listener?.onVideoSizeChanged(this@ThumbPlayer, w.toInt(), h.toInt(), 0, 0)
      }
    }
  }

  override fun getVideoSarDen(): Int {
    return 0
  }

  override fun isLooping(): Boolean {
    return looping
  }

  private fun handleMessage(thumb: ThumbPlayer, msg: Message): Boolean {
    when (msg.what) {
      256 -> {
        thumb.pollPlayMsg()
      }
      else -> {
      }
    }

    // Returning false lets Handler.handleMessage also run; in the plain Handler built in init,
    // that does nothing.
    return false
  }

  companion object
}
