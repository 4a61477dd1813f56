/*
 * Builds a lighter vinyl-disc album cover: it inflates its own layout, loads three disc images
 * through Glide and tints the disc's base layer with the view model's magic color. onBind runs the
 * parent bind, then loads the images, adds a shader background child widget when light effects are
 * supported, and observes magicColorData. A color can arrive before or after the disc image
 * finishes loading, so tinting is tried both from the observer and from the load callback, and
 * only takes effect once the disc holds a LayerDrawable.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.config.glide.ImageRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadDrawableIntoView
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.utils.LightEffectConfig

class PlayerAlbumVinylLitheViewWidget(
    viewModel: PlayerRootViewModel,
    container: View
) : PlayerAlbumVinylViewWidget(viewModel, container) {

    private val rootViewModel: PlayerRootViewModel = viewModel
    private val rootContainer: View = container

    /**
     * Looks up the same view that initView finds by R.id.player_vinyl_disc; lazy so the lookup
     * waits until the disk root exists.
     */
    private val playCircleDiskView: Lazy<ImageView> = lazy {
        getDiskRoot().findViewById(R.id.player_vinyl_disc)
    }
    private val playCircleDiskImageView: ImageView
        get() = playCircleDiskView.value

    override fun getLayoutId(): Int {  return R.layout.player_album_cover_vinyl_lithe }

    override fun onBind() {
        super.onBind()
        // Runs after the parent bind, because initView reads views under getDiskRoot().
        initView()
        if (LightEffectConfig.isSupportLightEffect()) {
            addChildWidget(PlayerColorfulShaderSpectrumAlbumBackgroundViewWidget(rootViewModel, rootContainer))
        }
        // Every emission retints the disc, but until the disc image has loaded and been wrapped in
        // a LayerDrawable the update does nothing.
        rootViewModel.magicColorData.observe(this) { updateDiscColor(it) }
    }

    private fun initView() {
        val discLightingImageView: ImageView = getDiskRoot().findViewById(R.id.player_vinyl_disc_lighting)
        val discTextureImageView: ImageView = getDiskRoot().findViewById(R.id.player_vinyl_disc_texture)
        val discImageView: ImageView = getDiskRoot().findViewById(R.id.player_vinyl_disc)

        discImageView.loadDrawableIntoView(
            options = ImageRequestOptions(
                url = R.drawable.player_vinyl_disc_lithe_base_texture,
                imageView = discImageView,
                listener = object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        o: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning true tells Glide the failure is handled, so the target is not
                        // told and the view keeps whatever it showed before; nothing is logged.
                        return true
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        if (resource != null) {
                            // Base background below the loaded texture, so the base layer can be tinted
                            discImageView.setImageDrawable(
                                LayerDrawable(
                                    arrayOf(
                                        ResourcesCompat.getDrawable(
                                            rootContainer.resources,
                                            R.drawable.player_vinyl_disc_base_bg,
                                            null
                                        ), resource
                                    )
                                )
                            )
                            // Reapplies the current color here because the observer may already
                            // have fired while the disc had no layers to tint.
                            rootViewModel.magicColorData.value?.let {
                                updateDiscColor(it)
                            }
                        } else {
                            MLog.i(TAG, "p0 is null")
                        }
                        // Returning true stops Glide from setting the bare resource on the view,
                        // which would replace the layered drawable just installed.
                        return true
                    }

                },
                forbidden565Trans = true
            )
        )
        // The lighting and texture images need no listener, so Glide sets them on their views
        // directly.
        discLightingImageView.loadDrawableIntoView(
            options = ImageRequestOptions(
                url = R.drawable.player_vinyl_disc_lithe_lighting,
                imageView = discLightingImageView,
                forbidden565Trans = true
            )
        )

        discTextureImageView.loadDrawableIntoView(
            options = ImageRequestOptions(
                url = R.drawable.player_vinyl_disc_lithe_texture,
                imageView = discTextureImageView,
                forbidden565Trans = true
            )
        )
    }

    private fun updateDiscColor(magicColor: MagicColor) {
        // Top color is read but not applied
        val topColor = ((magicColor.colorMap["KEY_DISC_TOP_COLOR"]
            ?: magicColor.highlightColor) as Number).toInt()
        // Falls back to highlightColor when the key is absent; the value is cast to Number, so a
        // non-numeric entry would throw ClassCastException.
        val tailColor = ((magicColor.colorMap["KEY_DISC_BASE_COLOR"]
            ?: magicColor.highlightColor) as Number).toInt()
        // SRC_IN keeps the layer's alpha and replaces its color, so opaque pixels become tailColor
        // and transparent ones stay transparent.
        val colorFilter = PorterDuffColorFilter(tailColor, PorterDuff.Mode.SRC_IN)

        // Only layer 0, the base background, is tinted; layer 1, the loaded texture, keeps its own
        // colors.
        if (playCircleDiskImageView.drawable is LayerDrawable) {
            val diskLayer = playCircleDiskImageView.drawable as LayerDrawable
            diskLayer.getDrawable(0).colorFilter = colorFilter
        }

    }

    companion object {
        private const val TAG = "PlayerAlbumVinylLitheViewWidget"
    }

}
