/*
 * Binds one album row: cover with an overlaid play button, a song-count or release-date line, the
 * name and the singer, and starts album playback when the play button is tapped. The two ratio
 * properties are derived from dimension resources and passed to GlideUtils, which positions the
 * play overlay on the cover. onHolderCreated attaches scale effects once per holder, and
 * updateItem rebinds all views and listeners on every bind, because holders are reused. Playback
 * goes through an application-scoped PlaySongsViewModel, and the from-path is built from the
 * adapter's extraInfo. Most methods and accessors can be taken over by SwordProxy when their bit
 * in switches3[985] or [986] is set.
 */
package com.tencent.qqmusiccar.v3.home.mine.viewholder

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.image.albumpic.SingleSongCoverBuilder
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData
import com.tencent.qqmusiccar.v2.ext.bindTouchDispatch
import com.tencent.qqmusiccar.v2.ext.setCoverScaleEffect
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.utils.GlideUtils
import com.tencent.qqmusiccar.v2.utils.music.utils.ClickPlayHelper
import com.tencent.qqmusiccar.v2.view.QQMusicCarRoundImageView
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccar.v3.home.mine.data.CommonAlbumWrapper
import com.tencent.qqmusiccommon.util.music.ExtraInfo

/**
 * 专辑ViewHolder
 */

@BindLayout(id = R.layout.item_search_album_list)
class MineAlbumViewHolderV3(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<CommonAlbumWrapper>(itemView, cleanAdapter) {

    /**
     * Assigned in init from the application's ViewModel store, so every holder shares one instance
     * instead of creating one per screen.
     */
    private val playSongsViewModel: PlaySongsViewModel

    private val albumCover: QQMusicCarRoundImageView = itemView.findViewById(R.id.albumCover)
    private val songsNum: AppCompatTextView = itemView.findViewById(R.id.songsNum)
    private val listenNumIcon: AppCompatImageView =
        itemView.findViewById(R.id.listen_num_icon)
    private val albumName: AppCompatTextView = itemView.findViewById(R.id.albumName)
    private val albumAuthor: AppCompatTextView = itemView.findViewById(R.id.albumAuthor)
    private val playBackground = itemView.findViewById<View>(R.id.playBackground)
    private val playBackgroundBlur = itemView.findViewById<ImageView>(R.id.playBackgroundBlur)
    private val playAction = itemView.findViewById<AppCompatImageView>(R.id.playAction)

    /** pipline要求的比例*/
    var leftBottomRatio =
        (itemView.resources.getDimensionPixelSize(R.dimen.dp_60)
            - itemView.resources.getDimensionPixelSize(R.dimen.dp_2_7_5)
            - itemView.resources.getDimensionPixelSize(R.dimen.dp_13_5)) /
                itemView.resources.getDimensionPixelSize(R.dimen.dp_60).toFloat()
        get() {
            // The field holds (dp_60 − dp_2_7_5 − dp_13_5) / dp_60. The subtraction uses whole
            // pixels before the float division, so for example 120, 5 and 27 px give 88 / 120 ≈
            // 0.733. updateItem passes it as startXRatio. Bits 2 and 3 of switches3[985] let the
            // proxy take over the getter and the setter.
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[985].toInt() shr 2 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 30283)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Float
                }
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[985].toInt() shr 3 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(value, this, 30284)
                if (proxyResult.isSupported) {
                    return
                }
            }
            field = value
        }

    /** play_background相对于插图的比例*/
    var sizeRatio =
        itemView.resources.getDimensionPixelSize(R.dimen.dp_13_5) /
                itemView.resources.getDimensionPixelSize(R.dimen.dp_60).toFloat()
        get() {
            // The field holds dp_13_5 / dp_60, so for example 27 / 120 px = 0.225. updateItem
            // passes it as halfRatio. Bits 4 and 5 of switches3[985] gate the proxy.
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[985].toInt() shr 4 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 30285)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Float
                }
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[985].toInt() shr 5 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(value, this, 30286)
                if (proxyResult.isSupported) {
                    return
                }
            }
            field = value
        }

    init {
        playSongsViewModel = ViewModelProvider(
            MusicApplication.getInstance(),
            PlaySongsViewModel.provideFactory()
        )[PlaySongsViewModel::class.java]
    }

    /**
     * A KEY_PRE_FROM_ID of 0 means none was set, and the current from-path string is used
     * unchanged. Otherwise the id is appended to a copy of PlayFromHelper's list, so the helper's
     * own list stays untouched, and the copy is serialized. For example, list [a, b] with id 7
     * becomes the string for [a, b, 7].
     */
    private fun playFromPath(): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[986].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 30290)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        val preFromId = cleanAdapter.extraInfo.getIntExtra("KEY_PRE_FROM_ID", 0)
        return if (preFromId == 0) {
            PlayFromHelper.getFromString()
        } else {
            val list = PlayFromHelper.getFromList().toMutableList()
            list.add(preFromId)
            return PlayFromHelper.fromListToString(list)
        }
    }

    /**
     * Runs on every bind, so the play button is handed to ClickPlayHelper with the current album's
     * type and its id widened to Long.
     */
    private fun updatePlayIcon(album: QQMusicCarAlbumData) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[985].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(album, this, 30287)
            if (proxyResult.isSupported) {
                return
            }
        }
        ClickPlayHelper.handleClick(
            view = playAction,
            playListType = album.type,
            playListID = album.albumId.toLong()
        )
    }

    /**
     * Runs once per holder rather than per bind, so the scale effects and the bindTouchDispatch
     * link from playAction to playBackground are attached only once.
     */
    @SuppressLint("StringFormatMatches", "ClickableViewAccessibility")
    override fun onHolderCreated(view: View) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[985].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(view, this, 30288)
            if (proxyResult.isSupported) {
                return
            }
        }
        // 图片跟 play_lay 同步动画
        view.setCoverScaleEffect()
        playBackground.setIconScaleEffect()
        playAction.setIconScaleEffect().bindTouchDispatch(playBackground)
    }

    /**
     * Every view and listener is reset here, because a recycled holder otherwise keeps the state
     * and the captured data of its previous album.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun updateItem(data: CommonAlbumWrapper, position: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[986].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(data, position), this, 30289)
            if (proxyResult.isSupported) {
                return
            }
        }
        val albumData = data.album
        itemView.setOnClickListener {
            val clickSwitches = SwordSwitches.switches3
            if (clickSwitches != null && (clickSwitches[986].toInt() shr 2 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(it, null, 30291)
                if (proxyResult.isSupported) {
                    return@setOnClickListener
                }
            }
        }

        // 播放图标
        updatePlayIcon(albumData)
        // 歌曲数量
        when {
            // Song count takes precedence over release date. For example, songCount 12 shows
            // "12首歌" with no icon, while songCount 0 with a publicTime shows the date beside
            // listenNumIcon. With neither, both views are hidden.
            albumData.songCount > 0 -> {
                listenNumIcon.visibility = View.GONE
                songsNum.visibility = View.VISIBLE
                songsNum.text = albumData.songCount.toString() + "首歌"
            }

            albumData.publicTime.isNotEmpty() -> {
                listenNumIcon.visibility = View.VISIBLE
                songsNum.visibility = View.VISIBLE
                songsNum.text = albumData.publicTime
            }

            else -> {
                listenNumIcon.visibility = View.GONE
                songsNum.visibility = View.GONE
            }
        }
        // 专辑名
        albumName.text = albumData.albumName
        // 音乐人
        if (albumData.singerName.isEmpty()) {
            // Without a singer the author line is hidden and the name gets two lines. setLines is
            // set in both branches because a reused holder would otherwise keep the previous
            // value.
            albumAuthor.visibility = View.GONE
            albumName.setLines(2)
        } else {
            albumAuthor.visibility = View.VISIBLE
            albumAuthor.text = albumData.singerName
            albumName.setLines(1)
        }
        // A blank albumPic falls back to a URL built from albumMid. If that builder returns null,
        // an empty URL goes to GlideUtils along with defaultRes.
        val picUrl = albumData.albumPic.ifBlank {
            SingleSongCoverBuilder.toNewDomainUrl(albumData.albumMid, 2) ?: ""
        }
        GlideUtils.loadCoverWithPlayIcon(
            dstView = albumCover,
            imageUrl = picUrl,
            defaultRes = R.drawable.icon_default_cover,
            startXRatio = leftBottomRatio,
            halfRatio = sizeRatio,
            bgView = playBackgroundBlur
        )
        // Both the blurred background and the icon get the same listener, so tapping either one
        // starts the album. The listener captures this bind's data and albumData.
        arrayListOf(playBackground, playAction)
            .forEach {
                it.setOnClickListener {
                    val clickSwitches = SwordSwitches.switches3
                    if (clickSwitches != null && (clickSwitches[986].toInt() shr 3 and 1) > 0) {
                        val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(data, this, albumData, it), null, 30292)
                        if (proxyResult.isSupported) {
                            return@setOnClickListener
                        }
                    }
                    // 播放
                    if (data.type == 28) {
                        // Type 28 plays by album id with only the from-path. Every other type also
                        // passes playQuality and forwards the album's tag, extra, description and
                        // extArgs as trace, report, abt and args-stack data. ActivityUtils
                        // supplies the top activity at tap time.
                        playSongsViewModel.playAlbum(
                            albumId = albumData.albumId.toLong(),
                            extraInfo = ExtraInfo().setFromPath(playFromPath()),
                            activity = ActivityUtils.getTopActivity()
                        )
                    } else {
                        playSongsViewModel.playAlbum(
                            albumId = albumData.albumId.toLong(),
                            playQualityParam = albumData.playQuality,
                            extraInfo = ExtraInfo()
                                .setFromPath(playFromPath())
                                .setTrace(albumData.tag)
                                .setTjReport(albumData.extra)
                                .setAbt(albumData.description)
                                .appendArgsStack(albumData.extArgs),
                            activity = ActivityUtils.getTopActivity()
                        )
                    }
                }
            }
    }

    companion object {
        private const val TAG = "MineAlbumViewHolderV3"
    }
}
