package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.tencent.qqmusic.innovation.common.logging.MLog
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
import com.tencent.qqmusic.openapisdk.playerui.repository.LyricContentAndState
import com.tencent.qqmusic.openapisdk.playerui.viewmodel.IEffectPlayerInfoViewModel
import com.tencent.qqmusic.openapisdk.playerui.visualizer.EffectAudioFeatureManager
import com.tencent.qqmusic.openapisdk.soundfix.AudioFeatureManager
import com.tencent.qqmusic.openapisdk.soundfix.spectrumstrategy.SimpleSpectrumStrategy
import com.tencent.qqmusic.openapisdk.soundfix.spectrumstrategy.SpectrumStrategy
import com.tencent.qqmusic.openapisdk.business_common.utils.r
import com.tencent.qqmusiccar.v2.ext.singerNames
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.utils.MagicColorUtil
import com.tencent.qqmusiccar.v2.fragment.player.utils.PlayerLyricUtils
import com.tencent.qqmusiccar.v2.utils.AITemplateColorMagicColor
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
     * Resolved once, on first use; if no registered service implements ILyricParseService,
     * decryption always returns null.
     */
    private val lyricParse by lazy {
        HologramManager.g().filterIsInstance<ILyricParseService>().firstOrNull()
    }

    /**
     * 云端模板接口请求有结果的歌曲id，缓存避免接口重复请求
     */
    private var cachedSongIds = HashSet<Long>()

    /**
     * The spectrum strategy is registered by WeakReference, so this class holds the strong
     * reference in spectrumStrategy to keep it alive while registered.
     */
    override fun k() {
        super.k()
        AudioFeatureManager.m().a(WeakReference(spectrumStrategy))
        viewModel.c().k(coverObserver)
        viewModel.y().k(songChangeObserver)
        viewModel.x().k(lyricObserver)
        viewModel.u().k(playTimeObserver)
    }

    private val songInfoLiveData: MutableLiveData<EffectSongInfo> = MutableLiveData()

    override fun b(): LiveData<EffectSongInfo> {
        return songInfoLiveData
    }

    // 封面变化闭包
    private val coverObserver = Observer<Drawable> { drawable ->
        var effectMagicColor = -1
        var defaultContentColor = -0x1000000
        val magicColorMap = mutableMapOf<String, Int?>(
            TEXT_FIRST_COLOR to effectMagicColor,
            TEXT_SECOND_COLOR to defaultContentColor
        )

        if (drawable is BitmapDrawable) {
            val resource = ImageViewHelper.drawableToBitmap(drawable)
            val result = MagicColorUtil.getMagicColor(resource)
            // When no magic color is extracted, -1 (white) is used as the seed for both the text
            // and the background pairs.
            val textColorPair = AITemplateColorMagicColor(AI_MAGIC_TEXT_COLOR).getColorPair(result.e() ?: effectMagicColor)
            val bgColorPair = AITemplateColorMagicColor(AI_MAGIC_BG_COLOR).getColorPair(result.e() ?: effectMagicColor)
            MLog.i(TAG, "result:${result.e()}" + ",textColorPair:" + textColorPair.e() + "," + bgColorPair.e())
            magicColorMap[TEXT_FIRST_COLOR] = textColorPair.e()
            magicColorMap[TEXT_SECOND_COLOR] = textColorPair.f()
            magicColorMap[BG_FIRST_COLOR] = bgColorPair.e()
            magicColorMap[BG_SECOND_COLOR] = bgColorPair.f()
        } else {
            // This expression's value is discarded; the defaults above are what get posted.
            Pair(effectMagicColor, defaultContentColor)
        }
        magicColorLiveData.n(EffectMagicColor(magicColorMap))
    }

    override fun c(): LiveData<Drawable> {
        return viewModel.c()
    }

    private val magicColorLiveData: MutableLiveData<EffectMagicColor> =
        MutableLiveData(EffectMagicColor())

    override fun d(): LiveData<EffectMagicColor> {
        return magicColorLiveData
    }

    override fun e(): LiveData<Int> {
        return viewModel.e()
    }

    private val playTimeLiveData: MutableLiveData<Long> = MutableLiveData()

    override fun f(): LiveData<Long> {
        return playTimeLiveData
    }

    override fun g(): LiveData<Pair<Float, Long>> {
        return viewModel.g()
    }

    private val lyricLiveData: MutableLiveData<Lyric> = MutableLiveData()

    // 播放时间变化闭包
    private val playTimeObserver = Observer<Long> { time ->
        playTimeLiveData.n(time)
    }

    private val songChangeObserver = Observer { songInfo: SongInfo? ->
        songInfoLiveData.n(songInfo?.let {
            EffectSongInfo(
                it.getSongId(),
                it.getSongName(),
                songInfo.singerNames(),
                it.getBpm()?.toLong() ?: 0
            )
        }
        )
        songInfo?.let {
            // The current, previous and next songs are all fetched so the neighbours' templates
            // are usually ready before they play; the cache keeps repeated song changes from
            // sending the same request again.
            fetchTemplateSongFile(songInfo.getSongId()) //update cache
        }
        MusicPlayerHelper.m0().A0()?.let { fetchTemplateSongFile(it.r()) } ?: run {
            MLog.e(
                TAG,
                "fetchTemplateSongFile preSong is null"
            )
        }
        MusicPlayerHelper.m0().o0()?.let { fetchTemplateSongFile(it.r()) } ?: run {
            MLog.e(
                TAG,
                "fetchTemplateSongFile nextSong is null"
            )
        }

        // The mir request needs a non-empty mid; without one, subscribers to the mir data keep
        // their previous value.
        if (songInfo != null && !TextUtils.isEmpty(songInfo.getSongMid())) {
            fetchMirInfo(songInfo.getSongId(), songInfo.getSongMid() ?: "")
        } else {
            MLog.e(TAG, "fetchMirInfo mid = ${songInfo?.getSongMid()}")
        }
        MLog.i(
            TAG,
            "current song ${songInfo?.getSongName()},${MusicPlayerHelper.m0().k0()}"
        )
        MLog.i(TAG, "new songChangeObserver ${magicColorLiveData.f()}")
    }

    override fun h(): LiveData<Lyric> {
        return lyricLiveData
    }

    private val lyricObserver = Observer<LyricContentAndState> { newLyric ->
        if (PlayerLyricUtils.isPureMusic(newLyric.a()) || PlayerLyricUtils.hasSentences(
                newLyric.a()
            ) ||
            newLyric.a()?.e?.size == 1
        ) {
            lyricLiveData.n(Lyric("", 0))
            MLog.i(TAG, "new lyric is invalid ${newLyric.a()}")
        } else {
            val lyric = PlayerLyricUtils.lyricToJson(newLyric.a())
            lyricLiveData.n(Lyric(lyric, 0))
        }
    }

    // 调用sdk对歌词做解密
    override fun doDecryptionLyric(lyricContent: String?): String? {
        return getLyricParseService()?.k(lyricContent)
    }

    /**
     * A null feature is logged and dropped, so the effect manager keeps the last feature it
     * received.
     */
    override fun i(feature: AudioFeature?) {
        if (feature != null) {
            EffectAudioFeatureManager.a(toSoftwareAudioFeature(feature))
        } else {
            MLog.e(TAG, "onUpdate audioFeature is null")
        }
    }

    override fun isPlaying(): Boolean {
        return OpenApiSDK.getPlayerApi().isPlaying
    }

    override fun l(): Long {
        return OpenApiSDK.getPlayerApi().currentPlayTime
    }

    /**
     * Must undo everything set up in k(): the observers are observeForever-style subscriptions on
     * the parent model's data, and leaving them attached would keep this object alive and still
     * receiving updates.
     */
    override fun a() {
        super.a()
        AudioFeatureManager.m().b(spectrumStrategy)
        viewModel.u().o(playTimeObserver)
        viewModel.c().o(coverObserver)
        viewModel.y().o(songChangeObserver)
        viewModel.x().o(lyricObserver)
    }

    private fun getLyricParseService(): ILyricParseService? {
        return lyricParse
    }

    /**
     * Wraps this object so spectrum data comes back through i(); it is declared after k() but
     * created at construction, before k() can run.
     */
    private val spectrumStrategy: SpectrumStrategy = SimpleSpectrumStrategy(this)

    private fun fetchMirInfo(qqSongId: Long, songMid: String) {
        OpenApiSDK.getOpenApi().a(
            "mir", qqSongId, songMid
        ) { result ->
            val queryStatus = result.b()
            val mirInfo = queryStatus?.getMir() ?: ""
            MLog.i(TAG, "fetchMirInfo mirInfoValue isEmpty = ${mirInfo.isEmpty()}")
            mirInfoLiveData.n(MHSongInfo(mirInfo))
        }
    }

    private val mirInfoLiveData: MutableLiveData<MHSongInfo> = MutableLiveData()

    override fun j(): LiveData<MHSongInfo> {
        return mirInfoLiveData
    }

    /**
     * 从云端获取模板文件
     */
    private fun fetchTemplateSongFile(qqSongId: Long) {
        // Negative ids are skipped before any cache lookup or request.
        if (qqSongId < 0) {
            MLog.i(TAG, "fetchTemplateSongFile invalid qqSongId = $qqSongId")
            return
        }
        // An id is added to the cache only inside the response callback for codes 0, 1 and 2, so a
        // failed or unknown-code reply leaves it uncached and a later song change retries it.
        if (cachedSongIds.contains(qqSongId)) {
            MLog.i(TAG, "fetchTemplateSongFile cache contain qqSongId = $qqSongId")
            return
        }
        // 如果本地已有模板文件，则读取内容
        val localEffectContent = if (Util4File.s(buildTemplateFilePath(qqSongId, AI_TEMPLATE_NAME))
        ) {
            OpenApiSDK.getOpenApi().W(qqSongId)
        } else ""
        OpenApiSDK.getOpenApi().a(
            "animation", qqSongId, null, 0, localEffectContent
        ) { result ->
            val queryStatus = result.b()
            // A missing status is treated as code -1, which matches no branch, so the id stays
            // uncached and is retried later.
            val code = queryStatus?.getCode() ?: -1
            MLog.i(TAG, "fetchTemplateSongFile code = $code")
            when (code) {
                // 保存模板
                1 -> {
                    cachedSongIds.add(qqSongId)
                    writeTemplateFile(qqSongId, queryStatus?.getEffect())
                }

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
        // A null or empty effect deletes any existing template, so an empty server answer clears
        // stale content instead of keeping it.
        if (fileContent.isNullOrEmpty()) {
            Util4File.z(filePath)
            return
        }
        try {
            // The content goes to a ".tmp" sibling first and only then replaces the real file, so
            // a failed write never leaves a truncated template at the path that the existence
            // check reads on the next fetch.
            Util4File.B(tempFilePath, fileContent)
            Util4File.z(filePath)
            File(tempFilePath).renameTo(File(filePath))
            MLog.i(TAG, "AI template file updated: $filePath")
        } catch (e: IOException) {
            MLog.i(TAG, "Failed to save AI template song file: ${e.message}")
        } finally {
            // delete temp file
            Util4File.z(tempFilePath)
        }
    }

    /**
     * 构建模板文件路径
     */
    private fun buildTemplateFilePath(songId: Long, aiTemplateName: String): String {
        // For example, a songId of 42 gives "<resources>qm_ai_template/ai_template_name/42.enc";
        // resources must end with a separator for this path to be correct.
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
