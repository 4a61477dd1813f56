/*
 * Shows the current song's title above a lyric area that displays either a scrolling lyric view or
 * a single notice line in its place, and keeps their text, colors and sizes in step with the
 * player. Lyric load results reach DeskLyricLoadStateCallback and song-change events reach
 * eventHandler; both post messages to uiHandler, which runs on the main looper and changes the
 * views. Colors come from the player view model's LiveData, and font sizes and margins come from
 * the desk view model's lyricSizeFlow. Calls are expected in the order onBind, then onVisible and
 * onInvisible as the widget shows and hides, then onUnbind. Each view lookup and each method first
 * tests a bit in SwordSwitches.switches3 and returns early when SwordProxy reports the call as
 * supported.
 */
package com.tencent.qqmusiccar.v3.desk

import android.animation.ArgbEvaluator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.util.TypedValueCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.bribetro.base.Lyric
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.Resource
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.playerui.DeskLyricManager
import com.tencent.qqmusic.qplayer.core.internal.lyric.LyricLoadInterface
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.lyricplayeractivity.controller.CurrentLyricLoadManager
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.styleLiveData
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusictvsdk.internal.lyric.LyricManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Binds views found under rootView. Listeners that onBind and onVisible add are removed again by
 * onInvisible or onUnbind.
 */
class DeskLyricWidget(
    deskViewModel: DeskLyricViewModel,
    private val rootView: ViewGroup,
) : PlayerViewWidget() {
    private val viewModel = deskViewModel
    /**
     * Looked up on first use, not at construction. When the switch bit is set and the proxy is
     * supported, the proxy's result is used instead of the lookup. onScaleChanged fades this
     * container, and onVisible and onInvisible show and hide it.
     */
    private val lyricContainer: Lazy<ViewGroup?> = lazy {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[1179].toInt() and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 31833)
            if (proxyOneArg.isSupported) {
                return@lazy proxyOneArg.result as ViewGroup?
            }
        }
        // May be null if the layout has no such id; every use below goes through a safe call.
        rootView.findViewById<ViewGroup>(R.id.desk_lyric_layout)
    }
    /**
     * The scrolling lyric view. It is also captured once by lyricLoadInterface, so the callback
     * keeps whatever this lookup returned on its first use.
     */
    private val lyricView: Lazy<DeskLyricView?> = lazy {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[1188].toInt() shr 7 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 31912)
            if (proxyOneArg.isSupported) {
                return@lazy proxyOneArg.result as DeskLyricView?
            }
        }
        rootView.findViewById<DeskLyricView>(R.id.desk_lyric_content)
    }
    /**
     * Text shown instead of the lyric view when there is no usable multi-line lyric: an error,
     * searching or "none" message, or the text of a one-line lyric.
     */
    private val lyricNotice: Lazy<TextView?> = lazy {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[1209].toInt() shr 4 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32077)
            if (proxyOneArg.isSupported) {
                return@lazy proxyOneArg.result as TextView?
            }
        }
        rootView.findViewById<TextView>(R.id.desk_lyric_notice)
    }
    /**
     * Holds "song - singer" text written by the title-update message.
     */
    private val titleView: Lazy<AppCompatTextView?> = lazy {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[1173].toInt() shr 1 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 31786)
            if (proxyOneArg.isSupported) {
                return@lazy proxyOneArg.result as AppCompatTextView?
            }
        }
        rootView.findViewById<AppCompatTextView>(R.id.desk_lyric_title)
    }

    /**
     * Only its height is set, from the layout data in lyricSizeFlow.
     */
    private val bottomSpacer: Lazy<View?> = lazy {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[1207].toInt() shr 3 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32060)
            if (proxyOneArg.isSupported) {
                return@lazy proxyOneArg.result as View?
            }
        }
        rootView.findViewById<View>(R.id.desk_lyric_bottom_spacer)
    }

    /**
     * Source of magicColorLiveData and styleLiveData, which onBind observes.
     */
    private val rootViewModel = deskViewModel.getPlayerViewModel()
    /**
     * Every message, whichever thread sends it, is handled here on the main looper, so view
     * changes stay on the UI thread. The lambda reads lyricLoadInterface, which is declared below;
     * this works because the handler only runs after construction has finished.
     */
    private val uiHandler = Handler(Looper.getMainLooper()) { msg ->
        MLog.i(
            TAG,
            "uiHandler what: ${msg.what}, arg1: ${msg.arg1}, arg2: ${msg.arg2}"
        )
        when (msg.what) {
            // LYRIC_LOAD_RESULT_MSG. arg1 chooses notice mode (0) or lyric mode (1).
            3 -> {
                when (msg.arg1) {
                    // Notice mode: the text comes from the bundle, and an absent bundle or key
                    // shows empty text.
                    0 -> {
                        msg.data?.getInt(LYRIC_STATE_KEY)
                        val notice = msg.data?.getString(LYRIC_NOTICE_KEY)
                        lyricNotice.value?.text = notice ?: ""
                        lyricView.value?.visibility = View.GONE
                        lyricNotice.value?.visibility = View.VISIBLE
                        // While the notice is showing, this widget stops observing LyricManager.
                        // Case 1 adds the observer back.
                        LyricManager.instance
                            .removeObserver(lyricLoadInterface.value)
                    }

                    // Lyric mode, sent by onLoadSuc after setLyric has already given the lyric to
                    // the view.
                    1 -> {
                        lyricView.value?.visibility = View.VISIBLE
                        lyricNotice.value?.visibility = View.GONE
                        LyricManager.instance.addObserver(lyricLoadInterface.value)
                    }
                }
            }

            4 -> {
                // LYRIC_PLAYTIME_POS_MSG. The play position travels as an Int in arg1 and is
                // widened back to a Long for seek.
                val pos = msg.arg1.toLong()
                lyricView.value?.seek(pos)
            }

            5 -> {
                // LYRIC_START_MSG. Scrolling starts only when arg1 is 1 and the player reports
                // playing; otherwise it stops. For example, onLyricStart(false) sends arg1 0,
                // which always stops the view.
                if (msg.arg1 == 1 && MusicPlayerHelper.getInstance().isPlaying3) {
                    lyricView.value?.start()
                } else {
                    lyricView.value?.stop()
                }
            }

            6 -> {
                // MSG_UPDATE_TITLE. The song is read at handling time, so a run of change events
                // shows only the latest song.
                val song = MusicPlayerHelper.getInstance().getCurrentSong()
                if (song != null) {
                    val songTitle = song.songName
                    val singer = run {
                        val singer = song.singerName
                        // Falls back to the other singers joined with "/". For example, a blank
                        // singerName with other singers A and B gives "A/B". An empty or null list
                        // gives blank text, which the fixed fallback below then replaces.
                        if (singer.isNullOrBlank()) {
                            song.otherSingerList?.joinToString("/")
                        } else {
                            singer
                        }
                    }
                    // Produces "songName - singer", for example "Song - A/B".
                    val title = buildString {
                        append(songTitle)
                        append(" - ")
                        append(singer.takeUnless { it.isNullOrBlank() } ?: "未知歌手")
                    }
                    titleView.value?.text = title
                } else {
                    // Fixed text for when the player has no current song.
                    titleView.value?.text = "暂无播放歌曲"
                }
            }
        }
        // Returning true marks every message as consumed, including unknown what values, which are
        // ignored.
        return@Handler true
    }
    /**
     * Created on first use and then shared. The same instance is registered with and removed from
     * both CurrentLyricLoadManager and LyricManager, so removal matches what was added.
     */
    private val lyricLoadInterface: Lazy<DeskLyricLoadStateCallback> = lazy {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[1188].toInt() shr 1 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 31906)
            if (proxyOneArg.isSupported) {
                return@lazy proxyOneArg.result as DeskLyricLoadStateCallback
            }
        }
        // Passes the lyric view that exists at this moment. Later changes to the lookup do not
        // reach the callback.
        DeskLyricLoadStateCallback(uiHandler, lyricView.value)
    }
    /**
     * Reacts only to song-change events. The remove-then-send below leaves at most one title
     * update waiting.
     */
    private val eventHandler = MusicEventHandleInterface { strType, arg1, arg2 ->
        if (strType == M_EVENT_PLAY_SONG_CHANGED) {
            uiHandler.removeMessages(MSG_UPDATE_TITLE)
            val msg = Message.obtain(uiHandler, MSG_UPDATE_TITLE)
            uiHandler.sendMessage(msg)
        }
    }
    /**
     * Adds eventHandler to the player and fills the title right away. A failure is logged, not
     * thrown, so onBind and onVisible go on.
     */
    private fun registerEventListener() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[1169].toInt() shr 3 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 31756)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        try {
            MusicPlayerHelper.getInstance()
                .addMediaEventHandler(eventHandler)
            // Fires the change handler by hand so the title reflects the song already playing,
            // without waiting for the next change event.
            eventHandler.onMusicEvent(M_EVENT_PLAY_SONG_CHANGED, 0, 0)
        } catch (e: Exception) {
            MLog.e(TAG, "onBind registerEventHandleInterface exception.", e)
        }
    }

    /**
     * Counterpart of registerEventListener, called from both onInvisible and onUnbind. Exceptions
     * are logged and swallowed.
     */
    private fun unregisterEventListener() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[1169].toInt() shr 4 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 31757)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        try {
            MusicPlayerHelper.getInstance().removeMediaEventHandler(eventHandler)
        } catch (e: Exception) {
            MLog.e(TAG, "unregisterListener registerEventHandleInterface exception.", e)
        }
    }

    /**
     * The scale value becomes the container's alpha directly. For example, a scale of 0.5 draws
     * the whole lyric area at half opacity.
     */
    override fun onScaleChanged(newScale: Float) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[1169].toInt() shr 2 and 1 > 0) {
            val proxy = SwordProxy.proxyOneArg(newScale, this, 31755)
            if (proxy.isSupported) {
                return
            }
        }
        super.onScaleChanged(newScale)
        lyricContainer.value?.apply {
            alpha = newScale
        }
    }

    /**
     * Called with each highlightColor from magicColorLiveData. The notice text always takes the
     * plain color.
     */
    fun setLyricColor(lyricColor: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[1168].toInt() shr 6 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(lyricColor, this, 31751)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // For style 2 the highlighted line gets a two-stop horizontal gradient instead of a flat
        // color.
        if (DeskLyricManager.getCurrentStyle().style == 2) {
            val position = floatArrayOf(0.1f, 0.5f)
            // Interpolates 70% of the way from opaque white toward lyricColor, giving a lighter
            // tint of it. That tint is used at position 0.1, and the full color at 0.5.
            val endColor = ArgbEvaluator().evaluate(0.7f, 0xFFFFFFFF.toInt(), lyricColor) as Int
            lyricView.value?.setHGradientColor(
                intArrayOf(
                    endColor,
                    lyricColor
                ), position
            )
            lyricNotice.value?.setTextColor(lyricColor)
        } else {
            lyricView.value?.setHColor(lyricColor)
            lyricNotice.value?.setTextColor(lyricColor)
        }
    }

    /**
     * Sets up the widget in order: static view setup, event and load listeners, LiveData observers
     * tied to this owner, and a size collector that runs only while the lifecycle is at least
     * STARTED.
     */
    override fun onBind() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[1168].toInt() shr 5 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 31750)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        MLog.i(TAG, "onBind")
        // The desk lyric view does not scroll in response to the user.
        lyricView.value?.setScrollable(false)
        // Places the lyric at the current play time before any load callback arrives.
        lyricView.value?.seek(MusicPlayerHelper.getInstance().getCurrentPlayTime2())
        registerEventListener()
        try {
            // The listener is added before stopLyricById runs for GLOBAL_LOAD_REGISTERED_ID.
            // Either call failing is only logged.
            CurrentLyricLoadManager.getInstance()
                .addListener(lyricLoadInterface.value)
            CurrentLyricLoadManager.getInstance().stopLyricById(GLOBAL_LOAD_REGISTERED_ID)
        } catch (e: Exception) {
            MLog.e(TAG, "onBind addLoadPlayLyricListener exception.", e)
        }
        rootViewModel.magicColorLiveData
            .observe(this) {
                setLyricColor(it.highlightColor)
            }

        // Reads the font-size option from the player style. A missing option or a value that fails
        // to parse both give 0, which is passed on to the view model as is.
        rootViewModel.styleLiveData.observe(this) { style ->
            val fontSize = try {
                style.getOptionConfig("desk_lyric_font_size")?.value?.toInt()
            } catch (e: Exception) {
                MLog.w(TAG, "get lyric font size error", e)
                0
            } ?: 0

            viewModel.setLyricFontSize(fontSize)
        }

        // repeatOnLifecycle cancels collection below STARTED and restarts it when the lifecycle
        // returns, so the latest sizes are applied again after each restart.
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Font sizes are converted from sp to pixels with the current display metrics. For
                // example, 20 sp with a scaled density of 2 gives 40 px, and toInt later drops any
                // fraction.
                viewModel.lyricSizeFlow.collect { lyricSizes ->
                    val hFontSize = TypedValueCompat.spToPx(
                        lyricSizes.fontData.highLightFontSize,
                        rootView.resources.displayMetrics
                    )
                    val lrcFontSize = TypedValueCompat.spToPx(
                        lyricSizes.fontData.fontSize,
                        rootView.resources.displayMetrics
                    )
                    val trFontSize = TypedValueCompat.spToPx(
                        lyricSizes.fontData.transFontSize,
                        rootView.resources.displayMetrics
                    )
                    val titleFontSize = TypedValueCompat.spToPx(
                        lyricSizes.fontData.titleFontSize,
                        rootView.resources.displayMetrics
                    )
                    // Margins and heights are converted from dp. For example, a top margin of 12
                    // dp at density 1.5 gives 18 px.
                    val titleTopMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        lyricSizes.layoutData.topMargin.toFloat(),
                        rootView.resources.displayMetrics
                    ).toInt()
                    val bottomSpacerHeight = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        lyricSizes.layoutData.height.toFloat(),
                        rootView.resources.displayMetrics
                    ).toInt()
                    val lyricStrokeWidth = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        lyricSizes.stroke.width.toFloat(),
                        rootView.resources.displayMetrics
                    )


                    // The lyric view takes separate integer pixel sizes for normal, highlighted
                    // and translated lines.
                    lyricView.value?.setFontSize(
                        lrcFontSize.toInt()
                    )
                    lyricView.value?.setFontHSize(
                        hFontSize.toInt()
                    )
                    lyricView.value?.setFontTRSize(
                        trFontSize.toInt()
                    )
                    lyricView.value?.setStrokeStyle(191, 0xFF000000.toInt(),1)

                    // The notice uses the normal lyric size, so switching between notice and lyric
                    // mode keeps the text height.
                    lyricNotice.value?.setTextSize(TypedValue.COMPLEX_UNIT_PX, lrcFontSize)
                    titleView.value?.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize)
                    // The margin only applies if the current params are margin params. Assigning
                    // them back is what makes the view lay out again with the new margin.
                    val titleLayoutParams = titleView.value?.layoutParams as? ViewGroup.MarginLayoutParams
                    titleLayoutParams?.topMargin = titleTopMargin
                    titleView.value?.layoutParams = titleLayoutParams
                    val spacerLayoutParams = bottomSpacer.value?.layoutParams as? ViewGroup.MarginLayoutParams
                    spacerLayoutParams?.height = bottomSpacerHeight
                    bottomSpacer.value?.layoutParams = spacerLayoutParams
                }
            }
        }
    }

    /**
     * Stops scrolling and hides the container on the main dispatcher. It also drops the event and
     * load listeners and the registered id right away, so hidden views receive no updates.
     */
    override fun onInvisible() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[1169].toInt() shr 1 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 31754)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        super.onInvisible()
        lifecycleScope.launch(Dispatchers.Main) {
            lyricView.value?.stop()
            lyricContainer.value?.visibility = View.GONE
        }
        // Runs without waiting for the launched block, so the listeners may be gone before the
        // view has stopped.
        unregisterEventListener()
        CurrentLyricLoadManager.getInstance()
            .removeListener(lyricLoadInterface.value)
        CurrentLyricLoadManager.getInstance().removeRegisteredId(GLOBAL_LOAD_REGISTERED_ID)
    }

    /**
     * Full teardown. Unlike onInvisible, it also removes the LyricManager observer that handler
     * case 1 may have added, and it stops the view directly rather than through a coroutine.
     */
    override fun onUnbind() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[1168].toInt() shr 7 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 31752)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        super.onUnbind()
        MLog.i(TAG, "onUnbind")
        unregisterEventListener()
        CurrentLyricLoadManager.getInstance()
            .removeListener(lyricLoadInterface.value)
        CurrentLyricLoadManager.getInstance().removeRegisteredId(GLOBAL_LOAD_REGISTERED_ID)
        LyricManager.instance.removeObserver(lyricLoadInterface.value)
        lyricView.value?.stop()
    }

    /**
     * Mirrors onBind's listener setup, then shows the container and asks the handler to start
     * scrolling.
     */
    override fun onVisible() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && switches3[1169].toInt() and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 31753)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        super.onVisible()
        registerEventListener()
        try {
            CurrentLyricLoadManager.getInstance()
                .addListener(lyricLoadInterface.value)
            CurrentLyricLoadManager.getInstance().stopLyricById(GLOBAL_LOAD_REGISTERED_ID)
        } catch (e: Exception) {
            MLog.e(TAG, "onBind addLoadPlayLyricListener exception.", e)
        }
        lifecycleScope.launch(Dispatchers.Main) {
            lyricContainer.value?.visibility = View.VISIBLE
            // arg1 1 means the view only starts if the player is playing at the moment the message
            // is handled.
            val msg = Message.obtain(uiHandler, LYRIC_START_MSG, 1, 0)
            uiHandler.removeMessages(LYRIC_START_MSG)
            uiHandler.sendMessage(msg)
        }
    }

    /**
     * Turns lyric load and playback callbacks into uiHandler messages. Only setLyric,
     * setIndexOfTrLyric and setSpeed touch the view directly, on whatever thread calls back.
     */
    private class DeskLyricLoadStateCallback(
        private val uiHandler: Handler,
        private val lyricView: DeskLyricView?,
    ) : LyricLoadInterface {
        /**
         * Maps a load state to a notice string and sends notice-mode messages. States 20 and 50
         * share the searching text, 30 is the search error, and 40 is "no lyric", with separate
         * wording for long audio. Any other state sends empty text.
         */
        override fun onLoadOther(msg: String?, state: Int) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && switches3[1174].toInt() shr 7 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyMoreArgs(arrayOf(msg, state), this, 31800)
                if (proxyOneArg.isSupported) {
                    return
                }
            }
            MLog.d(TAG, "onLoadOther $state")
            val title = when (state) {
                30 -> Resource.getString(R.string.player_lyric_searching_err)
                40 -> {
                    val isLongAudio = MusicPlayerHelper.getInstance()
                        .isPlayingLongAudio()
                    if (isLongAudio) {
                        Resource.getString(R.string.player_lyric_none_long_radio)
                    } else {
                        Resource.getString(R.string.player_lyric_none)
                    }
                }

                50 -> Resource.getString(R.string.recognizer_lyric_searching)
                20 -> Resource.getString(R.string.recognizer_lyric_searching)
                else -> ""
            }
            // arg1 0 selects notice mode in the handler. The state is also put in the bundle.
            val msg = Message.obtain(uiHandler, LYRIC_LOAD_RESULT_MSG, 0, 0)
            val data = Bundle()
            data.putString(LYRIC_NOTICE_KEY, title)
            data.putInt(LYRIC_STATE_KEY, state)
            msg.data = data
            uiHandler.removeMessages(LYRIC_LOAD_RESULT_MSG)
            uiHandler.sendMessage(msg)
        }

        /**
         * Chooses among three outcomes: no lyric, a one-line lyric shown as a notice, or a full
         * lyric handed to the view with lyric mode turned on.
         */
        override fun onLoadSuc(
            lyric: Lyric?,
            trLyric: Lyric?,
            romaLyric: Lyric?,
            state: Int,
            pos: Long,
        ) {

            val switches3 = SwordSwitches.switches3
            if (switches3 != null && switches3[1174].toInt() shr 6 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyMoreArgs(
                    arrayOf(
                        lyric,
                        trLyric,
                        romaLyric,
                        state,
                        pos
                    ), this, 31799
                )
                if (proxyOneArg.isSupported) {
                    return
                }
            }
            MLog.i(TAG, "onLoadSuc lyric state: $state ${lyric?.type} ${lyric?.lineCount}")
            // A null lyric is handled exactly like state 40, which shows the "no lyric" notice.
            if (lyric == null) {
                onLoadOther("", 40)
                return
            }
            // A lyric with a single line is shown as static notice text using its first sentence,
            // not as a scrolling view.
            if (lyric.lineCount == 1) {
                val msg = Message.obtain(uiHandler, LYRIC_LOAD_RESULT_MSG, 0, state)
                val data = Bundle()
                data.putString(LYRIC_NOTICE_KEY, lyric.sentences[0].text)
                msg.data = data
                uiHandler.removeMessages(LYRIC_LOAD_RESULT_MSG)
                uiHandler.sendMessage(msg)
                return
            }
            // Translation goes in slot 1 only when the preference reads 0 and a translation
            // exists. Otherwise -1 is passed.
            if (TvPreferences.getInstance().openTranslation == 0 && trLyric != null) {
                lyricView?.setIndexOfTrLyric(1)
            } else {
                lyricView?.setIndexOfTrLyric(-1)
            }
            // Set before the mode message is sent, so the view already holds the lyric when the
            // handler makes it visible.
            lyricView?.setLyric(lyric, trLyric, romaLyric)
            // arg1 1 selects lyric mode. arg2 carries the load state.
            val msg = Message.obtain(uiHandler, LYRIC_LOAD_RESULT_MSG, 1, state)
            uiHandler.removeMessages(LYRIC_LOAD_RESULT_MSG)
            uiHandler.sendMessage(msg)
        }

        /**
         * Sends the new position to the handler for seek. It also updates the view's speed
         * directly, using the player's current play speed.
         */
        override fun onLyricSeek(offset: Long, speed: Float) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && switches3[1175].toInt() and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyMoreArgs(arrayOf(offset, speed), this, 31801)
                if (proxyOneArg.isSupported) {
                    return
                }
            }
            MLog.d(TAG, "seek to $offset")
            // Removing earlier pending seeks means only the newest position is applied.
            val msg = Message.obtain(uiHandler, LYRIC_PLAYTIME_POS_MSG, offset.toInt(), 0)
            uiHandler.removeMessages(LYRIC_PLAYTIME_POS_MSG)
            uiHandler.sendMessage(msg)
            lyricView?.setSpeed(offset, Global.getPlayerApi().getPlaySpeed())
        }

        /**
         * The transition flag becomes arg1, and the handler starts scrolling only for 1 while the
         * player is playing.
         */
        override fun onLyricStart(hasTransitionAnim: Boolean) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && switches3[1175].toInt() shr 1 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(hasTransitionAnim, this, 31802)
                if (proxyOneArg.isSupported) {
                    return
                }
            }
            MLog.d(TAG, "lyric start callback: $hasTransitionAnim")
            val msg = Message.obtain(
                uiHandler,
                LYRIC_START_MSG,
                if (hasTransitionAnim) 1 else 0,
                0
            )
            uiHandler.removeMessages(LYRIC_START_MSG)
            uiHandler.sendMessage(msg)
        }

        override fun onLyricClear() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && switches3[1175].toInt() shr 2 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 31803)
                if (proxyOneArg.isSupported) {
                    return
                }
            }
        }
    }

    /**
     * The message ids 3 to 6 match the cases in uiHandler, and the bundle keys link what the
     * callback writes to what the handler reads.
     */
    companion object {
        private const val TAG = "DeskLyricWidget"
        private const val LYRIC_LOAD_RESULT_MSG = 3
        private const val LYRIC_PLAYTIME_POS_MSG = 4
        private const val LYRIC_START_MSG = 5
        private const val MSG_UPDATE_TITLE = 6
        private const val LYRIC_NOTICE_KEY = "bundle_key_notice"
        private const val LYRIC_STATE_KEY = "bundle_key_lyric_state"
        /**
         * The id passed to stopLyricById on bind and visible, and to removeRegisteredId on
         * invisible and unbind.
         */
        private const val GLOBAL_LOAD_REGISTERED_ID = 2

        private const val M_EVENT_PLAY_SONG_CHANGED = "API_EVENT_PLAY_SONG_CHANGED"
    }
}
