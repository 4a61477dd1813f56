/*
 * Binds one rank entry into a card with its title, a top-three song list, a circular play button
 * and a tinted background layer. updateItem drives each bind. It sets text and click routes and
 * feeds the top three songs to a nested adapter. It also starts player-state collectors that
 * refresh the list and play icon. The background tint comes from the album art of the first song,
 * or from a fixed base color when there is no art. Skin changes reach the holder only while it is
 * attached, and they recolor the tint and play icon.
 */
package com.tencent.qqmusiccar.v3.fragment.rank

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.config.glide.ImageRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadDrawableIntoHolder
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.setCoverScaleEffect
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.fragment.GridSpaceItemDecoration
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.model.rank.RankItem
import com.tencent.qqmusiccar.v2.transformations.PlayButtonCropTransformation
import com.tencent.qqmusiccar.v2.utils.BitmapAlgorithms
import com.tencent.qqmusiccar.v2.utils.DefineRankListMagicColor
import com.tencent.qqmusiccar.v2.utils.MagicColorAlgorithm
import com.tencent.qqmusiccar.v2.utils.music.utils.ClickPlayHelper
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.appcompat.widget.SkinCompatImageView
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.TextSizeAndWeight

/**
 * The layout is inflated from the annotation, and onHolderCreated runs once per holder before any
 * updateItem, so view lookups and the nested adapter are reused across binds.
 */
@SuppressLint("NonConstantResourceId")
@BindLayout(id = R.layout.item_rank)
class RankItemViewHolder constructor(itemView: View, cleanAdapter: CleanAdapter) : BaseCleanHolder<RankItem>(itemView, cleanAdapter), SkinObserver {
    private var title: TextView? = null
    private var playAction: AppCompatImageView? = null
    private var moreSongText: TextView? = null
    private var moreSongRightArrow: AppCompatImageView? = null
    private var top3SongListRV: RecyclerView? = null
    private var dyelayer: SkinCompatImageView? = null

    /**
     * Created once in initTop3SongListRV and given new data and a new playSong callback on every
     * bind.
     */
    private var top3SongListAdapter: RankCleanAdapter? = null
    /**
     * Kept so updateSkin can recompute the tint for the currently bound entry without needing the
     * item.
     */
    private var topOneSongInfo: SongInfo? = null
    /**
     * Collector jobs of the current binding only; cleared at the start of each updateItem.
     */
    private val bindJobs = mutableListOf<Job>()

    /**
     * Both view models come from a provider keyed on the application instance, so every holder
     * shares the same player state.
     */
    private val playerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)

    private val playSongsViewModel = ViewModelProvider(
        MusicApplication.getInstance(), PlaySongsViewModel.provideFactory()
    ).get(PlaySongsViewModel::class.java)

    /**
     * Created on first use by updateDyeLayer.
     */
    private val defineRankListMagicColor by lazy {
        DefineRankListMagicColor()
    }


    companion object {
        val TAG = "RankItemViewHolder"
    }

    /**
     * Only resolution types 2, 3 and 4 get the larger TitleL40D; every other value, including
     * unknown ones, gets TitleM32D.
     */
    private fun getTextSizeAndWeight(): TextSizeAndWeight {
        return when (UIResolutionHandle.getResolutionType()) {
            1 -> TextSizeAndWeight.TitleM32D
            2, 3, 4 -> TextSizeAndWeight.TitleL40D
            6, 7 -> TextSizeAndWeight.TitleM32D
            else -> TextSizeAndWeight.TitleM32D
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the text's space in the layout; for example, type 6 hides
     * it but the arrow keeps its place.
     */
    private fun getMoreSongTextVisibility(): Int {
        return when (UIResolutionHandle.getResolutionType()) {
            1 -> View.INVISIBLE
            2, 3, 4 -> View.VISIBLE
            6, 7 -> View.INVISIBLE
            else -> View.VISIBLE
        }
    }

    override fun onHolderCreated(view: View) {
        title = view.findViewById(R.id.item_rank_title)
        playAction = view.findViewById(R.id.playAction)
        moreSongText = view.findViewById(R.id.item_rank_more)
        moreSongRightArrow = view.findViewById(R.id.item_rank_more_arrow)
        top3SongListRV = view.findViewById(R.id.rank_top3_listRV)
        dyelayer = view.findViewById(R.id.item_rank_bg_dye_layer)
        view.setCoverScaleEffect()
        playAction?.setIconScaleEffect()

        initTop3SongListRV(top3SongListRV)

        // Cast text view and apply text size and weight
        (title as? FontCompatTextView)?.setTextSizeAndWeight(getTextSizeAndWeight())
        moreSongText?.visibility = getMoreSongTextVisibility()
    }

    /**
     * Runs on every bind, so the icon is reloaded and retinted each time the holder is reused.
     */
    private fun initPlayIcon() {
        // A missing play button fails; otherwise the cropped icon is loaded
        checkNotNull(playAction)
        // The crop transformation runs before CircleCrop because they are listed in that order.
        val base = ImageRequestOptions(
            null,
            transformations = arrayOf(
                PlayButtonCropTransformation(), CircleCrop()
            )
        )
        loadDrawableIntoHolder(base)
        // Update play action skin
        updatePlayActionSkin()
        playAction?.visibility = View.VISIBLE
    }


    /**
     * A vertical, non-reversed list, so the top three songs stack in their given order.
     */
    private fun initTop3SongListRV(view: RecyclerView?) {
        top3SongListAdapter = RankCleanAdapter(itemView.context)

        view?.apply {
            adapter = top3SongListAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(
                GridSpaceItemDecoration(
                    1, 6.dpToPxInt(), 0
                )
            )
        }
    }

    /**
     * With no song, the song id is null and the whole rank list is requested; from the top-three
     * list the tapped song's id is passed too. The rank id goes in as-is for the list and as a
     * Long for the folder.
     */
    private fun play(data: RankItem, playSong: SongInfo? = null) {
        playSongsViewModel.playRankSongList(
            data.getId(), ExtraInfo().setFromPath(PlayFromHelper.getFromString()).appendArgsStack(
                ExtArgsStack.from(data.getReportInfo())
            ).setFolderInfo(FolderInfo().apply {
                dissName = data.getName()
                id = data.getId().toLong()
            }), null, false, playSong?.songId
        )
    }


    /**
     * Holders are recycled, so everything here must overwrite state left by the previous item,
     * including click listeners, which setOnClickListener replaces.
     */
    override fun updateItem(item: RankItem, position: Int) {
        updatePlayIcon(item)

        // Load first song in the list and handle dye layer effect
        topOneSongInfo = item.getSongListTop3()?.firstOrNull()
        updateDyeLayer(topOneSongInfo)
        ExposureStatistics.obtainByType(5010244).addResId(item.getId().toLong())
            .addExtArgs(ExtArgsStack.from(item.getReportInfo())).submit()

        title?.text = item.getName()
        // Content description is the name cut before the first "榜"; a name without it uses the
        // whole name.
        itemView.contentDescription = item.getName().substringBefore("榜")

        initPlayIcon()
        top3SongListAdapter?.setData(item.getSongListTop3())

        // The text, the arrow and the whole card share one route: a click report with addInt6(4)
        // and navigation to the song-list detail, with the id passed as a string.
        listOf(moreSongText, moreSongRightArrow, itemView).forEach { view ->
            view?.setOnClickListener {
                ClickStatistics.obtainByType(1011546)
                    .addResIdLong(item.getId().toLong()).addInt6(4)
                    .addExtArgs(ExtArgsStack.from(item.getReportInfo())).submit()

                val args = Bundle().apply {
                    putString("id", item.getId().toString())
                    putString("type", "rank")
                    putAll(
                        UIArgs.create(
                            null, null, null, ExtArgsStack.from(item.getReportInfo())
                        )
                    )
                }

                NavControllerProxy.navigateTo(
                    DetailCommonSongListFragment::class.java,
                    args
                )

            }
        }

        // The play button reports with addInt6(1), unlike the 4 used for the card, and plays the
        // whole list.
        listOf(playAction).forEach { view ->
            view?.setOnClickListener {
                ClickStatistics.obtainByType(1011546)
                    .addExtArgs(ExtArgsStack.from(item.getReportInfo())).addResIdLong(item.getId().toLong()).addInt6(1).submit()
                play(item)
            }
        }

        // Each call to updateItem launches four collectors in the owner's scope, and the earlier
        // ones are cancelled when the holder is rebound.
        bindJobs.forEach { it.cancel() }
        bindJobs.clear()
        // launchWhenStarted suspends each collector while the owner is below STARTED, so the UI
        // only refreshes when visible.
        bindJobs += lifecycleOwner().lifecycleScope.launchWhenStarted {
            playerStateViewModel.isPlayingFlow().collect {
                MLog.d(TAG, "updateItem isPlaying: $it")
                // Redraws all top-three rows so any playing-state display in them follows the
                // player.
                top3SongListAdapter?.notifyDataSetChanged()
            }
        }

        bindJobs += lifecycleOwner().lifecycleScope.launchWhenStarted {
            playerStateViewModel.currentSongFlow().collect {
                MLog.d(TAG, "updateItem songInfo: ${it.first?.songName}")
                top3SongListAdapter?.notifyDataSetChanged()
            }
        }

        bindJobs += lifecycleOwner().lifecycleScope.launchWhenStarted {
            // Playlist changes, current or upcoming, can change what the play icon should show for
            // this entry.
            playerStateViewModel.playListStateFlow.collect {
                updatePlayIcon(item)
            }
        }

        bindJobs += lifecycleOwner().lifecycleScope.launchWhenStarted {
            playerStateViewModel.comingPlayListStateFlow.collect {
                updatePlayIcon(item)
            }
        }

        // Reassigned per bind so the callback captures the current item; it plays the tapped song
        // and reports with addInt6(3).
        top3SongListAdapter?.playSong = {
            play(item, it)
            ClickStatistics.obtainByType(1011546)
                .addResIdLong(item.getId().toLong()).addInt6(3)
                .addExtArgs(ExtArgsStack.from(item.getReportInfo()))
                .submit()
        }

    }

    /**
     * Called by the skin manager, so the tint and play icon follow a skin switch without a rebind.
     */
    override fun updateSkin(o: SkinObservable?, arg: Any?) {
        updateDyeLayer(topOneSongInfo)
        updatePlayActionSkin()
    }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        // Registration is tied to attachment so detached or recycled holders stop receiving skin
        // callbacks; failures are only logged.
        try {
            SkinCompatManager.getInstance().register(this)
        } catch (e: Exception) {
            MLog.e(TAG, "onViewAttachedToWindow: register observer error: ${e.message}")
        }
    }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()
        try {
            SkinCompatManager.getInstance().unregister(this)
        } catch (e: Exception) {
            MLog.e(TAG, "onViewDetachedFromWindow: unregister observer error: ${e.message}")
        }
    }

    private fun updateDyeLayer(item: SongInfo?) {
        // In simple style the layer is hidden and no color or image work is done.
        if (AppStyleManager.isSimpleStyle()) {
            dyelayer?.visibility = View.INVISIBLE
            return
        } else {
            dyelayer?.visibility = View.VISIBLE
        }

        // The base color is passed through getThemeColor, and the result is used when there is no
        // album art or the load fails.
        val backgroundColor = Color.parseColor("#84DBA1")

        // Calculate theme color based on the background color
        val themeColor = defineRankListMagicColor.getThemeColor(backgroundColor)

        item?.albumPic?.let { albumPic ->
            dyelayer?.let {
                // The load is bound to the dye layer view, so Glide ties it to that view's
                // lifecycle.
                GlideApp.with(itemView).asBitmap().load(albumPic)
                    .into(object : CustomViewTarget<View, Bitmap>(it) {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            handleDyeLayer(themeColor)

                        }

                        override fun onResourceReady(
                            resource: Bitmap, transition: Transition<in Bitmap>?
                        ) {
                            // Shrinking to 10×10 means the color algorithm reads only 100 pixels.
                            val smallBitmap = resource.let { 
                                BitmapAlgorithms.scaleBitmap(it, 10, 10)
                            }
                            
                            val magicColor = MagicColorAlgorithm.calculateMagicColor(smallBitmap)
                            val polishedThemeColor = defineRankListMagicColor.getThemeColor(magicColor)
                            handleDyeLayer(polishedThemeColor)

                        }

                        override fun onResourceCleared(placeholder: Drawable?) {
                            // Resource cleared callback
                        }
                    })
            }
        } ?: run {
            // Clearing cancels any art load still pending from a previous binding, so a late
            // bitmap cannot overwrite the fallback tint.
            dyelayer?.let { GlideApp.with(itemView).clear(it) }
            handleDyeLayer(themeColor)
        }
    }


    private fun handleDyeLayer(themeColor: Int) {
        dyelayer?.clearColorFilter()
        // SRC_IN keeps the layer drawable's alpha and replaces its color with the theme color, so
        // its shape stays and only the hue changes.
        val d = PorterDuffColorFilter(
            themeColor,
            PorterDuff.Mode.SRC_IN
        )
        dyelayer?.colorFilter = d
    }


    fun updatePlayActionSkin() {
        // update color to c1 in skin
        val c1 = SkinCompatResources.getColor(R.color.c1)
        // The play icon is tinted with the skin's c1 color and keeps its own shape and word
        // (multiplied, where SRC_IN filled the art and its word alike).
        playAction?.colorFilter = PorterDuffColorFilter(
            c1, PorterDuff.Mode.MULTIPLY
        )
    }

    /**
     * Runs on every bind and on every playlist-state emission; the rank id is passed as a Long.
     */
    fun updatePlayIcon(item: RankItem) {
        ClickPlayHelper.handleClick(
            playAction, 6, item.getId().toLong()
        )
    }
}
