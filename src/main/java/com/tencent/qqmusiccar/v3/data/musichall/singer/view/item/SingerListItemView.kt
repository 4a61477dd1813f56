/*
 * Builds a singer grid cell in code: a square round avatar, the singer name centred underneath it,
 * and a play/pause icon in the avatar's lower-right corner. During construction the three children
 * are added first and then laid out with a ConstraintSet, which depends on their ids. Taps on the
 * icon go to playActionClickListener. Callers set that listener and call updatePlayIcon whenever
 * player state or the bound singer changes, so the icon matches the player's global state.
 */
package com.tencent.qqmusiccar.v3.data.musichall.singer.view.item

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPx
import com.tencent.qqmusiccar.v2.view.QQMusicCarRoundImageView
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.TextSizeAndWeight

class SingerListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Created on first access, which happens in addChildViews during init. It is given a fixed
     * resource id so the ConstraintSet can refer to it.
     */
    private val singerHeadLazy = lazy {
        QQMusicCarRoundImageView(context).apply {
            id = R.id.singerHead
            setRoundType(1)
        }
    }
    private val singerHead: QQMusicCarRoundImageView by singerHeadLazy
    /**
     * Limited to one line and ellipsized at the end, so a long name stays within the width of the
     * avatar it is constrained to.
     */
    private val singerNameLazy = lazy {
        FontCompatTextView(context).apply {
            id = R.id.singerName
            setTextColor(SkinCompatResources.getColor(R.color.c1))
            setTextSizeAndWeight(TextSizeAndWeight.BodyM28R)
            maxLines = 1
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END
        }
    }
    private val singerName: FontCompatTextView by singerNameLazy
    /**
     * Built eagerly with a generated id and starts with the play drawable until updatePlayIcon
     * runs.
     */
    private val playIconView = AppCompatImageView(context).apply {
        id = View.generateViewId()
        setImageDrawable(SkinCompatResources.getDrawable(R.drawable.md1_play_icon))

        // The listener property is read when the tap happens, so a listener assigned after
        // construction still takes effect, and a null one makes the tap do nothing.
        setOnClickListener {
            playActionClickListener?.onClick(this)
        }

    }

    /**
     * Children must be added before constraints are applied, because clone and applyTo only act on
     * views already in this layout.
     */
    init {
        addChildViews()
        applyConstraints()
    }

    private fun addChildViews() {
        addView(singerHead)
        addView(singerName)
        addView(playIconView)
    }

    /**
     * For example, in a 400px-wide parent the avatar becomes 400×400 at the top. The name wraps
     * its content, sits just below the avatar and is centred within the avatar's width. The icon
     * is 25% of the parent width, so 100×100, square, pinned to the avatar's bottom-right corner.
     */
    private fun applyConstraints() {
        val first = singerHead
        val next = singerName
        val play = playIconView
        val constraintSet = ConstraintSet().apply {
            clone(this@SingerListItemView)
            constrainWidth(first.id, ConstraintSet.MATCH_CONSTRAINT)
            constrainHeight(first.id, ConstraintSet.MATCH_CONSTRAINT)
            connect(first.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(first.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(first.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            setDimensionRatio(first.id, "1:1")
            // 第二个 View 约束第一个 View
            constrainWidth(next.id, ConstraintSet.WRAP_CONTENT)
            constrainHeight(next.id, ConstraintSet.WRAP_CONTENT)
            // The vertical gap between the avatar and the name is the value of 3.3f.dpToPx().
            connect(next.id, ConstraintSet.TOP, first.id, ConstraintSet.BOTTOM, 3.3f.dpToPx())
            connect(next.id, ConstraintSet.START, first.id, ConstraintSet.START)
            connect(next.id, ConstraintSet.END, first.id, ConstraintSet.END)
            play.let { play ->
                // 设置第三个 Image
                constrainHeight(play.id, ConstraintSet.MATCH_CONSTRAINT)
                constrainWidth(play.id, ConstraintSet.MATCH_CONSTRAINT)
                setDimensionRatio(play.id, "1:1") // 设置宽高1：1

                // 将宽度为全屏的25%
                constrainPercentWidth(play.getId(), 0.25f)
                // Tying the icon's bottom and end to the avatar makes it overlap the avatar
                // instead of taking its own space.
                connect(play.getId(), ConstraintSet.BOTTOM, first.getId(), ConstraintSet.BOTTOM)
                connect(play.getId(), ConstraintSet.END, first.getId(), ConstraintSet.END)

            }
        }

        constraintSet.applyTo(this)
    }

    /**
     * The pause icon is shown only while the player is buffering or playing and the current song's
     * singerId equals the given id; otherwise the play icon is shown.
     */
    fun updatePlayIcon(singerId: Int?) {
        val isPlaying = MusicPlayerHelper.getInstance().isBuffering3 || MusicPlayerHelper.getInstance().isPlaying3
        val currentId = MusicPlayerHelper.getInstance().currentSong?.singerId
        // A null singerId matches only when the current song's singerId is also null or there is
        // no current song.
        val iconRes = if (isPlaying && currentId == singerId) {
            R.drawable.md1_pause_icon
        } else {
            R.drawable.md1_play_icon
        }
        playIconView.setImageDrawable(SkinCompatResources.getDrawable(iconRes))
    }

    /** 播放按钮点击回调 */
    var playActionClickListener: OnClickListener? = null
        set(value) {
            field = value
        }

    /** Tap on the avatar's play icon. */
    fun setPlayActionClickListener(listener: () -> Unit) {
        // Wraps the Kotlin lambda as an OnClickListener and replaces any earlier listener.
        playActionClickListener = OnClickListener { listener() }
    }
}
