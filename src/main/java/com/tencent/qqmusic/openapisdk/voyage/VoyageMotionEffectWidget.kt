/*
 * Shows an animated light effect behind the player. The widget builds a native effect object and
 * its view once the layout container has a real size. It then feeds that effect lyrics, playback
 * time, speed, play state, song data and colours taken from the view model and VoyageImpl.
 * `onBind` wires up observers and a one-shot layout listener, and the layout pass posts effect
 * creation followed by a start or stop decision. The effect's live state sits in
 * `effectInterface`, `shader`, `contentView` and `effectView`. `stopLightEffect` and `onUnbind`
 * destroy the effect and null `effectInterface`, so a later `createEffect` builds everything
 * again. Parameter pushes made while no effect exists are dropped through null-safe calls.
 */
package com.tencent.qqmusic.openapisdk.voyage

import DorvaNor.Engine.TekAndroidEncryptor
import DorvaNor.Engine.TekAndroidTextureCreate
import DorvaNor.Interface.ITekEffectInterface
import DorvaNor.Interface.TekEffectImplement
import DorvaNor.Lyric.TekFontParam
import DorvaNor.Lyric.TekLyricAlignmentParam
import DorvaNor.Lyric.TekLyricBreakLineMode
import DorvaNor.Lyric.TekLyricBreakLineType
import DorvaNor.Lyric.TekLyricParam
import DorvaNor.Lyric.TekTextParam
import DorvaNor.State.TekLog

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.config.CommonConfigManager
import com.tencent.qqmusic.openapisdk.core.player.VoyageOperationResult
import com.tencent.qqmusic.openapisdk.playerui.EffectUIConfig
import com.tencent.qqmusic.openapisdk.playerui.PlayerEffectLog
import com.tencent.qqmusic.openapisdk.playerui.view.ViewWidget
import com.tencent.qqmusic.openapisdk.playerui.viewmodel.IEffectPlayerInfoViewModel
import com.tencent.qqmusic.openapisdk.voyage.view.EffectContentView
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException

/**
 * Resource name handed to `updateEffect` together with `VoyageImpl.getEffectDirPath()` when the
 * effect is created.
 */
private const val BG_RES_PATH = "zeekr.json"

/**
 * Passed to `setCryptKey` before `updateEffect`, so the key is in place when the effect resources
 * are loaded.
 */
private const val LIGHT_EFFECT_CRYPT_KEY = "<CRYPT_KEY>"

/**
 * `hostView` supplies the application context and the canvas size; `layoutContainer` holds the
 * effect content view, and its first sized layout triggers creation.
 */
class VoyageMotionEffectWidget(
    private val viewModel: IEffectPlayerInfoViewModel,
    private val hostView: ViewGroup,
    private val layoutContainer: ViewGroup
) : ViewWidget() {

    /**
     * Runnable posted after the first sized layout; it is kept so that `onUnbind` can remove it if
     * it has not run yet.
     */
    private var layoutCallback: Runnable? = null

    private val logTag: String = "VoyageMotionEffectWidget"

    /**
     * Created in `createShader`; it is internal so that the event callback can change its colour.
     */
    internal var shader: VoyageShader? = null

    internal var contentView: EffectContentView? = null

    private var effectView: View? = null

    /**
     * Non-null means an effect exists and has not been destroyed; `createEffect` returns early
     * while it is set, and `stopLightEffect` and `onUnbind` clear it.
     */
    private var effectInterface: ITekEffectInterface? = null

    /**
     * Pending debounced colour update; it is replaced on each `refreshColors` call and cancelled
     * in `onUnbind`.
     */
    private var refreshJob: Job? = null

    private fun checkIsStarted(isStarted: Boolean) {
        MLog.i(logTag, "[checkIsStarted] isStarted= $isStarted")
        if (isStarted) {
            startLightEffect()
        } else {
            stopLightEffect(true)
        }
    }

    /**
     * The back-reference is set here, before `onBind` registers the callback, so the lateinit
     * `widget` field is always initialised before any event arrives.
     */
    private val eventCallback: VoyageMotionEffectWidgetEventCallback = VoyageMotionEffectWidgetEventCallback().apply {
        this.widget = this@VoyageMotionEffectWidget
    }

    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun onBind() {
        MLog.i(logTag, "[${hashCode()}]onBind")
        viewModel.checkSupport()
        TekLog.enablePrint()
        layoutContainer.visibility = View.VISIBLE
        VoyageImpl.updateMainFiles()
        VoyageImpl.addCallback(eventCallback)
        // Fires on every layout pass until the container has a positive width and height. It then
        // unregisters itself so creation happens once, and posts the work so it runs after the
        // current layout pass rather than inside it.
        layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (layoutContainer.width > 0 && layoutContainer.height > 0) {
                    layoutContainer.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    layoutCallback = Runnable {
                        createEffect()
                        checkIsStarted(VoyageImpl.isEnabled)
                    }
                    layoutContainer.post(layoutCallback)
                }
            }
        }
        layoutContainer.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        // `collectLatest` abandons handling of an older enabled value when a newer one arrives;
        // every value starts or stops the effect and then resyncs the timestamp.
        lifecycleScope.launch {
            VoyageImpl.enabledState.collectLatest {
                checkIsStarted(it)
                updateTimeAndSpeed("enable")
            }
        }

        viewModel.progress.observe(this) {
            updateTimeAndSpeed("seek")
        }
        viewModel.progress.observe(this) {
            updateTimeAndSpeed("speed")
        }
        // A play-state change updates the playing flag first, then resends the timestamp.
        viewModel.playState.observe(this) {
            updateAudioPlaying()
            updateTimeAndSpeed("playStateChange $it")
        }
        viewModel.lyric.observe(this) {
            // Lyric parsing and layout run on the main thread; effectInterface may be null here,
            // in which case the parameters are simply not sent.
            lifecycleScope.launch(Dispatchers.Main) {
                updateLyric(it?.qrcLyricString, it?.currentSongLyricOffset?.toLong())
                setShowLyric(VoyageImpl.isColorEnabledFlag())
            }
        }
        // Before `createEffect` has run the shader is null, and the song info is dropped.
        viewModel.songInfo.observe(this) {
            shader?.setSongInfo(it)
        }
        // On a new song the timestamp is resynced, the colour index is reset, `VoyageImpl` data is
        // updated, a debounced colour refresh is scheduled, and the song id is written into the
        // texture data.
        viewModel.effectSongInfo.observe(this) {
            MLog.d(logTag, "[playSongLiveData] it=${it?.songName} songId=${it?.songId}")
            updateTimeAndSpeed("playSongLiveData")
            VoyageImpl.resetColorIndex(it)
            VoyageImpl.updateAll()
            refreshColors()
            TekAndroidTextureCreate.updateData("current_song_id", it?.songId)
        }
    }

    private fun createEffect() {
        MLog.i(logTag, "[createEffect] tekEffectImpl")
        // Makes creation idempotent, so `startLightEffect` and the layout callback can both call
        // this without building a second effect.
        if (effectInterface != null) {
            return
        }
        PlayerEffectLog.setLogEnabled(MLog.isDebug())
        val tekEffectImplement = TekEffectImplement()
        if (MLog.isDebug()) {
            tekEffectImplement.setParam("EnableLog", "null")
        }
        tekEffectImplement.setContext(hostView.context.applicationContext)
        // State 1 triggers a config refresh on the IO dispatcher; state 3 is logged as the first
        // frame, resyncs the timestamp and reports `FirstFrameRendered` to `VoyageImpl`.
        tekEffectImplement.setStateListener { state, errorCode, info ->
            MLog.i(logTag, "[${tekEffectImplement.hashCode()}][createEffect] onStateChange=$state, errorCode=$errorCode info=$info")
            when (state) {
                1 -> {
                    lifecycleScope.launch(Dispatchers.IO) {
                        CommonConfigManager.refresh(true)
                    }
                }
                3 -> {
                    MLog.d(logTag, "First Frame success")
                    updateTimeAndSpeed("FIRST_FRAME")
                    VoyageImpl.sendEvent(VoyageOperationResult.FirstFrameRendered, null)
                }
            }
        }
        // The shader has to exist before `setShader`; `createShader` also installs the lyric
        // decryption hook.
        createShader(tekEffectImplement)
        tekEffectImplement.setShader(shader)
        effectInterface = tekEffectImplement
        effectView = tekEffectImplement.createView()
        // Order matters here: the cache is cleared and the key is set before `updateEffect` loads
        // the resources.
        effectInterface?.cleanCache()
        effectInterface?.setCryptKey(LIGHT_EFFECT_CRYPT_KEY)
        effectInterface?.updateEffect(VoyageImpl.getEffectDirPath(), BG_RES_PATH)
        MLog.i(logTag, "[createEffect] setDataSource=${VoyageImpl.getEffectDirPath()}")
        val viewParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        MLog.i(logTag, "[createEffect] addView=$effectView")
        // `contentView` wraps the effect view as its background and fills the container through
        // the match-parent params.
        contentView = EffectContentView(hostView.context.applicationContext, shader)
        layoutContainer.addView(contentView, viewParams)
        contentView?.setBgView(effectView)
    }

    private fun createShader(tekInterface: TekEffectImplement) {
        TekAndroidEncryptor.setDecryptionLyricInterface {
            viewModel.doDecryptionLyric(it)
        }
        shader = VoyageShader(tekInterface)
        shader?.setExtraDataProvider(VoyageImpl.extraDataProvider)
        MLog.i(logTag, "createShader shader= [${shader?.hashCode()?:0}] ")
        // The `1f *` forces float division; for example, 1920 / 720 gives 2.667, whereas integer
        // division would give 2.
        val canvasAspectRatio = 1f * hostView.width / hostView.height
        shader?.setAspectRadio(canvasAspectRatio)
        shader?.setCanvasSize(hostView.width.toFloat(), hostView.height.toFloat())
        refreshColors()
    }

    /**
     * Returns the rounded-up line height for the font. Ascent is negative and descent is positive,
     * so for example ascent -33.4 and descent 8.8 give 42.2, which becomes 43.
     */
    private fun measureTextHeight(srcParam: TekFontParam, fontSize: Float? = null): Int {
        val textPaint = Paint()
        textPaint.setTypeface(srcParam._tf)
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE)
        textPaint.setAntiAlias(true)
        textPaint.setTextSize(fontSize ?: srcParam._fontSize.toFloat())
        textPaint.setColor(srcParam._color)
        if (srcParam._isItalic) {
            textPaint.setTextSkewX(-0.25f)
        } else {
            textPaint.setTextSkewX(0.0f)
        }
        val fontMetrics = textPaint.getFontMetrics()
        return Math.ceil((fontMetrics.descent - fontMetrics.ascent).toDouble()).toInt()
    }

    /**
     * The playing flag is sent twice: once through the direct call and once as `AudioPlaying` 1 or
     * 0 in `UsualParam`.
     */
    private fun updateAudioPlaying() {
        val isPlaying = viewModel.isPlaying()
        effectInterface?.updateAudioPlaying(isPlaying)
        val usualParam = HashMap<String, Any>()
        usualParam["AudioPlaying"] = if (isPlaying)  1 else 0
        effectInterface?.setParam("UsualParam", usualParam)
    }

    /**
     * Debounces colour updates: calls made within 100 ms of each other cancel the earlier job, so
     * `updateColorArray` runs once for the last call.
     */
    private fun refreshColors() {
        refreshJob?.cancel()
        refreshJob = lifecycleScope.launch {
            delay(100)
            VoyageImpl.updateColorArray()
        }
    }

    internal fun resetLyricTexture() {
        // aiTemplateResetLyricTexture 设置为 1 会重置歌词的模版图片
        val usualParam = HashMap<String, Any>()
        usualParam["aiTemplateResetLyricTexture"] = 1
        effectInterface?.setParam("UsualParam", usualParam)
    }

    /**
     * Sent as `isShowLyric` 1 or 0 inside `UsualParam`; the call does nothing when no effect
     * exists.
     */
    internal fun setShowLyric(isShow: Boolean) {
        val usualParam = HashMap<String, Any>()
        if (isShow) {
            usualParam["isShowLyric"] = 1
        } else {
            usualParam["isShowLyric"] = 0
        }
        effectInterface?.setParam("UsualParam", usualParam)
    }

    /**
     * `createEffect` is a no-op if the effect already exists. Start is only issued when the widget
     * is visible and the effect view is attached. The current lyric is pushed in every case.
     */
    private fun startLightEffect() {
        MLog.i(logTag, "[${hashCode()}]startLightEffect ${isVisible()}")
        createEffect()
        if (isVisible() && effectInterface != null && effectView?.parent != null) {
            effectInterface?.start() ?: MLog.e(logTag, "startLightEffect: tekEffectImpl is null")
            shader?.start() ?: MLog.e(logTag, "startLightEffect: mShader is null")
            contentView?.operaDayMode(VoyageImpl.isDayMode)
        }
        viewModel.lyric.value?.also { lyric ->
            updateLyric(lyric.qrcLyricString, lyric.currentSongLyricOffset.toLong())
            setShowLyric(VoyageImpl.isColorEnabledFlag())
        }
    }

    /**
     * Destroys the effect and detaches the content view. `shader`, `contentView` and `effectView`
     * still hold their old objects until the next `createEffect` replaces them.
     */
    private fun stopLightEffect(isPreviewMode: Boolean) {
        MLog.i(logTag, "[${hashCode()}][isPreviewMode = }] stopLightEffect")
        if (effectInterface != null) {
            effectInterface?.destory()
            effectInterface = null
            shader?.stop(isPreviewMode)
            contentView?.stopAnimation()
            contentView?.removeView(effectView)
            layoutContainer.removeView(contentView)
        }
    }

    /**
     * A null lyric returns early. Empty or malformed JSON becomes an empty array, so parameters
     * are still built and sent. `VoyageImpl` applies the offset and receives only a weak reference
     * to the effect.
     */
    private fun updateLyric(lyric: String?, offset: Long?) {
        if (lyric == null) {
            return
        }
        val lyricParam = HashMap<String, Any>()
        val rawLyricArray = if (lyric.isNotEmpty()) {
            try {
                JSONArray(lyric)
            } catch (ex: JSONException) {
                ex.printStackTrace()
                MLog.e(logTag, "updateLyric jsonArray error")
                JSONArray()
            }
        } else {
            JSONArray()
        }
        val resultLyric = VoyageImpl.updateLyricJsonArray(
            rawLyricArray,
            offset,
            WeakReference(effectInterface),
        )
        val songInfo = MusicPlayerHelper.getInstance().getCurrentSong()
        val lyricPar = TekLyricParam().apply {
            this._songId = songInfo?.songId ?: 0L
            MLog.i(logTag, "[updateLyric] _songId=$_songId")
            this._qrcData = resultLyric
            this._isNeedString = true
        }

        // Scales design sizes to the host width; for example, a host 1920 wide against a design
        // width of 1280 gives 1.5, so the font size becomes 52.
        val  wRate: Float = hostView.width.toFloat() / EffectUIConfig.getDesignWidth()
        val songNameTekFontParam = TekFontParam().apply {
            _tf = Typeface.DEFAULT
            _fontSize = (35 * wRate).toInt()
            _color = Color.parseColor("#FFFFFF")
            _unplayedColor = EffectUIConfig.colorWithOpacity(0.5, _color)
        }
        val fontSize = measureTextHeight(songNameTekFontParam)
        lyricPar._fontParam = songNameTekFontParam
        // Lines are broken to an average length, using parameter 3 and a sentence width of half
        // the host width.
        val breakLineMode =TekLyricBreakLineMode()
        breakLineMode._type = TekLyricBreakLineType.TEK_LYRIC_BREAK_LINE_AVERAGE_LENGTH
        breakLineMode._param = 3
        breakLineMode._param2 = hostView.width * 0.5f
        lyricPar._breakMode = breakLineMode
        lyricPar._sentenceSpacing = 25 * wRate
        lyricPar._sentenceLineSpacing = 0 * wRate
        lyricPar._sentenceDrawWidth = breakLineMode._param2
        lyricPar._lyricMaxDrawWidth = hostView.width.toFloat()
        // Room for three text lines, two sentence gaps and two line gaps, plus 10%. For example,
        // font 43 and spacing 37.5 (rounded to 38) give (129 + 76 + 0) * 1.1 = 225.5.
        lyricPar._lyricMaxDrawHeight =
            (Math.ceil(fontSize.toDouble()).toInt() * 3 + Math.ceil(lyricPar._sentenceSpacing.toDouble())
                .toInt() * 2 + Math.ceil(lyricPar._sentenceLineSpacing.toDouble()).toInt() * 2) * 1.1f

        lyricPar._alignment = TekLyricAlignmentParam.TEK_LYRIC_ALIGN_CENTER.ordinal
        // Half of the maximum draw height, so 225.5 gives 112.
        lyricPar._lyricAlignmentParam = (lyricPar._lyricMaxDrawHeight / 2).toInt()

        // Fraction of the design width used by the headline and the singer line; with a design
        // width of 1280 and wRate 1.5, that gives 1280 * 0.641 * 1.5 = 1230.72.
        lyricPar._headlineDrawWidth = 0.641f
        val headlineParam = TekTextParam()
        headlineParam._fontParam = songNameTekFontParam
        headlineParam._text = songInfo?.songName ?: ""
        headlineParam._showWidth = EffectUIConfig.getDesignWidth() * lyricPar._headlineDrawWidth * wRate
        headlineParam._alignment = TekLyricAlignmentParam.TEK_LYRIC_ALIGN_CENTER.ordinal
        headlineParam._hPadding = EffectUIConfig.dpToPx(5f)
        headlineParam._vPadding = EffectUIConfig.dpToPx(5f)
        lyricPar._headline = headlineParam

        val singerParam = TekTextParam()
        singerParam._fontParam = songNameTekFontParam
        singerParam._text = songInfo?.singerName ?: ""
        singerParam._showWidth = EffectUIConfig.getDesignWidth() * lyricPar._headlineDrawWidth * wRate
        singerParam._alignment = TekLyricAlignmentParam.TEK_LYRIC_ALIGN_CENTER.ordinal
        singerParam._hPadding = EffectUIConfig.dpToPx(5f)
        singerParam._vPadding = EffectUIConfig.dpToPx(5f)
        lyricPar._singer = singerParam

        lyricParam["LyricParam"] = lyricPar
        effectInterface?.let {
            it.setParam("KrcParam", lyricParam)
        }
        MLog.i(logTag, "[updateLyric] tekEffectImpl :${effectInterface != null} jsonString.length=${rawLyricArray.length()} result ${resultLyric?.length()}")
    }

    /**
     * The effect time is the player position minus the lyric offset, so 60000 - 500 gives 59500.
     * Speed falls back to 1f when progress has no value.
     */
    private fun updateTimeAndSpeed(changeReason: String) {
        val positionMs = viewModel.currentPosition
        val currentSongLyricOffsetMs = viewModel.lyric.value?.currentSongLyricOffset ?: 0
        val playTime = positionMs - currentSongLyricOffsetMs
        effectInterface?.updateAudioTimestamp(playTime)
        MLog.i(logTag, "updateTimeAndSpeed: $changeReason playTime=$playTime currTime=$positionMs currentSongLyricOffset=$currentSongLyricOffsetMs")
        effectInterface?.let { tekEffectImpl ->
            tekEffectImpl.updateSpeed(viewModel.progress.value?.first ?: 1f)
        }
    }

    /**
     * Resumes the effect only while `VoyageImpl` is enabled; `onInvisible` pauses it
     * unconditionally.
     */
    override fun onVisible() {
        super.onVisible()
        if (VoyageImpl.isEnabled) {
            MLog.i(logTag, "[onVisible] start")
            effectInterface?.start()
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        MLog.i(logTag, "[onInvisible] pause")
        effectInterface?.pause()
    }

    /**
     * Teardown order: the event callback, the colour job, the layout listener and any pending
     * layout runnable are removed first, so `createEffect` cannot run after unbind. The views are
     * detached and the decryption hook is cleared before the shader is stopped and the effect is
     * destroyed.
     */
    override fun onUnbind() {
        MLog.i(logTag, "[${hashCode()}]onUnbind")
        super.onUnbind()
        VoyageImpl.removeCallback(eventCallback)
        refreshJob?.cancel()
        refreshJob = null
        if (layoutListener != null) {
            layoutContainer.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        }
        if (layoutCallback != null) {
            layoutContainer.removeCallbacks(layoutCallback)
        }
        if (contentView?.parent != null) {
            contentView?.stopAnimation()
            layoutContainer.removeView(contentView)
            contentView?.removeAllViews()
        }
        TekAndroidEncryptor.setDecryptionLyricInterface(null)
        effectView = null
        shader?.stop(true)
        effectInterface?.destory()
        effectInterface = null
        viewModel.reset2()
    }
}
