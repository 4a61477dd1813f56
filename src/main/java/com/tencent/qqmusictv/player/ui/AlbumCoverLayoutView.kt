/*
 * Hosts an `AlbumCoverView` inside an inflated constraint layout. It moves the cover between two
 * placements, selects it with a scale animation and forwards border colours to it. The constructor
 * reads the gravity attribute, inflates the layout, looks up the inner layout and the cover, and
 * only then applies the gravity, because `setAlbumCoverGravity` works on `coverLayout` and
 * `albumCoverView`. Callers reach the cover itself through `getAlbumCoverView`.
 */
package com.tencent.qqmusictv.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.RIGHT
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusictv.R

class AlbumCoverLayoutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Starts at CENTER, which is also the attribute default. An XML value of CENTER therefore
     * matches, no constraints are rewritten, and the inflated layout's own constraints stand.
     */
    private var gravity: Int = ALBUM_COVER_GRAVITY_CENTER
    private var coverLayout: ConstraintLayout? = null
    private var albumCoverView: AlbumCoverView? = null

    init {
        // Null when no attributes are given, and `setAlbumCoverGravity` then ignores it. The typed
        // array is recycled in `finally` even if reading throws.
        val albumCoverGravity = attrs?.let {
            val attr = context.obtainStyledAttributes(it, R.styleable.AlbumCoverLayoutView)
            attr.run {
                try {
                    getInt(R.styleable.AlbumCoverLayoutView_album_cover_gravity, gravity)
                } finally {
                    recycle()
                }
            }
        }
        LayoutInflater.from(context).inflate(R.layout.album_cover_layout_view, this)
        coverLayout = findViewById(R.id.album_cover_layout)
        albumCoverView = findViewById(R.id.album_cover)
        setAlbumCoverGravity(albumCoverGravity)
    }

    fun setAlbumCoverGravity(gravity: Int?) {
        if (gravity == null) {
            return
        }
        // Only a change of gravity rebuilds constraints. A value other than CENTER or RIGHT is
        // still stored but changes no constraints.
        if (this@AlbumCoverLayoutView.gravity == gravity) {
            return
        }
        this@AlbumCoverLayoutView.gravity = gravity
        if (gravity == ALBUM_COVER_GRAVITY_CENTER) {
            val set = ConstraintSet()
            // Cloning copies the current constraints of `coverLayout`, so the other children keep
            // theirs; only the cover's constraints are cleared and rebuilt.
            set.clone(coverLayout)
            albumCoverView?.let {
                set.clear(it.id)
                set.constrainWidth(it.id, UtilContext.getApp().resources.getDimension(R.dimen.dp200).toInt())
                set.constrainHeight(it.id, UtilContext.getApp().resources.getDimension(R.dimen.dp200).toInt())
                // Pinning top and bottom to the parent centres the cover vertically. Left and
                // start take the dp150 margin while nothing holds the right side, so the cover
                // sits at that offset from the leading edge.
                it.id.let { it1 -> set.connect(it1, TOP, PARENT_ID, TOP, 0) }
                it.id.let { it1 -> set.connect(it1, BOTTOM, PARENT_ID, BOTTOM, 0) }
                it.id.let {
                    it1 -> set.connect(it1, LEFT, PARENT_ID,
                    LEFT, UtilContext.getApp().resources.getDimension(R.dimen.dp150).toInt())
                }
                it.id.let {
                    it1 -> set.connect(it1, START, PARENT_ID,
                    START, UtilContext.getApp().resources.getDimension(R.dimen.dp150).toInt())
                }
                set.applyTo(coverLayout)
            }
        } else if (gravity == ALBUM_COVER_GRAVITY_RIGHT) {
            val set = ConstraintSet()
            set.clone(coverLayout)
            albumCoverView?.let {
                set.clear(it.id)
                set.constrainWidth(it.id, UtilContext.getApp().resources.getDimension(R.dimen.dp200).toInt())
                set.constrainHeight(it.id, UtilContext.getApp().resources.getDimension(R.dimen.dp200).toInt())
                // Both horizontal sides are tied to the parent, so the cover sits at the default
                // bias between them, and it is vertically centred as well.
                it.id.let { it1 -> set.connect(it1, TOP, PARENT_ID, TOP) }
                it.id.let { it1 -> set.connect(it1, BOTTOM, PARENT_ID, BOTTOM) }
                it.id.let { it1 -> set.connect(it1, LEFT, PARENT_ID, LEFT, 0) }
                it.id.let { it1 -> set.connect(it1, START, PARENT_ID, START, 0) }
                it.id.let { it1 -> set.connect(it1, RIGHT, PARENT_ID, RIGHT) }
                it.id.let { it1 -> set.connect(it1, END, PARENT_ID, END) }
                set.applyTo(coverLayout)
            }
        }
    }

    fun getAlbumCoverView() : AlbumCoverView? {
        return albumCoverView
    }

    fun setAlbumCoverSelected(isSelected: Boolean?) {
        MLog.d("AlbumCoverLayoutView", "setAlbumCoverSelected isSelected = [$isSelected]")
        albumCoverView?.alpha = 1f
        // Animations run only on a real change of `isSelected`; a repeated call just resets alpha.
        // Null is treated as not selected.
        if (isSelected == true) {
            if (albumCoverView?.isSelected != true) {
                albumCoverView?.setActive(true)
                albumCoverView?.isSelected = true
                albumCoverView?.invalidate()

                // Scales from 1 to 1.2 around the view's centre over 500 ms. `fillAfter` keeps the
                // enlarged size after the animation ends, and the reverse animation below brings
                // it back to 1.
                val anim = ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                anim.fillAfter = true
                anim.duration = 500
                albumCoverView?.startAnimation(anim)
            }
        } else {
            if (albumCoverView?.isSelected == true) {
                albumCoverView?.setActive(false)
                albumCoverView?.isSelected = false
                albumCoverView?.invalidate()

                val anim = ScaleAnimation(1.2f, 1f, 1.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                anim.fillAfter = true
                anim.duration = 500
                albumCoverView?.startAnimation(anim)
            }
        }
    }

    fun setMagicColor(colorHSV: FloatArray?) {
        // Null is ignored, so the last border colour stays.
        if (colorHSV == null) {
            return
        }
        albumCoverView?.setMagicColor(colorHSV)
    }

    companion object {
        const val ALBUM_COVER_GRAVITY_CENTER = 0x1
        const val ALBUM_COVER_GRAVITY_RIGHT = 0x2
    }
}
