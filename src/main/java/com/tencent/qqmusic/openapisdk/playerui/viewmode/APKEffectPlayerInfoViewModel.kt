/*
 * Bridges a shared player view model to an effects UI by republishing its song, lyric, cover,
 * position and playback state as effect-oriented LiveData. checkSupport subscribes the observers
 * and registers the spectrum strategy, and reset2 removes them, so the two must be called as a
 * pair. A song change publishes an EffectSongInfo, requests AI template files for the current,
 * previous and next songs, and fetches MIR info. A cover change derives text and background
 * colours, and audio features are converted and forwarded to EffectAudioFeatureManager. Every
 * member first checks a SwordSwitches bit and, if SwordProxy reports the call as supported,
 * returns the proxy result instead of running its own body.
 */
package com.tencent.qqmusic.openapisdk.playerui.viewmode

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.openapi.OpenApiModule
import com.tencent.qqmusic.openapisdk.business_common.player.PlayerModuleApi
import com.tencent.qqmusic.openapisdk.business_common.utils.getCoverUrl
import com.tencent.qqmusic.openapisdk.business_common.utils.getQQSongId
import com.tencent.qqmusic.openapisdk.core.player.visualizer.AudioFeature
import com.tencent.qqmusic.openapisdk.core.player.visualizer.IAudioFeatureListener
import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.openapisdk.hologram.service.ILyricParseService
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.playerui.data.EffectMagicColor
import com.tencent.qqmusic.openapisdk.playerui.data.EffectSongInfo
import com.tencent.qqmusic.openapisdk.playerui.data.Lyric
import com.tencent.qqmusic.openapisdk.playerui.data.MHSongInfo
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.utils.MagicColorUtil
import com.tencent.qqmusic.openapisdk.playerui.magiccolor.AITemplateColorMagicColor
import com.tencent.qqmusic.openapisdk.playerui.magiccolor.ImageViewUtils
import com.tencent.qqmusic.openapisdk.playerui.repository.CurrentLyricInfo
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerLyricUtils
import com.tencent.qqmusic.openapisdk.playerui.viewmodel.IEffectPlayerInfoViewModel
import com.tencent.qqmusic.openapisdk.playerui.visualizer.EffectAudioFeatureManager
import com.tencent.qqmusic.openapisdk.soundfix.AudioFeatureManager
import com.tencent.qqmusic.openapisdk.soundfix.spectrumstrategy.SimpleSpectrumStrategy
import com.tencent.qqmusic.openapisdk.soundfix.spectrumstrategy.SpectrumStrategy
import com.tencent.qqmusic.qplayer.qqmusiccommon.Util4File
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import com.tencent.qqmusic.openapisdk.playerui.visualizer.EffectAudioFeature

/**
 * resources is used as a directory prefix by plain string concatenation, so it must end with a
 * path separator; for example "/data/res/" gives the template root "/data/res/qm_ai_template/".
 */
class APKEffectPlayerInfoViewModel(
    private val viewModel: PlayerViewModel,
    private val resources: String
) : IEffectPlayerInfoViewModel, IAudioFeatureListener {

    companion object {
        private const val TAG = "APKEffectPlayerInfoViewModel"

        /**
         * Sub-directory name under the template root where per-song template files are stored,
         * giving paths like <root>ai_template_name/<songId>.enc.
         */
        private const val AI_TEMPLATE_FILE_NAME = "ai_template_name"
    }

    // 歌词解析服务
    private val lyricParseLazy = lazy {
        // Runs at most once, on first access through lyricParse; a non-null proxy result or the
        // HologramManager service is then kept for the life of this object.
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[11].toInt() shr 2) and 1) > 0) {
            val proxyResult2 = SwordProxy.proxyOneArg(null, this, 56091)
            if (proxyResult2.isSupported) {
                return@lazy proxyResult2.result as ILyricParseService?
            }
        }
        HologramManager.getService(ILyricParseService::class.java)
    }

    //已经缓存过的歌曲
    private var cachedSongIds = HashSet<Long>()

    // 歌曲信息
    private val songInfoLiveData = MutableLiveData<EffectSongInfo?>()

    // 魔法颜色
    private val magicColorLiveData = MutableLiveData<EffectMagicColor?>(
        EffectMagicColor()
    )

    /**
     * Holds the MIR string for the current song; it is written only from the fetchMirInfo
     * callback, and an empty string is published when the response carries no data.
     */
    private val mirInfoLiveData = MutableLiveData<MHSongInfo?>()

    // 歌词
    private val lyricLiveData = MutableLiveData<Lyric?>()

    // 播放进度
    private val playTimeLiveData = MutableLiveData<Long>()
    /**
     * Each position update from the player view model is copied into playTimeLiveData, which is
     * what the duration property exposes.
     */
    private val playTimeObserver = Observer<Long> {
        onPlayTimeChanged(it)
    }

    /**
     * Resolved once at construction and used for the neighbouring songs and in log messages;
     * currentPosition and isPlaying call Global.getPlayerModuleApi() again instead.
     */
    private val playerModuleApi: PlayerModuleApi = Global.getPlayerModuleApi()
    /**
     * The observer fields are held as fields so that reset2 can pass the same instances to
     * removeObserver; a fresh lambda there would not match and would leave the subscription in
     * place.
     */
    private val drawableObserver = Observer<Drawable?> {
        updateMagicColor(it)
    }

    private val songChangeObserver = Observer<SongInfo?> {
        onSongChanged(it)
    }
    private val lyricObserver = Observer<CurrentLyricInfo> {
        onLyricChanged(it)
    }

    /**
     * This strong reference keeps the strategy alive, because AudioFeatureManager is handed only a
     * WeakReference to it in checkSupport.
     */
    private val spectrumStrategy: SpectrumStrategy = SimpleSpectrumStrategy(this)

    /**
     * Resolves the OpenApiModule once, on first read of openAPI.
     */
    private val openApiLazy = lazy {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[12].toInt() shr 3) and 1) > 0) {
            val proxyResult5 = SwordProxy.proxyOneArg(null, this, 56100)
            if (proxyResult5.isSupported) {
                return@lazy proxyResult5.result as OpenApiModule
            }
        }
        Global.getOpenApiModule()
    }

    /**
     * Returns null when neither the proxy nor HologramManager provides a service, so callers must
     * use safe calls.
     */
    private val lyricParse: ILyricParseService?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[14].toInt() shr 3) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 56116)
                if (proxyResult.isSupported) {
                    return proxyResult.result as ILyricParseService?
                }
            }
            return lyricParseLazy.value
        }

    /**
     * Starts all subscriptions; once the proxy interception takes over, none of the observers or
     * the strategy are registered.
     */
    override fun checkSupport() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[16].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 56133).isSupported
        ) {
            return
        }
        super.checkSupport()

        // Registering the strategy lets AudioFeatureManager deliver spectrum data, which reaches
        // onAudioFeature through SimpleSpectrumStrategy, which was built with this object.
        AudioFeatureManager.getInstance().registerStrategy(WeakReference(spectrumStrategy))
        // observeForever has no lifecycle owner, so these four observers stay active, and keep
        // this object reachable, until reset2 removes them.
        viewModel.getDrawableLiveData().observeForever(drawableObserver)
        viewModel.getSongInfoLiveData().observeForever(songChangeObserver)
        viewModel.getLyricLiveData().observeForever(lyricObserver)
        viewModel.getPositionLiveData().observeForever(playTimeObserver)
    }

    /**
     * Undoes checkSupport; cachedSongIds and the LiveData values are not cleared, so a later
     * checkSupport on the same instance skips songs already cached and initially shows stale
     * values.
     */
    override fun reset2() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[18].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 56147).isSupported
        ) {
            return
        }
        super.reset2()
        AudioFeatureManager.getInstance().unregisterStrategy(spectrumStrategy)
        viewModel.getPositionLiveData().removeObserver(playTimeObserver)

        viewModel.getDrawableLiveData().removeObserver(drawableObserver)
        viewModel.getSongInfoLiveData().removeObserver(songChangeObserver)
        viewModel.getLyricLiveData().removeObserver(lyricObserver)
    }

    /**
     * Returns null when no ILyricParseService is available, because lyricParse is null and the
     * safe call short-circuits.
     */
    override fun doDecryptionLyric(lyric: String?): String? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[18].toInt() and 1) > 0) {
            val proxyResult5 = SwordProxy.proxyOneArg(lyric, this, 56145)
            if (proxyResult5.isSupported) {
                return proxyResult5.result as String?
            }
        }
        return lyricParse?.convertLyric(lyric)
    }

    /**
     * Passes the player view model's state stream through unchanged and adds no mapping of its
     * own.
     */
    override val playState: LiveData<Int>
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[14].toInt() shr 6) and 1) > 0) {
                val proxyResult11 = SwordProxy.proxyOneArg(null, this, 56119)
                if (proxyResult11.isSupported) {
                    return proxyResult11.result as LiveData<Int>
                }
            }
            return viewModel.getPlayStateLiveData()
        }

    override val progress: LiveData<Pair<Float, Long>>
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[15].toInt() shr 1) and 1) > 0) {
                val proxyResult8 = SwordProxy.proxyOneArg(null, this, 56122)
                if (proxyResult8.isSupported) {
                    return proxyResult8.result as LiveData<Pair<Float, Long>>
                }
            }
            return viewModel.getProgressLiveData()
        }

    /**
     * Exposes the play-position stream filled by onPlayTimeChanged, not a separately computed
     * track length.
     */
    override val duration: LiveData<Long>
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[15].toInt() shr 5) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 56126)
                if (proxyResult.isSupported) {
                    return proxyResult.result as LiveData<Long>
                }
            }
            return this.playTimeLiveData
        }

    /**
     * The cast only changes the declared type: onSongChanged publishes null when the song is null,
     * so observers can still receive null.
     */
    override val effectSongInfo: LiveData<EffectSongInfo>
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[16].toInt() and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 56129)
                if (proxyResult.isSupported) {
                    return proxyResult.result as LiveData<EffectSongInfo>
                }
            }
            return this.songInfoLiveData as LiveData<EffectSongInfo>
        }

    /**
     * Starts with the default EffectMagicColor() set at construction, so a new observer gets a
     * value before the first cover arrives.
     */
    override val magicColor: LiveData<EffectMagicColor>
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[15].toInt() shr 7) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 56128)
                if (proxyResult.isSupported) {
                    return proxyResult.result as LiveData<EffectMagicColor>
                }
            }
            return this.magicColorLiveData as LiveData<EffectMagicColor>
        }

    /**
     * Stays empty until the first fetchMirInfo callback, and keeps the previous song's value if
     * the next song has no mid.
     */
    override val songInfo: LiveData<MHSongInfo>
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[16].toInt() shr 1) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 56130)
                if (proxyResult.isSupported) {
                    return proxyResult.result as LiveData<MHSongInfo>
                }
            }
            return this.mirInfoLiveData as LiveData<MHSongInfo>
        }

    /**
     * Returns the upstream cover stream directly; a non-bitmap drawable still reaches observers
     * here even though updateMagicColor falls back to default colours for it.
     */
    override val coverDrawable: LiveData<Drawable>
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[15].toInt() shr 3) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 56124)
                if (proxyResult.isSupported) {
                    return proxyResult.result as LiveData<Drawable>
                }
            }
            return viewModel.getDrawableLiveData() as LiveData<Drawable>
        }

    override val lyric: LiveData<Lyric>
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[15].toInt() shr 6) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 56127)
                if (proxyResult.isSupported) {
                    return proxyResult.result as LiveData<Lyric>
                }
            }
            return this.lyricLiveData as LiveData<Lyric>
        }

    /**
     * Called for each spectrum frame delivered through the registered strategy; a null frame is
     * only logged and nothing is dispatched.
     */
    override fun onAudioFeature(audioFeature: AudioFeature?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[19].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(audioFeature, this, 56153).isSupported
        ) {
            return
        }
        if (audioFeature != null) {
            EffectAudioFeatureManager.dispatchFeature(audioFeature.toEffectAudioFeature())
        } else {
            MLog.e(TAG, "onUpdate audioFeature is null")
        }
    }

    /**
     * Runs on every cover change and always replaces magicColorLiveData with a new
     * EffectMagicColor, even when the colours are unchanged.
     */
    private fun updateMagicColor(coverDrawable: Drawable?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[37].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, coverDrawable), null, 56300).isSupported
        ) {
            return
        }
        // These defaults remain when the drawable is null or not a BitmapDrawable; in that case
        // the map has only the two text keys and no background keys.
        val result2 = mutableMapOf<String, Int>(
            "textFirstColor" to Color.WHITE,
            "textSecondColor" to Color.BLACK
        )
        if (coverDrawable is BitmapDrawable) {
            val bitmap = ImageViewUtils.drawableToBitmap(coverDrawable)
            val result = MagicColorUtil.extractDominantColors(bitmap)

            // The dominant colour feeds two templates: template 0 supplies the text colour pair
            // and template 1 the background pair. A missing dominant colour falls back to white
            // for both.
            val pair = AITemplateColorMagicColor(0).getMagicColors(result.first
                ?: Color.WHITE)
            val pair2 = AITemplateColorMagicColor(1).getMagicColors(result.first
                ?: Color.WHITE)
            MLog.i(TAG,
                "bitmap:(${bitmap?.width}x${bitmap?.height}，${bitmap?.config})," +
                        "result:${result.first},textColorPair:${pair.first},${pair2.first}"
            )

            // For a bitmap cover the map ends with four entries, for example
            // textFirstColor=pair.first, textSecondColor=pair.second, bgFirstColor=pair2.first and
            // bgSecondColor=pair2.second.
            result2["textFirstColor"] = pair.first
            result2["textSecondColor"] = pair.second
            result2["bgFirstColor"] = pair2.first
            result2["bgSecondColor"] = pair2.second

            // The extra description of the colour is built only in debug builds, and describes
            // transparent when no dominant colour was found.
            if (Global.isDebug()) {
                val previewString = MagicColorUtil.describeColor(result.first
                    ?: Color.TRANSPARENT)
                MLog.i(TAG,
                    "${songInfoLiveData.value?.songName}," +
                            "result:${result.first},textColorPair:${pair.first},${pair2.first}," +
                            "hsbStr:$previewString"
                )
            }
        } else {
            Pair(Color.WHITE, Color.BLACK)
        }
        magicColorLiveData.value = EffectMagicColor(result2)
    }

    /**
     * A non-empty template replaces the song's file; a null or empty template deletes any existing
     * file, so the absence of a file on disk follows the latest response.
     */
    private fun saveTemplateFile(songId: Long, template: String?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[32].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(songId, template), this, 56262).isSupported
        ) {
            return
        }
        val templatePath = getTemplateFilePath(songId, AI_TEMPLATE_FILE_NAME)
        // Writing first to a sibling .tmp path means a failed write leaves the previous .enc file
        // untouched; for song 42 the temp file is <root>ai_template_name/42.enc.tmp.
        val tempPath = "$templatePath.tmp"

        if (!template.isNullOrEmpty()) {
            try {
                Util4File.writeString(tempPath, template)
                // Rename temporary file to target file
                Util4File.deletePath(templatePath)
                // The rename result is not checked, so a failed rename leaves no target file,
                // because the old one was already deleted, and only the success log is written.
                File(tempPath).renameTo(File(templatePath))
                MLog.i(TAG, "AI template file updated: $templatePath")
            } catch (ioe: IOException) {
                MLog.i(TAG, "Failed to save AI template song file: ${ioe.message}")

            } finally {
                // Runs after success as well, when the temp path no longer exists, and after an
                // IOException, when it removes a partial write.
                Util4File.deletePath(tempPath)
            }
            return
        }
        Util4File.deletePath(templatePath)
    }

    fun getTemplateRootDir(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[25].toInt() shr 2) and 1) > 0) {
            val proxyResult4 = SwordProxy.proxyOneArg(null, this, 56203)
            if (proxyResult4.isSupported) {
                return proxyResult4.result as String
            }
        }
        // Plain concatenation with no separator inserted, so the result depends on resources
        // ending with a separator.
        return resources + "qm_ai_template/"
    }

    /**
     * Also called once with the current value when checkSupport attaches the observer, because
     * observeForever delivers an existing value immediately.
     */
    private fun onSongChanged(songInfo: SongInfo?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[48].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, songInfo), null, 56389).isSupported
        ) {
            return
        }
        // A missing singer becomes an empty string and a missing bpm becomes 0; the bpm value is
        // stored in the field named bmp.
        songInfoLiveData.value = songInfo?.let {
            EffectSongInfo(
                songId = it.songId,
                songName = it.songName,
                singer = it.singerName ?: "",
                bmp = it.bpm?.toLong() ?: 0L
            )
        }
        // The current song passes its songId directly, while the neighbours below are converted
        // with getQQSongId, so all three go through the same cache and validity checks.
        songInfo?.let {
            fetchTemplateSongFile(qqSongId = it.songId)
        }

        // Prefetching the previous and next songs means their template files can already be on
        // disk when playback switches to them; a missing neighbour is only logged.
        playerModuleApi.getPreSongInfo()?.let {
            fetchTemplateSongFile(getQQSongId(it))
        } ?: run {
            MLog.e(TAG, "fetchTemplateSongFile preSong is null")
        }

        playerModuleApi.getNextSongInfo()?.let {
            fetchTemplateSongFile(getQQSongId(it))
        } ?: run {
            MLog.e(TAG, "fetchTemplateSongFile nextSong is null")
        }

        // MIR info needs a non-empty mid, so a null song or a song without a mid leaves
        // mirInfoLiveData at its previous value.
        if (songInfo != null && !TextUtils.isEmpty(songInfo.songMid)) {
            fetchMirInfo(songInfo.songId, songInfo.songMid ?: "")
        } else {
            MLog.e(TAG, "fetchMirInfo mid = ${songInfo?.songMid}")
        }

        MLog.i(TAG, "current song ${songInfo?.songName},${playerModuleApi.getCurrentPlayTime()}")
        MLog.i(TAG, "new songChangeObserver ${magicColorLiveData.value}")
    }

    private fun onLyricChanged(lyricInfo: CurrentLyricInfo) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[51].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, lyricInfo), null, 56409).isSupported
        ) {
            return
        }
        // Pure-music lyrics, lyrics the hasSentenceData check rejects, and lyrics with exactly one
        // sentence are all published as an empty Lyric with offset 0 rather than as JSON.
        if (PlayerLyricUtils.isPureMusicLyric(lyricInfo.normalLyric) ||
            !PlayerLyricUtils.hasSentenceData(lyricInfo.normalLyric) ||
            lyricInfo.normalLyric?.sentences?.size == 1
        ) {
            lyricLiveData.value = Lyric("", 0)
            MLog.i(TAG, "new lyric is invalid ${lyricInfo.normalLyric}")
        } else {
            // The offset is always 0 here, so any timing shift must already be inside the JSON
            // produced by lyricToJson.
            lyricLiveData.value =
                Lyric(PlayerLyricUtils.lyricToJson(lyricInfo.normalLyric), 0)
        }
    }

    /**
     * Only republishes the position; setting LiveData.value requires the main thread, which the
     * upstream observer callback provides.
     */
    private fun onPlayTimeChanged(playPosition: Long) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[37].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, playPosition), null, 56297).isSupported
        ) {
            return
        }
        playTimeLiveData.value = playPosition
    }

    /**
     * Reads the player directly at call time instead of using the last value in playTimeLiveData.
     */
    override val currentPosition: Long
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[17].toInt() shr 6) and 1) > 0) {
                val proxyResult11 = SwordProxy.proxyOneArg(null, this, 56143)
                if (proxyResult11.isSupported) {
                    return proxyResult11.result as Long
                }
            }
            return Global.getPlayerModuleApi().getCurrentPlayTime()
        }

    override fun isPlaying(): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[17].toInt() shr 5) and 1) > 0) {
                val proxyResult6 = SwordProxy.proxyOneArg(null, this, 56142)
                if (proxyResult6.isSupported) {
                    return proxyResult6.result as Boolean
                }
            }
            return Global.getPlayerModuleApi().isPlaying()
        }

    /**
     * The request type "mir" is paired with both id and mid, and the remaining arguments are left
     * empty or zero.
     */
    private fun fetchMirInfo(songId: Long, mid: String) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[24].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(songId, mid), this, 56196).isSupported
        ) {
            return
        }
        // The callback runs once per request; responses for an earlier song can still arrive after
        // a song change and overwrite mirInfoLiveData.
        openAPI.fetchLyricEffectAndMirInfo("mir", songId, mid, "", 0L, "") { response ->
            val lambdaSwitches = SwordSwitches.switches6
            if (lambdaSwitches != null && ((lambdaSwitches[3].toInt() shr 6) and 1) > 0 &&
                SwordProxy.proxyOneArg(response, this, 56031).isSupported
            ) {
                return@fetchLyricEffectAndMirInfo
            }
            // A missing data object or mirInfo is published as an empty MHSongInfo rather than as
            // null.
            val mirInfo = response.data?.mirInfo ?: ""
            MLog.i(TAG, "fetchMirInfo mirInfoValue isEmpty = ${mirInfo.isEmpty()}")
            mirInfoLiveData.value = MHSongInfo(mirInfo)
        }
    }

    /**
     * Sends at most one successful request per song id for the life of this object; ids are added
     * to cachedSongIds only inside the callback, so two calls for the same id before a response
     * both send a request.
     */
    private fun fetchTemplateSongFile(qqSongId: Long) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[19].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(qqSongId, this, 56157).isSupported
        ) {
            return
        }
        // Negative ids are rejected, while 0 passes this check and is requested like any other id.
        if (qqSongId < 0) {// 有效性判断
            MLog.i(TAG, "fetchTemplateSongFile invalid qqSongId = $qqSongId")
            return
        }

        if (cachedSongIds.contains(qqSongId)) { // 已缓存
            MLog.i(TAG, "fetchTemplateSongFile cache contain qqSongId = $qqSongId")
            return
        }

        // When a local template file already exists, the current lyric text is sent along with the
        // request; otherwise an empty string is sent.
        val hasLocalEncFile = Util4File.pathExists(
            getTemplateFilePath(qqSongId, AI_TEMPLATE_FILE_NAME)
        )

        val existingLyricContent = if (hasLocalEncFile) {
            Global.getOpenApiModule().fetchLyricText(qqSongId)
        } else ""

        // Uses Global.getOpenApiModule() directly instead of the openAPI property, so the
        // openApiLazy proxy path does not apply to this request.
        Global.getOpenApiModule().fetchLyricEffectAndMirInfo("animation", qqSongId, "", "", 0L, existingLyricContent) { response ->
            val lambdaSwitches = SwordSwitches.switches6
            if (lambdaSwitches != null && ((lambdaSwitches[6].toInt() shr 3) and 1) > 0 &&
                SwordProxy.proxyOneArg(response, this, 56052).isSupported
            ) {
                return@fetchLyricEffectAndMirInfo
            }
            // A null data object maps to -1, which matches no branch below, so the id stays
            // uncached and the next song change retries it.
            val responseCode = response.data?.code ?: -1
            MLog.i(TAG, "fetchTemplateSongFile code = $responseCode")

            // Codes 0, 1 and 2 all mark the id as cached so it is not requested again; only code 1
            // writes response.data.effect to disk, and a null or empty effect there deletes the
            // existing file.
            when (responseCode) {
                0 -> {
                    cachedSongIds.add(qqSongId)
                }

                1 -> {
                    cachedSongIds.add(qqSongId)
                    saveTemplateFile(qqSongId, response.data?.effect)
                }

                2 -> {
                    cachedSongIds.add(qqSongId)
                }
            }
        }
    }

    private fun getTemplateFilePath(songId: Long, subFileName: String): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[29].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(songId, subFileName), this, 56236)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // For song 42 with the standard sub-name this yields <root>ai_template_name/42.enc.
        return "${getTemplatePath(subFileName)}/${songId}.enc"
    }

    private fun getTemplatePath(subFileName: String): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[28].toInt() shr 1) and 1) > 0) {
            val proxyResult5 = SwordProxy.proxyOneArg(subFileName, this, 56226)
            if (proxyResult5.isSupported) {
                return proxyResult5.result as String
            }
        }
        // Joins the root and sub-name with no separator; the root from getTemplateRootDir already
        // ends with "/".
        return "${getTemplateRootDir()}${subFileName}"
    }

    /**
     * Reads through openApiLazy, so Global.getOpenApiModule() is called at most once for this
     * object unless the proxy answers first.
     */
    private val openAPI: OpenApiModule
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[16].toInt() shr 2) and 1) > 0) {
                val proxyResult3 = SwordProxy.proxyOneArg(null, this, 56131)
                if (proxyResult3.isSupported) {
                    return proxyResult3.result as OpenApiModule
                }
            }
            return openApiLazy.value
        }
}

/**
 * Maps AudioFeature to EffectAudioFeature field by field in constructor order, with no scaling or
 * filtering.
 */
fun AudioFeature.toEffectAudioFeature(): EffectAudioFeature {
    val switches6 = SwordSwitches.switches6
    if (switches6 != null && (switches6[51].toInt() shr 7 and 1) > 0) {
        val result = SwordProxy.proxyOneArg(this, null, 56416)
        if (result.isSupported) {
            return result.result as EffectAudioFeature
        }
    }
    // The arrays are passed as references, so EffectAudioFeature shares the same spectrum arrays
    // as the source frame.
    return EffectAudioFeature(
        timestamp,
        sampleRate,
        channelCount,
        spectrumFreqs,
        leftSpectrumValues,
        rightSpectrumValue,
        peak,
        rms
    )
}
