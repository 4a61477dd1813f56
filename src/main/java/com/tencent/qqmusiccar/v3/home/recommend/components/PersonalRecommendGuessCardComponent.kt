/*
 * Builds a home-screen "guess you like" card entirely in code: a gradient background, a title,
 * icons, a PAG animation view and a song-name line, all laid out with one ConstraintSet. Once
 * setLifecycleOwner is called, the card collects PersonRadioNew.currentSongFlow to show the
 * current song and submit its exposure record. It also collects the player's current-song flow to
 * refresh the play/pause icon through PlayStateRefreshManager. Clicks are throttled, then toggle
 * PersonRadioNew playback and notify the callback set by setClick. Background colors come from
 * nodeData for the light or dark skin and are refreshed on attach, on skin changes and from
 * forceRefresh.
 */
package com.tencent.qqmusiccar.v3.home.recommend.components

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.utils.Utils
import com.tencent.qqmusic.openapisdk.business_common.utils.getSingerName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.setCoverScaleEffect
import com.tencent.qqmusiccar.v2.report.buildKeyWithLong
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeV3Node
import com.tencent.qqmusiccar.v3.home.recommend.radio.PersonRadioNew
import com.tencent.qqmusiccar.v3.view.ColorGradientView
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import com.lordaren.qqmusiccar.design.TextSizeAndWeight
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.libpag.PAGView

/**
 * PersonalRecommendGuessCardComponent
 *
 * 只做：
 * - 绑定节点
 * - 渲染背景
 * - 播放/暂停
 * - 监听 PersonRadioNew 当前歌曲
 */
@SuppressLint("MissingInflatedId")
class PersonalRecommendGuessCardComponent @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(mContext, attrs, defStyleAttr), View.OnClickListener, SkinObserver {


    /**
     * Serves as the log tag and as the prefix of the click throttle key, so renaming it also
     * changes that key.
     */
    private val TAG = "PersonalRecommendGuessCardComponent"
    /**
     * Supplies the light and dark background color strings read by refreshColors; while it is
     * null, refreshColors does nothing and the default gradient stays.
     */
    var nodeData: HomeV3Node? = null

    /**
     * Taken from the ViewModelProvider of the application instance, so every card shares one
     * PlayerStateViewModel.
     */
    private val playerStateViewModel = ViewModelProvider(MusicApplication.getInstance()).get(
        PlayerStateViewModel::class.java)

    /**
     * Created on first use, either by bindView in setLifecycleOwner or by cancelJob in release.
     */
    private val colorLogic: PersonalGuessYouLikeColorAndAnimationLogic by lazy {
        PersonalGuessYouLikeColorAndAnimationLogic()
    }

    /**
     * Collector of PersonRadioNew.currentSongFlow; it is cancelled and replaced on each
     * registerGuessData call, so repeated binding does not stack collectors.
     */
    private var guessDataJob: Job? = null

    /**
     * Per-song job; it is cancelled whenever a newer non-null song arrives.
     */
    private var songHandleJob: Job? = null

    /**
     * Collector of the player's current-song flow, replaced on each registerSongInfo call.
     */
    private var songInfoJob: Job? = null

    /**
     * Built in init with the play icon, the play and pause drawables and a predicate asking
     * whether the default playlist is playing; refreshView is called on it for each current-song
     * emission.
     */
    private var playStateManager: PlayStateRefreshManager ?= null
    // ------------------- 子视图 -------------------
    /**
     * 左侧小图标
     */
    private val likeIcon: AppCompatImageView = AppCompatImageView(context).apply {
        // Generated ids are needed because applyConstraints addresses every child by id.
        id = View.generateViewId()
        setImageResource(R.drawable.guess_like_icon)
    }

    private val playIcon: AppCompatImageView = AppCompatImageView(context).apply {
        id = View.generateViewId()
        setImageResource(R.drawable.recommend_guess_play_icon)
    }

    private val titleView: FontCompatTextView = FontCompatTextView(context).apply {
        id = View.generateViewId()
        setTextSizeAndWeight(TextSizeAndWeight.TitleS28D)
        setTextColor(Color.WHITE)
        text = "猜你喜欢"
    }

    private val songNameView: FontCompatTextView = FontCompatTextView(context).apply {
        id = View.generateViewId()
        setTextSizeAndWeight(TextSizeAndWeight.BodyS24R)
        setTextColor(Color.WHITE)
        isSelected = true
        setSingleLine(true)
        ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * PAG 特效
     */
    private val pagView: PAGView = PAGView(MusicApplication.getContext()).apply {
        id = View.generateViewId()
    }

    /**
     * 背景渐变视图
     */
    private val bg: ColorGradientView = ColorGradientView(context).apply {
        id = View.generateViewId()

        // The 4dp radius is converted to pixels. Positions 0 and 1 at 135 degrees spread the two
        // default colors across the whole diagonal until refreshColors applies the nodeData
        // colors.
        setCornerRadius(dpToPxInt(4).toFloat())
        positions = floatArrayOf(0f, 1f)
        angle = 135f
        setColors(intArrayOf(
            Color.parseColor("#778BE6"),
            Color.parseColor("#899CF5")
        ))
    }

    /**
     * Held weakly so the card does not keep its owner alive; once the owner is collected,
     * getThisViewScope returns null and song updates stop launching.
     */
    private var lifecycleOwnerRef: WeakReference<LifecycleOwner>? = null

    init {

        // Children are added before applyConstraints because ConstraintSet.clone reads the current
        // children. The add order also sets drawing order, so bg is drawn beneath everything else.
        addView(bg)
        addView(titleView)
        addView(likeIcon)
        addView(playIcon)
        addView(pagView)
        addView(songNameView)

        applyConstraints()

        // Builds the gradient paint from the default colors before the first draw; refreshColors
        // repeats this after each setColors.
        bg.updatePaint()

        initClickListeners()

        playStateManager = PlayStateRefreshManager(
            playIcon,
            R.drawable.recommend_guess_play_icon,
            R.drawable.recommend_guess_pause_icon
        ) {
            MusicPlayerHelper.getInstance().isPlayingDefaultPlaylist()
        }

        this.setCoverScaleEffect()

        // In pad layouts the icon is GONE, but titleView (and pagView outside pad layouts) still
        // anchor to its start edge, which ConstraintLayout keeps as a zero-size point.
        likeIcon.visibility = if (!isPadLayout()) View.VISIBLE else View.GONE
    }

    /** ---------------------------
     * 1. 监听 PersonRadioNew 当前歌曲
     * ----------------------------*/
    private fun registerGuessData() {
        guessDataJob?.cancel()
        val scope = getThisViewScope()
        // Runs only when an owner is bound; otherwise scope is null, guessDataJob becomes null and
        // nothing is collected.
        guessDataJob = scope?.launch(Dispatchers.IO) {
            PersonRadioNew.currentSongFlow.collectLatest { song ->
                if (song == null) {
                    // Null emissions are logged and skipped, leaving the previous song name on
                    // screen.
                    MLog.d(TAG, "[registerSongInfo] song is null")
                    return@collectLatest
                }

                songHandleJob?.cancel()

                // This launch resolves to the outer coroutine's scope, making songHandleJob a
                // child of guessDataJob, so cancelling the collector cancels it too.
                songHandleJob = launch(Dispatchers.IO) {
                    updateSongInfo(song)
                }
            }
        }
    }

    private fun registerSongInfo(lifecycleOwner: LifecycleOwner) {
        songInfoJob?.cancel()
        // Uses the owner passed in rather than the weak reference, so this collector lives as long
        // as that owner's lifecycleScope.
        songInfoJob = lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            playerStateViewModel.currentSongFlow().collectLatest {
                playStateManager?.refreshView()
            }
        }
    }


    /** ---------------------------
     * 内部 layout
     * ----------------------------*/
    private fun applyConstraints() {
        val set = ConstraintSet()
        // Copies the constraints of the children already added, which is why init adds them first.
        set.clone(this)

        // bg 填满
        set.constrainWidth(bg.id, 0)
        // Zero size with both sides connected stretches bg over the parent, less a 7dp end margin.
        set.constrainHeight(bg.id, 0)
        set.connect(bg.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.connect(bg.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        set.connect(bg.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(bg.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, dpToPxInt(7))

        // likeIcon
        set.constrainWidth(likeIcon.id, 0)
        set.constrainHeight(likeIcon.id, 0)
        set.setDimensionRatio(likeIcon.id, "37:44")
        // The width is 18.1% of the parent and the height follows 37:44; a 300px parent gives
        // about 54px by 64px. Biases 0.091 and 0.125 place the icon near bg's top-start corner.
        set.constrainPercentWidth(likeIcon.id, 0.181f)
        set.setHorizontalBias(likeIcon.id, 0.091f)
        set.setVerticalBias(likeIcon.id, 0.125f)

        set.connect(likeIcon.id, ConstraintSet.TOP, bg.id, ConstraintSet.TOP)
        set.connect(likeIcon.id, ConstraintSet.BOTTOM, bg.id, ConstraintSet.BOTTOM)
        set.connect(likeIcon.id, ConstraintSet.START, bg.id, ConstraintSet.START)
        set.connect(likeIcon.id, ConstraintSet.END, bg.id, ConstraintSet.END)

        set.constrainWidth(playIcon.id, 0)
        set.constrainHeight(playIcon.id, 0)
        // Square at 14.7% of the parent width (about 44px for 300px), pinned 6dp from bg's bottom
        // and end.
        set.setDimensionRatio(playIcon.id, "1:1")
        set.constrainPercentWidth(playIcon.id,0.147f)
        set.connect(playIcon.id, ConstraintSet.END, bg.id, ConstraintSet.END, dpToPxInt(6))
        set.connect(playIcon.id, ConstraintSet.BOTTOM, bg.id, ConstraintSet.BOTTOM, dpToPxInt(6))

        set.constrainWidth(titleView.id, ConstraintSet.WRAP_CONTENT)
        set.constrainHeight(titleView.id, ConstraintSet.WRAP_CONTENT)
        set.connect(titleView.id, ConstraintSet.START, likeIcon.id, ConstraintSet.START)
        set.connect(titleView.id, ConstraintSet.BOTTOM, bg.id, ConstraintSet.BOTTOM, dpToPxInt(17))

        // pagView
        set.constrainWidth(pagView.id, 0)
        set.constrainHeight(pagView.id, 0)
        // 52x 55 px
        set.setDimensionRatio(pagView.id, "52:55")
        // The pad branch connects only top and start, 3dp from bg's start. The other branch
        // connects both sides, so bias 1 pushes the view against bg's end.
        if (isPadLayout()) {
            set.constrainPercentWidth(pagView.id, 0.605f)
            set.setHorizontalBias(pagView.id, 1f)
            set.connect(pagView.id, ConstraintSet.TOP, bg.id, ConstraintSet.TOP)
            set.connect(pagView.id, ConstraintSet.START, bg.id, ConstraintSet.START, dpToPxInt(3))
        } else {
            set.constrainPercentWidth(pagView.id, 0.605f)
            set.setHorizontalBias(pagView.id, 1f)
            set.connect(pagView.id, ConstraintSet.TOP, bg.id, ConstraintSet.TOP)
            set.connect(pagView.id, ConstraintSet.END, bg.id, ConstraintSet.END)
            set.connect(pagView.id, ConstraintSet.START, likeIcon.id, ConstraintSet.START)
        }

        set.constrainWidth(songNameView.id, ConstraintSet.WRAP_CONTENT)
        set.constrainHeight(songNameView.id, ConstraintSet.WRAP_CONTENT)
        // Constrained wrap-content keeps long names between the title start and 5dp before
        // playIcon, so the END ellipsis applies. Vertical bias 1 aligns the text with the play
        // icon's bottom.
        set.constrainedWidth(songNameView.id, true)
        set.constrainedHeight(songNameView.id, true)
        set.setHorizontalBias(songNameView.id, 0f)
        set.setVerticalBias(songNameView.id, 1f)
        set.connect(songNameView.id, ConstraintSet.START, titleView.id, ConstraintSet.START)
        set.connect(songNameView.id, ConstraintSet.TOP, titleView.id, ConstraintSet.BOTTOM)
        set.connect(songNameView.id, ConstraintSet.BOTTOM, playIcon.id, ConstraintSet.BOTTOM)
        set.connect(songNameView.id, ConstraintSet.END, playIcon.id, ConstraintSet.START, dpToPxInt(5))

        set.applyTo(this)
    }

    /** --------------------------------
     * 工具方法
     * ----------------------------------*/

    private fun getThisViewScope(): LifecycleCoroutineScope? {
        // Returns null when no owner was bound or the owner has been collected.
        val lifecycleOwner = lifecycleOwnerRef?.get()
        return lifecycleOwner?.lifecycleScope
    }




    /**
     * 设置播放栏的可播放性
     */
    private fun setPlayBarEnable(isEnable: Boolean) {
        // GONE rather than INVISIBLE, so songNameView's end anchor collapses to a point.
        playIcon.visibility = if (isEnable) View.VISIBLE else View.GONE
    }

    private fun updateSongInfo(song: SongInfo) {
        // Called on IO from songHandleJob; the view update hops to Main through the owner's scope
        // and is skipped if the owner is gone.
        MLog.d(TAG, "[registerGuessData] song is $song")
        getThisViewScope()?.launch(Dispatchers.Main) {
            // 修改歌名
            val songName = song.songName + " - " + song.getSingerName()

            songNameView.text = songName
            songNameView.isSelected = true

            // Each displayed song submits one exposure record whose car-info key ends with the
            // song id.
            ExposureStatistics.obtainByType(5008757)
                .addCarInfo(buildKeyWithLong(
                    1,
                    51,
                    1,
                    1,
                    401,
                    song.songId
                ))
                .submit()
        }
    }


    private fun initClickListeners() {
        // The play icon is shown from construction.
        setPlayBarEnable(true)
        listOf(playIcon, this).forEach {
            setOnClickListener(this)
        }
    }

    private fun isPadLayout(): Boolean {
        // Evaluated at construction to pick both likeIcon visibility and the pagView constraint
        // branch.
        return UIResolutionHandle.isWideLand() || UIResolutionHandle.isSuPortrait()
    }


    /** ---------------------------
     * 生命周期
     * ----------------------------*/
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skin updates are received only while attached; the observer is removed in
        // onDetachedFromWindow and release.
        SkinCompatManager.getInstance().addObserver(this)

        // Reapplies colors on attach, picking up skin changes made while detached.
        refreshColors()
    }

    /** ---------------------------
     * 点击事件
     * ----------------------------*/
    override fun onClick(view: View?) {
        val isQuickClick = Utils.isThrottled(TAG + "onClick", 1000)
        MLog.d(TAG, "[onClick] isQuickClick is $isQuickClick")

        // When Utils.isThrottled reports a repeat within the 1000 ms window under this key, the
        // click is dropped before playback or the callback.
        if (isQuickClick) return

        PersonRadioNew.playOrPause()


        // Runs after playOrPause, always with null data and true.
        clickListener?.invoke(null, true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SkinCompatManager.getInstance().removeObserver(this)
    }

    /** ---------------------------
     * 外部事件回调
     * ----------------------------*/
    private var clickListener: ((HomeBaseV3Data?, Boolean) -> Unit)? = null

    fun setClick(block: (HomeBaseV3Data?, Boolean) -> Unit) {
        // Only one callback is kept; a later call replaces it.
        clickListener = block
    }

    fun getMContext(): Context = mContext

    fun getBg(): ColorGradientView = bg

    /**
     * 绑定生命周期
     */
    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        // The reference is set before registerGuessData because that method reads its scope
        // through it; with the order reversed, the first binding would start no collector.
        lifecycleOwnerRef = WeakReference(lifecycleOwner)
        registerGuessData()
        registerSongInfo(lifecycleOwner)
        // Hands bg, pagView and the owner's scope to colorLogic.
        colorLogic.bindView(bg,pagView,lifecycleOwner.lifecycleScope)
    }


    /**
     * 未在播放默认歌单且 type 为 1 时，重新加载电台并刷新背景
     */
    fun forceRefresh(type: Int) {
        // Example: type 1 while another source is playing reloads the radio with false and
        // refreshes colors; type 1 while the default playlist plays, or any other type, does
        // nothing.
        if (!MusicPlayerHelper.getInstance().isPlayingDefaultPlaylist() && type == 1) {
            MLog.d(TAG, "[forceRefresh] ")
            PersonRadioNew.preloadSongList(false)
            refreshColors()
        }
    }

    override fun updateSkin(observable: SkinObservable?, data: Any?) {
        // Re-applies the title text size for the new skin before reapplying colors.
        titleView.adjustTextSize()
        refreshColors()
    }

    fun release() {
        // Removes the skin observer, as detach does, and cancels colorLogic work; the flow
        // collectors end with the owner's lifecycleScope.
        SkinCompatManager.getInstance().removeObserver(this)
        colorLogic.cancelJob()
    }

    /**
     * 刷新背景
     */
    fun refreshColors() {
        // Does nothing while nodeData is null.
        nodeData?.let {

            val isLight = SkinCompatManager.getInstance().isLightMode
            // A string without a comma, or with an unparseable color, throws; the exception is
            // caught and the gradient keeps its previous colors.
            try {
                var colorStr = if (isLight) it.backgroundColorLight else it.backgroundColorDark

                if (colorStr == null) {
                    // The fallback repeats one color, giving a flat fill.
                    colorStr = "#778BE6,#778BE6"
                }

                // For "#112233,#445566", the start is #112233 and the end #445566; entries after
                // the second are ignored.
                val startColor = colorStr.split(",")[0]
                val endColor = colorStr.split(",")[1]

                bg.setColors(intArrayOf(Color.parseColor(startColor), Color.parseColor(endColor)))

                bg.updatePaint()
            } catch (e: Exception) {
            }

        }
    }



}
