/*
 * Mirrors the player module's state into LiveData streams that player screens observe, and turns
 * the current song into an album-cover Drawable. On construction the repository registers itself
 * for media events and progress callbacks. It schedules a full snapshot of the player
 * (initPlayInfo) after 3 s and starts observing its own current-song stream. onEvent maps each
 * named event and its Bundle extras onto postValue calls, and progressChanged keeps the play-time
 * stream current. The cover path runs from currentSongLiveData through playSongAlbumObserver and
 * loadAlbum or loadLocalAlbum to ImageLoader, and then through imageLoaderListener into
 * albumDrawableLiveData. albumUrl and currentSong are the state shared along that path, and
 * release() undoes the registrations.
 */
package com.tencent.qqmusic.openapisdk.playerui.repository

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.player.PlayerModuleApi
import com.tencent.qqmusic.openapisdk.business_common.utils.isLocalSong
import com.tencent.qqmusic.openapisdk.core.player.IMediaEventListener
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener
import com.tencent.qqmusic.openapisdk.core.thread.JobDispatcher
import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.openapisdk.hologram.service.IMusicPlayerHelperService
import com.tencent.qqmusic.openapisdk.hologram.service.IPlayerDownloaderService
import com.tencent.qqmusic.openapisdk.model.FreeListenInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.loader.ImageLoader
import com.tencent.qqmusic.openapisdk.playerui.loader.ImageLoaderListener
import com.tencent.qqmusic.openapisdk.playerui.usecase.GetPlayerStyleUseCase
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.playerui.R

/**
 * Player-style queries are delegated to the injected playerStyleRepository. Everything else is
 * served from the LiveData fields below, which are written only with postValue, so writers may run
 * on any thread.
 */
open class PlayerRepository(
    private val playerStyleRepository: IPlayerStyleRepository = PlayerStyleRepository()
) : IPlayerRepository, IPlayerAlbumRepository, IProgressChangeListener, IMediaEventListener,
    IPlayerStyleRepository {

    /**
     * Renaming the generated getter keeps it from clashing on the JVM with the explicit
     * getMusicPlayerHelper() method, since both would otherwise compile to the same signature.
     */
    @get:JvmName("musicPlayerHelperProperty")
    private val musicPlayerHelper: IMusicPlayerHelperService? by lazy {
        HologramManager.getService(
            IMusicPlayerHelperService::class.java
        )
    }

    private val getPlayerStyleUseCase: GetPlayerStyleUseCase = GetPlayerStyleUseCase()

    /**
     * Starts as a null value rather than a Result, so readers must handle null until initPlayInfo
     * or a song-changed event posts.
     */
    private val currentSongLiveData: MutableLiveData<Result<SongInfo?>> = MutableLiveData(null) // 当前歌曲

    private val playModeLiveData: MutableLiveData<Result<Int>> = MutableLiveData(
        Result.success(
            103
        )
    ) //播放类型
    /**
     * Initial quality is resolved in order: the helper service's current quality, then the player
     * module's current quality if the module is ready, then 4. The lazy musicPlayerHelper is
     * declared above, so it is already set up when this initializer runs.
     */
    internal val qualityLiveData: MutableLiveData<Result<Int>> =
        MutableLiveData(Result.success(getMusicPlayerHelper()?.qualityManageCurrentSongQuality() ?: if (Global.isPlayerModuleReady()) {
            Global.getPlayerModuleApi().getCurrentPlaySongQuality() ?: 4
        } else {
            4
        })) //播放音质
    private val playListLiveData: MutableLiveData<Result<List<SongInfo>>> =
        MutableLiveData(Result.success(arrayListOf())) // 播放列表
    private val playIndexLiveData: MutableLiveData<Result<Int>> =
        MutableLiveData(Result.success(0)) // 当前播放的歌曲索引
    private val playStateLiveData: MutableLiveData<Result<Int>> =
        MutableLiveData(Result.success(0)) // 播放状态
    /**
     * Unlike playStateLiveData, this stream is posted to only when the new state is 2 or 4, so
     * observers never see the other states here.
     */
    private val playStateChangedLiveData: MutableLiveData<Result<Int>> =
        MutableLiveData(Result.success(0)) // 播放状态抽离出来，只在状态为 2 或 4 时更新
    private val playTimeLiveData: MutableLiveData<Result<PlayTimeState>> =
        MutableLiveData(Result.success(PlayTimeState(0L, 0L)))
    private val albumDrawableLiveData: MutableLiveData<Result<Drawable?>> =
        MutableLiveData(Result.success(getDefaultAlbumDrawable()))
    /**
     * The pair holds speed and play time. The initial -1 for time differs from the 0 that a
     * missing Bundle key yields in onEvent.
     */
    private val speedProgressLiveData: MutableLiveData<Result<Pair<Float, Long>>> =
        MutableLiveData(Result.success(Pair(1.0f, -1L)))
    private val seekLiveData: MutableLiveData<Result<Long>> =
        MutableLiveData(Result.success(-1L))
    private val freeListenLiveData: MutableLiveData<Result<FreeListenInfo>> =
        MutableLiveData(Result.success(FreeListenInfo(freeStrategy = 0, scene = 0)))
    private val playerStyleLiveData: Lazy<MutableLiveData<PlayerStyle>> = lazy {
        MutableLiveData<PlayerStyle>().apply {
            value = getPlayerStyleUseCase.getPlayerStyle()
        }
    }
    /**
     * Resolved on first use, which happens in the init block during construction.
     */
    private val playerApi = lazy {
        Global.getPlayerModuleApi()
    }
    private val downloadService = lazy {
        HologramManager.getService(IPlayerDownloaderService::class.java)
    }

    /**
     * Holds the URL or local path last handed to ImageLoader. The observer and loadLocalAlbum
     * compare against it so the same cover is not loaded twice in a row.
     */
    private var albumUrl: String? = null
    /**
     * Holds the song whose cover was last requested. progressChanged also falls back to its
     * duration when the player reports no total time.
     */
    internal var currentSong: SongInfo? = null
    /**
     * Starts at 0, so the first progress callback is always logged.
     */
    private var lastProgressLogTime: Long = 0

    /**
     * Runs for every post to currentSongLiveData. For example, two consecutive songs with the same
     * non-empty album URL reach the final branch and keep the current cover.
     */
    private val playSongAlbumObserver = object : Observer<Result<SongInfo?>?> {
        override fun onChanged(songInfoResult: Result<SongInfo?>?) {
            val songInfo = songInfoResult?.getOrNull()
            val albumUrl = songInfo?.getAlbumUrl()
            if (songInfo == null) {
                // 歌曲为空时（比如清空列表）显示默认封面，避免显示旧的封面
                albumDrawableLiveData.postValue(Result.success(getDefaultAlbumDrawable()))
                // Clearing the URL ensures the next song loads its cover even if it has the same
                // URL as the one shown before.
                setAlbumUrl(null)
                MLog.i(TAG, "playSongAlbumObserver, loadAlbum null")
            } else if (shouldUseLocalAlbum(songInfo)) {
                // 适用本地文件
                AppScope.launchIO { loadLocalAlbum(songInfo) }
                // The local load runs on an IO coroutine, so currentSong is set before the cover
                // arrives.
                setCurrentSong(songInfo)
                MLog.i(TAG, "playSongAlbumObserver, loadAlbum ${songInfo.getSongId()}")
            } else if (TextUtils.isEmpty(albumUrl)) {
                albumDrawableLiveData.postValue(Result.success(getDefaultAlbumDrawable()))
            } else if (!TextUtils.equals(getAlbumUrl(), albumUrl)) {
                loadAlbum(songInfo)
                setCurrentSong(songInfo)
                MLog.i(TAG, "playSongAlbumObserver, loadAlbum ${songInfo.getSongId()}")
            } else {
                MLog.i(TAG, "playSongAlbumObserver, loadAlbum ignore")
            }
        }
    }
    private val imageLoaderListener = object : ImageLoaderListener {
        // After a drawable arrives, currentSong and albumUrl are both cleared, so any later song
        // with the same URL reloads. Until the next cover request, progressChanged has no song
        // duration to fall back on.
        override fun onDrawableLoaded(s: String?, view: View?, drawable: Drawable?) {
            if (drawable == null) {
                albumDrawableLiveData.postValue(Result.success(getDefaultAlbumDrawable()))
            } else {
                albumDrawableLiveData.postValue(Result.success(drawable))
            }
            setCurrentSong(null)
            setAlbumUrl(null)
            MLog.i(TAG, "loadAlbum onLoadFailed $drawable")
        }

        override fun onBitmapLoaded(s: String?, view: View?, bitmap: Bitmap?) {

            // A null bitmap posts nothing and leaves albumUrl and currentSong as they were.
            bitmap?.let { albumDrawableLiveData.postValue(Result.success(BitmapDrawable(it))) }
            MLog.i(TAG, "loadAlbum onResourceReady $bitmap")

        }
    }

    init {
        // LiveData.observeForever below asserts the main thread, so the constructor must run
        // there.
        getPlayerApi().registerEventListener(this)
        getPlayerApi().registerProgressChangedListener(this)
        // 延迟 3s 初始化播放信息
        AppScope.launchIO {
            // The delayed snapshot posts its values, so it does not matter which thread
            // JobDispatcher runs it on.
            JobDispatcher.scheduleDelayed({
                initPlayInfo()
            }, 3000)
        }
        currentSongLiveData.observeForever(playSongAlbumObserver)
    }

    private fun getPlayerApi(): PlayerModuleApi {
        return playerApi.value
    }

    /**
     * Reads every piece of player state once and posts it. If the module lookup throws, nothing is
     * posted and only the cost is logged.
     */
    private fun initPlayInfo() {
        val currSongResult: Result<SongInfo> = getCurrentSongResult()
        val last = System.currentTimeMillis()
        val playInfo: PlayerModuleApi? = try {
            Global.getPlayerModuleApi()
        } catch (ex: Exception) {
            MLog.e(TAG, ex)
            null
        }
        if (playInfo != null) {
            MLog.i(TAG, "[initPlayInfo] $currSongResult")
            // When there is no song, a failure Result is posted; the observer's getOrNull turns it
            // into null, which shows the default cover.
            currentSongLiveData.postValue(currSongResult)
            // Posts the overridable getPlayIndex(), which is 0 unless a subclass supplies the real
            // index.
            playIndexLiveData.postValue(Result.success(getPlayIndex()))

            playModeLiveData.postValue(Result.success(getPlayerApi().getPlayMode()))
            playStateLiveData.postValue(Result.success(getPlayerApi().getPlayState()))

            val list: List<SongInfo> = getPlayerApi().getPlayList()
            playListLiveData.postValue(Result.success(list))

            val currTime: Long = playInfo.getCurrentPlayTime()
            val duration: Long = playInfo.getDuration()
            playTimeLiveData.postValue(Result.success(PlayTimeState(currTime, duration)))
            speedProgressLiveData.postValue(
                Result.success(Pair(playInfo.getPlaySpeed(), playInfo.getCurrentPlayTime())))
            MLog.i(TAG, "currTime $currTime")
        }
        MLog.i(TAG, "[initPlayInfo] cost  = " + (System.currentTimeMillis() - last))
    }

    // 加载已下载文件对应的本地封面，路径为空时显示默认封面
    private fun loadLocalAlbum(info: SongInfo?) {
        // A missing download service or path collapses to an empty string, which falls to the
        // default cover.
        val downloadPath = getDownloadService()?.getDownloadPath(info?.getFilePath()) ?: ""
        if (TextUtils.isEmpty(downloadPath)) {
            albumDrawableLiveData.postValue(Result.success(getDefaultAlbumDrawable()))
        } else {
            // Hops to the main looper so the comparison and the write of albumUrl happen on the
            // same thread that loadAlbum normally uses.
            Handler(Looper.getMainLooper()).post {
                if (!TextUtils.equals(albumUrl, downloadPath)) {
                    albumUrl = downloadPath
                    ImageLoader.loadImage(downloadPath, imageLoaderListener)
                }
            }
        }
    }

    /**
     * True only for a non-null song that isLocalSong accepts, when ImageLoader is also configured
     * to prefer local file covers.
     */
    private fun shouldUseLocalAlbum(info: SongInfo?): Boolean {
        return info != null && isLocalSong(info)
                && ImageLoader.useLocalFileAlbumCoverFirst()
    }

    private fun getDownloadService(): IPlayerDownloaderService? {
        return downloadService.value
    }

    private fun getMusicPlayerHelper(): IMusicPlayerHelperService? {
        return musicPlayerHelper
    }


    /**
     * Read-only view of the free-listen stream; getFreeListenMutableLiveData exposes the same
     * object for writing.
     */
    open val freeListenInfoLiveData: LiveData<Result<FreeListenInfo>>
        get() = freeListenLiveData

    fun getFreeListenMutableLiveData(): MutableLiveData<Result<FreeListenInfo>> = freeListenLiveData

    open fun getQualityLiveData(): LiveData<Result<Int>> = qualityLiveData

    /**
     * Unlike the observer's other branches, this leaves currentSong alone. A null URL only clears
     * albumUrl, and the cover on screen stays as it is.
     */
    open fun loadAlbum(info: SongInfo?) {
        val albumUrl = info?.getAlbumUrl()
        if (albumUrl == null) {
            MLog.i(TAG, "loadAlbum albumUrl is null")
            this.albumUrl = null
        } else {
            this.albumUrl = albumUrl
            ImageLoader.loadImage(albumUrl, imageLoaderListener)
        }
    }

    fun setAlbumUrl(albumUrl: String?) {
        this.albumUrl = albumUrl
    }

    fun setCurrentSong(songInfo: SongInfo?) {
        this.currentSong = songInfo
    }

    override fun getSongListResult(): LiveData<Result<List<SongInfo>>> = playListLiveData

    override fun getCurrentPlayState(): Result<Int> {
        return Result.success(getPlayerApi().getPlayState())
    }

    override fun getPlayerStyle(): PlayerStyle {
        return playerStyleRepository.getPlayerStyle()
    }

    override fun getPlayerStyleLiveData(): LiveData<PlayerStyle> {
        return playerStyleRepository.getPlayerStyleLiveData()
    }

    override fun getPlayTimeStateResult(): LiveData<Result<PlayTimeState>> = playTimeLiveData

    /**
     * A missing song becomes a failure carrying Exception("null song") instead of a null success.
     */
    override fun getCurrentSongResult(): Result<SongInfo> {
        return getPlayerApi().getCurrentSongInfo()?.run {
            Result.success(this)
        } ?: run {
            MLog.i(TAG, "null song!!")
            Result.failure(Exception("null song"))
        }
    }

    override fun getSpeedTimePair(): LiveData<Result<Pair<Float, Long>>> = speedProgressLiveData

    override fun getAlbumCover(): LiveData<Result<Drawable?>> = albumDrawableLiveData

    override fun getQualityResult(): LiveData<Result<Int>> = playIndexLiveData

    override fun getPlayMode(): LiveData<Result<Int>> = playModeLiveData

    override fun getPlayState2(): LiveData<Result<Int>> = playStateChangedLiveData

    override fun getCurrentSong(): LiveData<Result<SongInfo?>> = currentSongLiveData

    override fun onEvent(eventName: String, arg: Bundle) {
        MLog.i(TAG, "updateMusicPlayEvent event = $eventName, arg: $arg")
        // Events are matched by exact name string. Extras are read with Bundle getters, which
        // return 0 (or the given default) when a key is missing or has another type.
        when (eventName) {
            "API_EVENT_PLAY_SONG_CHANGED" -> {
                val songInfo: SongInfo? = getPlayerApi().getCurrentSongInfo()
                MLog.i(
                    TAG,
                    "updateMusicPlayEvent API_EVENT_PLAY_SONG_CHANGED " + songInfo?.getSongName()
                )
                // Both branches post success; a null song makes the observer reset the cover to
                // the default.
                if (songInfo != null) {
                    currentSongLiveData.postValue(Result.success(songInfo))
                } else {
                    currentSongLiveData.postValue(Result.success(null))
                }
            }

            "API_EVENT_PLAY_STATE_CHANGED" -> {
                val newState: Int = arg.getInt("playState")
                MLog.i(TAG, "updateMusicPlayEvent API_EVENT_PLAY_STATE_CHANGED newState $newState")
                playStateLiveData.postValue(Result.success(newState))
                if (newState == 2 || newState == 4) {
                    playStateChangedLiveData.postValue(Result.success(newState))
                }
            }

            "API_EVENT_PLAY_SERVICE_STATE_CHANGED" -> {
                // A service state change re-runs the full snapshot at once, without the startup
                // delay.
                initPlayInfo()
            }

            "API_EVENT_PLAY_LIST_CHANGED" -> {
                val playList = getPlayerApi().getPlayList()
                MLog.i(TAG, "updateMusicPlayEvent API_EVENT_PLAY_LIST_CHANGED " + playList.size)
                playListLiveData.postValue(Result.success(playList))
                // An emptied playlist also clears the current song, so the cover and albumUrl
                // reset through the observer.
                if (playList.isEmpty()) {
                    currentSongLiveData.postValue(Result.success(null))
                }
            }


            "API_EVENT_PLAY_MODE_CHANGED" -> playModeLiveData.postValue(
                Result.success(getPlayerApi().getPlayMode()))

            "API_EVENT_CURRENT_PLAY_SONG_QUALITY_CHANGE" -> {
                val curQ: Int = arg.getInt("quality")
                qualityLiveData.postValue(Result.success(curQ))
            }

            "API_EVENT_SEEK_CHANGED" -> {
                val seek: Long = arg.getLong("seek")
                seekLiveData.postValue(Result.success(seek))
            }

            "API_EVENT_PLAY_SPEED_CHANGED" -> {
                // A missing speed defaults to 1.0. The time is read as an Int and widened, so a
                // missing playTime becomes 0.
                val speed: Float = arg.getFloat("playSpeed", 1.0f)
                val time: Long = arg.getInt("playTime").toLong()
                speedProgressLiveData.postValue(Result.success(Pair(speed, time)))
            }

            "API_EVENT_PLAY_LIMIT_FREE" -> {
                // Missing keys give 0 for both fields, matching the stream's initial
                // FreeListenInfo.
                val freeScene: Int = arg.getInt("freeScene")
                val freeStrategy: Int = arg.getInt("freeStrategy")
                freeListenLiveData.postValue(
                    Result.success(
                        FreeListenInfo(
                            freeStrategy = freeStrategy,
                            scene = freeScene
                        )
                    )
                )
            }

            else -> MLog.e(TAG, "ignore unKnow event = $eventName")
        }
    }

    override fun getSeekPosition(): LiveData<Result<Long>> = seekLiveData

    override fun progressChanged(
        curTime: Long,
        totalTime: Long,
        startTime: Long,
        endTime: Long
    ) {
        val now = System.currentTimeMillis()
        // Logging is throttled to at most once every 10 000 ms; the stream is still posted on
        // every call.
        val needLog = now - lastProgressLogTime > 10 * 1000
        // Uses the player's total when it is positive, otherwise currentSong's duration times
        // 1000. For example, totalTime 0 with a duration of 240 gives 240000; with no current song
        // the result is 0.
        val duration = if (totalTime > 0) totalTime else currentSong?.duration?.times(1000L) ?: 0L
        if (needLog) {
            lastProgressLogTime = now
            MLog.i(TAG, "progressChanged $curTime, totalTime $totalTime, duration $duration")
        }
        // Reads .value, which does not yet reflect posts still pending, and copies it so any other
        // PlayTimeState fields carry over.
        val preValue = playTimeLiveData.value?.getOrNull()
        if (preValue != null) {
            playTimeLiveData.postValue(Result.success(preValue.copy(curTime, duration)))
        } else {
            playTimeLiveData.postValue(Result.success(PlayTimeState(curTime, duration)))
        }
    }

    override fun getPlayState(): LiveData<Result<Int>> = playStateLiveData

    //获取默认的专辑封面Drawable
    open fun getDefaultAlbumDrawable(): Drawable? {
        // Loads from the context that UtilContext returns, so it does not depend on any screen's
        // context.
        return ContextCompat.getDrawable(UtilContext.getContext(), R.drawable.qqmusic_default_album)
    }

    /**
     * Removing the observer is a LiveData call that must run on the main thread, like the
     * registration in init.
     */
    open fun release() {
        // 取消歌曲播放监听
        getPlayerApi().unregisterEventListener(this)
        // 取消歌曲进度监听
        getPlayerApi().unregisterProgressChangedListener(this)
        currentSongLiveData.removeObserver(playSongAlbumObserver)
    }

    fun getAlbumUrl(): String? {
        return albumUrl
    }

    fun getCurrentSong2(): SongInfo? {
        return currentSong
    }

    /**
     * Base value used by initPlayInfo; subclasses override it to report the real index.
     */
    open fun getPlayIndex(): Int {
        return 0
    }

    companion object {
        private const val TAG = "PlayerRepository"
    }
}
