/*
 * Turns touches on rootView into player actions through a GestureDetector. A double tap pauses
 * playback. The first scroll event of a mostly horizontal drag calls stopFrom or playFrom,
 * depending on its direction. A single tap inside the album layout opens PlayerCoverListFragment
 * with the album as a shared element. Any other single tap on a lyric page navigates up.
 * gestureActive is set in onDown and cleared after the first scroll event, so one drag triggers at
 * most one action.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ScreenUtils
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.androidx.navigation.fragment.FragmentNavigator
import com.tencent.qqmusiccar.business.player.isLyric
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.fragment.player.PlayerCoverListFragment
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import kotlin.math.abs
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.getPlayerPage

class PlayerGestureViewWidget(private val viewModel: PlayerRootViewModel, private val rootView: View) : PlayerViewWidget() {
    private val albumLayoutContainer by lazy {
        rootView.findViewById<FrameLayout>(R.id.player_song_album_layout)
    }
    /**
     * Set on each touch-down and cleared by the first scroll event of that touch.
     */
    private var gestureActive = false
    private var horizontalScroll = false
    private val gestureDetector: GestureDetector = GestureDetector(rootView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            gestureActive = true
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            MLog.i(TAG, "onDoubleTap")
            viewModel.pauseFrom(ST_PATH_QUICK)
            return true
        }

        // A horizontal swipe switches to the next or previous song
        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // Scrolls with no down event are consumed without any action.
            if(e1 == null) {
                return true
            }

            // dx is the total horizontal travel since touch-down, for example down at x=300 and
            // now at 260 gives dx=-40, which calls stopFrom. A dx of 0 calls neither.
            val dx = e2.x - e1.x
            if(gestureActive) {
                // Only the first scroll step decides the direction, for example distanceX=-12 and
                // distanceY=5 counts as horizontal.
                horizontalScroll = abs(distanceX) >= abs(distanceY)
                if(horizontalScroll) {
                    val screenWidth = ScreenUtils.getScreenWidth()
                    val x0 = e2.x

                    if(dx < 0) {
                        MLog.i(TAG, "performNext")
                        viewModel.stopFrom(ST_PATH_QUICK)
                    } else if(dx > 0) {
                        MLog.i(TAG, "performPrev")
                        viewModel.playFrom(ST_PATH_QUICK)
                    }
                }

                // Cleared even when the step was vertical, so a drag that starts vertically cannot
                // act later in the same touch.
                gestureActive = false
            }
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            MLog.i(TAG, "onSingleTapConfirmed")
            albumLayoutContainer?.let {
                // The rect uses the album view's own left, top, right and bottom, which are in its
                // parent's coordinates.
                val rect = Rect(it.left, it.top, it.right, it.bottom)
                if(rect.contains(e.x.toInt(), e.y.toInt())) {
                    MLog.i(TAG, "onSingleTapConfirmed album")

                    navigateToCoverList()
                    return true
                }
            }

            // Taps outside the album only navigate up while the player page is the lyric page;
            // otherwise they are consumed with no action.
            if(viewModel.getPlayerPage().isLyric()) {
                MLog.i(TAG, "onSingleTapConfirmed navigateUp")
                NavControllerProxy.navigateUp()
            }
            return true
        }
    })

    private fun navigateToCoverList() {
        val extras = FragmentNavigator.Extras.Builder()
            .addSharedElements(getTransitionNames().associate {
                it.first to it.second
            }).build()
        NavControllerProxy.navigateTo(
            PlayerCoverListFragment::class.java, extras = extras
        )
    }

    /**
     * Returns an empty list when the album layout is not found, so navigation then runs without a
     * shared element.
     */
    override fun getTransitionNames(): List<Pair<View, String>> {
        albumLayoutContainer?.let {
            return listOf(Pair(it, "shareElementAlbum"))
        }

        return emptyList()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBind() {
        // The touch listener returns the detector's result, and onDown returning true keeps the
        // later events of each touch coming.
        rootView.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
        }
    }

    override fun onUnbind() {
        super.onUnbind()
    }

    companion object {
        const val TAG = "PlayerGestureViewWidget"
        /**
         * Passed as the source argument to every pause, stop and play call made here.
         */
        const val ST_PATH_QUICK = "quick_way"
    }
}
