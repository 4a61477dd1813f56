/*
 * Shows one frequently played singer as a rounded card with a cover picture, the name below it,
 * and a play button over the cover's bottom-right corner. The child views are built in code, get
 * generated ids and are placed by a ConstraintSet. setData stores the singer and fills the picture
 * and name. Tapping the card opens the singer's detail page, and tapping the play button plays all
 * of the singer's songs; each tap also sends a click statistic. While the view is attached, it
 * follows skin changes and refreshes the play icon each time the shared player state emits.
 */
package com.tencent.qqmusiccar.v3.data.musichall.singer.view.item.child

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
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
 * 简单图文布局的常听歌手itemView
 */

class OftenSingerNormalItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    viewModel: SingerV3ViewModel? = null
) : CardView(context, attrs, defStyleAttr), BaseOftenView, SkinObserver {

    /**
     * Set by setData and read later by both click handlers and the play-state predicate. Until
     * setData is called it is null, so taps pass null ids and report 0 as the resource id.
     */
    private var singerData: QQMusicCarSingerData? = null
    /**
     * The collection started in onAttachedToWindow. It is cancelled before a new one starts, so a
     * view attached again never keeps two collectors running.
     */
    private var attachJob: Job? = null

    /**
     * The owner is the application object, so every item view gets the same PlayerStateViewModel
     * instance.
     */
    private val playerStateViewModel: PlayerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance())[PlayerStateViewModel::class.java]

    /**
     * ConstraintSet refers to children by id, so each view built in code needs a generated id.
     */
    private val rootLayout = ConstraintLayout(context).apply {
        id = View.generateViewId()
    }
    private val coverImage = QQMusicRoundImageView(context).apply {
        id = View.generateViewId()
        setRoundType(1)
    }
    /**
     * The name is kept to one line and ends with an ellipsis when it is too long.
     */
    private val nameText = FontCompatTextView(context).apply {
        id = View.generateViewId()
        setTextColor(SkinCompatResources.getColor(R.color.c1))
        textSize = 14f
        setTextSizeAndWeight(TextSizeAndWeight.BodyS24R)
        setLines(1)
        ellipsize = TextUtils.TruncateAt.END
    }
    private val playIcon = TAppCompatImageView(context).apply {
        id = View.generateViewId()
        setImageDrawable(SkinCompatResources.getDrawable(R.drawable.skin_bg1_play_icon))
        setOnClickListener {
            onPlayClick(viewModel, this@OftenSingerNormalItemView, it)
        }
    }

    /**
     * The predicate reads singerData at call time, so it follows later setData calls. It gives
     * false when the view has no SingerV3ViewModel.
     */
    private var playStateRefreshManager: PlayStateRefreshManager? = PlayStateRefreshManager(
        playIcon,
        R.drawable.skin_bg1_play_icon,
        R.drawable.skin_bg1_pause_icon,
        isPlaying = {
            viewModel?.isSingerFavorite(singerData?.singerID) ?: false
        }
    )

    /**
     * The root layout and its children must be added before applyConstraints, because it clones
     * the constraints of the views already inside rootLayout.
     */
    init {
        cardElevation = 0f
        setCardBackgroundColor(SkinCompatResources.getColor(R.color.md1))
        radius = 8.dpToPxInt().toFloat()

        setOnClickListener {
            onCardClick(viewModel, this@OftenSingerNormalItemView, it)
        }
        addView(rootLayout)
        addChildViews()
        applyConstraints()
    }

    private fun onCardClick(
        viewModel: SingerV3ViewModel?,
        newOftenSingerNormalItemView: OftenSingerNormalItemView,
        it: View
    ) {
        // The detail page is opened with singerMID, while the statistic below reports singerID.
        viewModel?.jumpToSingerDetail(newOftenSingerNormalItemView.singerData?.singerMID)

        // The statistic is sent on a background dispatcher so the tap is not held up. The value 2
        // marks a card tap, and the play handler sends 3 instead.
        AppScope.launch(Dispatchers.Default) {
            ClickStatistics.obtainByType(1018812).addResIdLong(getSingerData(newOftenSingerNormalItemView)?.singerID?.toLong() ?: 0L).addInt6(2).submit()
        }
    }

    /**
     * This and the next two helpers only read fields of the instance passed in, and every caller
     * passes this view.
     */
    private fun getSingerData(newOftenSingerNormalItemView: OftenSingerNormalItemView): QQMusicCarSingerData? {
        return newOftenSingerNormalItemView.singerData
    }

    private fun getPlayerStateViewModel(newOftenSingerNormalItemView: OftenSingerNormalItemView): PlayerStateViewModel {
        return newOftenSingerNormalItemView.playerStateViewModel
    }

    private fun getPlayStateRefreshManager(newOftenSingerNormalItemView: OftenSingerNormalItemView): PlayStateRefreshManager? {
        return newOftenSingerNormalItemView.playStateRefreshManager
    }

    private fun onPlayClick(
        viewModel: SingerV3ViewModel?,
        newOftenSingerNormalItemView: OftenSingerNormalItemView,
        it: View
    ) {
        // Both the singer id and the MID are passed, and either one may be null when no data has
        // been set.
        viewModel?.playSingerAllSong(
            newOftenSingerNormalItemView.singerData?.singerID,
            newOftenSingerNormalItemView.singerData?.singerMID
        )

        AppScope.launch(Dispatchers.Default) {
            ClickStatistics.obtainByType(1018812).addResIdLong(getSingerData(newOftenSingerNormalItemView)?.singerID?.toLong() ?: 0L).addInt6(3).submit()
        }
    }

    /**
     * For example, a card 100 px wide gives a 70 px square cover with its vertical bias at 0.2,
     * which moves it toward the top. The play icon is a 25 px square pinned to the cover's bottom
     * and end edges. The name sits between the cover and the bottom of the card.
     */
    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(rootLayout)

        // coverImage - 居中
        with(coverImage.id) {
            constraintSet.constrainWidth(this, ConstraintSet.MATCH_CONSTRAINT)
            constraintSet.constrainHeight(this, ConstraintSet.MATCH_CONSTRAINT)
            constraintSet.setDimensionRatio(this, "1:1")
            constraintSet.constrainPercentWidth(this, 0.7f)
            constraintSet.setVerticalBias(this, 0.2f)
            constraintSet.connect(this, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(this, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraintSet.connect(this, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.connect(this, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }

        // nameText - 在coverImage底部
        with(nameText.id) {
            constraintSet.constrainWidth(this, ConstraintSet.WRAP_CONTENT)
            constraintSet.constrainHeight(this, ConstraintSet.WRAP_CONTENT)
            // The name wraps its content but stays within the 5 dp margins at both sides, so long
            // names are cut off with an ellipsis instead of overflowing.
            constraintSet.constrainedWidth(this, true)
            constraintSet.connect(this, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 5.dpToPxInt())
            constraintSet.connect(this, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 5.dpToPxInt())
            constraintSet.connect(this, ConstraintSet.TOP, coverImage.id, ConstraintSet.BOTTOM)
            constraintSet.connect(this, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }

        // playIcon - 在coverImage右下角
        with(playIcon.id) {
            constraintSet.constrainWidth(this, ConstraintSet.MATCH_CONSTRAINT)
            constraintSet.constrainHeight(this, ConstraintSet.MATCH_CONSTRAINT)
            constraintSet.setDimensionRatio(this, "1:1")
            constraintSet.constrainPercentWidth(this, 0.25f)
            constraintSet.connect(this, ConstraintSet.BOTTOM, coverImage.id, ConstraintSet.BOTTOM)
            constraintSet.connect(this, ConstraintSet.END, coverImage.id, ConstraintSet.END)
        }

        constraintSet.applyTo(rootLayout)
    }

    private fun addChildViews() {
        rootLayout.addView(coverImage)
        rootLayout.addView(nameText)
        rootLayout.addView(playIcon)
    }

    /**
     * Skin updates are only received while the view is attached. collectLatest refreshes the icon
     * on every play-list state emission.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        SkinCompatManager.instance.addObserver(this)

        attachJob?.cancel()
        attachJob = AppScope.launchBG {
            getPlayerStateViewModel(this@OftenSingerNormalItemView).getPlayListStateFlow().collectLatest {
                getPlayStateRefreshManager(this@OftenSingerNormalItemView)?.refreshView()
            }
        }
    }

    /**
     * This undoes both registrations from onAttachedToWindow, so a detached view gets no further
     * callbacks.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SkinCompatManager.instance.deleteObserver(this)

        attachJob?.cancel()
        attachJob = null
    }

    /**
     * The colours and the play drawable are read again from the current skin.
     */
    override fun updateSkin(observable: SkinObservable?, arg: Any?) {
        setCardBackgroundColor(SkinCompatResources.getColor(R.color.md1))
        nameText.setTextColor(SkinCompatResources.getColor(R.color.c1))
        playIcon.setImageDrawable(SkinCompatResources.getDrawable(R.drawable.skin_bg1_play_icon))
    }

    @SuppressLint("CheckResult")
    fun setData(data: QQMusicCarSingerData?) {
        // The field is assigned before the null check. A null argument therefore clears the data
        // used by taps, but the old picture and name stay on screen.
        singerData = data

        if (data == null) return

        val singerPic = data.singerPic
        // Glide loads the cover into the view, using the view's context.
        GlideApp.with(context).load(singerPic).into(coverImage)

        nameText.text = data.singerName
    }
}
