/*
 * A scrolling lyric view that is wired to the shared LyricManager only while it is visible.
 * Becoming visible adds an observer and starts loading under a per-view register id. Hiding or
 * detaching stops loading, stops the timer and removes the observer. Load callbacks push lyric
 * data and state into the base view, then pass a summary to each registered LyricStateInterface.
 * Attaching seeks to the current play time and speed.
 */
package com.tencent.qqmusic.openapisdk.core.view.lyric

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.bribetro.base.Lyric
import com.bribetro.widget.LyricScrollView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.internal.lyric.LyricLoadInterface
import com.tencent.qqmusictvsdk.internal.lyric.LyricManager

class QMLyricView : LyricScrollView {

    /**
     * Computed once, on first use, so it captures the view id as it is at that moment. The name
     * mixes the resource entry name with this instance's hashCode, so two views sharing an id
     * still get different names; for example, id -1 gives "MultiLineLyricView_unknown_id_" plus
     * the hash.
     */
    private val registerIdDelegate = lazy {
        val viewId = id
        var entryName = "unknown_id"
        if (viewId != -1) {
            try {
                entryName = context.resources.getResourceEntryName(id)
            } catch (e: Exception) {
                // keep the default name
            }
        }
        val registerName = "MultiLineLyricView_" + entryName + "_" + hashCode()
        MLog.i("QMLyricView", "GENERATE REGISTER_ID:" + registerName + "," + registerName.hashCode())
        // The register id is the hash of the name, not the name itself, so two different names
        // could still produce the same int.
        registerName.hashCode()
    }

    private val registerId: Int
        get() = registerIdDelegate.value

    /**
     * Listeners notified on every load result; addLyricStateInterface keeps duplicates out.
     */
    private val lyricStateInterfaces: ArrayList<LyricStateInterface> = ArrayList()

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setLyricStartPositionAndSpeed()

        QLog.d("QMLyricView", "onAttached")
    }

    /**
     * The default arguments read the player's current time and speed at each call, not when the
     * view was created.
     */
    private fun setLyricStartPositionAndSpeed(
        time: Long = LyricPlayHelper.currTime(),
        speed: Float = Global.getPlayerManager().getPlaySpeed()
    ) {
        // Seeks first, so the speed is applied from the same starting time.
        seek(time)
        setSpeed(time, speed)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        QLog.d("QMLyricView", "onDetached")
        // Stops the same register id that onVisibilityChanged started, then unhooks from timing
        // and load events.
        LyricManager.instance.stopLoadLyric(registerId)
        stopTimer()
        LyricManager.instance.removeObserver(lyricLoadInterface)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        QLog.i("QMLyricView", "View: $changedView Visibility: $visibility")
        // Any value other than VISIBLE, such as INVISIBLE or GONE, takes the stop path.
        if (visibility == View.VISIBLE) {
            LyricManager.instance.addObserver(lyricLoadInterface)
            LyricManager.instance.startLoadLyric(registerId)
        } else {
            LyricManager.instance.stopLoadLyric(registerId)
            stopTimer()
            LyricManager.instance.removeObserver(lyricLoadInterface)
        }
    }

    private val lyricLoadInterface = object : LyricLoadInterface {
        override fun onLoadSuc(lyric: Lyric?, transLyric: Lyric?, romaLyric: Lyric?, state: Int, loadTime: Long) {
            setLyric(lyric, transLyric, romaLyric, state)
            lyricStateInterfaces.forEach {
                // Each listener is wrapped separately, so one that throws does not keep the rest
                // from being told.
                try {
                    QLog.i(TAG, "onLoadSuccess")
                    // The second flag needs more than one line and a type other than 40; a null
                    // lyric counts as 0 lines and gives false.
                    it.onLoadLyric(
                        state != 30,
                        (if (lyric != null) lyric.lineCount else 0) > 1 && lyric?.type != 40,
                        transLyric != null, romaLyric != null
                    )
                } catch (e: Exception) {
                    QLog.errorWithCause(TAG, " E : ", e)
                }
            }
        }

        override fun onLoadOther(tips: String?, state: Int) {
            if (state == 40) {
                setTransSingleLine(false)
            }

            if (!tips.isNullOrEmpty()) {
                setNoLyricTips(tips)
            }

            setState(state)
            lyricStateInterfaces.forEach {
                try {
                    QLog.i(TAG, "onLoadOther")
                    // Outcomes other than success report no multi-line lyric, no translation and
                    // no romanization.
                    it.onLoadLyric(state != 30, false, false, false)
                } catch (e: Exception) {
                    QLog.errorWithCause(TAG, " E : ", e)
                }
            }
        }

        override fun onLyricStart(isStart: Boolean) {
            if (isStart) {
                startTimer()
            } else {
                stopTimer()
            }
        }

        override fun onLyricClear() {
            clearLyric()
        }

        override fun onLyricSeek(time: Long, speed: Float) {
            // While playback is not shown as playing, the seek is dropped; the position is set
            // again on the next attach.
            if (LyricPlayHelper.isPlayingForUI) {
                setLyricStartPositionAndSpeed(time, speed)
            } else {
                MLog.i(TAG, "onLyricSeek not play return")
            }
        }
    }

    fun showRomaLyric() {
        showLyricType(false, true)
    }

    fun showTransLyric() {
        showLyricType(true, false)
    }

    /**
     * 增加歌词状态接口，用于当歌词加载状态变化时，执行注册的操作
     */
    fun addLyricStateInterface(observer: LyricStateInterface) {
        // The contains check stops a listener from being registered twice and then notified twice
        // per load.
        if (!lyricStateInterfaces.contains(observer)) {
            this.lyricStateInterfaces.add(observer)
        }
    }

    /**
     * 删除歌词状态接口
     */
    fun removeLyricStateInterface(observer: LyricStateInterface) {
        if (lyricStateInterfaces.contains(observer)) {
            this.lyricStateInterfaces.remove(observer)
        }
    }
}
