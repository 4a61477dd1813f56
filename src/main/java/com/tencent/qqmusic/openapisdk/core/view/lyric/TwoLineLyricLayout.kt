/*
 * A two-row lyric display that stacks two LyricScrollView children of equal height and keeps them
 * in step with the lyric loading run by LyricManager. Loading is bound to the view's life:
 * becoming visible registers the shared load callback and starts loading under this view's
 * register id, while hiding or detaching stops loading, stops both children's timers and
 * unregisters the callback. Load callbacks choose between a centred translation layout and the
 * left/right single-line layout, pass the same lyric data to both rows, and then tell every
 * LyricStateInterface added through addLyricStateInterface.
 */
package com.tencent.qqmusic.openapisdk.core.view.lyric

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bribetro.base.Lyric
import com.bribetro.widget.LyricScrollView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.internal.lyric.LyricLoadInterface
import com.tencent.qqmusictvsdk.internal.lyric.LyricManager

class TwoLineLyricLayout : LinearLayout {

    companion object {
        private const val TAG = "TwoLineLyricLayout"
    }

    //用来注册歌词组件的标识，由资源名和对象哈希生成
    private val registerIdDelegate = lazy {
        val id = if (id != View.NO_ID) {
            try {
                resources.getResourceEntryName(id)
            } catch (e: Exception) {
                "unknown_id"
            }
        } else {
            "unknown_id"
        }
        val lyricHash = "${"MultiLineLyricView"}_${id}_${this.hashCode()}"
        MLog.i(TAG, "GENERATE REGISTER_ID:${lyricHash},${lyricHash.hashCode()}")
        return@lazy lyricHash.hashCode()
    }
    private val registerId by registerIdDelegate

    /**
     * 是否显示译文
     */
    var showTransLyric: Boolean = false

    var firstLyricView: LyricScrollView

    var secondLyricView: LyricScrollView

    /**
     * There is no Context-only constructor, so creating this view in code needs an AttributeSet.
     */
    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet, i: Int) : super(
        context,
        attributeSet,
        i
    ) {
        // Both children are built from this layout's AttributeSet. Height 0 with weight 1 on each
        // splits the vertical space in half. The cast works because addView gave each child
        // LinearLayout.LayoutParams.
        orientation = VERTICAL
        firstLyricView = LyricScrollView(context, attributeSet)
        secondLyricView = LyricScrollView(context, attributeSet)
        addView(firstLyricView)
        addView(secondLyricView)
        val params = firstLyricView.layoutParams as LayoutParams
        params.weight = 1f
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = 0
        firstLyricView.layoutParams = params
        val params2 = secondLyricView.layoutParams as LayoutParams
        params2.weight = 1f
        params2.width = ViewGroup.LayoutParams.MATCH_PARENT
        params2.height = 0
        secondLyricView.layoutParams = params2
        firstLyricView.setSingleLine(true)
        secondLyricView.setSingleLine(true)
        // These mode values are the non-translation settings that onLoadSuc and onLoadOther
        // restore.
        firstLyricView.setSingeMode(16)
        secondLyricView.setSingeMode(256)
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The default arguments read the current play time and speed at call time, so re-attached
        // rows resume at the player's position.
        setLyricStartPositionAndSpeed()//设置歌词滚动位置
        QLog.debug(TAG, "onAttached")
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        QLog.debug(TAG, "onDetached")
        //注销监听和时间信息设置
        LyricManager.instance.stopLoadLyric(registerId)
        firstLyricView.stopTimer()
        secondLyricView.stopTimer()
        LyricManager.instance.removeObserver(mLyricLoadInterface)
    }

    public override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        QLog.info(TAG, "View: ${changedView} Visibility: ${visibility}")
        // The changed view may be this view or an ancestor. Only VISIBLE starts loading; INVISIBLE
        // and GONE both tear down.
        if (visibility == View.VISIBLE) {
            LyricManager.instance.addObserver(mLyricLoadInterface)
            LyricManager.instance
                .startLoadLyric(registerId)
        } else {
            //注销监听和时间信息设置
            LyricManager.instance.stopLoadLyric(registerId)
            firstLyricView.stopTimer()
            secondLyricView.stopTimer()
            LyricManager.instance.removeObserver(mLyricLoadInterface)
        }
    }

    /**
     * 设置歌词开始读歌词的位置和速度。
     *
     * @param time 读歌词开始的位置。
     * @param speed 读歌词的速度。
     */
    private fun setLyricStartPositionAndSpeed(
        time: Long = LyricPlayHelper.currTime(),
        speed: Float = Global.getPlayerApi().getPlaySpeed()
    ) {
        // Both rows get the same time so they stay aligned; seeking comes before the speed is set
        // from that same time.
        firstLyricView.seek(time)
        secondLyricView.seek(time)
        firstLyricView.setSpeed(time, speed)
        secondLyricView.setSpeed(time, speed)
    }

    /**
     * Created during property initialization, before the constructor body, and only used at
     * callback time, when both rows are set.
     */
    private val mLyricLoadInterface = object : LyricLoadInterface {
        /**
         * 歌词结束开始回调,主要是用来开始和停止读歌词
         * @param start 开始,结束
         */
        override fun onLyricStart(start: Boolean) {
            if (start) {
                firstLyricView.startTimer()
                secondLyricView.startTimer()
            } else {
                firstLyricView.stopTimer()
                secondLyricView.stopTimer()
            }
        }

        /**
         * 歌词信息seek
         */
        override fun onLyricSeek(time: Long, speed: Float) {
            setLyricStartPositionAndSpeed(time, speed)
        }

        //歌词加载成功
        override fun onLoadSuc(
            lyric: Lyric?,
            transLyric: Lyric?,
            romaLyric: Lyric?,
            type: Int,
            ver: Long
        ) {
            // showTransLyric is only read here, so changing it takes effect on the next successful
            // load. Translation mode needs both the flag and non-null translation data.
            if (showTransLyric && transLyric != null) {//双排展示翻译内容的情况下
                firstLyricView.setSingeMode(0)
                secondLyricView.setSingeMode(0)
                secondLyricView.setTransSingleLine(true)
                firstLyricView.setGravity(android.view.Gravity.CENTER)
                secondLyricView.setGravity(android.view.Gravity.CENTER)
            } else {//非翻译模式
                secondLyricView.setTransSingleLine(false)
                firstLyricView.setSingeMode(16)
                secondLyricView.setSingeMode(256)
                firstLyricView.setGravity(android.view.Gravity.LEFT)
                secondLyricView.setGravity(android.view.Gravity.RIGHT)
            }
            // Both rows get identical data; their modes and the translation line decide what each
            // shows.
            firstLyricView.setLyric(lyric, transLyric, romaLyric, type)
            secondLyricView.setLyric(lyric, transLyric, romaLyric, type)
            // Each listener is called in its own try block, so one throwing listener does not stop
            // the rest. The first flag is false only when type is 30; e.g. type 30 with only lyric
            // present gives (false, true, false, false).
            for (iLoadLyricListener in mLyricStateInterfaces) {
                try {
                    QLog.info(TAG, "onLoadSuccess")
                    iLoadLyricListener.onLoadLyric(
                        type != 30, lyric != null, transLyric != null,
                        romaLyric != null
                    )
                } catch (e: Exception) {
                    QLog.errorWithCause(
                        TAG,
                        " E : ",
                        e
                    )
                }
            }
        }

        //歌词加载失败
        override fun onLoadOther(tips: String?, errCode: Int) {
            // Code 40 restores the non-translation modes but, unlike onLoadSuc, leaves gravity as
            // it was.
            if (errCode == 40) {//隐藏翻译的展示逻辑
                secondLyricView.setTransSingleLine(false)
                firstLyricView.setSingeMode(16)
                secondLyricView.setSingeMode(256)
            }
            if (!TextUtils.isEmpty(tips)) {
                // Only the first row shows the tips; both rows get the error state.
                firstLyricView.setNoLyricTips(tips)
            }
            firstLyricView.setState(errCode)
            secondLyricView.setState(errCode)
            for (iLoadLyricListener in mLyricStateInterfaces) {
                try {
                    QLog.info(TAG, "onLoadOther")
                    // No lyric data is reported, so the last three flags are always false; the
                    // first is false only for code 30.
                    iLoadLyricListener.onLoadLyric(
                        errCode != 30, false, false, false
                    )
                } catch (e: Exception) {
                    QLog.errorWithCause(
                        TAG,
                        " E : ",
                        e
                    )
                }
            }
        }

        /**
         * 歌词数据被清除
         */
        override fun onLyricClear() {
            firstLyricView.clearLyric()
            secondLyricView.clearLyric()
        }
    }
    private var mLyricStateInterfaces = ArrayList<LyricStateInterface>()

    fun addLyricStateInterface(observer: LyricStateInterface) {
        // contains keeps each observer in the list at most once.
        if (!mLyricStateInterfaces.contains(observer)) {
            mLyricStateInterfaces.add(observer)
        }
    }

    fun removeLyricStateInterface(observer: LyricStateInterface) {
        if (mLyricStateInterfaces.contains(observer)) {
            mLyricStateInterfaces.remove(observer)
        }
    }

    /**
     * These styling setters forward the same values to both rows so they look alike.
     */
    fun setColor(color: Int) {
        firstLyricView.setColor(color)
        secondLyricView.setColor(color)
    }

    fun setColorH(color: Int) {
        firstLyricView.setColorH(color)
        secondLyricView.setColorH(color)
    }

    fun setStrokeText(isStroke: Boolean, width: Int) {
        firstLyricView.setStrokeText(isStroke, width)
        secondLyricView.setStrokeText(isStroke, width)
    }
}
