/*
 * Binds one album entry to its list or grid item view and handles two taps: the row opens a detail
 * page and the play button starts playback. onHolderCreated must run before updateItem, because it
 * looks up the views that updateItem fills and starts a collector that refreshes the play icon on
 * every player state change. updateItem stores the data in itemView.tag, fills the texts with
 * keyword highlighting, loads the rounded cover and a play-button image from the same URL, and
 * sets both click listeners. Both click paths first submit optional click statistics parsed from
 * JSON held in the adapter's extras. Play requests carry a source path built from PlayFromHelper
 * plus an optional KEY_PRE_FROM_ID.
 */
package com.tencent.qqmusiccar.v2.common.album

import android.app.Activity
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.image.albumpic.SingleSongCoverBuilder
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.extensions.IHolderLayoutIdProvider
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.config.glide.ImageRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadDrawableIntoHolder
import com.tencent.qqmusiccar.v2.data.longradio.LongRadioContinuationHelper
import com.tencent.qqmusiccar.v2.ext.setCoverScaleEffect
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.fragment.IGridItemPatch
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.fragment.detail.SongListTitleFragment
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.highlightText
import com.tencent.qqmusiccar.v2.transformations.PlayButtonCropTransformation
import com.tencent.qqmusiccar.v2.transformations.PlayButtonViewTarget
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.whenBothNotNull
import com.tencent.qqmusiccar.v2.utils.bitmap.RoundedRectCorners
import com.tencent.qqmusiccar.v2.utils.music.utils.ClickPlayHelper
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import kotlinx.coroutines.launch

/**
 * Holder for one QQMusicCarAlbumData item; it also implements IGridItemPatch so a grid can force a
 * square cover size.
 */
@SuppressLint("NonConstantResourceId")
class QQMusicCarAlbumCleanHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<QQMusicCarAlbumData>(itemView, cleanAdapter), IHolderLayoutIdProvider,
    IGridItemPatch {

    /**
     * Both view models are taken from the application-level ViewModelProvider, so every holder
     * shares the same instances instead of creating its own.
     */
    private val playSongsViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        PlaySongsViewModel.provideFactory()
    ).get(PlaySongsViewModel::class.java)
    private val stateVM: PlayerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)

    /**
     * These view references start as null and are filled in onHolderCreated; every later use goes
     * through a safe call, so a layout without one of these ids just skips that view.
     */
    private var songsNum: AppCompatTextView? = null
    private var listenNumIcon: AppCompatImageView? = null
    private var albumCover: AppCompatImageView? = null
    private var albumName: AppCompatTextView? = null
    private var albumAuthor: AppCompatTextView? = null
    private var playAction: AppCompatImageView? = null
    private var listenNumLy: ViewGroup? = null

    companion object {
        private const val TAG = "QQMusicCarAlbumCleanHolder"
        /**
         * Keys looked up in cleanAdapter.extraInfo: two JSON statistics strings and a flag for
         * hiding the singer line.
         */
        const val JUMP_CLICK_STATISTICS = "jumpClickStatistics"
        const val PLAY_CLICK_STATISTICS = "playClickStatistics"
        const val NEED_HIDE_SINGER = "needHideSinger"
    }

    /**
     * Picks the list type passed to ClickPlayHelper, with type 28 checked before the checked flag.
     * For example, type 28 with checked true gives 28, type 5 with checked true gives 1018, and
     * type 1012 unchecked falls through to 11.
     */
    private fun getPlayListType(data: QQMusicCarAlbumData): Int {
        return if (data.type == 28) {
            28
        } else if (data.checked) {
            1018
        } else {
            11
        }
    }

    /**
     * Row-tap navigation: special-type albums open the local song list page, and all others open
     * DetailCommonSongListFragment with a bundle built from the item and the adapter extras.
     */
    private fun gotoDetailAlbumActivity(data: QQMusicCarAlbumData) {
        cleanAdapter.activity
        if (data.isSpecialType) {
            gotoLocalAlbumFragment(data)
            return
        }
        val bundle = Bundle().apply {
            putString("id", data.albumId.toString())
            putString("type", if (data.checked) "51" else "album")
            putInt("quality", data.playQuality.quality)
            // The "toast" flag is the inverse of needShowSwitchFailToast.
            putBoolean("toast", !data.playQuality.needShowSwitchFailToast)
            // The putAll calls run in order, so a key from a later UIArgs bundle overwrites the
            // same key taken from the adapter's uiArgs; KEY_PRE_FROM_ID is written last, and it is
            // 0 when the extras lack it.
            putAll(cleanAdapter.extraInfo.getBundleExtra("uiArgs") ?: Bundle())
            putAll(UIArgs.withAbt(null, data.description))
            putAll(UIArgs.withTrace(null, data.tag))
            putAll(UIArgs.withTjReport(null, data.extra))
            putAll(UIArgs.withExtArgs(null, ExtArgsStack().append(data.extArgs)))
            putInt(
                "KEY_PRE_FROM_ID",
                cleanAdapter.extraInfo.getIntExtra(
                    "KEY_PRE_FROM_ID",
                    0
                )
            )
        }
        NavControllerProxy.navigate(
            DetailCommonSongListFragment::class.java,
            bundle
        )
    }

    /**
     * Opens SongListTitleFragment with type 2 and a nested "data" bundle holding the album id as a
     * long and the album name.
     */
    private fun gotoLocalAlbumFragment(data: QQMusicCarAlbumData) {
        val bundle = Bundle().apply {
            putInt("type", 2)
            putString("title", data.albumName)
            val dataBundle = Bundle().apply {
                putLong("data_album_id", data.albumId.toLong())
                putString("data_album_name", data.albumName)
            }

            putBundle("data", dataBundle)
        }
        NavControllerProxy.navigate(SongListTitleFragment::class.java, bundle)
    }

    /**
     * Chooses the playback call in the same order as getPlayListType: type 28 first, then checked,
     * then type 1012, then the plain album path. A null item does nothing.
     */
    private fun playAll(e: QQMusicCarAlbumData?) {
        if (e == null) return
        if (e.type == 28) {
            playSongsViewModel.playLocalAlbum(
                e.albumId, e.albumName,
                ExtraInfo().setFromPath(playFromPath()).appendArgsStack(e.extArgs), context as? Activity)
        } else if (e.checked) {
            playSongsViewModel.playSurroundSoundAlbum(
                albumId = e.albumId.toLong(),
                extraInfo = ExtraInfo()
                    .setFromPath(playFromPath())
                    .setAbt(e.description)
                    .setTjReport(e.extra)
                    .setTrace(e.tag)
                    .appendArgsStack(e.extArgs)
            )
        } else if (e.type == 1012){
            // The long radio path runs in the attached fragment's lifecycleScope, so nothing
            // happens when no fragment is attached. The last played song id is fetched inside the
            // coroutine and passed as sessionId, so playback resumes from that song.
            cleanAdapter.attachedFragment?.lifecycleScope?.launch {
                val extraInfo = ExtraInfo()
                    .setFromPath(playFromPath())
                    .appendArgsStack(e.extArgs).setFolderInfo(
                        FolderInfo().also {
                            it.id = e.albumId.toLong()
                            it.dissName = e.albumName
                        }
                    )

                val playItemId = LongRadioContinuationHelper.fetchLastPlayedLongRadioSongId(albumId = e.albumId.toLong())
                playSongsViewModel.continuePlayLongRadioAlbum(
                    id = e.albumId.toLong(), sessionId = playItemId, extraInfo = extraInfo
                )
            }
        } else {
            // Default branch; its FolderInfo carries only the album name, while the 1012 branch
            // also sets the id.
            playSongsViewModel.playAlbum(
                albumId = e.albumId.toLong(),
                playQualityParam = e.playQuality,
                extraInfo = ExtraInfo()
                    .setFromPath(playFromPath())
                    .setAbt(e.description)
                    .setTjReport(e.extra)
                    .setTrace(e.tag)
                    .appendArgsStack(e.extArgs)
                    .setFolderInfo(
                        FolderInfo().also {
                            it.dissName = e.albumName
                        }
                    )
            )
        }
    }

    /**
     * Builds the source path sent with play requests.
     */
    private fun playFromPath(): String {
        val bottomPosId =
            cleanAdapter.extraInfo.getIntExtra(
                "KEY_PRE_FROM_ID",
                0
            )
        // 有前置来源 id 时追加到来源路径末尾
        return if (bottomPosId == 0) {
            PlayFromHelper.getFromString()
        } else {
            // toMutableList copies the list, so PlayFromHelper's own list is left unchanged. For
            // example, a current list [a, b] with KEY_PRE_FROM_ID 123 is serialized as [a, b,
            // 123].
            val posIdList = PlayFromHelper.getFromList().toMutableList()
            posIdList.add(bottomPosId)
            PlayFromHelper.fromListToString(posIdList)
        }
    }

    /**
     * Sends a statistics event only when the adapter extras hold a non-empty JSON object of string
     * pairs. Its entries are copied into the event params first, and the album id and extArgs are
     * added after them.
     */
    private fun sendJumpClickStatistics(data: QQMusicCarAlbumData) {
        val jumpClickStatistics =
            cleanAdapter.extraInfo.getStringExtra(JUMP_CLICK_STATISTICS) ?: ""
        if (jumpClickStatistics.isNotEmpty()) {
            val statistics = ClickStatistics.obtainByType(0)
            statistics.params.putAll(
                Gson().fromJson<Map<String, String>>(
                    jumpClickStatistics,
                    object : TypeToken<Map<String, String>>() {}.type
                )
            )
            statistics
                .addResId(data.albumId)
                .addExtArgs(data.extArgs)
                .submit()
        }
    }

    /**
     * Same flow as the jump statistics but keyed by PLAY_CLICK_STATISTICS; it is called just
     * before playAll on a play-button tap.
     */
    private fun sendPlayClickStatistics(data: QQMusicCarAlbumData) {
        val playClickStatistics =
            cleanAdapter.extraInfo.getStringExtra(PLAY_CLICK_STATISTICS) ?: ""
        if (playClickStatistics.isNotEmpty()) {
            val statistics = ClickStatistics.obtainByType(0)
            statistics.params.putAll(
                Gson().fromJson<Map<String, String>>(
                    playClickStatistics,
                    object : TypeToken<Map<String, String>>() {}.type
                )
            )
            statistics
                .addResId(data.albumId)
                .addExtArgs(data.extArgs)
                .submit()
        }
    }

    /**
     * Called on each bind and on every play-state emission; ClickPlayHelper gets the play button,
     * the list type and the album id.
     */
    internal fun updatePlayIcon(data: QQMusicCarAlbumData) {
        val listType = getPlayListType(data)
        ClickPlayHelper.handleClick(playAction, listType, data.albumId.toLong())
    }

    /**
     * Makes the cover a square of the given width, creating MarginLayoutParams when the view has
     * none yet.
     */
    override fun applyGridItemPatch(width: Int) {
        val lp = albumCover?.layoutParams ?: ViewGroup.MarginLayoutParams(0, 0)
        lp.width = width
        lp.height = width
        albumCover?.layoutParams = lp
    }

    override fun onHolderCreated(itemView: View) {
        albumCover = itemView.findViewById(R.id.albumCover)
        songsNum = itemView.findViewById(R.id.songsNum)
        listenNumIcon = itemView.findViewById(R.id.listen_num_icon)
        albumName = itemView.findViewById(R.id.albumName)
        albumAuthor = itemView.findViewById(R.id.albumAuthor)
        playAction = itemView.findViewById(R.id.playAction)
        listenNumLy = itemView.findViewById(R.id.listen_num_ly)
        itemView.setCoverScaleEffect()

        // 播放状态变化时刷新播放按钮
        lifecycleOwner().lifecycleScope.launch {
            stateVM.playStateFlow
                .collect { _ ->
                    try {
                        val data = itemView.tag as? QQMusicCarAlbumData
                        data?.let { updatePlayIcon(it) }
                    } catch (e: Exception) {
                        MLog.e(TAG, e)
                    }
                }
        }

        playAction?.setIconScaleEffect()
    }

    override fun updateItem(data: QQMusicCarAlbumData, i: Int) {
        // The tag is set before anything else in the bind so the play-state collector always reads
        // the current item.
        itemView.tag = data
        itemView.setOnClickListener {
            // Taps that arrive within the default throttle window are dropped before statistics or
            // navigation.
            if (Utils.isDefaultThrottled()) return@setOnClickListener
            sendJumpClickStatistics(data)
            gotoDetailAlbumActivity(data)
        }
        // The same keyword highlights both the album name and the singer; it is empty when the
        // extras lack it.
        val keyword = cleanAdapter.extraInfo.getStringExtra("highLightText") ?: ""
        updatePlayIcon(data)
        // songCount takes priority over publicTime; for example, songCount 12 shows "12首歌" with
        // the icon hidden even when a publish time exists.
        if (data.songCount > 0) {
            // 当专辑歌曲总数大于0显示歌曲总数
            listenNumLy?.visibility = View.VISIBLE
            listenNumIcon?.visibility = View.GONE
            songsNum?.visibility = View.VISIBLE
            songsNum?.text = data.songCount.toString() + "首歌"
        } else if (data.publicTime.isNotEmpty()) {
            // 当返回的数据显示发表时间时显示发表时间
            listenNumLy?.visibility = View.VISIBLE
            listenNumIcon?.visibility = View.VISIBLE
            songsNum?.visibility = View.VISIBLE
            songsNum?.text = data.publicTime
        } else {
            // 都不满足时隐藏
            listenNumLy?.visibility = View.INVISIBLE
            listenNumIcon?.visibility = View.GONE
            songsNum?.visibility = View.GONE
        }

        albumName?.run {
            text = highlightText(data.albumName.orEmpty(), keyword)
        }

        // 演唱者为空或需要隐藏歌手时不显示歌手
        val hideSinger = (data.singerName.isEmpty() || cleanAdapter.extraInfo.getBooleanExtra(NEED_HIDE_SINGER, true))
        if (hideSinger) {
            albumAuthor?.visibility = View.GONE
            albumName?.apply {
                isSingleLine = false
                maxLines = 2
                setLines(2)
            }
        } else {
            albumName?.apply {
                isSingleLine = true
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }
            albumAuthor?.apply {
                visibility = View.VISIBLE
                text = highlightText(data.singerName.orEmpty(), keyword)
            }

            // setLines(1) fixes the name to exactly one line to match the single-line settings
            // above.
            albumName?.setLines(1)
        }
        // When albumPic is blank, the URL is derived from albumMid; if that also yields null, an
        // empty URL is loaded.
        var coverUrl: String = data.albumPic
        if (coverUrl.isBlank()) {
            // 未下发封面时由专辑 mid 拼接封面地址
            coverUrl = SingleSongCoverBuilder.toNewDomainUrl(data.albumMid, 1) ?: ""
        }

        val mCornerRadius = DensityUtils.getDimenPixelSize(R.dimen.dp_7)

        albumCover?.let {
            this@QQMusicCarAlbumCleanHolder.loadDrawableIntoHolder(
                ImageRequestOptions(
                    url = coverUrl,
                    imageView = it,
                    // 圆角
                    transformations = arrayOf(
                        RoundedRectCorners(mCornerRadius.toFloat())
                    )
                )
            )
        }

        // A second load from the same URL has no imageView; it crops the image to a circle and
        // hands it to PlayButtonViewTarget with both views. It runs only when both views exist.
        whenBothNotNull(playAction, albumCover) { playAction, albumCover ->
            this@QQMusicCarAlbumCleanHolder.loadDrawableIntoHolder(
                ImageRequestOptions(
                    url = coverUrl,
                    imageView = null,
                    // 转换
                    transformations = arrayOf(
                        PlayButtonCropTransformation(),
                        CircleCrop()
                    ),
                    target = PlayButtonViewTarget(playAction, albumCover)
                )
            )
        }

        // The listener is replaced on every bind, so it always captures the item currently shown.
        listOfNotNull(playAction).forEach {
            it.setOnClickListener {
                sendPlayClickStatistics(data)
                playAll(data)
            }
        }
    }

    /**
     * Layout the adapter inflates for this holder.
     */
    override fun holderLayoutId(): Int {
        return R.layout.item_qqmusiccar_album_list
    }
}
