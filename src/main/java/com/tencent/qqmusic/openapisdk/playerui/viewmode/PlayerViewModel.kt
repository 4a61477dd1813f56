/*
 * Drives the player screen by delegating song, playlist, progress and play-state queries to an
 * IPlayerInfoViewModel and page actions to an IPageActionViewModel. Itself, it relays lyric info
 * and a magic colour chosen per player style. Construction calls rebind, which registers
 * forever-observers on the lyric source and the style LiveData, and clear removes them. Each style
 * value builds a colour view model through createMagicColorViewModel, detaches the previous one
 * and attaches the new one, whose colours are copied into magicColorLiveData.
 */
package com.tencent.qqmusic.openapisdk.playerui.viewmode

import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.repository.CurrentLyricInfo
import com.tencent.qqmusic.openapisdk.playerui.repository.DefaultPlayerRepository
import com.tencent.qqmusic.openapisdk.playerui.repository.IPlayerRepository
import com.tencent.qqmusic.openapisdk.playerui.repository.PlayTimeState
import com.tencent.qqmusic.openapisdk.playerui.repository.PlayerLyricInfoRepository
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerUIConfig

/**
 * By default the info view model is built over the same player and lyric repositories this class
 * observes, so both read one source.
 */
open class PlayerViewModel(
    internal val playerRepository: IPlayerRepository = DefaultPlayerRepository,
    private val lyricRepository: PlayerLyricInfoRepository = PlayerLyricInfoRepository,
    private val playerInfoViewModel: IPlayerInfoViewModel = PlayerInfoViewModel(
        repository = playerRepository,
        lyricInfoRepository = lyricRepository
    ),
    private val pageActionViewModel: IPageActionViewModel = DefaultPageActionViewModel()
) : MusicBaseViewModel(), IPlayerViewModel,
    IPlayerInfoViewModel by playerInfoViewModel,
    IPageActionViewModel by pageActionViewModel {

    /**
     * Starts as a base model whose colours are not forwarded, because magicColorObserver is
     * attached only through attachMagicColor.
     */
    private var magicColorViewModel: IPlayerMagicColorViewModel = BasePlayerMagicColorViewModel()

    private var viewportSizeLiveData: MutableLiveData<ViewportSize> = MutableLiveData(
        ViewportSize(
            width = PlayerUIConfig.getScreenWidth(),
            height = PlayerUIConfig.getScreenHeight()
        )
    )

    /**
     * Seeded with the base model's current colour so observers get a value before any style
     * arrives.
     */
    internal val magicColorLiveData = MutableLiveData<MagicColor>(magicColorViewModel.magicColor.value)

    open val magicColorData: LiveData<MagicColor>
        get() = magicColorLiveData

    private val playStyleObserver = Observer<PlayerStyle> { style ->
        createMagicColorViewModel(style).let {
            switchMagicColor(it)
            MLog.i(TAG, this@PlayerViewModel.toString())
            MLog.i(
                TAG,
                "new magicColor viewMode $it,${style.hashCode()}"
            )
        }
    }

    /**
     * The detach must run first: it acts on the old magicColorViewModel, and attach then
     * overwrites the field, so the reverse order would leave the old model still feeding
     * magicColorLiveData.
     */
    private fun switchMagicColor(model: IPlayerMagicColorViewModel) {
        detachMagicColor()
        attachMagicColor(model)
    }

    private fun attachMagicColor(g: IPlayerMagicColorViewModel) {
        magicColorViewModel = g
        g.magicColor.observeForever(magicColorObserver)
    }

    private fun detachMagicColor() {
        magicColorViewModel.reset2()
        magicColorViewModel.magicColor.removeObserver(magicColorObserver)
    }

    private val magicColorObserver = Observer<MagicColor> { color ->
        magicColorLiveData.value = color
        MLog.i(
            TAG,
            "new magicColor1 $color"
        )
    }

    private val lyricInfoLiveData = MutableLiveData<CurrentLyricInfo>()

    // A failed lyric load is published as an empty lyric info
    private val lyricObserver = Observer<Any> { data ->
        data as Result<CurrentLyricInfo>
        val info = data.getOrNull()
        lyricInfoLiveData.value = if (data.exceptionOrNull() != null) CurrentLyricInfo() else info
        MLog.i(TAG, "new lyricObserver $data")
    }

    /**
     * Repeat calls do not register twice, because LiveData ignores an observer already added with
     * observeForever.
     */
    override fun checkSupport() {
        super.checkSupport()
        MLog.i(TAG, "bind")
        lyricRepository.lyricInfoSource.observeForever(lyricObserver)
        // LiveData delivers its current value on registration, so if a style is already set, a
        // colour model is attached here during construction.
        playerRepository.getPlayerStyleLiveData().observeForever(playStyleObserver)
    }

    /**
     * Removes the same observers checkSupport added and resets the current colour model; the info
     * view model is cleared only when it is a MusicBaseViewModel.
     */
    override fun clear() {
        super.clear()
        MLog.i(TAG, "clear")
        lyricRepository.lyricInfoSource.removeObserver(lyricObserver)
        magicColorViewModel.magicColor.removeObserver(magicColorObserver)
        playerRepository.getPlayerStyleLiveData().removeObserver(playStyleObserver)
        magicColorViewModel.reset2()
        val infoViewModel = playerInfoViewModel
        if (infoViewModel is MusicBaseViewModel) {
            infoViewModel.clear()
        }
    }

    open fun rebind() {
        checkSupport()
    }

    companion object {
        private const val TAG = "PlayerViewModel"
    }

    /**
     * Kotlin runs initializers in declaration order, so this block must stay after the observer
     * properties; placed earlier, rebind would register observers that are not yet initialized.
     */
    init {
        rebind()
    }

    /**
     * The default ignores style and always returns an album-based colour model; subclasses
     * override it to choose by style.
     */
    open fun createMagicColorViewModel(style: PlayerStyle): IPlayerMagicColorViewModel {
        return PlayerAlbumMagicColorViewModel(this, playerRepository)
    }

    open val viewportSize: LiveData<ViewportSize>
        get() = viewportSizeLiveData

    fun getPlayerRepository(): IPlayerRepository {
        return playerRepository
    }

    /**
     * These explicit overrides forward to the same playerInfoViewModel that the class delegation
     * already uses.
     */
    override fun getSongInfoLiveData(): LiveData<SongInfo> {
        return playerInfoViewModel.getSongInfoLiveData()
    }

    override fun getDrawableLiveData(): LiveData<Drawable?> {
        return playerInfoViewModel.getDrawableLiveData()
    }

    override fun getPlaylistLiveData(): LiveData<List<SongInfo>> {
        return playerInfoViewModel.getPlaylistLiveData()
    }

    override fun getPlayStateLiveData(): LiveData<Int> {
        return playerInfoViewModel.getPlayStateLiveData()
    }

    override fun getPlayerStyle(): PlayerStyle {
        return playerInfoViewModel.getPlayerStyle()
    }

    override fun getProgressLiveData(): LiveData<Pair<Float, Long>> {
        return playerInfoViewModel.getProgressLiveData()
    }

    override fun getLyricLiveData(): LiveData<CurrentLyricInfo> {
        return playerInfoViewModel.getLyricLiveData()
    }

    override fun getPlayTimeLiveData(): LiveData<PlayTimeState> {
        return playerInfoViewModel.getPlayTimeLiveData()
    }

    override fun getPlayModeLiveData(): LiveData<Int> {
        return playerInfoViewModel.getPlayModeLiveData()
    }

    override fun getStyleLiveData(): LiveData<PlayerStyle> {
        return playerInfoViewModel.getStyleLiveData()
    }

    override fun getCurrentSong(): SongInfo? {
        return playerInfoViewModel.getCurrentSong()
    }

    override fun getPlayState(): Int {
        return playerInfoViewModel.getPlayState()
    }

    override fun isPlaying(): Boolean {
        return playerInfoViewModel.isPlaying()
    }

    override fun getPositionLiveData(): LiveData<Long> {
        return playerInfoViewModel.getPositionLiveData()
    }
}
