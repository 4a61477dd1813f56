/*
 * Renders one home-screen recommendation card as a ConstraintLayout whose children are built in
 * code. The init blocks arrange those children with one of two constraint layouts, then attach a
 * play-state manager that swaps the play and pause icons. setData drives the rest: it stores the
 * item and sets the texts and play-button visibility. It then loads the cover on an IO coroutine
 * and tints the mask on the main thread, and restarts a collector that refreshes the play icon
 * whenever the player's list state changes. Clicks either start playback or open the item's jump
 * URL, and while attached the card observes skin changes to recolour its gradient.
 */
package com.tencent.qqmusiccar.v3.home.recommend.components

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Outline
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.Space

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.tencent.mobileqq.webviewplugin.ExtArgs
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.app.activity.WebViewHelper
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.report.buildKeyWithContentId
import com.tencent.qqmusiccar.v2.utils.BitmapAlgorithms
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeV3Node
import com.tencent.qqmusiccar.v3.home.recommend.DataTypeNet
import com.tencent.qqmusiccar.v3.home.recommend.dataTypes
import com.tencent.qqmusiccar.v3.home.recommend.RecommendV3ViewModel
import com.tencent.qqmusiccar.v3.home.recommend.util.ColorAndBitmapHelper
import com.tencent.qqmusiccar.v3.view.ColorGradientView
import com.tencent.qqmusiccommon.SimpleMMKV
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.TextSizeAndWeight

import java.lang.ref.WeakReference
import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Tap handling uses itself as the listener for both the card and the play button, and skin updates
 * arrive through SkinObserver; onClick tells the two apart by view id.
 */
@SuppressLint("MissingInflatedId")
class PersonalRecommendCardComponent @JvmOverloads constructor(
    val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(mContext, attrs, defStyleAttr), View.OnClickListener, SkinObserver {

    private val tag = "PersonalRecommendCardComponent"
    /**
     * Both view models come from a provider keyed on the application instance, so every card
     * instance shares the same RecommendV3ViewModel and PlayerStateViewModel.
     */
    private val recommendViewModel =
        ViewModelProvider(MusicApplication.getInstance())[RecommendV3ViewModel::class.java]
    private val playerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance())[PlayerStateViewModel::class.java]

    // 日推点播的id
    private val dailyId = "202"
    val color: Int = ContextCompat.getColor(mContext, R.color.c4)

    /**
     * Last item passed to setData; read by listType, isDailyTaskPending, the click paths and
     * refreshColors, all of which tolerate null.
     */
    private var data: HomeBaseV3Data? = null
    val coverView = DefaultBackgroundImageView(context).apply {
        id = View.generateViewId()
        setCornerRadius(dpToPxInt(3).toFloat())
        setRoundCorners()
    }
    val titleView: FontCompatTextView = FontCompatTextView(context).apply {
        id = View.generateViewId()
        setTextColor(SkinCompatResources.getColor(R.color.md1_light))
        setTextSizeAndWeight(TextSizeAndWeight.TitleS28D)
        ellipsize = TextUtils.TruncateAt.END
        isSelected = true
        setSingleLine()
    }

    val subTitleView: FontCompatTextView = FontCompatTextView(context).apply {
        id = View.generateViewId()
        setSingleLine()
        setTextColor(SkinCompatResources.getColor(R.color.md1_light))
        setTextSizeAndWeight(TextSizeAndWeight.BodyS24R)
        ellipsize = TextUtils.TruncateAt.END
        isSelected = true
    }

    /**
     * Holder image that setImage replaces with a tinted copy of the same drawable; the outline
     * provider plus clipToOutline clip it to a rectangle with 3dp rounded corners.
     */
    val maskBg = AppCompatImageView(context).apply {
        id = View.generateViewId()
        scaleType = ImageView.ScaleType.FIT_XY
        setImageResource(R.drawable.person_recommend_holder_bg)
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(
                    0, 0,
                    view.width,
                    view.height,
                    dpToPxInt(3).toFloat()
                )
            }
        }
        clipToOutline = true
    }
    /**
     * Two-stop diagonal gradient behind the card; its colours are filled in by refreshColors from
     * the item's light or dark colour string.
     */
    val bg =
        ColorGradientView(context).apply {
            id = View.generateViewId()
            setCornerRadius(dpToPxInt(4).toFloat())
            setPositions(floatArrayOf(0f, 1f))
            angle = 135f
        }

    val playActionView = AppCompatImageView(context).apply {
        id = View.generateViewId()
        setImageResource(R.drawable.icon_play)
    }

    /**
     * Invisible square used only by the default layout to push the cover down and right by the
     * same distance.
     */
    internal val spacer = Space(context).apply {
        id = View.generateViewId()
    }

    /**
     * The children must be added before a layout is applied, because both layout functions clone
     * the current children into a ConstraintSet and only constrain views that are present.
     */
    init {
        addChildViews()
        if (isGuessPlayEnabled()) {
            applyGuessLayout()
        } else {
            applyDefaultLayout()
        }
        bg.updatePaint()
        setClickListeners()
    }

    /**
     * Assigned by the second init block; Kotlin runs property initialisers and init blocks in
     * declaration order, so this null initialiser runs first and is then overwritten.
     */
    private var playStateRefreshManager: PlayStateRefreshManager? = null

    /**
     * Picks the icon pair for the active layout, then gives the manager a predicate deciding
     * whether the pause icon should show.
     */
    init {
        val pauseIcon = if (isGuessPlayEnabled()) {
            R.drawable.recommend_guess_pause_icon
        } else {
            R.drawable.icon_pause_home
        }
        val playIcon = if (isGuessPlayEnabled()) {
            R.drawable.recommend_guess_play_icon
        } else {
            R.drawable.icon_play_home
        }
        playStateRefreshManager = PlayStateRefreshManager(
            playActionView,
            playIcon,
            pauseIcon
        ) {
            // The icon only shows as playing when the player's current list matches this card's
            // list type and node id, and the daily item is not waiting for its first play of the
            // day; a node id that is not a number is matched as 0.
            val isPending = isDailyTaskPending()
            val canControl =
                playerStateViewModel.isPlayingList(listType, data?.node?.id?.toLongOrNull() ?: 0L)
            canControl && !isPending
        }
    }

    private var lifecycleOwnerRef: WeakReference<LifecycleOwner?>? = null

    private var imageLoadJob: Job? = null

    private var songInfoJob: Job? = null

    /**
     * Layout for the wide-landscape mode: the gradient view is removed, and the cover fills the
     * parent except for a 9dp end margin. The play button is a square 14.7% of the parent width in
     * the cover's bottom-end corner, and the texts sit over the cover's bottom-left.
     * ConstraintSet.PARENT_ID equals 0, which ConstraintSet reads as a match-constraint size, so
     * each dimension here comes from constraints, ratio or percent.
     */
    private fun applyGuessLayout() {
        removeView(bg)

        val constraintSet = ConstraintSet()

        constraintSet.clone(this)

        val coverId = coverView.id
        constraintSet.constrainHeight(coverId, ConstraintSet.PARENT_ID)
        constraintSet.constrainWidth(coverId, ConstraintSet.PARENT_ID)
        constraintSet.connect(coverId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(
            coverId,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            coverId,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START
        )
        constraintSet.connect(
            coverId,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END,
            dpToPxInt(9)
        )

        val playId = playActionView.id
        constraintSet.constrainWidth(playId, ConstraintSet.PARENT_ID)
        constraintSet.constrainHeight(playId, ConstraintSet.PARENT_ID)
        constraintSet.setDimensionRatio(playId, "1:1")
        // For example, a 300px-wide parent gives a 44px square button, since 300 × 0.147 ≈ 44.
        constraintSet.constrainPercentWidth(playId, 0.147f)
        constraintSet.connect(
            playId,
            ConstraintSet.END,
            coverView.id,
            ConstraintSet.END,
            dpToPxInt(6)
        )
        constraintSet.connect(
            playId,
            ConstraintSet.BOTTOM,
            coverView.id,
            ConstraintSet.BOTTOM,
            dpToPxInt(6)
        )

        val maskId = maskBg.id
        constraintSet.constrainHeight(maskId, ConstraintSet.PARENT_ID)
        constraintSet.constrainWidth(maskId, ConstraintSet.PARENT_ID)
        // The mask is half as tall as it is wide and is anchored to the parent's bottom-start and
        // the cover's end, so it shades the lower band of the cover behind the texts.
        constraintSet.setDimensionRatio(maskId, "2:1")
        constraintSet.connect(
            maskId,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START
        )
        constraintSet.connect(
            maskId,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            maskId,
            ConstraintSet.END,
            coverView.id,
            ConstraintSet.END
        )

        val titleId = titleView.id
        constraintSet.setHorizontalBias(titleId, 0f)
        constraintSet.constrainedWidth(titleId, true)
        constraintSet.constrainedHeight(titleId, true)
        constraintSet.constrainWidth(titleId, ConstraintSet.WRAP_CONTENT)
        constraintSet.constrainHeight(titleId, ConstraintSet.WRAP_CONTENT)
        constraintSet.connect(
            titleId,
            ConstraintSet.END,
            playActionView.id,
            ConstraintSet.START,
            dpToPxInt(5)
        )
        constraintSet.connect(
            titleId,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START,
            dpToPxInt(6)
        )
        // The title's bottom is tied to the subtitle's bottom with an 11dp margin, which lifts it
        // above the subtitle line rather than chaining the two views.
        constraintSet.connect(
            titleId,
            ConstraintSet.BOTTOM,
            subTitleView.id,
            ConstraintSet.BOTTOM,
            dpToPxInt(11)
        )

        val subTitleId = subTitleView.id
        constraintSet.constrainWidth(subTitleId, ConstraintSet.WRAP_CONTENT)
        constraintSet.constrainHeight(subTitleId, ConstraintSet.WRAP_CONTENT)
        constraintSet.constrainedWidth(subTitleId, true)
        constraintSet.constrainedHeight(subTitleId, true)
        constraintSet.setHorizontalBias(subTitleId, 0f)
        // Vertical bias 1 pushes the subtitle to the bottom of the space between the title and the
        // cover's bottom.
        constraintSet.setVerticalBias(subTitleId, 1f)
        constraintSet.connect(
            subTitleId,
            ConstraintSet.START,
            coverView.id,
            ConstraintSet.START,
            dpToPxInt(6)
        )
        constraintSet.connect(subTitleId, ConstraintSet.TOP, titleView.id, ConstraintSet.BOTTOM)
        constraintSet.connect(
            subTitleId,
            ConstraintSet.BOTTOM,
            coverView.id,
            ConstraintSet.BOTTOM,
            dpToPxInt(6)
        )
        constraintSet.connect(
            subTitleId,
            ConstraintSet.END,
            playActionView.id,
            ConstraintSet.START,
            dpToPxInt(5)
        )

        constraintSet.applyTo(this)
    }

    /**
     * Default layout: the gradient view fills the card minus a 7dp end margin, and a square spacer
     * offsets a square cover. The texts sit beside the cover on wide screens and stack over the
     * gradient otherwise. The play button is anchored to the subtitle's row at the gradient's end.
     */
    private fun applyDefaultLayout() {
        val constraintSet = ConstraintSet()

        constraintSet.clone(this)

        val bgId = bg.id
        constraintSet.constrainHeight(bgId, ConstraintSet.PARENT_ID)
        constraintSet.constrainWidth(bgId, ConstraintSet.PARENT_ID)
        constraintSet.connect(bgId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP) // 顶部对齐父布局
        constraintSet.connect(
            bgId,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        ) // 底部对齐父布局
        constraintSet.connect(
            bgId,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START
        )
        constraintSet.connect(
            bgId,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END,
            dpToPxInt(7)
        )

        val spacerId = spacer.id
        constraintSet.constrainHeight(spacerId, ConstraintSet.PARENT_ID)
        constraintSet.constrainWidth(spacerId, ConstraintSet.PARENT_ID)
        constraintSet.setDimensionRatio(spacerId, "1:1") // 宽高比 1:1
        // Spacer and cover heights are percentages of the parent. For example, a parent 200px tall
        // gives a 30×30 spacer and a 140×140 cover whose top-left corner sits at (30, 30).
        constraintSet.constrainPercentHeight(spacerId, 0.15f)
        constraintSet.connect(
            spacerId,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP
        ) // 顶部对齐父布局
        constraintSet.connect(
            spacerId,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START
        )

        val coverId = coverView.id
        constraintSet.constrainHeight(coverId, ConstraintSet.PARENT_ID)
        constraintSet.constrainWidth(coverId, ConstraintSet.PARENT_ID)
        constraintSet.setDimensionRatio(coverId, "1:1") // 宽高比 1:1
        constraintSet.constrainPercentHeight(coverId, 0.7f)
        constraintSet.connect(
            coverId,
            ConstraintSet.TOP,
            spacer.id,
            ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            coverId,
            ConstraintSet.START,
            spacer.id,
            ConstraintSet.END
        )

        // Beside-the-cover arrangement: the title is capped at 45% of the parent width and pinned
        // to the cover's top, and the subtitle is pinned to the cover's bottom and limited by the
        // play button.
        if (isWideScreen()) {
            val titleId = titleView.id
            constraintSet.constrainHeight(titleId, ConstraintSet.WRAP_CONTENT)
            constraintSet.constrainWidth(titleId, ConstraintSet.PARENT_ID)
            constraintSet.constrainPercentWidth(titleId, 0.45f)
            constraintSet.constrainedWidth(titleId, true)
            constraintSet.connect(
                titleId,
                ConstraintSet.TOP,
                coverView.id,
                ConstraintSet.TOP,
                dpToPxInt(3)
            )
            constraintSet.connect(
                titleId,
                ConstraintSet.START,
                coverView.id,
                ConstraintSet.END,
                dpToPxInt(4)
            )

            val subTitleId = subTitleView.id
            constraintSet.constrainHeight(subTitleId, ConstraintSet.WRAP_CONTENT)
            constraintSet.constrainWidth(subTitleId, ConstraintSet.WRAP_CONTENT)
            constraintSet.constrainedWidth(subTitleId, true)
            constraintSet.setHorizontalBias(subTitleId, 0f)
            constraintSet.connect(
                subTitleId,
                ConstraintSet.BOTTOM,
                coverView.id,
                ConstraintSet.BOTTOM,
                dpToPxInt(3)
            )
            constraintSet.connect(
                subTitleId,
                ConstraintSet.START,
                coverView.id,
                ConstraintSet.END,
                dpToPxInt(4)
            )
            constraintSet.connect(
                subTitleId,
                ConstraintSet.END,
                playActionView.id,
                ConstraintSet.START,
                dpToPxInt(4)
            )
        } else {
            // Stacked arrangement: the title and subtitle are linked to each other top to bottom
            // between the gradient's top and bottom, and both stop 4dp before the play button.
            val titleId = titleView.id
            constraintSet.constrainHeight(titleId, ConstraintSet.WRAP_CONTENT)
            constraintSet.constrainWidth(titleId, ConstraintSet.PARENT_ID)
            constraintSet.constrainedWidth(titleId, true)
            constraintSet.setHorizontalBias(titleId, 0f)
            constraintSet.connect(
                titleId,
                ConstraintSet.END,
                playActionView.id,
                ConstraintSet.START,
                dpToPxInt(4)
            )
            constraintSet.connect(titleId, ConstraintSet.TOP, bg.id, ConstraintSet.TOP)
            constraintSet.connect(
                titleId,
                ConstraintSet.START,
                bg.id,
                ConstraintSet.START,
                dpToPxInt(4)
            )
            constraintSet.connect(
                titleId,
                ConstraintSet.BOTTOM,
                subTitleView.id,
                ConstraintSet.TOP
            )

            val subTitleId = subTitleView.id
            constraintSet.constrainHeight(subTitleId, ConstraintSet.WRAP_CONTENT)
            constraintSet.constrainWidth(subTitleId, ConstraintSet.PARENT_ID)
            constraintSet.setHorizontalBias(subTitleId, 0f)
            constraintSet.constrainedWidth(subTitleId, true)
            constraintSet.connect(
                subTitleId,
                ConstraintSet.BOTTOM,
                bg.id,
                ConstraintSet.BOTTOM
            )
            constraintSet.connect(
                subTitleId,
                ConstraintSet.END,
                playActionView.id,
                ConstraintSet.START,
                dpToPxInt(4)
            )
            constraintSet.connect(
                subTitleId,
                ConstraintSet.START,
                bg.id,
                ConstraintSet.START,
                dpToPxInt(4)
            )
            constraintSet.connect(
                subTitleId,
                ConstraintSet.TOP,
                titleId,
                ConstraintSet.BOTTOM
            )
        }

        val playId = playActionView.id
        constraintSet.constrainHeight(playId, ConstraintSet.PARENT_ID)
        constraintSet.constrainWidth(playId, ConstraintSet.PARENT_ID)
        // The ratio is width:height, so with a 30% height on a 200px-tall parent the button is
        // 60px tall and about 51px wide (60 × 666 / 782).
        constraintSet.setDimensionRatio(playId, "666:782") // 宽高比
        constraintSet.constrainPercentHeight(playId, 0.3f)
        // Constrained to the subtitle's top and bottom, the button is taller than that span, and
        // the biases keep it flush with the subtitle's bottom and the gradient's end.
        constraintSet.setVerticalBias(playId, 1f)
        constraintSet.setHorizontalBias(playId, 1f)
        constraintSet.connect(
            playId,
            ConstraintSet.TOP,
            subTitleView.id,
            ConstraintSet.TOP
        )
        constraintSet.connect(
            playId,
            ConstraintSet.BOTTOM,
            subTitleView.id,
            ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            playId,
            ConstraintSet.END,
            bg.id,
            ConstraintSet.END,
            dpToPxInt(6)
        )

        constraintSet.applyTo(this)
    }

    /**
     * Runs on the main thread because it touches views. It builds the mask from a mutated copy of
     * the holder drawable, so tinting it leaves other users of that drawable unchanged. It takes a
     * colour from the cover's average and applies it with SRC_IN, which paints the colour only
     * where the holder image has pixels.
     */
    private suspend fun setImage(bitmap: Bitmap?) = withContext(Dispatchers.Main) {
        val backgroundDrawable =
            SkinCompatResources.getDrawable(mContext, R.drawable.person_recommend_holder_bg)
        // If the new drawable is not a BitmapDrawable, the original is cast instead and its bitmap
        // wrapped in a fresh BitmapDrawable; a non-bitmap or missing drawable makes that cast
        // throw.
        val bg =
            backgroundDrawable?.constantState?.newDrawable()?.mutate()
                as? BitmapDrawable
                ?: ((backgroundDrawable as BitmapDrawable).let {
                    BitmapDrawable(mContext.resources, it.bitmap)
                })
        // Averaging a 20×20 downscale keeps the colour pass cheap; with a null bitmap the helper's
        // default of 0 is passed on to the validity check.
        val newBitmap = BitmapAlgorithms.scaleBitmap(bitmap, 20, 20)
        val colorHelper = ColorAndBitmapHelper
        val avgColor = colorHelper.getAvgBitmapColor(newBitmap, defaultColor = 0)
        val filterColor = if (colorHelper.isValidColor(avgColor)) {
            val hsv = FloatArray(3)
            Color.colorToHSV(avgColor, hsv)
            // The last argument grows with saturation: a saturation of 0.5 gives 0.5 × 0.3 + 0.6 =
            // 0.75, and 0 gives 0.6.
            val newColor = colorHelper.adjustHsv(hsv, 0.3f, 0.7f, 0f, hsv[1] * 0.3f + 0.6f)
            Color.HSVToColor(newColor)
        } else {
            Color.parseColor("#60D162")
        }
        bg.colorFilter = PorterDuffColorFilter(filterColor, PorterDuff.Mode.SRC_IN)
        maskBg.setImageDrawable(bg)
        coverView.setImageBitmap(bitmap)
    }

    // Play list type: 6 for top lists, 22 for the other personal recommendations
    private val listType: Int
        get() {
            return if (data?.node?.category == DataTypeNet.TopListList.value) {
                6
            } else {
                22
            }
        }

    /**
     * Hides the play button only when the node's category maps to DataTypeNet.SingerList; a
     * category that matches no known type finds nothing and keeps the button visible.
     */
    private fun setPlayBarEnable(it: HomeV3Node?) {
        val barEnable = dataTypes.find { type -> type.value == it?.category } !=
                DataTypeNet.SingerList
        playActionView.isVisible = barEnable
    }

    /**
     * Blocks the calling thread on the Glide future, so it is only called from the IO-dispatched
     * job in setData. An empty or null URL skips loading, and any load failure is logged; both
     * cases return null. The request bypasses the disk cache and decodes at 70dp square.
     */
    private fun loadBitmap(s: String?): Bitmap? {
        var bitmap: Bitmap? = null
        if (!s.isNullOrEmpty()) {
            val future = GlideApp.with(coverView).asBitmap().priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(dpToPxInt(70), dpToPxInt(70))
                .load(s)
                .submit()
            try {
                bitmap = future.get()
            } catch (e: Exception) {
                MLog.e(tag, "[setImageSource] exception.", e)
            }
        }
        return bitmap
    }

    /**
     * The cover is added only on wide screens and the mask only in guess mode, so a layout that
     * references a missing child has no view to apply those constraints to.
     */
    private fun addChildViews() {
        addView(bg)
        if (isWideScreen())  addView(coverView)
        if (isGuessPlayEnabled()) addView(maskBg)
        addView(spacer)
        addView(titleView)
        addView(subTitleView)
        addView(playActionView)
    }

    /**
     * Every resolution type except 5 and 6 counts as wide.
     */
    private fun isWideScreen(): Boolean {
        val resolutionType = UIResolutionHandle.getResolutionType()
        return resolutionType != 6 && resolutionType != 5
    }

    private fun isGuessPlayEnabled() = UIResolutionHandle.isWideLand()

    private fun setClickListeners() {
        listOf(playActionView, this).forEach { view-> view.setOnClickListener(this) }
    }

    /**
     * True only for the daily item when its last recorded play is earlier than 00:00:01 today. For
     * example, a play recorded yesterday at 23:00 makes it pending, and one recorded today at
     * 08:00 does not. With no record, the default Long.MAX_VALUE keeps it not pending.
     */
    private fun isDailyTaskPending(): Boolean {
        if (dailyId != data?.node?.id) return false
        val lastExecuteTime = SimpleMMKV.mmkv
            .getLong("last_daily_execute_time", Long.Companion.MAX_VALUE)
        val currentCalendar = Calendar.getInstance()
        currentCalendar.timeInMillis = System.currentTimeMillis()
        currentCalendar[Calendar.HOUR_OF_DAY] = 0
        currentCalendar[Calendar.MINUTE] = 0
        currentCalendar[Calendar.SECOND] = 1
        currentCalendar[Calendar.MILLISECOND] = 0
        val current = currentCalendar.timeInMillis
        return lastExecuteTime < current
    }

    /**
     * Stores the current time only for the daily item, which clears the pending state that
     * isDailyTaskPending checks until the next day.
     */
    private fun recordDailyExecuteTime() {
        val id = data?.node?.id
        if (id == dailyId) {
            SimpleMMKV.mmkv
                .putLong("last_daily_execute_time", System.currentTimeMillis())
        }
    }

    /**
     * Cancels the previous collector before starting a new one so that one card never runs two.
     * collectLatest drops an unfinished refresh when a newer list state arrives. With no lifecycle
     * owner, no collector runs after the cancel.
     */
    private fun registerSongInfo(lifecycleOwner: LifecycleOwner?) {
        songInfoJob?.cancel()
        songInfoJob = lifecycleOwner?.lifecycleScope?.launch(Dispatchers.IO) {
            playerStateViewModel.playListStateFlow
                .collectLatest { playStateRefreshManager?.refreshView() }
        }
    }

    /**
     * Removes the skin observer outside the attach and detach cycle, for callers tearing the card
     * down while it is still attached.
     */
    fun unregisterSkin() {
        SkinCompatManager.getInstance().deleteObserver(this)
        MLog.d(tag, "onDestroyView")
    }

    /**
     * Picks the dark or light colour string depending on the skin mode, splits it at commas and
     * uses the first two entries as the gradient stops. The fallback gives two equal stops, and
     * thus a flat fill. A string with no comma fails at the second index, and an unparsable entry
     * fails in parseColor; both land in the catch.
     */
    fun refreshColors() {
        data?.let { data ->
            val night = !SkinCompatManager.getInstance().isLightMode
            try {
                val colors = (
                        (if (night) data.node?.getBackgroundColorDark() else
                        data.node?.getBackgroundColorLight())
                        ?: "#778BE6,#778BE6"
                        ).split(",")
                bg.setColors(intArrayOf(Color.parseColor(colors[0]), Color.parseColor(colors[1])))
                bg.updatePaint()
            } catch (e: Exception) {
                // malformed color config keeps the current background
            }
        }
    }

    /**
     * The skin observer is added on attach and removed on detach, so recycled cards only receive
     * skin updates while they are on screen.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        SkinCompatManager.getInstance().addObserver(this)
    }

    /**
     * A throttled tap, or one with no view, is dropped. Otherwise the play button reports true to
     * the external listener and starts playback, and any other tap reports false and navigates.
     */
    override fun onClick(v: View?) {
        MLog.d(tag, "[onClick] data is $data")
        if (Utils.isThrottled(tag) || v == null) {
            return
        }
        if (v.id == playActionView.id) {
            clickListener?.invoke(data, true)
            // Pending is read before the execute time is recorded. The first tap of the day
            // therefore passes play = false, and later taps pass true.
            recommendViewModel.playRecommend(data, play = !isDailyTaskPending())
            recordDailyExecuteTime()
            return
        } else {
            clickListener?.invoke(data, false)
            jumpToTarget(data)
        }
        return
    }

    /**
     * Does nothing when there is no node or jump URL. URLs starting with "http" open in the web
     * view. Any other URL goes to in-app navigation, with a bundle carrying the play-from id and a
     * report-argument stack built from the node's reportInfo, with the card's position key pushed
     * on top.
     */
    private fun jumpToTarget(data: HomeBaseV3Data?) {
        val node = data?.node ?: return
        val url = node.jumpUrl?: return
        val fromId = HomeV3Node.parsePlayFromId(node)
        val extArg = ExtArgs().apply {
            putParam(
                "tj_car", buildKeyWithContentId(
                    data.height,
                    data.rowIndex,
                    data.sectionIndex,
                    data.spanCount,
                    data.itemCount,
                    data.traceId
                )
            )
        }
        if (url.startsWith("http")) {
            WebViewHelper.openUrl(url, mContext)
        } else {
            NavControllerProxy.navigateToUrlWithBundle(
                url,
                Bundle().apply {
                    putInt("KEY_PRE_FROM_ID", fromId)
                    UIArgs.withExtArgs(
                        this,
                        ExtArgsStack.create(node.reportInfo).push(extArg)
                    )
                }
            )
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SkinCompatManager.getInstance().deleteObserver(this)
    }

    /**
     * Optional external hook invoked before the card's own handling on every accepted click; the
     * Boolean is true for the play button.
     */
    private var clickListener: ((HomeBaseV3Data?, Boolean) -> Unit)? = null
    fun setClick(block: (HomeBaseV3Data?, Boolean) -> Unit) {
        clickListener = block
    }

    /**
     * Data equal to the current data is ignored, so rebinding the same item neither reloads the
     * image nor restarts the collector. For new data, the earlier image job is cancelled first so
     * a slow load for a previous item cannot overwrite this one's cover.
     */
    fun setData(data: HomeBaseV3Data?, lifecycleOwner: LifecycleOwner?) {
        if (this.data == data) {
            MLog.d(tag, "[setData] node is same")
            return
        }
        MLog.d(tag, "[setData] node is ${data?.node}")

        this.data = data
        this.titleView.text = data?.title
        this.subTitleView.text = data?.subtitle
        setPlayBarEnable(data?.node)
        imageLoadJob?.cancel()
        imageLoadJob = lifecycleOwner?.lifecycleScope?.launch(Dispatchers.IO) {
            val bitmap = loadBitmap(data?.imageUrl)
            setImage(bitmap)
        }

        // Each new data value launches a collector in the owner's scope and cancels the earlier
        // one.
        registerSongInfo(lifecycleOwner)

        // Held weakly so the card does not keep a destroyed owner alive.
        lifecycleOwnerRef = WeakReference(lifecycleOwner)
    }

    /**
     * A skin change redraws the cover, reapplies the text sizes and recomputes the gradient for
     * the new light or dark mode.
     */
    override fun updateSkin(observable: SkinObservable?, o: Any?) {
        coverView.invalidate()
        titleView.adjustTextSize()
        subTitleView.adjustTextSize()
        refreshColors()
    }
}
