/*
 * Hosts a TV media player screen built from five optional parts (title, album cover, video
 * display, play controller and minibar) that sit in ViewStubs and are inflated only when first
 * shown, plus a loading view that exists from the start. Each setter stores its value in a field
 * and forwards it to the part only if that part is already inflated. The matching
 * set…Visible(true) call then replays the stored values into the freshly inflated part. Setters
 * can therefore come before or after the show call for any value that the show methods replay. The
 * title and minibar also have animated variants that slide them in or out by a fixed dimension.
 */
package com.tencent.qqmusictv.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import androidx.annotation.MainThread
import androidx.constraintlayout.widget.ConstraintLayout
import com.nineoldandroids.animation.ObjectAnimator
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusictv.player.core.VideoPlayer

/**
 * Constructing the view inflates the layout and looks up the stubs, so every part stays null until
 * a show method runs.
 */
class TvMediaPlayerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    
    /**
     * Each ViewStub field is set in init, and its paired view field stays null until the first
     * show call inflates it. The stub's parent becoming null is the only sign of inflation used
     * below.
     */
    private var titleStub: ViewStub? = null
    
    private var mediaPlayerTitleView: MediaPlayerTitleView? = null
    
    private var albumCoverStub: ViewStub? = null
    
    private var albumCoverLayoutView: AlbumCoverLayoutView? = null
    
    private var mvSurfaceStub: ViewStub? = null
    
    private var mediaPlayerDisplayView: MediaPlayerDisplayView? = null
    
    private var controllerStub: ViewStub? = null
    
    private var mediaPlayerControllerView: MediaPlayerControllerView? = null
    
    /**
     * Looked up directly rather than through a stub, so setLoadingVisible works without any
     * earlier show call.
     */
    private var loadingView: MediaLoadingView? = null
    
    private var minibarStub: ViewStub? = null
    
    private var mediaPlayerMinibarView: MediaPlayerMinibarView? = null
    
    /**
     * Kept so that a display inflated later still gets the player that was set before it was
     * shown.
     */
    private var player: VideoPlayer? = null
    
    private var songName: String? = null
    
    private var singerName: String? = null
    
    /**
     * Shared by the album cover, display and controller; the last non-null value wins because
     * setMagicColor ignores null.
     */
    private var magicColor: FloatArray? = null
    
    /**
     * Handed to the album cover on first inflation unless setAlbumCoverGravity has changed it.
     */
    private var albumCoverGravity = 1
    
    private var albumCoverSelected = false
    
    /**
     * Null until first set, so the first animated call always passes the equality check in
     * setMinibarVisibleAnim, whether it asks for true or false.
     */
    private var minibarVisible: Boolean? = null
    
    private var titleVisible: Boolean? = null
    
    private var useTextureView = false
    
    /**
     * Replayed into the display on inflation; setMVAspectRatio replaces it.
     */
    private var mvAspectRatio = 1.7777778f
    
    private var seekVisible = false
    
    /**
     * Stays null until setSeekPercent is called, and is passed on inflation anyway, so the display
     * can receive null.
     */
    private var seekPercent: Float? = null
    
    private var isPlaying: Boolean? = null
    
    /**
     * Like isPlaying, this is nullable and forwarded as is when the controller is inflated, even
     * if it was never set.
     */
    private var playControllerGravity: Int? = null
    
    private var onPrevClick : OnClickListener? = null
    
    private var onPlayClick : OnClickListener? = null
    
    private var onNextClick : OnClickListener? = null
    
    private var cornerRadius: Float? = null
    
    private var songNameSizeType: Int? = null
    
    private var prevButtonOnFocusListener: OnFocusChangeListener? = null
    
    private var nextButtonOnFocusListener: OnFocusChangeListener? = null
    
    private var playButtonOnFocusListener: OnFocusChangeListener? = null
    
    private var prevButtonOnUnFocusListener: OnFocusChangeListener? = null
    
    private var nextButtonOnUnFocusListener: OnFocusChangeListener? = null
    
    private var playButtonOnUnFocusListener: OnFocusChangeListener? = null

    /**
     * Inflating with this as the root attaches the layout's children to this view, so findViewById
     * on this can resolve the stubs.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.tv_media_player_view, this)
        albumCoverStub = findViewById(R.id.album_cover_layout_view_stub)
        mvSurfaceStub = findViewById(R.id.media_player_display_view_view_stub)
        controllerStub = findViewById(R.id.media_player_controller_view_stub)
        titleStub = findViewById(R.id.media_player_title_view_stub)
        minibarStub = findViewById(R.id.media_player_minibar_view_stub)
        loadingView = findViewById(R.id.loading_view)
    }

    /**
     * Returns null until the album cover has been shown once, since only
     * setAlbumCoverVisible(true) creates the layout view.
     */
    fun getAlbumCoverView(): AlbumCoverView? {
        return albumCoverLayoutView?.getAlbumCoverView()
    }

    /**
     * Null is ignored rather than resetting the gravity; most setters below follow the same
     * pattern of skipping null.
     */
    fun setAlbumCoverGravity(gravity: Int?) {
        gravity ?: return
        this.albumCoverGravity = gravity
        albumCoverLayoutView?.setAlbumCoverGravity(gravity)
    }

    fun setAlbumCoverSelected(selected: Boolean?) {
        selected ?: return
        this.albumCoverSelected = selected
        albumCoverLayoutView?.setAlbumCoverSelected(selected)
    }

    /**
     * The first show inflates the cover and replays gravity, selection and magic color; later
     * shows only change visibility. Hiding before the first show does nothing and is not
     * remembered, so a later show still makes the cover visible.
     */
    fun setAlbumCoverVisible(visible: Boolean?) {
        visible ?: return
        if (visible) {
            // The stub still has a parent until it is inflated for the first time
            if (albumCoverStub?.parent != null) {
                // If the inflated root is not an AlbumCoverLayoutView, the cast gives null and the
                // calls below become no-ops.
                albumCoverLayoutView = albumCoverStub?.inflate() as? AlbumCoverLayoutView
                albumCoverLayoutView?.visibility = View.VISIBLE
                albumCoverLayoutView?.setAlbumCoverGravity(albumCoverGravity)
                albumCoverLayoutView?.setAlbumCoverSelected(albumCoverSelected)
                albumCoverLayoutView?.setMagicColor(magicColor)
            } else {
                albumCoverLayoutView?.visibility = View.VISIBLE
            }
        } else {
            // A null parent means the stub was inflated; before that there is no view to hide.
            if (albumCoverStub?.parent == null) {
                albumCoverLayoutView?.visibility = View.GONE
            }
        }
    }

    /**
     * The first show replays the playing state, the gravity, three click listeners and six focus
     * listeners. Magic color is passed only when it is non-null, unlike the other parts.
     */
    fun setControllerVisible(visible: Boolean?) {
        visible ?: return
        if (visible) {
            if (controllerStub?.parent != null) {
                mediaPlayerControllerView = controllerStub?.inflate() as? MediaPlayerControllerView
                mediaPlayerControllerView?.visibility = View.VISIBLE
                mediaPlayerControllerView?.setIsPlaying(isPlaying)
                mediaPlayerControllerView?.setPlayControllerGravity(playControllerGravity)
                mediaPlayerControllerView?.setOnPrevClick(onPrevClick)
                mediaPlayerControllerView?.setOnPlayClick(onPlayClick)
                mediaPlayerControllerView?.setOnNextClick(onNextClick)
                mediaPlayerControllerView?.setPrevButtonOnFocusListener(prevButtonOnFocusListener)
                mediaPlayerControllerView?.setPlayButtonOnFocusListener(playButtonOnFocusListener)
                mediaPlayerControllerView?.setNextButtonOnFocusListener(nextButtonOnFocusListener)
                mediaPlayerControllerView?.setPrevButtonOnUnFocusListener(prevButtonOnUnFocusListener)
                mediaPlayerControllerView?.setPlayButtonOnUnFocusListener(playButtonOnUnFocusListener)
                mediaPlayerControllerView?.setNextButtonOnUnFocusListener(nextButtonOnUnFocusListener)
                magicColor?.let { mediaPlayerControllerView?.setMagicColor(it) }
            } else {
                mediaPlayerControllerView?.visibility = View.VISIBLE
            }
        } else {
            if (controllerStub?.parent == null) {
                mediaPlayerControllerView?.visibility = View.GONE
            }
        }
    }

    /**
     * Stored so the display gets it on inflation; until then only the field changes.
     */
    fun setCornerRadius(radius: Float?) {
        radius ?: return
        cornerRadius = radius
        mediaPlayerDisplayView?.setCornerRadius(radius)
    }

    /**
     * Each call also re-sends the current magic color to the display, and that color may be null.
     */
    fun setDisplaySeekVisible(visible: Boolean?) {
        visible ?: return
        seekVisible = visible
        mediaPlayerDisplayView?.setSeekVisible(visible)
        mediaPlayerDisplayView?.setMagicColor(magicColor)
    }

    fun setIsPlaying(playing: Boolean?) {
        playing ?: return
        this.isPlaying = playing
        mediaPlayerControllerView?.setIsPlaying(playing)
    }

    /**
     * Must run on the main thread because it drives a live view. A null visible leaves the loader
     * untouched, and unlike the parts nothing is cached, so each call acts at once.
     */
    @MainThread
    fun setLoadingVisible(tips: CharSequence?, visible: Boolean?) {
        visible ?: return
        if (visible) {
            // Null or empty tips only show the loader; non-empty tips also replace its text after
            // showing. For example, tips "" leads to showLoading alone.
            if (tips.isNullOrEmpty()) {
                loadingView?.showLoading()
            } else {
                loadingView?.showLoading()
                loadingView?.updateLoadingText(tips)
            }
        } else {
            loadingView?.hideLoading()
        }
    }

    fun setMVAspectRatio(aspectRatio: Float?) {
        aspectRatio ?: return
        this.mvAspectRatio = aspectRatio
        mediaPlayerDisplayView?.setMVAspectRatio(aspectRatio)
    }

    /**
     * The first show inflates the display and hands it the stored player, seek visibility, texture
     * flag, magic color, seek percent, aspect ratio and corner radius. Later shows only make it
     * visible.
     */
    fun setMVSurfaceVisible(visible: Boolean?) {
        visible ?: return
        if (visible) {
            if (mvSurfaceStub?.parent != null) {
                mediaPlayerDisplayView = mvSurfaceStub?.inflate() as? MediaPlayerDisplayView
                mediaPlayerDisplayView?.visibility = View.VISIBLE
                mediaPlayerDisplayView?.setPlayer(player)
                mediaPlayerDisplayView?.setSeekVisible(seekVisible)
                mediaPlayerDisplayView?.setUseTextureView(useTextureView)
                mediaPlayerDisplayView?.setMagicColor(magicColor)
                mediaPlayerDisplayView?.setSeekPercent(seekPercent)
                mediaPlayerDisplayView?.setMVAspectRatio(mvAspectRatio)
                mediaPlayerDisplayView?.setCornerRadius(cornerRadius)
            } else {
                mediaPlayerDisplayView?.visibility = View.VISIBLE
            }
        } else {
            if (mvSurfaceStub?.parent == null) {
                mediaPlayerDisplayView?.visibility = View.GONE
            }
        }
    }

    /**
     * Pushes the color to whichever of the three colored parts exist; parts inflated later take it
     * from the field. The title and minibar never receive it.
     */
    fun setMagicColor(colorFilter: FloatArray?) {
        colorFilter ?: return
        this.magicColor = colorFilter
        albumCoverLayoutView?.setMagicColor(colorFilter)
        mediaPlayerDisplayView?.setMagicColor(colorFilter)
        mediaPlayerControllerView?.setMagicColor(colorFilter)
    }

    /**
     * Records the state even when nothing has been inflated, and setMinibarVisibleAnim compares
     * against that record.
     */
    fun setMinibarVisible(visible: Boolean?) {
        visible ?: return
        this.minibarVisible = visible
        if (visible) {
            if (minibarStub?.parent != null) {
                mediaPlayerMinibarView = minibarStub?.inflate() as? MediaPlayerMinibarView
                mediaPlayerMinibarView?.visibility = View.VISIBLE
            } else {
                mediaPlayerMinibarView?.visibility = View.VISIBLE
            }
        } else {
            if (minibarStub?.parent == null) {
                mediaPlayerMinibarView?.visibility = View.GONE
            }
        }
    }

    /**
     * Returns early when the requested state equals the recorded one, so two calls with true run
     * the slide-in once. Showing inflates the minibar if needed, then animates translationY from
     * plus the dp110 dimension (below its place) to 0 over 800 ms.
     */
    fun setMinibarVisibleAnim(visible: Boolean?) {
        visible ?: return
        if (minibarVisible == visible) {
            return
        }
        this.minibarVisible = visible
        if (visible == true) {
            setMinibarVisible(true)
            // Slide in from below
            ObjectAnimator.ofFloat(
                    mediaPlayerMinibarView, "translationY",
                    0f + UtilContext.getApp().resources.getDimension(
                            R.dimen.dp110
                    ), 0f
            ).apply {
                setDuration(800)
            }.start()
        } else {
            // Hiding only slides the minibar down by the same distance over 800 ms and leaves its
            // visibility as it was. Nothing animates if it was never inflated, though the state is
            // still recorded as hidden.
            if (minibarStub?.parent == null) {
                ObjectAnimator.ofFloat(
                        mediaPlayerMinibarView, "translationY", 0f,
                        0f + UtilContext.getApp().resources.getDimension(
                                R.dimen.dp110
                        )
                ).apply {
                    setDuration(800)
                }.start()
            }
        }
    }

    /**
     * Stored for replay when the controller is inflated. These focus setters take non-null
     * listeners, so a stored listener cannot be cleared through them.
     */
    fun setNextButtonOnFocusListener(onFocusChangeListener: OnFocusChangeListener) {
        nextButtonOnFocusListener = onFocusChangeListener
        mediaPlayerControllerView?.setNextButtonOnFocusListener(onFocusChangeListener)
    }

    fun setNextButtonOnUnFocusListener(onFocusChangeListener: OnFocusChangeListener) {
        nextButtonOnUnFocusListener = onFocusChangeListener
        mediaPlayerControllerView?.setNextButtonOnUnFocusListener(onFocusChangeListener)
    }

    /**
     * Click setters accept null, which is stored and forwarded, so unlike the focus setters they
     * can clear a listener.
     */
    fun setOnNextClick(onNextClick: OnClickListener?) {
        this.onNextClick = onNextClick
        mediaPlayerControllerView?.setOnNextClick(onNextClick)
    }

    fun setOnPlayClick(onPlayClick: OnClickListener?) {
        this.onPlayClick = onPlayClick
        mediaPlayerControllerView?.setOnPlayClick(onPlayClick)
    }

    fun setOnPrevClick(onPrevClick: OnClickListener?) {
        this.onPrevClick = onPrevClick
        mediaPlayerControllerView?.setOnPrevClick(onPrevClick)
    }

    /**
     * Not stored, so before the controller is inflated this call has no effect and is not
     * replayed.
     */
    fun setPlayButtonFocused(focused: Boolean?) {
        mediaPlayerControllerView?.setPlayButtonFocused(focused)
    }

    fun setPlayButtonOnFocusListener(onFocusChangeListener: OnFocusChangeListener) {
        playButtonOnFocusListener = onFocusChangeListener
        mediaPlayerControllerView?.setPlayButtonOnFocusListener(onFocusChangeListener)
    }

    fun setPlayButtonOnUnFocusListener(onFocusChangeListener: OnFocusChangeListener) {
        playButtonOnUnFocusListener = onFocusChangeListener
        mediaPlayerControllerView?.setPlayButtonOnUnFocusListener(onFocusChangeListener)
    }

    fun setPlayControllerGravity(gravity: Int?) {
        gravity ?: return
        this.playControllerGravity = gravity
        mediaPlayerControllerView?.setPlayControllerGravity(gravity)
    }

    /**
     * Null is stored and forwarded, so this can detach the player from an already inflated
     * display.
     */
    fun setPlayer(player: VideoPlayer?) {
        this.player = player
        mediaPlayerDisplayView?.setPlayer(player)
    }

    fun setPrevButtonOnFocusListener(onFocusChangeListener: OnFocusChangeListener) {
        prevButtonOnFocusListener = onFocusChangeListener
        mediaPlayerControllerView?.setPrevButtonOnFocusListener(onFocusChangeListener)
    }

    fun setPrevButtonOnUnFocusListener(onFocusChangeListener: OnFocusChangeListener) {
        prevButtonOnUnFocusListener = onFocusChangeListener
        mediaPlayerControllerView?.setPrevButtonOnUnFocusListener(onFocusChangeListener)
    }

    fun setSeekPercent(percent: Float?) {
        percent ?: return
        this.seekPercent = percent
        mediaPlayerDisplayView?.setSeekPercent(percent)
    }

    /**
     * Stored for the title. Both name setters ignore null, so a name cannot be cleared back to
     * null here.
     */
    fun setSingerName(singerName: String?) {
        singerName ?: return
        this.singerName = singerName
        mediaPlayerTitleView?.setSingerName(singerName)
    }

    fun setSongName(songName: String?) {
        songName ?: return
        this.songName = songName
        mediaPlayerTitleView?.setSongName(songName)
    }

    fun setSongNameSizeType(songNameSizeType: Int?) {
        songNameSizeType ?: return
        this.songNameSizeType = songNameSizeType
        mediaPlayerTitleView?.setSongNameSizeType(songNameSizeType)
    }

    /**
     * The first show inflates the title and replays the song name, singer name and size type, any
     * of which may still be null.
     */
    fun setTitleVisible(visible: Boolean?) {
        visible ?: return
        this.titleVisible = visible
        if (visible) {
            if (titleStub?.parent != null) {
                mediaPlayerTitleView = titleStub?.inflate() as? MediaPlayerTitleView
                mediaPlayerTitleView?.visibility = View.VISIBLE
                mediaPlayerTitleView?.setSongName(songName)
                mediaPlayerTitleView?.setSingerName(singerName)
                mediaPlayerTitleView?.setSongNameSizeType(songNameSizeType)
            } else {
                mediaPlayerTitleView?.visibility = View.VISIBLE
            }
        } else {
            if (titleStub?.parent == null) {
                mediaPlayerTitleView?.visibility = View.GONE
            }
        }
    }

    /**
     * Uses the same guard as setMinibarVisibleAnim, but the title slides in from above:
     * translationY goes from minus the dp110 dimension to 0 over 800 ms.
     */
    fun setTitleVisibleAnim(visible: Boolean?) {
        visible ?: return
        if (titleVisible == visible) {
            return
        }
        this.titleVisible = visible
        if (visible == true) {
            setTitleVisible(true)
            // Slide in from above
            ObjectAnimator.ofFloat(
                    mediaPlayerTitleView, "translationY",
                    0f - UtilContext.getApp().resources.getDimension(
                            R.dimen.dp110
                    ), 0f
            ).apply {
                setDuration(800)
            }.start()
        } else {
            // Hiding slides the title up by the same distance and leaves its visibility unchanged.
            // It does nothing if the title was never inflated.
            if (titleStub?.parent == null) {
                ObjectAnimator.ofFloat(
                        mediaPlayerTitleView, "translationY",
                        0f, 0f - UtilContext.getApp().resources.getDimension(
                        R.dimen.dp110
                )
                ).apply {
                    setDuration(800)
                }.start()
            }
        }
    }

    /**
     * Reaches the display only if it is already inflated; otherwise the stored value is applied at
     * inflation.
     */
    fun setUseTextureView(useTextureView: Boolean?) {
        useTextureView ?: return
        this.useTextureView = useTextureView
        mediaPlayerDisplayView?.setUseTextureView(useTextureView)
    }

    companion object
}
