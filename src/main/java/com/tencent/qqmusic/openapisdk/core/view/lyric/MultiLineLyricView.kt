/*
 * Shows multi-line lyrics with line-feed animation and keeps them in step with playback by
 * observing a lyric manager. Becoming visible adds the load observer and starts loading under a
 * per-instance register id. Hiding or detaching stops loading, stops the animation and removes the
 * observer. Load callbacks cache the normal, trans and roma lyrics, pass them to the base view and
 * the gesture delegate, and report a summary to registered state listeners. showLyricType picks
 * which cached secondary lyric is drawn, and seek callbacks realign the position only while the UI
 * shows playback.
 */
package com.tencent.qqmusic.openapisdk.core.view.lyric

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.bribetro.base.Lyric
import com.bribetro.ui.LineFeedAnimationLyricView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.DpPxUtil
import com.tencent.qqmusic.module.common.flow.ListUtil
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.internal.lyric.LyricLoadInterface
import com.tencent.qqmusictvsdk.internal.lyric.LyricManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MultiLineLyricView(context: Context, attributeSet: AttributeSet) :
    LineFeedAnimationLyricView(context, attributeSet) {
    /**
     * Computed once, on first use, from the resource entry name (or "unknown_id" when the view has
     * no id or the lookup throws) plus the identity hash. The same number is passed to both
     * startLoadLyric and stopLoadLyric, so it must not change once read.
     */
    private val REGISTER_ID by lazy {
        val name = (if (id != -1) {
            try {
                context.resources.getResourceEntryName(id)
            } catch (e: Exception) {
                "unknown_id"
            }
        } else "unknown_id")
        // This local `id` shadows View.id. Only the string's hashCode is returned, so two
        // different strings can still give the same register id.
        val id = "MultiLineLyricView_${name}_${hashCode()}"
        MLog.i(TAG, "GENERATE REGISTER_ID:$id,${id.hashCode()}")
        id.hashCode()
    }
    /**
     * Nullable and var so the listener setters can create a new delegate when none exists.
     */
    private var lyricViewGestureDelegate: LyricViewGestureDelegate? = LyricViewGestureDelegate(this)

    private var mLastTransLyric: Lyric? = null
    private var mLastNormalLyric: Lyric? = null
    private var mLastRomaLyric: Lyric? = null
    private val mLyricStateInterfaces: ArrayList<LyricStateInterface> = ArrayList()
    private var mShowTrans: Boolean = false
    private var mShowRoma: Boolean = false
    /**
     * The one observer instance that is added on visibility and removed on hide or detach; removal
     * relies on it being the same object.
     */
    private val mLyricLoadInterface = object : LyricLoadInterface {
        override fun onLyricClear() {
            // no impl
        }

        override fun onLoadOther(text: String?, state: Int) {
            // Key handling is turned off for states 20, 40 and 50.
            if (state == 20 || state == 40 || state == 50) {
                lyricViewGestureDelegate?.mCanDealWithKeyEvent = false
            }
            // Any state other than 30 clears all three cached lyrics, the delegate and the base
            // view.
            if (state != 30) {
                mLastNormalLyric = null
                mLastRomaLyric = null
                mLastTransLyric = null
                lyricViewGestureDelegate?.setLyric(null)
                setLyric(null, null)
                MLog.e(TAG, "onLoadOther lyric is empty：state:$state, text:$text")
            }
            // Listeners get true as the first argument whenever state is not 30, and false for the
            // other three.
            mLyricStateInterfaces.forEach {
                // Each listener is wrapped separately, so one that throws does not stop the others
                // from being told.
                try {
                    QLog.info(TAG, "onLoadOther")
                    it.onLoadLyric(
                        state != 30,
                        false,
                        false,
                        false
                    )
                } catch (e: Exception) {
                    QLog.errorWithCause(TAG, " E : ", e)
                }
            }
        }

        override fun onLoadSuc(
            lyric: Lyric?,
            lyric2: Lyric?,
            lyric3: Lyric?,
            state: Int,
            quality: Long
        ) {
            // Listeners are notified before the checks below, so they hear about a lyric even when
            // it is then rejected and cleared.
            notifyLyricStateChanged(lyric, state, lyric2, lyric3)
            if (lyric != null && !ListUtil.isNullOrEmpty(lyric.sentences)) {
                val currentSongInfo = LyricPlayHelper.currentSongInfo
                // The sentences list and sentenceCount are checked separately: a non-empty list
                // still clears the view if the count is 0, as does songVersion 22.
                if (currentSongInfo?.songVersion?.takeIf { it == 22 } != null ||
                    lyric.sentenceCount == 0) {
                    mLastNormalLyric = null
                    mLastRomaLyric = null
                    mLastTransLyric = null
                    setLyric(null, null)
                    lyricViewGestureDelegate?.setLyric(mLastNormalLyric)
                    MLog.e(TAG, "onLoadSuc songVersion == 22 or lyric size == 0")
                    return
                }
                mLastNormalLyric = lyric
                mLastTransLyric = lyric2
                mLastRomaLyric = lyric3
                setLyric(lyric, lyric2, lyric3)
                lyricViewGestureDelegate?.setLyric(mLastNormalLyric)
                // Reapplies the stored trans/roma choice, because the new load may add or drop
                // those lyrics.
                showLyricType(mShowTrans, mShowRoma)
                // The current time is read on the IO dispatcher and the seek runs on the UI
                // thread, so a fresh lyric starts at the playback position instead of its first
                // line.
                AppScope.launchUI {
                    val currPos = withContext(Dispatchers.IO) {
                        LyricPlayHelper.currTime()
                    }
                    QLog.debug(TAG, "onLoadSuc seekImmediatelyLocation($currPos)")
                    seekImmediatelyLocation(currPos)
                }
            } else {
                mLastNormalLyric = null
                mLastRomaLyric = null
                mLastTransLyric = null
                lyricViewGestureDelegate?.setLyric(null)
                setLyric(null, null)
                MLog.e(TAG, "onLoadSuc lyric is null")
            }
        }


        override fun onLyricSeek(position: Long, speed: Float) {
            // Seeks and updates the speed only while playing. When paused it only redraws, and in
            // any other state the seek is ignored.
            if (LyricPlayHelper.isPlayingForUI) {
                seekImmediatelyLocation(position)
                setSpeed(position, Global.getPlayerApi().getPlaySpeed())
                lyricViewGestureDelegate?.hideHighlightLyricInOffset()
                MLog.i(TAG, "onLyricSeek $position")
            } else if (LyricPlayHelper.isPausedForUI) {
                invalidLyricView()
                MLog.i(TAG, "onLyricSeek paused invalidLyricView")
            } else {
                MLog.i(TAG, "onLyricSeek not play return")
            }
        }

        override fun onLyricStart(isPlaying: Boolean) {
            startLyric(isPlaying)
        }
    }

    fun getLyricRegisterId(): Int {
        return REGISTER_ID
    }

    /**
     * The second argument is true only when lineCount > 1 and type is not 40. For example,
     * lineCount 1 gives false, and lineCount 5 with type 40 also gives false.
     */
    private fun notifyLyricStateChanged(
        lyric: Lyric?,
        state: Int,
        lyric2: Lyric?,
        lyric3: Lyric?
    ) {
        mLyricStateInterfaces.forEach {
            try {
                QLog.info(TAG, "onLoadSuccess")
                it.onLoadLyric(
                    state != 30,
                    (lyric?.lineCount?.takeIf { it > 1 } != null &&
                            lyric.type != 40),
                    lyric2 != null,
                    lyric3 != null
                )
            } catch (e: Exception) {
                QLog.errorWithCause(TAG, " E : ", e)
            }
        }
    }

    /**
     * Default values are evaluated at each call, so the position and speed read from the player
     * are current ones.
     */
    private fun setLyricStartPositionAndSpeed(
        currPos: Long = LyricPlayHelper.currTime(),
        playSpeed: Float = Global.getPlayerApi().getPlaySpeed()
    ) {
        seek(currPos)
        setSpeed(currPos, playSpeed)
    }

    /**
     * A duplicate add is ignored, so each listener is called at most once per notification.
     */
    fun addLyricStateInterface(observer: LyricStateInterface) {
        if (!mLyricStateInterfaces.contains(observer)) {
            mLyricStateInterfaces.add(observer)
        }
    }

    fun removeLyricStateInterface(observer: LyricStateInterface) {
        if (mLyricStateInterfaces.contains(observer)) {
            mLyricStateInterfaces.remove(observer)
        }
    }

    fun showLyricType(showTrans: Boolean, showRoma: Boolean) {
        mShowTrans = showTrans
        mShowRoma = showRoma
        // Runs later on the view's queue and reads the flags inside the runnable, so the latest
        // call wins. Trans is preferred: (true, true) with both cached gives index 1, and (false,
        // true) with roma cached gives 2.
        post {
            if (mShowTrans && mLastTransLyric != null) {
                setSecondLyricIndex(1)
            } else if (mShowRoma && mLastRomaLyric != null) {
                setSecondLyricIndex(2)
            } else {
                setSecondLyricIndex(-1)
            }
        }
    }

    /**
     *
     * @param isPlaying 当前是否是 播放状态
     */
    private fun startLyric(isPlaying: Boolean) {
        MLog.d(TAG, "[startLyric] $isPlaying")
        // Starts only when both the caller and the helper agree that playback is running; any
        // mismatch stops the animation.
        if (isPlaying && LyricPlayHelper.isPlayingForUI) {
            start()
        } else {
            stop()
            MLog.d(TAG, "[stop]")
        }
    }

    override fun setTopMargin(margin: Int) {
        super.setTopMargin(margin)
    }

    override fun setTypeFace(typeface: Typeface?) {
        super.setTypeFace(typeface)
    }

    fun setOnLyricContentClickListener(onClickListener: OnLyricContentClickListener) {
        // Recreates the delegate if it is null, so a listener is never silently dropped.
        if (lyricViewGestureDelegate == null) {
            lyricViewGestureDelegate = LyricViewGestureDelegate(this)
        }
        lyricViewGestureDelegate?.setOnLyricContentClickListener(onClickListener)
    }

    fun setOnLyricScrollChangeListener(onLyricScrollChangeListener: OnLyricScrollChangeListener) {
        if (lyricViewGestureDelegate == null) {
            lyricViewGestureDelegate = LyricViewGestureDelegate(this)
        }
        lyricViewGestureDelegate?.setOnLyricScrollChangeListener(onLyricScrollChangeListener)
    }

    fun getLastScrollLyricTime(): Long? {
        return lyricViewGestureDelegate?.getLastScrollLyricTime()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        QLog.debug(TAG, "onAttached:$this")
        // The header filter and the 66 dp top margin are applied again on every attach.
        addLyricHeaderFilter("出品公司高亮：")
        setTopMargin(DpPxUtil.dp2px(context, 66.0f))
        // Aligns the lyric position and speed with the player before gestures are registered.
        setLyricStartPositionAndSpeed()
        // 注册监听
        lyricViewGestureDelegate?.register()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        QLog.debug(TAG, "onDetached $this，${REGISTER_ID}")
        // Follows the same order as the hide branch: stop loading, stop the animation, remove the
        // observer. It then releases the gesture delegate.
        LyricManager.instance.stopLoadLyric(REGISTER_ID)
        startLyric(false)
        LyricManager.instance.removeObserver(mLyricLoadInterface)
        release()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        QLog.info(TAG, "View: $changedView Visibility: $visibility ${REGISTER_ID}")
        // Only this view's own visibility counts. Changes passed down from ancestors are ignored,
        // so they neither start nor stop loading.
        if (changedView == this) {
            if (visibility == View.VISIBLE) {
                LyricManager.instance.addObserver(mLyricLoadInterface)
                LyricManager.instance.startLoadLyric(REGISTER_ID)
            } else {
                LyricManager.instance.stopLoadLyric(REGISTER_ID)
                startLyric(false)
                LyricManager.instance.removeObserver(mLyricLoadInterface)
            }
        }
    }

    /**
     * Only unregisters the delegate and keeps it, so the register call in onAttachedToWindow can
     * reuse it after a reattach.
     */
    fun release() {
        lyricViewGestureDelegate?.unRegister()
    }

    companion object {
        private const val TAG = "MultiLineLyricView"
    }
}
