package com.tencent.qqmusiccar.v2.utils.music.data

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.utils.music.engine.PlaySongEngine
import com.tencent.qqmusiccar.v2.utils.music.engine.interceptor.RealPlaySongInterceptorChain
import com.tencent.qqmusiccar.v2.utils.music.playlist.IPlayListAbility
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayQualityParam
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.PlayExtraInfoManager

/**
 * One play request: which list to play (type, id and the list ability that supplies its songs),
 * where to start and how, and the results the interceptor chain writes back (play status, the
 * final song list, play rights). The set-functions return this for chaining.
 */
class PlayArgs(
    val playListType: Int,
    val playListId: Long,
    val playList: IPlayListAbility
) {

    /** Settings the interceptor chain reads. */
    val chainConfig = PlayChainConfig()

    var extraInfo: ExtraInfo? = null
        @JvmName("assignExtraInfo") set

    var extraInfoMap: MutableMap<Long, ExtraInfo>? = null
        @JvmName("assignExtraInfoMap") set

    var startSong: SongInfo? = null
        @JvmName("assignStartSong") set

    var startPosition: Int? = null
        @JvmName("assignStartPosition") set

    /** Id of the song to resume from (e.g. the last played one); 0 or less means none. */
    var sessionId: Long? = null
        @JvmName("assignSessionId") set

    /** The quality asked for; -1 means no particular quality. */
    var targetQuality: Int? = -1
        @JvmName("assignTargetQuality") set

    var playListName: String = ""
        @JvmName("assignPlayListName") set

    var playSource: String? = null
        @JvmName("assignPlaySource") set

    var qualityParam: PlayQualityParam? = null
        @JvmName("assignQualityParam") set

    var canPlay: Boolean = true
        @JvmName("assignCanPlay") set

    /** Whether playing goes on to the next song when the wanted quality can't be had. */
    var isEnableAutoNext: Boolean = true

    var isContinuePlay: Boolean = true

    /** Quality to fall back to, as found by the rights check; null when none. */
    var fallbackQuality: Int? = null

    /** Result of the rights check: 0 is ready to play, negative values are failures. */
    var playStatus: Int = 0

    var maxRetry: Int = -1

    private var checkedSongList: List<SongInfo>? = null

    /** The songs to hand to the player: the checked list once the chain set it, else the list's songs. */
    var songList: List<SongInfo>
        get() = checkedSongList ?: playList.getSongList()
        set(value) {
            checkedSongList = value
        }

    val isPlayStatusReady: Boolean
        get() = playStatus == 0

    val isPlayable: Boolean
        get() = canPlay && isContinuePlay

    /** The chain found nothing to play: the rights check failed or no song is left for the player. */
    val isFinished: Boolean
        get() = !isPlayStatusReady || songList.isEmpty()

    /** Type 5 is the radio list type. */
    val isPersonalRadio: Boolean
        get() = playListType == 5

    fun setExtraInfo(extraInfo: ExtraInfo?): PlayArgs = apply { this.extraInfo = extraInfo }

    fun setExtraInfoMap(extraInfoMap: Map<Long, ExtraInfo>?): PlayArgs = apply {
        this.extraInfoMap = extraInfoMap?.toMutableMap()
    }

    fun setStartSong(song: SongInfo?): PlayArgs = apply { startSong = song }

    fun setStartPosition(position: Int?): PlayArgs = apply { startPosition = position }

    fun setSessionId(sessionId: Long?): PlayArgs = apply { this.sessionId = sessionId }

    fun setTargetQuality(quality: Int?): PlayArgs = apply { targetQuality = quality }

    fun setPlayListName(name: String?): PlayArgs = apply { playListName = name ?: "" }

    /** Cover picture url of the play list (e.g. the first song's album picture). */
    var playListCoverUrl: String? = null

    fun setUrl(url: String?): PlayArgs = apply { playListCoverUrl = url }

    fun setPlaySource(source: String?): PlayArgs = apply { playSource = source }

    fun setQualityParam(param: PlayQualityParam?): PlayArgs = apply { qualityParam = param }

    fun setCanPlay(canPlay: Boolean): PlayArgs = apply { this.canPlay = canPlay }

    fun withEnableAutoNext(enable: Boolean): PlayArgs = apply { isEnableAutoNext = enable }

    /** Puts [extraInfo] into the extra info map for every song of [songs]. */
    fun addExtraInfo(extraInfo: ExtraInfo, songs: List<SongInfo>): PlayArgs = apply {
        val map = extraInfoMap ?: mutableMapOf<Long, ExtraInfo>().also { extraInfoMap = it }
        with(PlayExtraInfoManager) {
            songs.forEach { map[it.toKeyId()] = extraInfo }
        }
    }

    /** Runs this request through the engine's interceptor chain; null when an interceptor ended it. */
    suspend fun play(): PlayArgs? {
        return RealPlaySongInterceptorChain(this, PlaySongEngine.buildInterceptors(), 0).proceed(this)
    }

    override fun toString(): String {
        return "PlayArgs(type=$playListType, id=$playListId, name=$playListName, start=${startSong?.songId}, " +
            "startPosition=$startPosition, sessionId=$sessionId, targetQuality=$targetQuality, status=$playStatus, $chainConfig)"
    }
}
