/*
 * Turns the player's root view model streams into the LiveData an effect renderer reads: song
 * summary, cover-derived colors, lyric JSON, position and MIR info. It also forwards spectrum
 * audio features to EffectAudioFeatureManager. checkSupport registers the spectrum strategy and
 * attaches four forever-observers, and reset2 removes those same four and unregisters the
 * strategy, so the two calls must be paired. Each song change requests MIR info for the current
 * song and cloud templates for the current, previous and next songs. A returned template is
 * written to a per-song file under the resources directory, and ids that got a handled result are
 * cached so they are not requested again.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.player.visualizer.AudioFeature
import com.tencent.qqmusic.openapisdk.core.player.visualizer.IAudioFeatureListener
import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.openapisdk.hologram.service.ILyricParseService
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.playerui.data.EffectMagicColor
import com.tencent.qqmusic.openapisdk.playerui.data.EffectSongInfo
import com.tencent.qqmusic.openapisdk.playerui.data.Lyric
import com.tencent.qqmusic.openapisdk.playerui.data.MHSongInfo
import com.tencent.qqmusic.openapisdk.playerui.repository.CurrentLyricInfo
import com.tencent.qqmusic.openapisdk.playerui.viewmodel.IEffectPlayerInfoViewModel
import com.tencent.qqmusic.openapisdk.playerui.visualizer.EffectAudioFeatureManager
import com.tencent.qqmusic.openapisdk.soundfix.AudioFeatureManager
import com.tencent.qqmusic.openapisdk.soundfix.spectrumstrategy.SimpleSpectrumStrategy
import com.tencent.qqmusic.openapisdk.soundfix.spectrumstrategy.SpectrumStrategy
import com.tencent.qqmusic.openapisdk.business_common.utils.getQQSongId
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.utils.MagicColorUtil
import com.tencent.qqmusic.openapisdk.playerui.viewmode.toEffectAudioFeature
import com.tencent.qqmusiccar.v2.ext.singerNames
import com.tencent.qqmusiccar.v2.fragment.player.utils.PlayerLyricUtils
import com.tencent.qqmusic.openapisdk.playerui.magiccolor.AITemplateColorMagicColor
import com.tencent.qqmusiccar.v2.utils.bitmap.ImageViewHelper
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * 特效APK相关的数据源，提供特效APK渲染需要的数据源，通过数据变化触发更新
 */
class APKEffectPlayerInfoViewModel(
    private val viewModel: PlayerRootViewModel,
    private val resources: String
) : IEffectPlayerInfoViewModel, IAudioFeatureListener {

    /**
     * Resolved on first access through getLyricParseService, so the service lookup happens only
     * once decryption is first requested.
     */
    private val lyricParse by lazy {
        HologramManager.getService(ILyricParseService::class.java)
    }

    /**
     * 云端模板接口请求有结果的歌曲id，缓存避免接口重复请求
     */
    private var cachedSongIds = HashSet<Long>()

    /**
     * observeForever must run on the main thread and delivers a stream's current value at once if
     * it has one. The cover, song, lyric and position handlers may therefore run during this call.
     */
    override fun checkSupport() {
        super.checkSupport()
        // Only a WeakReference is registered; the spectrumStrategy field holds the strong
        // reference that keeps the strategy alive.
        AudioFeatureManager.getInstance().registerStrategy(WeakReference(spectrumStrategy))
        viewModel.getDrawableLiveData().observeForever(coverObserver)
        viewModel.getSongInfoLiveData().observeForever(songChangeObserver)
        viewModel.getLyricLiveData().observeForever(lyricObserver)
        viewModel.getPositionLiveData().observeForever(playTimeObserver)
    }

    private val songInfoLiveData: MutableLiveData<EffectSongInfo> = MutableLiveData()

    override val effectSongInfo: LiveData<EffectSongInfo>
        get() = songInfoLiveData

    // 封面变化闭包
    private val coverObserver = Observer<Drawable?> { drawable ->
        var effectMagicColor = -1
        // Fallback text colors. When the drawable is not a BitmapDrawable, the published map holds
        // only the two text keys and no background keys.
        var defaultContentColor = -0x1000000
        val magicColorMap = mutableMapOf<String, Int>(
            TEXT_FIRST_COLOR to effectMagicColor,
            TEXT_SECOND_COLOR to defaultContentColor
        )

        if (drawable is BitmapDrawable) {
            val resource = ImageViewHelper.drawableToBitmap(drawable)
            // Only the first value of the extracted pair is used. When it is null,
            // effectMagicColor seeds both template lookups instead.
            val result = MagicColorUtil.extractDominantColors(resource).first
            // The same dominant color feeds both lookups; AI_MAGIC_TEXT_COLOR and
            // AI_MAGIC_BG_COLOR select which color pair is derived.
            val textColorPair = AITemplateColorMagicColor(AI_MAGIC_TEXT_COLOR).getMagicColors(result ?: effectMagicColor)
            val bgColorPair = AITemplateColorMagicColor(AI_MAGIC_BG_COLOR).getMagicColors(result ?: effectMagicColor)
            MLog.i(TAG, "result:${result}" + ",textColorPair:" + textColorPair.first + "," + bgColorPair.first)
            magicColorMap[TEXT_FIRST_COLOR] = textColorPair.first
            magicColorMap[TEXT_SECOND_COLOR] = textColorPair.second
            magicColorMap[BG_FIRST_COLOR] = bgColorPair.first
            magicColorMap[BG_SECOND_COLOR] = bgColorPair.second
        } else {
            Pair(effectMagicColor, defaultContentColor)
        }
        // Every cover change, including a null drawable, replaces the previous EffectMagicColor.
        magicColorLiveData.value = EffectMagicColor(magicColorMap)
    }

    override val coverDrawable: LiveData<Drawable>
        get() = viewModel.getDrawableLiveData() as LiveData<Drawable>

    private val magicColorLiveData: MutableLiveData<EffectMagicColor> =
        MutableLiveData(EffectMagicColor())

    override val magicColor: LiveData<EffectMagicColor>
        get() = magicColorLiveData

    override val playState: LiveData<Int>
        get() = viewModel.getPlayStateLiveData()

    /**
     * Fed by playTimeObserver from the root view model's position stream and exposed as duration.
     */
    private val playTimeLiveData: MutableLiveData<Long> = MutableLiveData()

    override val duration: LiveData<Long>
        get() = playTimeLiveData

    override val progress: LiveData<Pair<Float, Long>>
        get() = viewModel.getProgressLiveData()

    private val lyricLiveData: MutableLiveData<Lyric> = MutableLiveData()

    // 播放时间变化闭包
    private val playTimeObserver = Observer<Long> { time ->
        playTimeLiveData.value = time
    }

    /**
     * On a song change, publishes the summary, requests templates for the current and neighbouring
     * songs, then requests MIR info.
     */
    private val songChangeObserver = Observer { songInfo: SongInfo? ->
        songInfoLiveData.value = (songInfo?.let {
            EffectSongInfo(
                it.getSongId(),
                it.getSongName(),
                songInfo.singerNames(),
                it.bpm?.toLong() ?: 0
            )
        }
        )
        songInfo?.let {
            fetchTemplateSongFile(songInfo.getSongId()) //update cache
        }
        // Neighbour songs pass through the same negative-id and cache checks in
        // fetchTemplateSongFile as the current song.
        MusicPlayerHelper.getInstance().getPreSong()?.let { fetchTemplateSongFile(getQQSongId(it)) } ?: run {
            MLog.e(
                TAG,
                "fetchTemplateSongFile preSong is null"
            )
        }
        MusicPlayerHelper.getInstance().getNextSong()?.let { fetchTemplateSongFile(getQQSongId(it)) } ?: run {
            MLog.e(
                TAG,
                "fetchTemplateSongFile nextSong is null"
            )
        }

        // MIR info is requested only for a non-empty mid. The elvis operator just satisfies the
        // non-null parameter.
        if (songInfo != null && !TextUtils.isEmpty(songInfo.getSongMid())) {
            fetchMirInfo(songInfo.getSongId(), songInfo.getSongMid() ?: "")
        } else {
            MLog.e(TAG, "fetchMirInfo mid = ${songInfo?.getSongMid()}")
        }
        MLog.i(
            TAG,
            "current song ${songInfo?.getSongName()},${MusicPlayerHelper.getInstance().getCurrentPlayTime2()}"
        )
        MLog.i(TAG, "new songChangeObserver ${magicColorLiveData.value}")
    }

    override val lyric: LiveData<Lyric>
        get() = lyricLiveData

    /**
     * A lyric that is pure music, has no sentences or has exactly one sentence publishes an empty
     * Lyric. Any other lyric is serialized to JSON, with 0 as the second argument in both cases.
     */
    private val lyricObserver = Observer<CurrentLyricInfo> { newLyric ->
        if (PlayerLyricUtils.isPureMusic(newLyric.normalLyric) || !PlayerLyricUtils.hasSentences(
                newLyric.normalLyric
            ) ||
            newLyric.normalLyric?.sentences?.size == 1
        ) {
            lyricLiveData.value = Lyric("", 0)
            MLog.i(TAG, "new lyric is invalid ${newLyric.normalLyric}")
        } else {
            val lyric = PlayerLyricUtils.lyricToJson(newLyric.normalLyric)
            lyricLiveData.value = Lyric(lyric, 0)
        }
    }

    // 调用sdk对歌词做解密
    override fun doDecryptionLyric(lyricContent: String?): String? {
        // Returns null when the service lookup yielded none; otherwise it returns the SDK's
        // converted content.
        return getLyricParseService()?.convertLyric(lyricContent)
    }

    /**
     * Listener callback for the strategy built with this object as its listener. Each non-null
     * feature is converted and dispatched to EffectAudioFeatureManager.
     */
    override fun onAudioFeature(feature: AudioFeature?) {
        if (feature != null) {
            EffectAudioFeatureManager.dispatchFeature(feature.toEffectAudioFeature())
        } else {
            MLog.e(TAG, "onUpdate audioFeature is null")
        }
    }

    override fun isPlaying(): Boolean {
        return OpenApiSDK.getPlayerApi().isPlaying()
    }

    override val currentPosition: Long
        get() = MusicPlayerHelper.getInstance().getCurrentPlayTime2()

    /**
     * Removal uses the same observer instances that checkSupport attached, so each observer is
     * detached exactly.
     */
    override fun reset2() {
        super.reset2()
        AudioFeatureManager.getInstance().unregisterStrategy(spectrumStrategy)
        viewModel.getPositionLiveData().removeObserver(playTimeObserver)
        viewModel.getDrawableLiveData().removeObserver(coverObserver)
        viewModel.getSongInfoLiveData().removeObserver(songChangeObserver)
        viewModel.getLyricLiveData().removeObserver(lyricObserver)
    }

    private fun getLyricParseService(): ILyricParseService? {
        return lyricParse
    }

    /**
     * The same instance is registered in checkSupport and unregistered in reset2, which lets
     * unregisterStrategy match it.
     */
    private val spectrumStrategy: SpectrumStrategy = SimpleSpectrumStrategy(this)

    /**
     * The result may arrive off the main thread, so postValue is used. A missing result still
     * publishes an MHSongInfo holding an empty string.
     */
    private fun fetchMirInfo(qqSongId: Long, songMid: String) {
        Global.getOpenApiModule().fetchLyricEffectAndMirInfo(
            "mir", qqSongId, songMid, "", 0L, ""
        ) { result ->
            val queryStatus = result.data
            val mirInfo = queryStatus?.mirInfo ?: ""
            MLog.i(TAG, "fetchMirInfo mirInfoValue isEmpty = ${mirInfo.isEmpty()}")
            mirInfoLiveData.postValue(MHSongInfo(mirInfo))
        }
    }

    private val mirInfoLiveData: MutableLiveData<MHSongInfo> = MutableLiveData()

    override val songInfo: LiveData<MHSongInfo>
        get() = mirInfoLiveData

    /**
     * 从云端获取模板文件
     */
    private fun fetchTemplateSongFile(qqSongId: Long) {
        // Negative ids stop here, before any file or network work.
        if (qqSongId < 0) {
            MLog.i(TAG, "fetchTemplateSongFile invalid qqSongId = $qqSongId")
            return
        }
        if (cachedSongIds.contains(qqSongId)) {
            MLog.i(TAG, "fetchTemplateSongFile cache contain qqSongId = $qqSongId")
            return
        }
        // 如果本地已有模板文件，则读取内容
        val localEffectContent = if (Util4File.isFileExists(buildTemplateFilePath(qqSongId, AI_TEMPLATE_NAME))
        ) {
            Global.getOpenApiModule().fetchLyricText(qqSongId)
        } else ""
        Global.getOpenApiModule().fetchLyricEffectAndMirInfo(
            "animation", qqSongId, "", "", 0L, localEffectContent
        ) { result ->
            val queryStatus = result.data
            // Missing data maps to -1, which matches no branch. The id then stays uncached and is
            // requested again on a later song change.
            val code = queryStatus?.code ?: -1
            MLog.i(TAG, "fetchTemplateSongFile code = $code")
            when (code) {
                // 保存模板
                1 -> {
                    // Caching comes before writing, so a failed write does not cause a retry.
                    cachedSongIds.add(qqSongId)
                    writeTemplateFile(qqSongId, queryStatus?.effect)
                }

                // These codes only mark the id as handled and touch no file.
                2, 0 -> {
                    cachedSongIds.add(qqSongId)
                }
            }
        }
    }

    /**
     * 写入模板文件，内容为空时删除已有文件
     */
    private fun writeTemplateFile(songId: Long, fileContent: String?) {
        val filePath: String = buildTemplateFilePath(songId, AI_TEMPLATE_NAME)
        val tempFilePath = "$filePath.tmp"
        // Null or empty content deletes the existing template and returns before the try, so the
        // finally block does not run.
        if (fileContent.isNullOrEmpty()) {
            Util4File.deleteGeneralFile(filePath)
            return
        }
        try {
            // Content goes to a .tmp file first. The old file is removed and the temp file
            // renamed, and the finally block then deletes whatever is still at the temp path.
            Util4File.B(tempFilePath, fileContent)
            Util4File.deleteGeneralFile(filePath)
            File(tempFilePath).renameTo(File(filePath))
            MLog.i(TAG, "AI template file updated: $filePath")
        } catch (e: IOException) {
            MLog.i(TAG, "Failed to save AI template song file: ${e.message}")
        } finally {
            // delete temp file
            Util4File.deleteGeneralFile(tempFilePath)
        }
    }

    /**
     * 构建模板文件路径
     */
    private fun buildTemplateFilePath(songId: Long, aiTemplateName: String): String {
        // For example, resources "R/" and songId 42 give
        // "R/qm_ai_template/ai_template_name/42.enc".
        return "${resolveTemplateDir(aiTemplateName)}/$songId$ENC_SUFFIX"
    }

    /**
     * 从模板名称解析模板文件目录
     *
     * @param aiTemplateName 模板名称
     * @return 模板文件目录
     */
    private fun resolveTemplateDir(aiTemplateName: String): String {
        return getTemplateRootDir()+aiTemplateName
    }

    fun getTemplateRootDir(): String {
        // No separator is added after resources, so resources must end with a slash for the path
        // to nest correctly.
        return resources + "qm_ai_template/"
    }

    companion object {
        private const val ENC_SUFFIX = ".enc"
        private const val TAG = "APKEffectPlayerInfoViewModel"
        private const val AI_TEMPLATE_NAME = "ai_template_name"
        private const val AI_MAGIC_TEXT_COLOR = 0
        private const val AI_MAGIC_BG_COLOR = 1
        private const val TEXT_FIRST_COLOR = "textFirstColor"
        private const val TEXT_SECOND_COLOR = "textSecondColor"
        private const val BG_FIRST_COLOR = "bgFirstColor"
        private const val BG_SECOND_COLOR = "bgSecondColor"
    }
}
