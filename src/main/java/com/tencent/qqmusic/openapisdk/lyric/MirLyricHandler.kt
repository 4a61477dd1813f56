/*
 * Connects the player's lyric loading, per-song AI template downloads, MIR info requests and audio
 * features to the effect renderer. songChange asks for templates for the current, previous and
 * next songs. For the current song it also prefetches uncached lyric text and requests MIR info,
 * which is written into songInfoFlow. start registers the lyric observer and the spectrum
 * strategy, and stop removes both, so each start is expected to be paired with a stop. Loaded
 * lyrics reach lyricFlow through the observer, and audio features arriving in onAudioFeature go to
 * EffectAudioFeatureManager.
 */
package com.tencent.qqmusic.openapisdk.lyric

import android.text.TextUtils
import com.bribetro.base.Lyric as EngineLyric
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.player.PlayerModuleApi
import com.tencent.qqmusic.openapisdk.business_common.utils.LyricCacheManage
import com.tencent.qqmusic.openapisdk.business_common.utils.MirInfoManager
import com.tencent.qqmusic.openapisdk.core.player.visualizer.AudioFeature
import com.tencent.qqmusic.openapisdk.core.player.visualizer.IAudioFeatureListener
import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.openapisdk.hologram.service.ILyricParseService
import com.tencent.qqmusic.openapisdk.playerui.data.Lyric
import com.tencent.qqmusic.openapisdk.playerui.data.MHSongInfo
import com.tencent.qqmusic.openapisdk.playerui.utils.Utils
import com.tencent.qqmusic.openapisdk.playerui.viewmode.toEffectAudioFeature
import com.tencent.qqmusic.openapisdk.playerui.visualizer.EffectAudioFeature
import com.tencent.qqmusic.openapisdk.playerui.visualizer.EffectAudioFeatureManager
import com.tencent.qqmusic.openapisdk.soundfix.AudioFeatureManager
import com.tencent.qqmusic.openapisdk.soundfix.spectrumstrategy.SimpleSpectrumStrategy
import com.tencent.qqmusic.openapisdk.soundfix.spectrumstrategy.SpectrumStrategy
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.core.internal.lyric.LyricLoadInterface
import com.tencent.qqmusic.qplayer.core.internal.lyric.LyricParseHelper
import com.tencent.qqmusic.qplayer.core.internal.lyric.instance
import com.tencent.qqmusic.qplayer.qqmusiccommon.Util4File
import com.tencent.qqmusictvsdk.internal.lyric.LyricManager
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableStateFlow

class MirLyricHandler: IAudioFeatureListener {
    private lateinit var playerApi: PlayerModuleApi
    private lateinit var spectrumStrategy: SpectrumStrategy
    /**
     * Starts as null and goes back to null on onLyricClear; an unusable load gives an empty Lyric,
     * and a usable one gives the lyric JSON.
     */
    internal lateinit var lyricFlow: MutableStateFlow<Lyric?>
    /**
     * Starts with an empty MHSongInfo; each MIR response replaces it, and an empty string is used
     * when getDecryptJson returns null.
     */
    internal lateinit var songInfoFlow: MutableStateFlow<MHSongInfo>

    private lateinit var sourceId: String

    private lateinit var baseDir: String

    /**
     * [baseDir] is the effect directory the AI templates are stored under, [sourceId] the scene
     * sent with the MIR request.
     */
    constructor(baseDir: String, sourceId: String) {
        this.baseDir = baseDir
        this.sourceId = sourceId
        playerApi = Global.getPlayerModuleApi()
        spectrumStrategy = SimpleSpectrumStrategy(this)
        lyricFlow = MutableStateFlow(null)
        songInfoFlow = MutableStateFlow(MHSongInfo(""))
    }

    /** Decrypts an encrypted (QRC) lyric text for the effect renderer. */
    fun decryptLyric(lyric: String?): String? = LyricParseHelper.decryptLyric(lyric)

    private fun fetchMirInfo(qqSongId: Long?, songMid: String?) {
        // Without both ids no request is made, so songInfoFlow keeps its previous value.
        if (qqSongId == null || songMid.isNullOrEmpty()) {
            MLog.e(TAG, "fetchMirInfo qqSongId is null or songMid is empty")
            return
        }

        // The callback may run after another song change; its emit is launched on AppScope because
        // emitting to the flow suspends.
        Global.getOpenApiModule().fetchLyricEffectAndMirInfo("mir", qqSongId, songMid, sourceId, 0L, "") { result ->
            val mirInfoValue = result.data?.mirInfo ?: ""
            MLog.i(TAG, "fetchMirInfo mirInfoValue isEmpty = ${mirInfoValue.isEmpty()}")
            // An empty mirInfoValue is still passed to getDecryptJson, so a missing field ends in
            // an empty MHSongInfo rather than a skipped update.
            val parseMirInfo = MirInfoManager.getDecryptJson(mirInfoValue, qqSongId.toString(), songMid)
            AppScope.launchBG {
                songInfoFlow.emit(MHSongInfo(parseMirInfo ?: ""))
            }
        }
    }

    private fun fetchTemplateSongFile(qqSongId: Long) {
        if (cachedSongIds.contains(qqSongId)) {
            MLog.i(TAG, "fetchTemplateSongFile cache contain qqSongId = $qqSongId")
            return
        }

        // Local lyric text goes with the request only when a template file already exists for this
        // song; otherwise an empty string is sent.
        val localLyric = if (Util4File.pathExists(buildTemplateFilePath(qqSongId))) {
            Global.getOpenApiModule().fetchLyricText(qqSongId)
        } else {
            ""
        }

        Global.getOpenApiModule().fetchLyricEffectAndMirInfo("animation", qqSongId, "", "", 0L, localLyric) { result ->
            val code = result.data?.code ?: -1
            MLog.i(TAG, "fetchTemplateSongFile code = $code")
            // Code 1 caches the id and saves the effect, while 0 and 2 cache it and leave the file
            // alone. Any other code, including -1 for a missing result, leaves the id uncached, so
            // the next songChange asks again.
            when (code) {
                1 -> {
                    cachedSongIds.add(qqSongId)
                    saveTemplateFile(qqSongId, result.data?.effect)
                }
                0, 2 -> cachedSongIds.add(qqSongId)
            }
        }
    }

    /**
     * For example, a baseDir of "/data/fx" and id 123 give
     * "/data/fx/qm_ai_template/ai_template_name/123.enc", because the root already ends with a
     * slash.
     */
    private fun buildTemplateFilePath(qqSongId: Long, effectId: String = "ai_template_name"): String {
        val dir = resolveTemplateDir(effectId)
        return "$dir/$qqSongId.enc"
    }

    private fun resolveTemplateDir(effectId: String): String {
        return "${getTemplateRootDir()}$effectId"
    }

    fun getTemplateRootDir(): String {
        return "$baseDir/qm_ai_template/"
    }

    private fun saveTemplateFile(qqSongId: Long, content: String?) {
        val filePath = buildTemplateFilePath(qqSongId)
        val tempPath = "$filePath.tmp"

        // A null or empty effect removes any old template, but the id stays in cachedSongIds.
        if (content.isNullOrEmpty()) {
            Util4File.deletePath(filePath)
            return
        }

        // Write to a temp file first, then replace the target file with it
        try {
            val written = Util4File.writeString(tempPath, content)
            // The old file is deleted before the rename. If the rename then fails, no template is
            // left for the song until a later retry succeeds.
            Util4File.deletePath(filePath)
            // Both a failed write and a failed rename become an IOException, so the catch below
            // handles them the same way.
            if (!written || !File(tempPath).renameTo(File(filePath))) throw IOException("save failed: $filePath")
            MLog.i(TAG, "AI template file updated: $filePath")
        } catch (e: IOException) {
            MLog.i(TAG, "Failed to save AI template song file: ${e.message}")
            // Removing the id lets the next songChange request the template again.
            cachedSongIds.remove(qqSongId)
        } finally {
            // Runs on success too; after a successful rename the temp path no longer exists, so
            // this only cleans up after failures.
            Util4File.deletePath(tempPath)
        }
    }

    private fun toEffectFeature(feature: AudioFeature): EffectAudioFeature {
        return feature.toEffectAudioFeature()
    }

    /**
     * Meant to run on each track change. Song ids already in cachedSongIds return at once, so
     * calling it repeatedly costs little for songs that were handled.
     */
    fun songChange() {
        val currentSong = playerApi.getCurrentSongInfo()
        currentSong?.let {
            fetchTemplateSongFile(it.songId)
        }
        val preSong = playerApi.getPreSongInfo()
        preSong?.let {
            fetchTemplateSongFile(it.songId)
        } ?: MLog.e(TAG, "fetchTemplateSongFile preSong is null")

        val nextSong = playerApi.getNextSongInfo()
        nextSong?.let {
            fetchTemplateSongFile(it.songId)
        } ?: MLog.e(TAG, "fetchTemplateSongFile nextSong is null")

        // Lyric prefetching and the MIR request need a non-empty mid; if the current song has
        // none, only the template requests above happen.
        val validSong = currentSong?.takeIf { !TextUtils.isEmpty(it.songMid) }
        validSong?.let {
            val lyricText = LyricCacheManage.get(it.songId.toString())

            if (lyricText.isNullOrEmpty()) {
                // Only starts a query when LyricCacheManage has no text for this id; the result
                // comes back through lyricLoadInterface.
                instance.queryAllLyric(it.songId.toString(), it.songMid)
            }
            fetchMirInfo(it.songId, it.songMid)
        } ?: MLog.e(TAG, "fetchMirInfo mid = ${currentSong?.songMid}")
    }

    fun start() {
        MLog.i(TAG, "start")

        LyricManager.Companion.let {
            // The observer is added before loading is restarted, so the results of this load reach
            // onLoadSuc.
            it.instance.addObserver(lyricLoadInterface)
            it.instance.stopLoadLyric(9)
            it.instance.startLoadLyric(9)
        }

        // The strategy is held only weakly here; the spectrumStrategy field keeps it alive for as
        // long as this handler exists.
        AudioFeatureManager.getInstance().registerStrategy(WeakReference(spectrumStrategy))
    }

    fun stop() {
        MLog.i(TAG, "stop")
        LyricManager.Companion.let {
            it.instance.stopLoadLyric(9)
            it.instance.removeObserver(lyricLoadInterface)
        }
        // Unregisters the same instance that start registered.
        AudioFeatureManager.getInstance().unregisterStrategy(spectrumStrategy)
    }

    /**
     * A null feature is only logged, and nothing is dispatched.
     */
    override fun onAudioFeature(feature: AudioFeature?) {
        feature?.let {
            EffectAudioFeatureManager.dispatchFeature(toEffectFeature(it))
        } ?: MLog.e(TAG, "onUpdate audioFeature is null")
    }

    private val lyricParse: ILyricParseService? by lazy {
        HologramManager.getService(ILyricParseService::class.java)
    }

    /**
     * A single instance is kept in a field so that removeObserver in stop gets the same object
     * that start added.
     */
    private val lyricLoadInterface: LyricLoadInterface = object : LyricLoadInterface {
        override fun onLoadOther(mid: String?, state: Int) {
            MLog.i(TAG, "onLoadOther state = $state")
        }

        override fun onLoadSuc(instrumental: EngineLyric?, roma: EngineLyric?, trans: EngineLyric?, state: Int, lyricType: Long) {
            MLog.i(TAG, "onLoadSuc state = $state")

            AppScope.launchBG {
                // A lyric with a single sentence is treated as invalid
                if (!Utils.hasSentences(instrumental) || Utils.isPureMusic(instrumental) || instrumental?.sentences?.size == 1) {
                    // For example, a lyric with two or more sentences that is not pure music skips
                    // this branch and is serialised with its lyricType.
                    lyricFlow.emit(Lyric("", 0))
                    MLog.i(TAG, "new lyric is invalid $instrumental")
                } else {
                    lyricFlow.emit(Lyric(Utils.buildLyricJson(instrumental), 0, lyricType))
                }
            }
        }

        override fun onLyricSeek(position: Long, playSpeed: Float) {
            MLog.i(TAG, "onLyricSeek position = $position, playSpeed = $playSpeed")
        }

        override fun onLyricClear() {
            MLog.i(TAG, "onLyricClear")
            AppScope.launchBG {
                // Emits null rather than an empty Lyric, so collectors can tell a cleared lyric
                // from an invalid one.
                lyricFlow.emit(null)
            }
        }

        override fun onLyricStart(isStart: Boolean) {
            MLog.i(TAG, "onLyricStart isStart = $isStart")
        }
    }

    companion object {
        private const val TAG = "MirLyricHandler"

        /**
         * Shared by every instance and never cleared, so each song id is asked for its template at
         * most once per process once the response code is 0 or 2, or 1 without a failed file write.
         */
        private val cachedSongIds = HashSet<Long>()
    }
}
