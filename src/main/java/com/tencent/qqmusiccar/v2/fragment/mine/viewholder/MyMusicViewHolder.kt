/*
 * Binds the "my music" card, which has six entries: favourites, local, folder, purchased, long
 * radio and podcast. Each entry gets a count label, a rounded cover, a blurred backdrop and a mask
 * tinted from the backdrop's dominant colour. bind takes a MineMusicData and sends each item down
 * a default or cover path, chosen by whether its firstUrl is blank. updateFavAndFolder and
 * notifyFavMusicAndFolder redo only the favourites and folder entries, through
 * startUpdateFavAndFolder. Click listeners are reinstalled on each of these binds because one of
 * them captures the current favourites item. A collector started at construction switches the
 * favourites play icon whenever the player state changes.
 */
package com.tencent.qqmusiccar.v2.fragment.mine.viewholder

import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelProvider
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.Resource
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ext.dpToPx
import com.tencent.qqmusiccar.v2.model.mine.MineMusicData
import com.tencent.qqmusiccar.v2.model.mine.MineMusicItem
import com.tencent.qqmusiccar.v2.transformations.BlurTransformation
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.bitmap.BitmapOptionUtil
import com.tencent.qqmusiccar.v2.utils.bitmap.getGentleMagicColor
import com.tencent.qqmusiccar.v2.view.MirroringImageView
import com.tencent.qqmusiccar.v2.view.QQMusicCarRoundImageView
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The holder is built once per item view and then rebound many times. lifecycleScope outlives
 * every bind: it carries the play-state collector and any favourites playback job.
 * onMineFavMusicClick receives entry types 1 to 6.
 */
class MyMusicViewHolder(private val lifecycleScope: LifecycleCoroutineScope, itemView: View, val onMineFavMusicClick: (type: Int) -> Unit) :
    RecyclerView.ViewHolder(itemView), IMineBaseViewHolder {

    companion object {
        /**
         * Plain factory that passes its three arguments to the constructor unchanged.
         */
        fun create(
            lifecycleScope: LifecycleCoroutineScope,
            itemView: View,
            onMineFavMusicClick: (type: Int) -> Unit
        ): MyMusicViewHolder = MyMusicViewHolder(lifecycleScope, itemView, onMineFavMusicClick)
    }

    /**
     * The icon on this button is set only by the play-state collector in init, never by bind. A
     * click on it opens favourites rather than toggling playback.
     */
    private val collectPlay = itemView.findViewById<ImageView>(R.id.mine_music_collect_play)
    private val collect = itemView.findViewById<QQMusicCarRoundImageView>(R.id.mine_music_collect)
    /**
     * This view shows a blurred copy of the favourites cover. It is the only favourites view whose
     * click can start playback.
     */
    private val collectBg = itemView.findViewById<MirroringImageView>(R.id.mine_music_collect_bg)
    /**
     * Mask layered over the favourites entry. It holds either the fixed default colour filter or
     * the palette tint taken from the cover.
     */
    private val collectMask = itemView.findViewById<ImageView>(R.id.mine_music_collect_mask)
    private val favNum = itemView.findViewById<TextView>(R.id.mine_music_fav_num)
    private val favLayout = itemView.findViewById<View>(R.id.mine_music_fav_layout)
    /**
     * URL of the favourites cover last requested, or null once the default artwork is bound.
     * Posted palette tints compare their URL against this field, so a result from an earlier bind
     * cannot tint the mask for the current one.
     */
    private var collectCoverUrl: String? = null

    private val local = itemView.findViewById<QQMusicCarRoundImageView>(R.id.mine_music_local)
    private val localBg = itemView.findViewById<MirroringImageView>(R.id.mine_music_local_bg)
    private val localMask = itemView.findViewById<ImageView>(R.id.mine_music_local_mask)
    private val localNum = itemView.findViewById<TextView>(R.id.mine_music_local_num)
    private val localLayout = itemView.findViewById<View>(R.id.mine_music_local_layout)

    private val folder = itemView.findViewById<QQMusicCarRoundImageView>(R.id.mine_music_folder)
    private val folderBg = itemView.findViewById<MirroringImageView>(R.id.mine_music_folder_bg)
    private val folderMask = itemView.findViewById<ImageView>(R.id.mine_music_folder_mask)
    private val folderNum = itemView.findViewById<TextView>(R.id.mine_music_folder_num)
    private val folderLayout = itemView.findViewById<View>(R.id.mine_music_folder_layout)
    /**
     * Plays the same role as collectCoverUrl, for the folder entry, and is compared the same way
     * by folder palette tints.
     */
    private var folderCoverUrl: String? = null

    private val purchase = itemView.findViewById<QQMusicCarRoundImageView>(R.id.mine_music_purchase)
    private val purchaseBg = itemView.findViewById<MirroringImageView>(R.id.mine_music_purchase_bg)
    private val purchaseMask = itemView.findViewById<ImageView>(R.id.mine_music_purchase_mask)
    private val purchaseNum = itemView.findViewById<TextView>(R.id.mine_music_purchase_num)
    private val purchaseLayout = itemView.findViewById<View>(R.id.mine_music_purchase_layout)

    private val longRadio = itemView.findViewById<QQMusicCarRoundImageView>(R.id.mine_music_long_radio)
    private val longRadioBg = itemView.findViewById<MirroringImageView>(R.id.mine_music_long_radio_bg)
    private val longRadioMask = itemView.findViewById<ImageView>(R.id.mine_music_long_radio_mask)
    private val longRadioNum = itemView.findViewById<TextView>(R.id.mine_music_long_radio_num)
    private val longRadioLayout = itemView.findViewById<View>(R.id.mine_music_long_radio_layout)

    private val longRadioPodcast = itemView.findViewById<QQMusicCarRoundImageView>(R.id.mine_music_long_radio_podcast)
    private val longRadioPodcastBg = itemView.findViewById<MirroringImageView>(R.id.mine_music_long_radio_podcast_bg)
    private val longRadioPodcastMask = itemView.findViewById<ImageView>(R.id.mine_music_long_radio_podcast_mask)
    private val longRadioPodcastNum = itemView.findViewById<TextView>(R.id.mine_music_long_radio_podcast_num)
    private val longRadioPodcastLayout = itemView.findViewById<View>(R.id.mine_music_long_radio_podcast_layout)

    /**
     * Starts one collector per holder, and it runs until lifecycleScope is cancelled. Every holder
     * created adds its own collector. The icon keeps updating while the holder is rebound to other
     * data.
     */
    init {
        lifecycleScope.launch {
            // The provider is keyed on the application, so the same PlayerStateViewModel instance
            // is returned to every caller that uses the application as owner.
            val playStateViewModel = ViewModelProvider(MusicApplication.getInstance())[PlayerStateViewModel::class.java]
            launch(Dispatchers.Main) {
                // For each emission the icon is recomputed from MusicPlayerHelper, not from the
                // emitted value. It therefore reflects the play list type and the playing flag at
                // the moment of collection.
                playStateViewModel.getPlayStateFlow().collect {
                    val helper = MusicPlayerHelper.getInstance()
                    val playList = helper?.getPlayList()
                    // Shows pause only when a helper and a play list exist, the list type is 101
                    // and playback is running. Any other case, including a missing helper or play
                    // list, shows the play icon.
                    if (helper != null && playList != null && playList.playListType == 101 && MusicPlayerHelper.getInstance().isPlaying()) {
                        collectPlay.setImageResource(R.drawable.icon_pause)
                    } else {
                        collectPlay.setImageResource(R.drawable.icon_play_card)
                    }
                }
            }
        }
    }

    /**
     * Resets the favourites entry to the default artwork in three layers. The cover is
     * centre-cropped, the mask gets the fixed default colour and the backdrop is a rounded,
     * cropped, blurred copy. Nulling collectCoverUrl first makes any tint still pending from an
     * earlier cover fail its URL check, so it cannot overwrite the default colour.
     */
    private fun bindCollectDefault() {
        collectCoverUrl = null
        GlideApp.with(itemView).load(R.drawable.icon_mine_music_default).centerCrop().into(collect)
        GlideApp.with(collectMask)
            .load(R.drawable.my_music_recommend_entrance_alpha_mask)
            .transform(RoundedCorners(getRoundRadius()))
            .into(collectMask)
        // setColorFilter with only a colour uses SRC_ATOP, so the colour covers just the
        // non-transparent pixels of the mask image.
        collectMask.setColorFilter(
            Resource.getColor(R.color.default_my_music_entrance_bg_color)
        )
        // MultiTransformation applies its members in list order. Corners are rounded first, then
        // the result is centre-cropped and blurred.
        GlideApp.with(itemView).load(R.drawable.icon_mine_music_default)
            .transform(
                MultiTransformation(
                    RoundedCorners(getRoundRadius()),
                    CenterCrop(),
                    BlurTransformation(3, 3)
                )
            )
            .into(collectBg)
    }

    /**
     * Loads url twice. The first load goes into the cover; the second is a Bitmap request that
     * both feeds the palette listener and fills the blurred backdrop. The mask drawable is
     * reloaded in between. collectCoverUrl is set before any request starts, so a palette from
     * this call is applied only if no later bind has replaced the URL by the time its posted run
     * executes.
     */
    private fun bindCollectCover(url: String) {
        collectCoverUrl = url
        // The placeholder shows the default artwork until the remote cover has been decoded and
        // transformed.
        GlideApp.with(itemView).load(url).placeholder(R.drawable.icon_mine_music_default)
            .transform(
                MultiTransformation(
                    RoundedCorners(getRoundRadius()),
                    CenterCrop()
                )
            )
            .into(collect)

        // Reloading the mask does not touch its colour filter. Until the palette tint lands, the
        // mask keeps whatever filter the view last had, either the default colour or a previous
        // cover's tint.
        GlideApp.with(collectMask)
            .load(R.drawable.my_music_recommend_entrance_alpha_mask)
            .transform(RoundedCorners(getRoundRadius()))
            .into(collectMask)

        // A single request serves two purposes. The listener sees the bitmap, and because the
        // listener returns false, Glide still delivers the same bitmap to collectBg.
        GlideApp.with(itemView)
            .asBitmap()
            .load(url)
            .listener(object : RequestListener<Bitmap> {
                // Returning false lets Glide handle the failure in its usual way. No tint is
                // computed, so the mask keeps its previous filter.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ) = false

                // The bitmap passed here has already been through the transformation chain. The
                // palette is therefore taken from the rounded, cropped, blurred image, not from
                // the raw cover.
                override fun onResourceReady(
                    bitmap: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    if (bitmap != null) {
                        BitmapOptionUtil.getPalette(bitmap) { palette ->
                            applyPaletteTint(collectMask, palette)
                        }
                    }
                    // Returning false tells Glide the resource is not consumed, so it goes on to
                    // set it on collectBg.
                    return false
                }

                // A null palette leaves the mask as it is. getDominantColor(0) yields 0 when the
                // palette has no dominant swatch, and that 0 is still passed through
                // getGentleMagicColor.
                private fun applyPaletteTint(mask: ImageView, palette: Palette?) {
                    palette?.let {
                        val color = getGentleMagicColor(it.getDominantColor(0))
                        // post queues the filter on the view's message queue, so it runs on the UI
                        // thread. The URL comparison happens at that later moment, which also
                        // catches a rebind during palette extraction. Example: bound to A, then
                        // rebound to B before A's palette arrives; collectCoverUrl is now B, so
                        // A's colour is skipped.
                        mask.post { if (collectCoverUrl == url) applyColorFilter(mask, color) }
                    }
                }

                // SRC_ATOP keeps the mask's own alpha, so the palette colour fills only the mask's
                // opaque area and leaves transparent parts clear.
                private fun applyColorFilter(mask: ImageView, color: Int) {
                    mask.setColorFilter(
                        color,
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
            })
            .placeholder(R.drawable.icon_mine_music_default)
            .transform(
                MultiTransformation(
                    RoundedCorners(getRoundRadius()),
                    CenterCrop(),
                    BlurTransformation(3, 3)
                )
            )
            .into(collectBg)
    }

    /**
     * Folder version of bindCollectDefault. Nulling folderCoverUrl voids any tint still queued for
     * an earlier folder cover.
     */
    private fun bindFolderDefault() {
        folderCoverUrl = null
        GlideApp.with(itemView).load(R.drawable.icon_mine_music_default).centerCrop().into(folder)
        GlideApp.with(folderMask)
            .load(R.drawable.my_music_recommend_entrance_alpha_mask)
            .transform(RoundedCorners(getRoundRadius()))
            .into(folderMask)
        folderMask.setColorFilter(
            Resource.getColor(R.color.default_my_music_entrance_bg_color)
        )
        GlideApp.with(itemView).load(R.drawable.icon_mine_music_default)
            .transform(
                MultiTransformation(
                    RoundedCorners(getRoundRadius()),
                    CenterCrop(),
                    BlurTransformation(3, 3)
                )
            )
            .into(folderBg)
    }

    /**
     * Folder version of bindCollectCover. The URL is recorded in folderCoverUrl before the
     * requests start, so posted tints can be matched against it.
     */
    private fun bindFolderCover(url: String) {
        folderCoverUrl = url
        GlideApp.with(itemView).load(url).placeholder(R.drawable.icon_mine_music_default)
            .transform(
                MultiTransformation(
                    RoundedCorners(getRoundRadius()),
                    CenterCrop()
                )
            )
            .into(folder)

        GlideApp.with(folderMask)
            .load(R.drawable.my_music_recommend_entrance_alpha_mask)
            .transform(RoundedCorners(getRoundRadius()))
            .into(folderMask)

        // One bitmap request supplies both the palette listener and, because the listener returns
        // false, the blurred folderBg.
        GlideApp.with(itemView)
            .asBitmap()
            .load(url)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ) = false

                override fun onResourceReady(
                    bitmap: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The palette comes from the already rounded, cropped and blurred bitmap that
                    // is about to go into folderBg.
                    if (bitmap != null) {
                        BitmapOptionUtil.getPalette(bitmap) { palette ->
                            applyPaletteTint(folderMask, palette)
                        }
                    }
                    return false
                }

                private fun applyPaletteTint(mask: ImageView, palette: Palette?) {
                    palette?.let {
                        val color = getGentleMagicColor(it.getDominantColor(0))
                        // The posted tint is applied only while folderCoverUrl still equals the
                        // URL this request was made for.
                        mask.post { if (folderCoverUrl == url) applyColorFilter(mask, color) }
                    }
                }

                private fun applyColorFilter(mask: ImageView, color: Int) {
                    mask.setColorFilter(
                        color,
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
            })
            .placeholder(R.drawable.icon_mine_music_default)
            .transform(
                MultiTransformation(
                    RoundedCorners(getRoundRadius()),
                    CenterCrop(),
                    BlurTransformation(3, 3)
                )
            )
            .into(folderBg)
    }

    /**
     * Default artwork for the local entry: centre-cropped cover, mask with the fixed default
     * colour, and a blurred backdrop.
     */
    private fun bindLocalDefault() {
        GlideApp.with(itemView).load(R.drawable.icon_mine_music_default).centerCrop().into(local)
        GlideApp.with(localMask)
            .load(R.drawable.my_music_recommend_entrance_alpha_mask)
            .transform(RoundedCorners(getRoundRadius()))
            .into(localMask)
        localMask.setColorFilter(
            Resource.getColor(R.color.default_my_music_entrance_bg_color)
        )
        GlideApp.with(itemView).load(R.drawable.icon_mine_music_default)
            .transform(
                MultiTransformation(
                    RoundedCorners(getRoundRadius()),
                    CenterCrop(),
                    BlurTransformation(3, 3)
                )
            )
            .into(localBg)
    }

    /**
     * Loads the local cover, reloads the mask and issues the bitmap request for the blurred
     * backdrop and palette tint, in that order.
     */
    private fun bindLocalCover(url: String) {
        GlideApp.with(itemView).load(url).placeholder(R.drawable.icon_mine_music_default)
            .transform(
                MultiTransformation(
                    RoundedCorners(getRoundRadius()),
                    CenterCrop()
                )
            )
            .into(local)

        GlideApp.with(localMask)
            .load(R.drawable.my_music_recommend_entrance_alpha_mask)
            .transform(RoundedCorners(getRoundRadius()))
            .into(localMask)

        // The listener returns false, so this same request also delivers the blurred bitmap into
        // localBg.
        GlideApp.with(itemView)
            .asBitmap()
            .load(url)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ) = false

                override fun onResourceReady(
                    bitmap: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    if (bitmap != null) {
                        BitmapOptionUtil.getPalette(bitmap) { palette ->
                            applyPaletteTint(localMask, palette)
                        }
                    }
                    return false
                }

                private fun applyPaletteTint(mask: ImageView, palette: Palette?) {
                    palette?.let {
                        val color = getGentleMagicColor(it.getDominantColor(0))
                        // post applies the dominant-colour tint on the UI thread. The colour keeps
                        // the mask's alpha through SRC_ATOP.
                        mask.post { applyColorFilter(mask, color) }
                    }
                }

                private fun applyColorFilter(mask: ImageView, color: Int) {
                    mask.setColorFilter(
                        color,
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
            })
            .placeholder(R.drawable.icon_mine_music_default)
            .transform(
                MultiTransformation(
                    RoundedCorners(getRoundRadius()),
                    CenterCrop(),
                    BlurTransformation(3, 3)
                )
            )
            .into(localBg)
    }

    /**
     * Default artwork for the long radio entry, built from the same three layers and fixed mask
     * colour as the other defaults.
     */
    private fun bindLongRadioDefault() {
        GlideApp.with(itemView).load(R.drawable.icon_mine_music_default).centerCrop().into(longRadio)
        GlideApp.with(longRadioMask)
            .load(R.drawable.my_music_recommend_entrance_alpha_mask)
            .transform(RoundedCorners(getRoundRadius()))
            .into(longRadioMask)
        longRadioMask.setColorFilter(
            Resource.getColor(R.color.default_my_music_entrance_bg_color)
        )
        GlideApp.with(itemView).load(R.drawable.icon_mine_music_default)
            .transform(
                MultiTransformation(
                    RoundedCorners(getRoundRadius()),
                    CenterCrop(),
                    BlurTransformation(3, 3)
                )
            )
            .into(longRadioBg)
    }

    /**
     * Loads the long radio cover and mask, then a bitmap request that fills the blurred backdrop
     * and computes the mask tint.
     */
    private fun bindLongRadioCover(url: String) {
        GlideApp.with(itemView).load(url).placeholder(R.drawable.icon_mine_music_default)
            .transform(
                MultiTransformation(
                    RoundedCorners(getRoundRadius()),
                    CenterCrop()
                )
            )
            .into(longRadio)

        GlideApp.with(longRadioMask)
            .load(R.drawable.my_music_recommend_entrance_alpha_mask)
            .transform(RoundedCorners(getRoundRadius()))
            .into(longRadioMask)

        // The listener returns false, so this request also sets the blurred bitmap on longRadioBg
        // after the palette is requested.
        GlideApp.with(itemView)
            .asBitmap()
            .load(url)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ) = false

                override fun onResourceReady(
                    bitmap: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    if (bitmap != null) {
                        BitmapOptionUtil.getPalette(bitmap) { palette ->
                            applyPaletteTint(longRadioMask, palette)
                        }
                    }
                    return false
                }

                private fun applyPaletteTint(mask: ImageView, palette: Palette?) {
                    palette?.let {
                        val color = getGentleMagicColor(it.getDominantColor(0))
                        // The tint is posted to the mask's queue and applied on the UI thread.
                        mask.post { applyColorFilter(mask, color) }
                    }
                }

                private fun applyColorFilter(mask: ImageView, color: Int) {
                    mask.setColorFilter(
                        color,
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
            })
            .placeholder(R.drawable.icon_mine_music_default)
            .transform(
                MultiTransformation(
                    RoundedCorners(getRoundRadius()),
                    CenterCrop(),
                    BlurTransformation(3, 3)
                )
            )
            .into(longRadioBg)
    }

    /**
     * Default artwork for the podcast entry, with the same layers as the other defaults.
     */
    private fun bindPodcastDefault() {
        GlideApp.with(itemView).load(R.drawable.icon_mine_music_default).centerCrop().into(longRadioPodcast)
        GlideApp.with(longRadioPodcastMask)
            .load(R.drawable.my_music_recommend_entrance_alpha_mask)
            .transform(RoundedCorners(getRoundRadius()))
            .into(longRadioPodcastMask)
        longRadioPodcastMask.setColorFilter(
            Resource.getColor(R.color.default_my_music_entrance_bg_color)
        )
        GlideApp.with(itemView).load(R.drawable.icon_mine_music_default)
            .transform(
                MultiTransformation(
                    RoundedCorners(getRoundRadius()),
                    CenterCrop(),
                    BlurTransformation(3, 3)
                )
            )
            .into(longRadioPodcastBg)
    }

    /**
     * Loads the podcast cover, the mask, and a bitmap request that serves both the blurred
     * backdrop and the palette tint.
     */
    private fun bindPodcastCover(url: String) {
        GlideApp.with(itemView).load(url).placeholder(R.drawable.icon_mine_music_default)
            .transform(
                MultiTransformation(
                    RoundedCorners(getRoundRadius()),
                    CenterCrop()
                )
            )
            .into(longRadioPodcast)

        GlideApp.with(longRadioPodcastMask)
            .load(R.drawable.my_music_recommend_entrance_alpha_mask)
            .transform(RoundedCorners(getRoundRadius()))
            .into(longRadioPodcastMask)

        // The listener returns false, so this request also fills longRadioPodcastBg with the
        // transformed bitmap.
        GlideApp.with(itemView)
            .asBitmap()
            .load(url)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ) = false

                override fun onResourceReady(
                    bitmap: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    if (bitmap != null) {
                        BitmapOptionUtil.getPalette(bitmap) { palette ->
                            applyPaletteTint(longRadioPodcastMask, palette)
                        }
                    }
                    return false
                }

                private fun applyPaletteTint(mask: ImageView, palette: Palette?) {
                    palette?.let {
                        val color = getGentleMagicColor(it.getDominantColor(0))
                        // The dominant-colour tint is posted so that it lands on the UI thread.
                        mask.post { applyColorFilter(mask, color) }
                    }
                }

                private fun applyColorFilter(mask: ImageView, color: Int) {
                    mask.setColorFilter(
                        color,
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
            })
            .placeholder(R.drawable.icon_mine_music_default)
            .transform(
                MultiTransformation(
                    RoundedCorners(getRoundRadius()),
                    CenterCrop(),
                    BlurTransformation(3, 3)
                )
            )
            .into(longRadioPodcastBg)
    }

    /**
     * Default artwork for the purchased entry, with the same layers and fixed mask colour as the
     * other defaults.
     */
    private fun bindPurchaseDefault() {
        GlideApp.with(itemView).load(R.drawable.icon_mine_music_default).centerCrop().into(purchase)
        GlideApp.with(purchaseMask)
            .load(R.drawable.my_music_recommend_entrance_alpha_mask)
            .transform(RoundedCorners(getRoundRadius()))
            .into(purchaseMask)
        purchaseMask.setColorFilter(
            Resource.getColor(R.color.default_my_music_entrance_bg_color)
        )
        GlideApp.with(itemView).load(R.drawable.icon_mine_music_default)
            .transform(
                MultiTransformation(
                    RoundedCorners(getRoundRadius()),
                    CenterCrop(),
                    BlurTransformation(3, 3)
                )
            )
            .into(purchaseBg)
    }

    /**
     * Loads the purchased cover, the mask, and a bitmap request feeding both the blurred backdrop
     * and the palette tint.
     */
    private fun bindPurchaseCover(url: String) {
        GlideApp.with(itemView).load(url).placeholder(R.drawable.icon_mine_music_default)
            .transform(
                MultiTransformation(
                    RoundedCorners(getRoundRadius()),
                    CenterCrop()
                )
            )
            .into(purchase)

        GlideApp.with(purchaseMask)
            .load(R.drawable.my_music_recommend_entrance_alpha_mask)
            .transform(RoundedCorners(getRoundRadius()))
            .into(purchaseMask)

        // The listener returns false, so this request also sets the blurred bitmap on purchaseBg.
        GlideApp.with(itemView)
            .asBitmap()
            .load(url)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ) = false

                override fun onResourceReady(
                    bitmap: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    if (bitmap != null) {
                        BitmapOptionUtil.getPalette(bitmap) { palette ->
                            applyPaletteTint(purchaseMask, palette)
                        }
                    }
                    return false
                }

                private fun applyPaletteTint(mask: ImageView, palette: Palette?) {
                    palette?.let {
                        val color = getGentleMagicColor(it.getDominantColor(0))
                        // Posting runs the filter on the UI thread, and SRC_ATOP limits the colour
                        // to the mask's opaque pixels.
                        mask.post { applyColorFilter(mask, color) }
                    }
                }

                private fun applyColorFilter(mask: ImageView, color: Int) {
                    mask.setColorFilter(
                        color,
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
            })
            .placeholder(R.drawable.icon_mine_music_default)
            .transform(
                MultiTransformation(
                    RoundedCorners(getRoundRadius()),
                    CenterCrop(),
                    BlurTransformation(3, 3)
                )
            )
            .into(purchaseBg)
    }

    /**
     * Label rule: a songCount of 12 gives "收藏 12", while 0 or a negative count gives the bare
     * label. A null, empty or whitespace-only firstUrl selects the default artwork; any other
     * value is loaded as the cover.
     */
    private fun bindFavInfo(favData: MineMusicItem) {
        favNum.text = if (favData.songCount > 0) "收藏 ${favData.songCount}" else "收藏"

        val favUrl = favData.firstUrl
        if (favUrl.isNullOrBlank()) {
            bindCollectDefault()
        } else {
            bindCollectCover(favUrl)
        }
    }

    /**
     * Same rule as bindFavInfo for the folder entry. For example, songCount 5 gives "歌单 5", and a
     * blank firstUrl gives the default artwork and clears folderCoverUrl.
     */
    private fun bindFolderInfo(folderData: MineMusicItem) {
        folderNum.text = if (folderData.songCount > 0) "歌单 ${folderData.songCount}" else "歌单"

        val folderUrl = folderData.firstUrl
        if (folderUrl.isNullOrBlank()) {
            bindFolderDefault()
        } else {
            bindFolderCover(folderUrl)
        }
    }

    /**
     * Every rounded transformation calls this when its request is built, so the radius follows the
     * current resolution mode. Low-resolution screens get a fixed 9 dp in pixels; other screens
     * get the mine_fragment_mymusic_round_radius_size dimension.
     */
    private fun getRoundRadius(): Int {
        return if (UIResolutionHandle.isLowResolution()) {
            9.dpToPx()
        } else {
            DensityUtils.getDimenPixelSize(R.dimen.mine_fragment_mymusic_round_radius_size)
        }
    }

    /**
     * Installs listeners on all six entries, replacing any set by an earlier bind. Only
     * collectBg's handler depends on favData, which it captures. This must therefore run again
     * whenever the favourites item changes, or a tap would act on the old song count.
     */
    private fun initClickListener(favData: MineMusicItem) {

        // Reports the click statistics action id, then forwards the entry type
        fun onMineFavMusicClickInternal(type: Int, actionId: Int) {
            ClickStatistics.obtainByType(actionId).submit()
            onMineFavMusicClick(type)
        }

        // With at least one favourite song, this launches a job on the IO dispatcher in the
        // holder's lifecycleScope. The job calls playSongs with type 2, the current uin and a
        // lambda that fetches favourite songs from MyFavManager, and submits no statistics event.
        // With zero or fewer songs it submits the event and opens favourites as type 1, like the
        // other favourites views.
        fun onFavClick(favData: MineMusicItem, obj: MyMusicViewHolder, onMineFavMusicClickInternal: (Int, Int) -> Unit, view: View) {
            if (favData.songCount > 0) {
                obj.lifecycleScope.launch(Dispatchers.IO) {
                    playSongs(
                        type = 2,
                        uin = UserHelper.getUin(),
                        fetchSongs = { MyFavManager.getInstance().getFavSongs() },
                    )
                }
            } else {
                onMineFavMusicClickInternal(1, 1011183)
            }
        }

        // Opens favourites as type 1 regardless of the song count. It is used for the cover, label
        // layout, mask and play button.
        fun onFavCollectClick(onMineFavMusicClickInternal: (Int, Int) -> Unit, view: View) {
            onMineFavMusicClickInternal(1, 1011183)
        }

        // Each remaining entry sends the same type and action id from both its cover and its
        // layout. The types are local 2, folder 3, purchase 4, long radio 5 and podcast 6.
        fun onLocalClick(onMineFavMusicClickInternal: (Int, Int) -> Unit, view: View) {
            onMineFavMusicClickInternal(2, 1011185)
        }

        fun onLocalLayoutClick(onMineFavMusicClickInternal: (Int, Int) -> Unit, view: View) {
            onMineFavMusicClickInternal(2, 1011185)
        }

        fun onFolderClick(onMineFavMusicClickInternal: (Int, Int) -> Unit, view: View) {
            onMineFavMusicClickInternal(3, 1011192)
        }

        fun onFolderLayoutClick(onMineFavMusicClickInternal: (Int, Int) -> Unit, view: View) {
            onMineFavMusicClickInternal(3, 1011192)
        }

        fun onPurchaseClick(onMineFavMusicClickInternal: (Int, Int) -> Unit, view: View) {
            onMineFavMusicClickInternal(4, 1011190)
        }

        fun onPurchaseLayoutClick(onMineFavMusicClickInternal: (Int, Int) -> Unit, view: View) {
            onMineFavMusicClickInternal(4, 1011190)
        }

        fun onLongRadioClick(onMineFavMusicClickInternal: (Int, Int) -> Unit, view: View) {
            onMineFavMusicClickInternal(5, 1011189)
        }

        fun onLongRadioLayoutClick(onMineFavMusicClickInternal: (Int, Int) -> Unit, view: View) {
            onMineFavMusicClickInternal(5, 1011189)
        }

        fun onPodcastClick(onMineFavMusicClickInternal: (Int, Int) -> Unit, view: View) {
            onMineFavMusicClickInternal(6, 1011191)
        }

        fun onPodcastLayoutClick(onMineFavMusicClickInternal: (Int, Int) -> Unit, view: View) {
            onMineFavMusicClickInternal(6, 1011191)
        }

        // The backdrop gets the handler that can start playback. This holder is passed in so the
        // job runs in its lifecycleScope.
        collectBg.setOnClickListener { onFavClick(favData, this, ::onMineFavMusicClickInternal, it) }

        // The play button is in this list, so tapping it opens favourites instead of starting or
        // pausing playback.
        listOf(collect, favLayout, collectMask, collectPlay).forEach { view ->
            view.setOnClickListener { onFavCollectClick(::onMineFavMusicClickInternal, it) }
        }

        // From here on, each entry's cover and layout are wired to handlers that forward the same
        // entry type.
        local.setOnClickListener { onLocalClick(::onMineFavMusicClickInternal, it) }
        localLayout.setOnClickListener { onLocalLayoutClick(::onMineFavMusicClickInternal, it) }

        folder.setOnClickListener { onFolderClick(::onMineFavMusicClickInternal, it) }
        folderLayout.setOnClickListener { onFolderLayoutClick(::onMineFavMusicClickInternal, it) }

        purchase.setOnClickListener { onPurchaseClick(::onMineFavMusicClickInternal, it) }
        purchaseLayout.setOnClickListener { onPurchaseLayoutClick(::onMineFavMusicClickInternal, it) }

        longRadio.setOnClickListener { onLongRadioClick(::onMineFavMusicClickInternal, it) }
        longRadioLayout.setOnClickListener { onLongRadioLayoutClick(::onMineFavMusicClickInternal, it) }

        longRadioPodcast.setOnClickListener { onPodcastClick(::onMineFavMusicClickInternal, it) }
        longRadioPodcastLayout.setOnClickListener { onPodcastLayoutClick(::onMineFavMusicClickInternal, it) }
    }

    /**
     * Rebinds only favourites and folder. It logs at info level when data is null and leaves both
     * entries unchanged. Local, purchased, long radio and podcast entries are never touched here.
     */
    fun notifyFavMusicAndFolder(data: MineMusicData?) {
        if (data != null) {
            // When logged out, favourites are bound with a default-constructed item, matching what
            // bind does.
            val favData = if (UserHelper.isLogin()) {
                data.favItem
            } else {
                MineMusicItem()
            }
            val folderData = data.folderItem
            startUpdateFavAndFolder(favData, folderData)
        } else {
            MLog.i("MyMusicViewHolder", "notifyFavMusicAndFolder error data is null")
        }
    }

    /**
     * Rebinds only the favourites and folder entries (the adapter's "notifyFavMusicAndFolder"
     * payload); logged out, the favourites entry shows the empty item as in [bind]. Null data
     * leaves both entries as they are.
     */
    fun updateFavAndFolder(data: MineMusicData?) {
        data ?: return
        val favData = if (UserHelper.isLogin()) data.favItem else MineMusicItem()
        startUpdateFavAndFolder(favData, data.folderItem)
    }

    /**
     * Listeners are reinstalled before the views are rebound, so collectBg's captured favData
     * matches the item now being shown.
     */
    private fun startUpdateFavAndFolder(favData: MineMusicItem, folderData: MineMusicItem) {
        initClickListener(favData)
        bindFavInfo(favData)
        bindFolderInfo(folderData)
    }

    /**
     * Full bind. The interface's own bind runs first for any data; anything other than
     * MineMusicData then returns and leaves all entries as previously bound. Each entry then gets
     * its label and either default or cover artwork. Image loads are asynchronous, so covers,
     * backdrops and tints arrive after this method returns.
     */
    override fun bind(holder: RecyclerView.ViewHolder, postion: Int, data: Any) {
        super<IMineBaseViewHolder>.bind(holder, postion, data)
        if (data !is MineMusicData) {
            return
        }
        val folderData = data.folderItem
        // 如果未登录或者登录失效，我的收藏的歌单数量隐藏，默认显示为0
        val favData = if (UserHelper.isLogin()) {
            data.favItem
        } else {
            MineMusicItem()
        }
        val localData = data.localItem
        val purchaseData = data.purchaseItem
        val longRadioData = data.longRadioItem
        val longRadioPodcastData = data.longRadioPodcastItem
        // Logs the whole data object at debug level on every bind.
        MLog.d("MyMusicViewHolder", "data=$data")

        // Listeners are installed before favourites are bound, as in startUpdateFavAndFolder, so
        // the captured item is the one displayed.
        initClickListener(favData)
        bindFavInfo(favData)

        // 本地数据
        localNum.text = if (localData.songCount > 0) "本地 ${localData.songCount}" else "本地"
        // The label follows the same positive-count rule as bindFavInfo. A blank firstUrl selects
        // the default artwork; otherwise the URL is loaded as the cover.
        val localUrl = localData.firstUrl
        if (localUrl.isNullOrBlank()) {
            bindLocalDefault()
        } else {
            bindLocalCover(localUrl)
        }

        // The folder entry shares its path with the partial rebinds, so it sets folderCoverUrl the
        // same way in both.
        bindFolderInfo(folderData)

        // 已购数据
        purchaseNum.text = if (purchaseData.songCount > 0) "已购 ${purchaseData.songCount}" else "已购"
        // Purchased entry: the label shows "已购" plus a positive count, and a blank URL selects the
        // default artwork.
        val purchaseUrl = purchaseData.firstUrl
        if (purchaseUrl.isNullOrBlank()) {
            bindPurchaseDefault()
        } else {
            bindPurchaseCover(purchaseUrl)
        }

        longRadioNum.text = if (longRadioData.songCount > 0) "有声 ${longRadioData.songCount}" else "有声"
        // Long radio entry: songCount 3 gives "有声 3", and a blank firstUrl gives the default
        // artwork.
        val longRadioUrl = longRadioData.firstUrl
        if (longRadioUrl.isNullOrBlank()) {
            bindLongRadioDefault()
        } else {
            bindLongRadioCover(longRadioUrl)
        }

        longRadioPodcastNum.text = if (longRadioPodcastData.songCount > 0) "播客 ${longRadioPodcastData.songCount}" else "播客"
        // Podcast entry, bound last: the label shows "播客" plus a positive count, and a blank
        // firstUrl gives the default artwork.
        val longRadioPodcastUrl = longRadioPodcastData.firstUrl
        if (longRadioPodcastUrl.isNullOrBlank()) {
            bindPodcastDefault()
        } else {
            bindPodcastCover(longRadioPodcastUrl)
        }
    }
}
