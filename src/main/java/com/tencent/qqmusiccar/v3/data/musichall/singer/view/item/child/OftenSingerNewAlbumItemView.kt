/*
 * Shows one album as a card with its cover, album name, singer name, a fixed "New Song" label and
 * a play button. It reacts to clicks through the optional SingerV3ViewModel. setData(Album) stores
 * the album and fills the views. The click handlers, the play-icon predicate and the singer-id
 * lookup all read that stored album later, so they act on whatever setData last set. While
 * attached, the card follows the shared player state to refresh the play icon and listens for skin
 * changes; detaching undoes both.
 */
package com.tencent.qqmusiccar.v3.data.musichall.singer.view.item.child

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.constraintlayout.widget.ConstraintSet.WRAP_CONTENT
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ext.dpToPx
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.view.QQMusicRoundImageView
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.data.musichall.singer.SingerV3ViewModel
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.QQMusicCarSingerData
import com.tencent.qqmusiccar.v3.home.recommend.components.PlayStateRefreshManager
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.appcompat.widget.TAppCompatImageView
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.TextSizeAndWeight
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The model is captured by the click listeners built in init; when it is null, both clicks do
 * nothing except record the item-click statistic.
 */
class OftenSingerNewAlbumItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    model: SingerV3ViewModel? = null,
) : CardView(context, attrs, defStyleAttr), BaseOftenView, SkinObserver {

    /**
     * Taken from the application's ViewModelStore, so every card shares one PlayerStateViewModel
     * and one playState flow rather than each owning its own.
     */
    private val playerStateViewModel = ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)

    private val contentLayout: ConstraintLayout
    private val coverView: QQMusicRoundImageView
    private val singerNameView: FontCompatTextView
    private val albumNameView: FontCompatTextView
    private val newSongView: FontCompatTextView
    private val playButton: AppCompatImageView

    private var playStateRefreshManager: PlayStateRefreshManager? = null

    /**
     * Set only by setData(Album); it stays null until then, and a later setData(null) clears it.
     */
    private var album: Album? = null

    /**
     * Holds the single playState collector, so a repeated attach can cancel the old collector
     * before starting a new one.
     */
    private var attachJob: Job? = null

    init {
        contentLayout = ConstraintLayout(context).apply {
            // ConstraintSet addresses children by id, so each view needs a generated id before the
            // constraints are built.
            id = View.generateViewId()
        }

        coverView = QQMusicRoundImageView(context).apply {
            id = View.generateViewId()
            // The 33.5dp radius is converted to pixels once, at construction.
            cornerRadius = 33.5f.dpToPx().toFloat()
        }

        singerNameView = FontCompatTextView(context).apply {
            id = View.generateViewId()
            setTextColor(SkinCompatResources.getColor(R.color.c3))
            setTextSizeAndWeight(TextSizeAndWeight.BodyM28R)
            setLines(1)
            ellipsize = TextUtils.TruncateAt.END
        }

        albumNameView = FontCompatTextView(context).apply {
            id = View.generateViewId()
            setTextColor(SkinCompatResources.getColor(R.color.c1))
            setTextSizeAndWeight(TextSizeAndWeight.BodyM28R)
            setLines(1)
            ellipsize = TextUtils.TruncateAt.END
        }

        newSongView = FontCompatTextView(context).apply {
            id = View.generateViewId()
            setTextColor(SkinCompatResources.getColor(R.color.c1))
            setType(2)
            setTextSizeAndWeight(TextSizeAndWeight.TitleMPlus36D)
            setLines(1)
            gravity = Gravity.CENTER
            ellipsize = TextUtils.TruncateAt.END
            // This label is fixed text and is not changed by setData.
            text = "New Song"
        }

        playButton = TAppCompatImageView(context).apply {
            id = View.generateViewId()
            setImageDrawable(SkinCompatResources.getDrawable(R.drawable.skin_icon_player_play))
            setColorFilter(SkinCompatResources.getColor(R.color.c1))
            setOnClickListener {
                onPlayClick(model, this@OftenSingerNewAlbumItemView, it)
            }
        }

        // The play icon switches to pause while this album is the one being played
        playStateRefreshManager = PlayStateRefreshManager(
            view = playButton,
            playResId = R.drawable.skin_icon_player_play,
            pauseResId = R.drawable.skin_icon_player_pause,
            isPlaying = {
                model?.isAlbumFavorite(album?.id?.toInt()) ?: false
            }
        )

        cardElevation = 0f
        setCardBackgroundColor(SkinCompatResources.getColor(R.color.md1))
        // The card corner radius (8dp) is separate from the cover's own rounding set above.
        radius = dpToPxInt(8).toFloat()

        setOnClickListener {
            onItemClick(model, this, it)
        }

        // CardView is a FrameLayout, whose default layout params are match_parent, so the content
        // layout fills the card.
        addView(contentLayout)
        // The children must be added before applyConstraints, because clone and applyTo only
        // affect children already in contentLayout.
        addChildViews()
        applyConstraints()
    }

    private fun applyConstraints() {
        ConstraintSet().run {
            clone(contentLayout)
            // Width and height are 0 with a 1:1 ratio and a percent height of 0.82, so the cover
            // is a square 82% of the layout's height, centred vertically by its top and bottom
            // links.
            constrainWidth(coverView.id, 0)
            constrainHeight(coverView.id, 0)
            connect(coverView.id, TOP, PARENT_ID, TOP)
            connect(coverView.id, BOTTOM, PARENT_ID, BOTTOM)
            setDimensionRatio(coverView.id, "1:1")
            constrainPercentHeight(coverView.id, 0.82f)
            setHorizontalBias(coverView.id, 0.9f)
            connect(coverView.id, START, PARENT_ID, START, dpToPxInt(5))

            constrainWidth(singerNameView.id, WRAP_CONTENT)
            constrainHeight(singerNameView.id, WRAP_CONTENT)
            // With constrainedWidth, the wrap_content width is still capped at the space between
            // the cover and the play button, so long names end with an ellipsis instead of running
            // under the button.
            constrainedWidth(singerNameView.id, true)
            setHorizontalBias(singerNameView.id, 0f)
            connect(singerNameView.id, START, coverView.id, END, dpToPxInt(5))
            // The singer name is the bottom text line, 2dp above the cover's bottom edge.
            connect(singerNameView.id, BOTTOM, coverView.id, BOTTOM, dpToPxInt(2))
            connect(singerNameView.id, END, playButton.id, START)

            constrainWidth(albumNameView.id, WRAP_CONTENT)
            constrainHeight(albumNameView.id, WRAP_CONTENT)
            constrainedWidth(albumNameView.id, true)
            setHorizontalBias(albumNameView.id, 0.0f)
            setVerticalBias(albumNameView.id, 0.0f)
            connect(albumNameView.id, START, coverView.id, END, dpToPxInt(5))
            // The album name stacks directly above the singer name, so the two texts grow upward
            // from the cover's bottom.
            connect(albumNameView.id, BOTTOM, singerNameView.id, TOP, dpToPxInt(2))
            connect(albumNameView.id, END, playButton.id, START)

            constrainWidth(newSongView.id, WRAP_CONTENT)
            constrainHeight(newSongView.id, WRAP_CONTENT)
            // The label is pinned near the cover's top edge, leaving the upper part of the text
            // column for it.
            connect(newSongView.id, TOP, coverView.id, TOP, 3.98f.dpToPx())
            connect(newSongView.id, START, coverView.id, END, dpToPxInt(5))

            constrainWidth(playButton.id, 0)
            constrainHeight(playButton.id, 0)
            // The button is a square 33% of the layout's height, anchored to the bottom-right
            // corner with a 4.5dp end margin.
            constrainPercentHeight(playButton.id, 0.33f)
            setDimensionRatio(playButton.id, "1:1")
            connect(playButton.id, BOTTOM, PARENT_ID, BOTTOM)
            connect(playButton.id, END, PARENT_ID, END, 4.5f.dpToPx())

            applyTo(contentLayout)
        }
    }

    private fun addChildViews() {
        contentLayout.addView(coverView)
        contentLayout.addView(singerNameView)
        contentLayout.addView(albumNameView)
        contentLayout.addView(newSongView)
        contentLayout.addView(playButton)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        SkinCompatManager.getInstance().register(this)
        // Cancelling first keeps at most one collector per card if attach happens again without a
        // detach in between.
        attachJob?.cancel()
        attachJob = AppScope.launchBG {
            // collectLatest drops an unfinished refresh when a newer play state arrives, so only
            // the latest state ends up on the icon.
            playerStateViewModel.playState.collectLatest {
                playStateRefreshManager?.refreshView()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SkinCompatManager.getInstance().unregister(this)
        // Clearing the job stops state collection for views no longer on screen, and the skin
        // observer is released with it.
        attachJob?.cancel()
        attachJob = null
    }

    companion object {

        private fun onItemClick(
            model: SingerV3ViewModel?,
            view: OftenSingerNewAlbumItemView,
            v: View
        ) {
            // With no album stored, the id passed here is null.
            model?.jumpToAlbumDetail(view.album?.id)
            // The statistic is built and submitted on the Default dispatcher, away from the click
            // thread; it uses the singer id from getSingerID, which is 0 when none is known.
            AppScope.launch(Dispatchers.Default) {
                ClickStatistics.obtainByType(1018811)
                    .addResIdLong(view.getSingerID())
                    .addInt6(2)
                    .submit()
            }
        }

        private fun onPlayClick(
            model: SingerV3ViewModel?,
            view: OftenSingerNewAlbumItemView,
            v: View
        ) {
            // Passes the stored album as is, including null when setData has not supplied one.
            model?.playAlbumAllSong(view.album)
        }
    }

    @SuppressLint("CheckResult")
    fun setData(album: Album?) {
        this.album = album
        // A null album returns here after clearing the field, so the earlier cover and texts stay
        // on screen while clicks now see no album.
        if (album == null) return
        GlideApp.with(context)
            .load(album.pic)
            .into(coverView)

        albumNameView.text = album.name

        val singerName = album.singerName
        singerNameView.text = if (singerName.isNullOrEmpty()) {
            // With no singer name, the names from singerList are joined, for example singers A and
            // B show as "A-B"; an empty list shows an empty line.
            album.singerList.joinToString("-") { it.name }
        } else {
            singerName
        }
    }

    // Prefers the album's own singer id, then the first listed singer
    private fun getSingerID(): Long {
        // When neither id is present the result is 0.
        return album?.singerId?.toLong() ?: album?.singers?.firstOrNull()?.id?.toLong() ?: 0L
    }

    /**
     * This overload hands the data to showSingerData and leaves the stored album unchanged here.
     */
    fun setData(data: QQMusicCarSingerData?) = showSingerData(data)

    /**
     * This repeats the colours set in init, so any newly skinned view or colour has to be added in
     * both places to follow skin switches.
     */
    override fun updateSkin(observable: SkinObservable?, o: Any?) {
        setCardBackgroundColor(SkinCompatResources.getColor(R.color.md1))
        singerNameView.setTextColor(SkinCompatResources.getColor(R.color.c3))
        albumNameView.setTextColor(SkinCompatResources.getColor(R.color.c1))
        newSongView.setTextColor(SkinCompatResources.getColor(R.color.c1))
        playButton.setColorFilter(SkinCompatResources.getColor(R.color.c1))
    }
}
