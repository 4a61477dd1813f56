/*
 * Binds the personality radio card in the recommend list. bindView sets the play-state icon, then
 * the texts, attaches the click handlers and loads the cover art last; onViewRecycled, updateInfo
 * and updateRadioSong can also be called on their own. Each of those entry points first calls
 * bindRootView, and every private view getter searches rootView with findViewById on each call
 * instead of caching the view. The recommend switch in TvPreferences decides what the card shows
 * and does: with it off, the card shows only the title and a default cover, and a click shows a
 * toast instead of playing. bindVisibility sends exposure statistics only while the switch is on,
 * whereas the click handler sends click statistics in either case.
 */
package com.tencent.qqmusiccar.v2.fragment.recommend.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.utils.displaySingerName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.image.albumpic.SingleSongCoverBuilder
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.report.buildKey
import com.tencent.qqmusiccar.v2.report.exposure.VisibilityEvent
import com.tencent.qqmusiccar.v2.transformations.BitmapMaskTransformation
import com.tencent.qqmusiccar.v2.transformations.BlurTransformation
import com.tencent.qqmusiccar.v2.transformations.RoundedCornersTransformation
import com.tencent.qqmusiccar.v2.utils.GlideUtils
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.QQMusicCarRoundImageView
import com.tencent.qqmusiccommon.appconfig.QQMusicDataConfig
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

import kotlin.math.max

/**
 * Recommend card of the personality radio. Every method first checks the Sword patch
 * switches and returns early when a patch handles the call.
 */
class PersonalityRadioItem(
    private var itemInfo: PersonalityRadioItemInfo,
    private var onSongClick: ((SongInfo?) -> Unit),
) : BaseRecommendItem() {

    /**
     * Passes the base layout through UIResolutionHandle.resolveLayoutRes and returns whatever
     * resource id it yields.
     */
    override val layoutId: Int get() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[737].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 5901)
            if (result.isSupported) {
                return result.result as Int
            }
        }

        return UIResolutionHandle
            .resolveLayoutRes(R.layout.item_recommend_personality_radio)
    }

    /**
     * Background image behind the card. updateRadioSong fills it with a tinted, blurred copy of
     * the album art, and it is also one of the four click targets.
     */
    private fun getBgMaskView(): QQMusicCarRoundImageView {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[736].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 5896)
            if (result.isSupported) {
                return result.result as QQMusicCarRoundImageView
            }
        }
        return rootView.findViewById(R.id.iv_song_list_card_bg_mask)
    }

    private fun getCoverView(): AppCompatImageView {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[736].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 5895)
            if (result.isSupported) {
                return result.result as AppCompatImageView
            }
        }
        return rootView.findViewById(R.id.iv_song_list_card_cover)
    }

    private fun getGreetingView(): TextView {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[736].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 5893)
            if (result.isSupported) {
                return result.result as TextView
            }
        }
        return rootView.findViewById(R.id.tv_greeting)
    }

    /**
     * Round backdrop of the play button. Its width, relative to the cover's, yields the scaleX and
     * scaleY passed to loadCoverWithPlayIcon.
     */
    private fun getPlayingBackgroundView(): ImageView {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[737].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 5897)
            if (result.isSupported) {
                return result.result as ImageView
            }
        }
        return rootView.findViewById(R.id.iv_btn_playing_statue_background)
    }

    private fun getPlayingBackgroundBlurView(): ImageView {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[737].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 5898)
            if (result.isSupported) {
                return result.result as ImageView
            }
        }
        return rootView.findViewById(R.id.iv_btn_playing_statue_background_blur)
    }

    private fun getPlayingStatusView(): ImageView {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[737].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 5899)
            if (result.isSupported) {
                return result.result as ImageView
            }
        }
        return rootView.findViewById(R.id.iv_btn_playing_statue)
    }

    private fun getBottomTextView(): TextView {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[736].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 5894)
            if (result.isSupported) {
                return result.result as TextView
            }
        }
        return rootView.findViewById(R.id.tv_bottom_text)
    }

    private fun getSongInfoView(): TextView {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[736].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 5891)
            if (result.isSupported) {
                return result.result as TextView
            }
        }
        return rootView.findViewById(R.id.tv_person_song_info)
    }

    private fun getTitleView(): TextView {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[736].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 5892)
            if (result.isSupported) {
                return result.result as TextView
            }
        }
        return rootView.findViewById(R.id.tv_title)
    }

    /**
     * Calls super before any check, so the base class sees every event. Exposure is then reported
     * only for events whose needReport is true and only while the recommend switch is on; other
     * events are just logged.
     */
    override fun bindVisibility(
        view: View, position: Int, event: VisibilityEvent, payload: Any?,
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[738].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, position, event, payload), this, 5905).isSupported
        ) {
            return
        }
        super.bindVisibility(view, position, event, payload)
        MLog.i(TAG, "onVisibilityChange event: $event")
        if (!event.needReport) {
            return
        }

        if (TvPreferences.getInstance().isRecommendSwitch()) {
            // The exposure uses the same buildKey arguments as the click statistic below, with
            // itemInfo.reportInfo converted to ext args.
            ExposureStatistics.obtainByType(5008757)
                .addCarInfo(buildKey(1, 51, 1, 1, 401, 99))
                .addExtArgs(ExtArgsStack.fromReportInfo(itemInfo.reportInfo))
                .submit()
        }
    }

    /**
     * Runs the refresh steps in a fixed order around the listener setup: play/pause icon, then
     * texts, then click listeners, then the cover and background art.
     */
    override fun bindView(view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[737].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(view, this, 5902).isSupported
        ) {
            return
        }
        bindRootView(view)

        // Reuses onViewRecycled only to set the play or pause icon from the current player state.
        onViewRecycled(view)
        updateInfo(view)

        // 设置点击事件
        listOf(
            getPlayingBackgroundView(),
            getPlayingStatusView(),
            getCoverView(),
            getBgMaskView()
        ).forEach {
            // The same listener goes on the backdrop, the status icon, the cover and the
            // background mask, so a tap on any of them behaves alike. Its lambda parameter shadows
            // bindView's view.
            it.setOnClickListener { view ->
                val clickSwitches = SwordSwitches.switches1
                // This patch hook receives the item and the clicked view as arguments with a null
                // target, unlike the method-level hooks.
                if (clickSwitches != null && (clickSwitches[738].toInt() shr 2 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, view), null, 5907).isSupported
                ) {
                    return@setOnClickListener
                }
                // The click is counted before the switch is checked, so it is reported even when
                // only a toast follows.
                ClickStatistics.obtainByType(1010067)
                    .addCarInfo(buildKey(1, 51, 1, 1, 401, 99))
                    .addExtArgs(ExtArgsStack.fromReportInfo(itemInfo.reportInfo))
                    .submit()
                val audio = TvPreferences.getInstance().isRecommendSwitch()
                MLog.d(TAG, "on personal radio clicked, recommendSwitch: $audio")
                if (audio) {
                    // lastRadioSong may be null; the callback's parameter type is nullable, so it
                    // receives null as it is.
                    onSongClick.invoke(itemInfo.lastRadioSong)
                } else {
                    // With the switch off, shows the toast keyed RECOMMEND_NEED_OPEN with the card
                    // title as its argument.
                    ToastBuilder.showShortKeyTextArgs(
                        "RECOMMEND_NEED_OPEN", itemInfo.title,
                    )
                }
            }
        }
        // Runs after updateInfo. With the switch off, its else branch leaves the default cover
        // from updateInfo in place; with it on, the album art is loaded here.
        updateRadioSong(view)
    }

    /**
     * Picks the status icon: pause only when the default playlist is active, the recommend switch
     * is on and the player is playing or buffering. Every other case shows play; for example,
     * playing another playlist still shows play.
     */
    override fun onViewRecycled(view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[738].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(view, this, 5906).isSupported
        ) {
            return
        }
        bindRootView(view)
        if (MusicPlayerHelper.getInstance().isPlayingDefaultPlaylist() && TvPreferences.getInstance().isRecommendSwitch()) {
            val playing = MusicPlayerHelper.getInstance().isPlaying3() || MusicPlayerHelper.getInstance().isBuffering3()
            if (playing) {
                getPlayingStatusView().setImageResource(R.drawable.icon_pause)
            } else {
                getPlayingStatusView().setImageResource(R.drawable.icon_play_card)
            }
        } else {
            getPlayingStatusView().setImageResource(R.drawable.icon_play_card)
        }
    }

    // 更新信息
    fun updateInfo(view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[737].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(view, this, 5903).isSupported
        ) {
            return
        }
        bindRootView(view)
        // Stops when the item is not attached, leaving the texts and the cover as they were.
        if (!isAttached()) {
            return
        }
        val audio = TvPreferences.getInstance().isRecommendSwitch()
        // Writes the title into the shared QQMusicDataConfig.label only when it has visible text,
        // so a blank title keeps the previous label.
        if (!itemInfo.title.isNullOrBlank()) {
            QQMusicDataConfig.label = itemInfo.title
        }

        // Switch off: the greeting and bottom text are cleared, and the cover falls back to the
        // default drawable with corners rounded by 12 dp.
        if (!audio) {
            getTitleView().text = itemInfo.title
            getGreetingView().text = ""
            getBottomTextView().text = ""

            // 只显示默认封面
            GlideApp.with(getCoverView())
                .load(R.drawable.icon_default_cover)
                .transform(RoundedCorners(12.dpToPxInt()))
                .into(getCoverView())
        } else {
            // Switch on: no cover is loaded here, because updateRadioSong loads the album art.
            getTitleView().text = itemInfo.title
            getGreetingView().text = itemInfo.tip
            getBottomTextView().text = itemInfo.extra
        }
    }

    // 更新专辑封面等
    fun updateRadioSong(view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[737].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(view, this, 5904).isSupported
        ) {
            return
        }
        bindRootView(view)
        // Album art and the song line need both a last radio song and the recommend switch.
        // Otherwise the blur layer is cleared to transparent and the song line is emptied.
        val lastRadioSong = itemInfo.lastRadioSong

        if (lastRadioSong != null && TvPreferences.getInstance().isRecommendSwitch()) {
            // Half the width difference between the cover and the backdrop. Each half is computed
            // in Int and rounded down before the result is converted to Float.
            val offsetX =
                (getCoverView().width / 2 - getPlayingBackgroundView().width / 2).toFloat()

            // 设置专辑封面
            val scaleX = offsetX / max(1F, getCoverView().width.toFloat())
            val scaleY = getPlayingBackgroundView().width / max(1F, getCoverView().width.toFloat())

            GlideUtils.loadCoverWithPlayIcon(
                getCoverView(),
                SingleSongCoverBuilder.getAlbumPicUrl(lastRadioSong, 1),
                R.drawable.icon_default_cover,
                scaleX,
                scaleY,
                getPlayingBackgroundBlurView(),
                true,
                12.dpToPxInt(),
            )

            // Asks SingleSongCoverBuilder again with the same arguments, this time for the
            // background mask and the log line.
            val imgUrl = SingleSongCoverBuilder.getAlbumPicUrl(lastRadioSong, 1)
            MLog.d(TAG, "updateRadioSong imgUrl: $imgUrl")

            // The three transformations run in the order given: a colour mask from
            // item_recommend_personality_radio_background, then BlurTransformation, then rounded
            // corners.
            GlideApp.with(getBgMaskView())
                .asBitmap()
                .load(imgUrl)
                .centerCrop()
                .transition(BitmapTransitionOptions.withCrossFade())
                .apply(
                    RequestOptions()
                        .transform(
                            BitmapMaskTransformation(
                                view.resources.getColor(
                                    R.color.item_recommend_personality_radio_background,
                                ),
                                30,
                            ),
                            BlurTransformation(15, 3),
                            RoundedCornersTransformation(12.dpToPxInt(), 0),
                        ),
                )
                .into(getBgMaskView())

            getSongInfoView().text = lastRadioSong.songName + " - " + lastRadioSong.displaySingerName()
        } else {
            // Only the blur layer and the song line are reset here. The cover and the background
            // mask keep what they last showed.
            getPlayingBackgroundBlurView().setImageResource(R.color.transparent)
            getSongInfoView().text = ""
        }
    }

    companion object {
        /**
         * Tag shared by every MLog call in this item.
         */
        private const val TAG = "Recommend#PersonalityRadioItem"
    }
}
