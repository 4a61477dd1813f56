/*
 * Tints a shared background image view with a color taken from the current song's album art.
 * Creating the object subscribes to the player's song flow, to navigation changes and to skin
 * changes. Each song starts a Glide load whose bitmap is reduced to one color and kept in
 * globalColor. updateSpecialBgColor turns that color into a theme color, or uses
 * specialFragmentColor on the home page, and updateColor paints it on the UI thread. Nothing is
 * drawn until setView supplies a view, and painting is skipped in light mode or while a festival
 * display is active.
 */
package com.tencent.qqmusiccar.app.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.navigation.QQMusicCarDestination
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.fragment.settings.common.datasource.FestivalDataSource
import com.tencent.qqmusiccar.v2.utils.BitmapAlgorithms
import com.tencent.qqmusiccar.v2.utils.DefineRankListMagicColor
import com.tencent.qqmusiccar.v2.utils.MagicColorAlgorithm
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.flow.collectLatest
import java.lang.ref.WeakReference

object GlobalActivityBgManager : SkinObserver {

    private const val TAG = "GlobalActivityBgManager"

    /**
     * Starts as an empty string, so the home-page override cannot apply until the first navigation
     * event.
     */
    private var currentFragmentName: String? = ""
    /**
     * Held weakly so this singleton does not keep the view alive; once the view is collected,
     * updates are quietly dropped.
     */
    private var viewWeakReference = WeakReference<AppCompatImageView>(null)
    /**
     * Resolved against the application as the ViewModelStoreOwner, so it reads the
     * application-wide player state.
     */
    private val playerViewModel: PlayerStateViewModel by lazy {
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)
    }
    private val defineRankListMagicColor by lazy {
        DefineRankListMagicColor()
    }

    /**
     * Stays null until the first album art is decoded, then keeps the last successful color. A
     * failed load or a null song leaves it unchanged.
     */
    private var globalColor: Int? = null
    private var specialFragmentColor: Int? = null
    /**
     * Kept so the next getColor call can cancel a load that is still pending.
     */
    private var albumArtTarget: CustomTarget<Bitmap>? = null

    /**
     * Only the new destination matters: recording its class name lets the home-page override
     * apply or lapse on every navigation.
     */
    private val destinationCallback: (QQMusicCarDestination?, QQMusicCarDestination?, Boolean?) -> Unit =
        { oldDestination, newDestination, _ ->
            currentFragmentName = newDestination?.className
            updateSpecialBgColor()
        }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun getBGDrawable(): Drawable? {
        val drawableId = if (UIResolutionHandle.isCurrentPortrait()) {
            R.drawable.global_bg_color_drawable_por
        } else {
            R.drawable.global_bg_color_drawable_land
        }
        // Prefer the drawable provided by the current skin, if any
        val skinDrawableId = SkinCompatResources.getDrawableId(drawableId)
        // Uses the base resource id when the skin lookup returns null.
        return MusicApplication.getInstance().resources.getDrawable(skinDrawableId ?: drawableId, null)
    }

    init {
        AppScope.launchUI {
            playerViewModel.getSongInfoStateFlow().collectLatest {
                // collectLatest drops an unfinished collector when a newer song arrives, and
                // getColor clears the previous Glide load, so older art cannot set globalColor.
                getColor(it.first)
            }
        }
        AppScope.launchIO {
            NavControllerProxy.addNavigationListener(
                destinationCallback
            )
        }
        // Makes updateSkin run whenever the skin changes.
        SkinCompatManager.getInstance().addObserver(this)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun getColor(songInfo: SongInfo?) {
        albumArtTarget?.let { GlideApp.with(MusicApplication.getInstance()).clear(it) }
        albumArtTarget = null
        // With no song, the b1 color is painted directly, bypassing the theme mapping and the
        // home-page override. globalColor is kept, so a later navigation or skin change brings the
        // previous art color back.
        if (songInfo == null) {
            updateColor(SkinCompatResources.getColor(R.color.b1))
            return
        }
        albumArtTarget = GlideApp.with(
            MusicApplication.getInstance()
        )
            .asBitmap()
            .load(songInfo.albumPic)
            .into(object : CustomTarget<Bitmap>(dpToPxInt(70), dpToPxInt(70)) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Shrinking to 10x10 leaves 100 pixels for the color calculation.
                    val bitmap = BitmapAlgorithms.scaleBitmap(resource, 10, 10)
                    val color = MagicColorAlgorithm.calculateMagicColor(bitmap)
                    globalColor = color
                    updateSpecialBgColor()
                }

                // Nothing to release, because the bitmap is not kept after its color is extracted.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                // Only logs, so the background keeps the previous song's color.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    MLog.e(
                        TAG,
                        "onLoadFailed songInfo = ${songInfo.songName} id = ${songInfo.songId}"
                    )
                }
            })
    }

    private fun updateSpecialBgColor() {
        val defaultColor = globalColor
            ?: SkinCompatResources.getColor(R.color.global_bg_default_light)
        val themeColor = defineRankListMagicColor.getThemeColor(defaultColor)
        // The home page may supply its own background color
        updateColor(
            if (currentFragmentName == "com.tencent.qqmusiccar.v3.home.HomeV3Fragment") (specialFragmentColor
                ?: themeColor) else themeColor
        )
    }

    /**
     * Passing null drops the override, and the home page falls back to the theme color.
     */
    fun setSpecialFragmentColor(color: Int?) {
        specialFragmentColor = color
        updateSpecialBgColor()
    }

    /**
     * The tinted background only shows with the dark skin (SkinCompatManager's day mode id 1).
     */
    private fun isDarkStyle(): Boolean = !SkinCompatManager.getInstance().isLightMode

    /**
     * Passing null clears the reference. A new view gets the current song's color and the
     * visibility for the current skin right away.
     */
    fun setView(view: AppCompatImageView?) {
        viewWeakReference = WeakReference(view)
        getColor(playerViewModel.getSongInfoStateFlow().value.first)
        viewWeakReference.get()?.visibility = if (isDarkStyle()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun updateColor(color: Int) {
        // The early return leaves whatever drawable the view already shows.
        if (!isDarkStyle() || FestivalDataSource
                .isFestivalDisplayable()
        ) {
            return
        }
        // Runs on the UI scope because callers include Glide callbacks and the navigation
        // listener.
        AppScope.launchUI {
            val view = viewWeakReference.get() ?: return@launchUI
            val bg = getBGDrawable()
            // SRC_IN keeps the drawable's alpha shape and replaces its colors with the tint.
            bg?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
            view.setImageDrawable(bg)
        }
    }

    /**
     * Shows or hides the view for the new skin, then recomputes the color, which updateColor
     * paints only in dark mode.
     */
    override fun updateSkin(observable: SkinObservable?, p1: Any?) {
        viewWeakReference.get()?.visibility = if (isDarkStyle()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        updateSpecialBgColor()
    }
}
