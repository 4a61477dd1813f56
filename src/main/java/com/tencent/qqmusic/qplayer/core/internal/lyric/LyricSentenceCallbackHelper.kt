/*
 * Pushes each lyric sentence's text to a registered PlayLyricCallback when playback reaches it.
 * setLyricCallback registers lyricLoadInterface with LyricManager and starts loading; load and
 * playback events then arrive through that observer, which stores the Lyric, seeks or clears.
 * seekToPosition picks a sentence, scheduleSentence posts it with postAtTime on a main-looper
 * Handler, and dispatchSentence delivers it and posts the next, all timed from one uptime baseline
 * taken at the seek. A seek made before any lyric is loaded is kept in pendingStart and replayed
 * when loading succeeds.
 */
package com.tencent.qqmusic.qplayer.core.internal.lyric

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.bribetro.base.Lyric
import com.bribetro.base.Sentence
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.player.PlayLyricCallback
import com.tencent.qqmusic.openapisdk.core.view.lyric.LyricPlayHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusictvsdk.internal.lyric.LyricManager

/**
 * 歌词句子回调助手
 *
 * 通过 LyricLoadInterface 获取歌词数据，
 * 使用 Handler.postAtTime 按歌词时间戳分发句子回调。
 *
 * 使用方式：
 * ```
 * LyricSentenceCallbackHelper.setLyricCallback(callback)
 * ```
 */
public object LyricSentenceCallbackHelper {

    /**
     * Posted sentences run on the main thread, and removeCallbacksAndMessages(null) on this
     * handler cancels the whole pending chain at once.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var callback: PlayLyricCallback? = null
    private var lyric: Lyric? = null
    private var currentIndex: Int = 0
    /**
     * True while sentences should keep being delivered; set by setLyricCallback and onLyricStart,
     * and checked before posting and before chaining the next sentence.
     */
    private var callbackAttached: Boolean = false
    /**
     * Set when a seek finds no lyric loaded; onLoadSuc consumes it by calling onLyricStart(true),
     * while removeCallbacks or a later successful seek clear it.
     */
    private var pendingStart: Boolean = false

    /**
     * 歌词加载回调
     */
    private val lyricLoadInterface = object : LyricLoadInterface {
        override fun onLoadSuc(lyric: Lyric?, tlyric: Lyric?, romalrc: Lyric?, lyricType: Int, offset: Long) {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && ((switches4[1173].toInt() shr 5) and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(lyric, tlyric, romalrc, lyricType, offset), this, 42990).isSupported) {
                return
            }
            MLog.i("LyricSentenceCallbackHe", "onLoadSuc: size:${lyric?.lineCount}")
            // Storing the lyric schedules nothing by itself; delivery begins only if a start was
            // pending.
            LyricSentenceCallbackHelper.lyric = lyric
            currentIndex = 0
            if (pendingStart) {
                pendingStart = false
                MLog.w("LyricSentenceCallbackHe", "onLyricStart pending start")
                onLyricStart(true)
            }
        }

        override fun onLoadOther(code: String?, type: Int) {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && ((switches4[1174].toInt() shr 3) and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(code, type), this, 42996).isSupported) {
                return
            }
            clearLyric()
        }

        // true attaches and resynchronises to the player's current time; false detaches and drops
        // every posted sentence together with any pending start.
        override fun onLyricStart(isFull: Boolean) {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && ((switches4[1174].toInt() shr 5) and 1) > 0
                && SwordProxy.proxyOneArg(isFull, this, 42998).isSupported) {
                return
            }
            callbackAttached = isFull
            if (isFull) {
                seekToPosition(LyricPlayHelper.currTime())
            } else {
                removeCallbacks()
            }
        }

        override fun onLyricSeek(time: Long, levelDex: Float) {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && ((switches4[1174].toInt() shr 4) and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(time, levelDex), this, 42997).isSupported) {
                return
            }
            seekToPosition(time)
        }

        override fun onLyricClear() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && ((switches4[1174].toInt() shr 7) and 1) > 0
                && SwordProxy.proxyOneArg(null, this, 43000).isSupported) {
                return
            }
            clearLyric()
        }
    }

    /**
     * 查找当前时间所在或即将开始的句子下标，找不到时返回 -1
     */
    private fun findSentenceIndex(currTime: Long): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1178].toInt() shr 1) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(currTime, this, 43026)
            if (proxy.isSupported) return proxy.result as Int
        }
        val cur = lyric
        // Lyrics with no lines give -1, and scheduleSentence ignores an index with no
        // sentence, so nothing is dispatched.
        if (cur == null || cur.sentences == null || cur.lineCount < 1) {
            return -1
        }
        val sentences = cur.sentences
        // Picks the first sentence that has not ended, or one whose gap to the next sentence
        // contains currTime. With sentences 0–2000 and 3000–5000: 1500 gives 0, 2500 gives 0
        // through the gap test, 4000 gives 1, 6000 gives -1.
        for ((index, sentence) in sentences.withIndex()) {
            val next = sentences.getOrNull(index + 1)
            if (sentence.startTime + sentence.duration >= currTime || (next != null && currTime < next.startTime)) {
                return index
            }
        }
        return -1
    }

    /**
     * 移除所有待触发的回调
     */
    private fun removeCallbacks() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1177].toInt() shr 6) and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 43023).isSupported) {
            return
        }
        MLog.d("LyricSentenceCallbackHe", "removeCallbacks")
        handler.removeCallbacksAndMessages(null)
        pendingStart = false
    }

    /**
     * 调度指定句的歌词回调
     */
    private fun scheduleSentence(index: Int, currTime: Long, uptimeAtScheduleStart: Long) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1177].toInt() shr 7) and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(index, currTime, uptimeAtScheduleStart), this, 43024).isSupported) {
            return
        }
        // Returns quietly when detached, with no lyric, or for index -1 or past the last sentence,
        // which is how the chain ends after the final line.
        if (!callbackAttached) return
        val lyricData = lyric ?: return
        val sentenceItem = lyricData.sentences?.getOrNull(index) ?: return
        // Delay is measured from the seek's currTime and added to the uptime taken at that seek:
        // currTime 10000 with baseline 500000 posts a sentence starting at 12000 for uptime
        // 502000, and one that started at 9000 is clamped to 500000 and runs at once.
        val delay = (sentenceItem.startTime - currTime).coerceAtLeast(0L)
        val targetUptimeMillis = uptimeAtScheduleStart + delay
        handler.postAtTime({
            val lambdaSwitches = SwordSwitches.switches4
            if (lambdaSwitches != null && ((lambdaSwitches[1178].toInt() shr 6) and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(this@LyricSentenceCallbackHelper, index, sentenceItem, currTime, uptimeAtScheduleStart), null, 43031).isSupported) {
                return@postAtTime
            }
            dispatchSentence(index, sentenceItem, currTime, uptimeAtScheduleStart)
        }, targetUptimeMillis)
    }

    /**
     * Chains the next index with the same currTime and baseline, so later sentences stay timed
     * from the original seek rather than drifting with handler latency; with no callback set,
     * nothing is delivered and the chain stops.
     */
    private fun dispatchSentence(
        index: Int,
        sentence: Sentence,
        currTime: Long,
        uptimeAtScheduleStart: Long
    ) {
        currentIndex = index
        val lyricCallback = callback
        if (lyricCallback != null) {
            lyricCallback.onLyric(sentence.text)
            if (callbackAttached) {
                scheduleSentence(index + 1, currTime, uptimeAtScheduleStart)
            }
        }
    }

    /**
     * 清除歌词
     */
    public fun clearLyric() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1177].toInt() shr 5) and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 43022).isSupported) {
            return
        }
        MLog.d("LyricSentenceCallbackHe", "clearLyric")
        lyric = null
        currentIndex = 0
        removeCallbacks()
    }

    /**
     * Seek 到指定位置，重新调度歌词回调
     */
    public fun seekToPosition(currTime: Long) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1177].toInt() shr 1) and 1) > 0
            && SwordProxy.proxyOneArg(currTime, this, 43018).isSupported) {
            return
        }
        MLog.i("LyricSentenceCallbackHe", "seekToPosition:$currTime")
        // Read before the search so time spent finding the index does not push the schedule back.
        val uptimeAtSeekSchedule = SystemClock.uptimeMillis()
        handler.removeCallbacksAndMessages(null)
        if (lyric == null) {
            pendingStart = true
            MLog.w("LyricSentenceCallbackHe", "pending start")
            return
        }
        pendingStart = false
        val index = findSentenceIndex(currTime)
        scheduleSentence(index, currTime, uptimeAtSeekSchedule)
    }

    /**
     * 设置歌词回调
     *
     * @param callback 歌词句子回调，传 null 可取消注册
     */
    public fun setLyricCallback(callback: PlayLyricCallback?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1178].toInt() shr 3) and 1) > 0
            && SwordProxy.proxyOneArg(callback, this, 43028).isSupported) {
            return
        }
        // Detaching leaves already posted sentences in place; they still run but deliver nothing
        // and end the chain, because dispatchSentence finds no callback.
        this.callback = callback
        if (callback == null) {
            LyricManager.instance.stopLoadLyric(863829380)
            LyricManager.instance.removeObserver(lyricLoadInterface)
            callbackAttached = false
        } else {
            LyricManager.instance.addObserver(lyricLoadInterface)
            LyricManager.instance.startLoadLyric(863829380)
            callbackAttached = true
        }
    }
}
