/*
 * Binds one long-audio song row: it shows the cover, a singer·album subtitle, the highlighted
 * program title and, in one mode, a played-percent label, and it dims the row when the song is not
 * playable. onHolderCreated finds the views, sets visibility from the adapter's extraInfo and
 * wires click listeners. Those listeners read the SongInfo that updateItem stores in itemView.tag,
 * so clicks do nothing until an item has been bound. A click routes to add-next (a permission
 * check, then queue next), to the More dialog (driven by an action bitmask), or to play. The
 * adapter's extraInfo holds shared settings: the more-button flag, the highlight text and
 * KEY_PRE_FROM_ID, which feeds playFromPath and the detail navigation bundles.
 */
package com.tencent.qqmusiccar.v2.common.longradio

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.tencent.qqmusic.openapisdk.business_common.utils.joinedSingerNames
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.image.albumpic.SingleSongCoverBuilder
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.extensions.IHolderLayoutIdProvider
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.utils.DownloadUtils
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.business.icon.SongDownloadIcon
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.data.longradio.LongRadioContinuationHelper
import com.tencent.qqmusiccar.v2.ext.setRippleForeground
import com.tencent.qqmusiccar.v2.ext.toSingerList
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.highlightText
import com.tencent.qqmusiccar.v2.ui.dialog.SingerListSelectorDialog
import com.tencent.qqmusiccar.v2.ui.dialog.SongQualityDialogV3
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.SongInfoUtilsForShow
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.bitmap.RoundedRectCorners
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccar.v3.home.mine.data.LongAudioSongWrapper
import com.tencent.qqmusiccar.v3.view.MoreV3Dialog
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.PlayExtraInfoManager
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper
import com.tencent.qqmusicplayerprocess.songinfo.SongPlayRightHelper
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

open class LongAudioSongViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter
) : BaseCleanHolder<LongAudioSongWrapper>(itemView, cleanAdapter), IHolderLayoutIdProvider {

    companion object {
        /**
         * Read once per holder in onHolderCreated. False switches the row to progress mode:
         * add-next, more and the play group are hidden, the percent label can appear, and playSong
         * plays the list itself.
         */
        const val KEY_NEED_SHOW_MORE_BTN = "KEY_NEED_SHOW_MORE_BTN"

        /**
         * Stored in the local hidePlayAction, but the play group is visible only when this extra
         * and KEY_NEED_SHOW_MORE_BTN are both true, defaulting to true.
         */
        const val KEY_SHOW_PLAY_ACTION = "KEY_SHOW_PLAY_ACTION"

        private const val TAG = "LongAudioSongViewHolder"
    }

    private lateinit var albumCover: AppCompatImageView
    private lateinit var albumName: AppCompatTextView
    private lateinit var programName: AppCompatTextView
    private lateinit var playTimeTv: AppCompatTextView
    private lateinit var moreBtn: AppCompatImageView
    private lateinit var addNext: AppCompatImageView
    /**
     * Nullable and used only through safe calls, so a layout without play_action_group still
     * binds.
     */
    private var playBtnGroup: Group? = null

    /**
     * Defaults to true until onHolderCreated reads the adapter extra. After that it decides button
     * visibility, whether progress text is shown and which play route is taken.
     */
    private var needShowMoreBtn = true


    override fun holderLayoutId(): Int = R.layout.item_recent_play_long_audio_song

    override fun onHolderCreated(view: View) {
        albumCover = view.findViewById(R.id.albumCover)
        albumName = view.findViewById(R.id.albumName)
        programName = view.findViewById(R.id.programName)
        playTimeTv = view.findViewById(R.id.playTime)
        moreBtn = view.findViewById(R.id.imageButton_more)
        addNext = view.findViewById(R.id.imageButton_add_next)
        playBtnGroup = view.findViewById(R.id.play_action_group)

        addNext.setOnClickListener {
            // The song is taken from the tag rather than captured, because a recycled holder
            // rebinds to different items and updateItem rewrites the tag each time.
            val song = view.tag as? SongInfo ?: return@setOnClickListener
            doAddNext(song)
        }
        moreBtn.setOnClickListener {
            val song = view.tag as? SongInfo ?: return@setOnClickListener
            doShowMore(song)
        }
        view.setOnClickListener {
            val song = view.tag as? SongInfo ?: return@setOnClickListener
            playSong(song)
        }

        needShowMoreBtn = cleanAdapter.extraInfo.getBooleanExtra(KEY_NEED_SHOW_MORE_BTN, true)
        val hidePlayAction = cleanAdapter.extraInfo.getBooleanExtra(KEY_SHOW_PLAY_ACTION, true)
        // Example: more flag true and play flag false gives a hidden play group, while add-next
        // and more stay visible.
        val visibilityPlayAction = needShowMoreBtn && hidePlayAction

        playBtnGroup?.visibility = if (visibilityPlayAction) View.VISIBLE else View.GONE
        addNext.visibility = if (needShowMoreBtn) View.VISIBLE else View.GONE
        moreBtn.visibility = if (needShowMoreBtn) View.VISIBLE else View.GONE
        // This is only the initial state; updateItem sets playTime visibility again for every
        // bound item.
        playTimeTv.visibility = if (!needShowMoreBtn) View.VISIBLE else View.GONE

        if (needShowMoreBtn) {
            playBtnGroup?.setOnClickListener {
                // 去掉点击事件
            }
        }

        addNext.setRippleForeground()
        moreBtn.setRippleForeground()
    }

    override fun updateItem(item: LongAudioSongWrapper, pos: Int) {
        val song = item.song
        itemView.tag = song
        // A song that fails the playability check is rendered locked: lighter text, gray brand
        // color and gray icon filters.
        val isLock = !SongInfoHelper.isPlayableSong(song)

        // Center-crop runs before the rounded corners so the dp_5 radius is applied to the cropped
        // frame.
        GlideApp.with(albumCover)
            .load(SingleSongCoverBuilder.getAlbumPicUrl(song, 1))
            .transform(
                CenterCrop(),
                RoundedRectCorners(
                    DensityUtils.getDimenPixelSize(R.dimen.dp_5).toFloat()
                )
            )
            .into(albumCover)

        // An absent extra becomes an empty highlight string, which is passed to highlightText for
        // both text views.
        val highLightText: String = cleanAdapter.extraInfo.getStringExtra("highLightText") ?: ""
        albumName.text = buildString {
            when {
                // If one of the two values is missing, the other is shown alone; for example, a
                // null singer and album "X" gives "X", and if both are missing the text is empty.
                // Only when both exist is the joined singer list used, as in "A·X".
                song.singerName.isNullOrEmpty() || song.albumName.isNullOrEmpty() -> {
                    if (song.singerName.isNullOrEmpty()) {
                        append(song.albumName ?: "")
                    } else {
                        append(song.singerName ?: "")
                    }
                }

                else -> {
                    append(song.joinedSingerNames())
                    append("·")
                    append(song.albumName)
                }
            }
        }.let { highlightText(it, highLightText) }
        programName.text = highlightText(song.songName.orEmpty(), highLightText)

        val longRadioHelper = LongRadioContinuationHelper
        // The percent label appears only in progress mode and only for partially played songs; a
        // percent of 42 is formatted into already_play_percent.
        if (longRadioHelper.isPartiallyPlayed(song) && !needShowMoreBtn) {
            val percent = longRadioHelper.getProgressPercent(song)
            val playTimeTxt = itemView.resources.getString(R.string.already_play_percent, percent)
            playTimeTv.text = playTimeTxt
            playTimeTv.visibility = View.VISIBLE
        } else {
            // It is explicitly hidden so that a recycled row does not keep a previous item's
            // percent.
            playTimeTv.visibility = View.GONE
        }

        val skinCompatResources = SkinCompatResources
        val titleColor = skinCompatResources.getColor(
            itemView.context,
            if (isLock) R.color.white_60 else R.color.white_100
        )
        val subtiteColor = skinCompatResources.getColor(
            itemView.context,
            if (isLock) R.color.white_38 else R.color.white_60
        )
        // Lazy, so only the color that timeColor actually selects is resolved from skin resources.
        val brandColor by lazy {
            SkinCompatResources.getColor(itemView.context, R.color.b2)
        }
        val grayBrandColor by lazy {
            SkinCompatResources.getColor(itemView.context, R.color.brand_highlight_color_57)
        }
        val timeColor = if (isLock) grayBrandColor else brandColor

        programName.setTextColor(titleColor)
        albumName.setTextColor(subtiteColor)
        playTimeTv.setTextColor(timeColor)
        if (isLock) {
            addNext.setColorFilter(Color.GRAY)
            moreBtn.setColorFilter(Color.GRAY)
        } else {
            addNext.clearColorFilter()
            moreBtn.clearColorFilter()
        }
    }

    /**
     * Order: skip unplayable songs, notify the adapter with action 3, reject the currently playing
     * song with a toast, then queue the song only after the play-right check succeeds.
     */
    private fun doAddNext(songInfo: SongInfo) {
        if (!SongInfoHelper.isPlayableSong(songInfo)) {
            return
        }
        invokeAction(3, songInfo)

        if (MusicPlayerHelper.getInstance()?.currentSong == songInfo) {
            ToastBuilder.showShortKeyTextArgs("ADD_NEXT_SAME_WITH_CURRENT")
            return
        }
        val fragment = attachedFragment
        // The activity may be null when the holder has no attached fragment; it is passed on as
        // is.
        SongPlayRightHelper.checkPlayRight(fragment?.activity, songInfo, onSuccess = { _, isSuccess, _ ->
            if (isSuccess) {
                ToastBuilder.showShortKeyTextArgs("ADD_NEXT_SUC")
                // The trace and from path are registered before the song is queued, so playback of
                // the queued song carries them.
                PlayExtraInfoManager.putExtraInfoForSong(
                    songInfo, ExtraInfo().setTrace(songInfo.trace).setFromPath(playFromPath())
                )
                MusicPlayerHelper.getInstance()?.addSongToNext(songInfo, 0)
            }
        }, onError = { ToastBuilder.showShortKeyTextArgs("ADD_NEXT_FAIL") })
    }

    private fun doShowMore(songInfo: SongInfo) {
        if (!SongInfoHelper.isPlayableSong(songInfo)) {
            return
        }
        // Returns without a dialog when the holder is not attached to a fragment that has a
        // context.
        attachedFragment?.context ?: return
        invokeAction(4, songInfo)
        // action flags: 1 download, 2 singer, 4 album, 8 favor, 16 MV
        var actions = if (songInfo.albumId > 0) 31 else 27
        val mvVid = songInfo.mvVid
        if (!UniteConfig.isPlayMvEnabled() || mvVid == null || mvVid.isEmpty()) {
            // drop the MV action
            actions = actions and 16.inv()
        }
        val singerMid = songInfo.singerMid
        // A singer entry needs both a singerId and a non-empty singerMid; otherwise bit 2 is
        // cleared.
        if (songInfo.singerId == null || singerMid == null || singerMid.isEmpty()) {
            // drop the singer action
            actions = actions and 2.inv()
        }

        // The dialog returns the single selected flag, and the when below dispatches on it.
        MoreV3Dialog().bind(
            songInfo, actions,
            SongDownloadIcon.createFor(songInfo, false)
        ) { action: Int ->
            when (action) {
                1 -> showDownloadActionSheet(
                    songInfo
                )

                2 -> showSingerActionSheet(
                    songInfo
                )

                4 -> {
                    // The album detail page receives the trace and tjReport args and forwards
                    // KEY_PRE_FROM_ID, which defaults to 0 when the adapter has none.
                    val bundle = Bundle().apply {
                        putString("type", "album")
                        putString("id", songInfo.albumId.toString())
                        putAll(UIArgs.withTrace(null, songInfo.trace))
                        putAll(UIArgs.withTjReport(null, songInfo.tjReport))
                        putInt(
                            "KEY_PRE_FROM_ID",
                            cleanAdapter.extraInfo.getIntExtra("KEY_PRE_FROM_ID", 0)
                        )
                    }
                    NavControllerProxy.navigate(
                        DetailCommonSongListFragment::class.java,
                        bundle
                    )
                }

                8 -> {
                    val stat = itemView.context
                    val song = songInfo
                    val fromPath = playFromPath()
                    val trace = song.trace
                    // A null trace is passed as an empty string; the from path is the same one
                    // used for add-next and play.
                    SongInfoUtilsForShow.onCollect(stat, song, 3, fromPath, trace ?: "")
                }
            }
        }.showInActivity()

    }

    /**
     * Used only when the adapter is a LongAudioSongCleanAdapter that has a doAction callback; with
     * any other adapter the call does nothing.
     */
    private fun invokeAction(action: Int, song: SongInfo) {
        val adapter = cleanAdapter as? QQMusicCarLongAudioSongFragment.LongAudioSongCleanAdapter
            ?: return
        adapter.doAction?.invoke(action, song)
    }

    /**
     * When fromId is 0 the global from string is used unchanged. Otherwise fromId is appended to a
     * new mutable copy of the from list, so a list [a, b] with fromId 7 yields the string for [a,
     * b, 7].
     */
    fun playFromPath(): String {
        val fromId = cleanAdapter.extraInfo.getIntExtra("KEY_PRE_FROM_ID", 0)

        return if (fromId == 0) {
            PlayFromHelper.getFromString()
        } else {
            val fromList: MutableList<Int> = PlayFromHelper.getFromList().toMutableList()

            fromList.add(fromId)

            PlayFromHelper.fromListToString(fromList)
        }
    }

    private fun playSongInternal(song: SongInfo?) {
        // Collects every LongAudioSongWrapper in the adapter, so the whole visible list becomes
        // the play queue; null data plays nothing.
        val songWrapper = cleanAdapter.getData(LongAudioSongWrapper::class.java)
        songWrapper?.let { songs ->
            val songList = songs.map { it.song }
            val playerStateViewModel = ViewModelProvider(MusicApplication.getInstance())
                .get(PlayerStateViewModel::class.java)
            // A song missing from the list gives indexOf -1, which turns into a return, so nothing
            // is played.
            val index = songList.indexOf(song).takeIf { it >= 0 } ?: return
            // A fresh ArrayList of all songs is passed with the tapped song's index as the start
            // position.
            playerStateViewModel.playSongs(
                index,
                ArrayList(songList),
                33,
                1003L,
                "",
                ExtraInfo().setFromPath(playFromPath())
            )
        }
    }

    /**
     * Both the fragment and its childFragmentManager are required; the selected quality is passed
     * straight to resumeDownloadTask for this song.
     */
    private fun showDownloadActionSheet(songInfo: SongInfo) {
        val fragment = attachedFragment ?: return
        val childFragmentManager = fragment.childFragmentManager ?: return
        SongQualityDialogV3().showForSongs(
            childFragmentManager, TAG, listOf(songInfo),
            object : SongQualityDialogV3.OnCheckedChangeListener {
                override fun onQualitySelected(quality: Int) {
                    DownloadUtils.resumeDownloadTask(songInfo, quality, childFragmentManager, null)
                }
            }
        )
    }

    /**
     * With no other singers it navigates directly by singerMid. Otherwise a selector dialog lists
     * the singers on the context's supportFragmentManager, and a picked singer without a mid is
     * ignored.
     */
    private fun showSingerActionSheet(songInfo: SongInfo?) {
        val fragment = attachedFragment ?: return
        fragment.childFragmentManager ?: return
        if (songInfo == null) return
        val singerList = songInfo.otherSingerList
        if (singerList == null || singerList.isEmpty()) {
            songInfo.singerMid?.let {
                startSingerActivity(it)
            }
        } else {
            SingerListSelectorDialog()
                .setListData(songInfo.toSingerList())
                .setCallback { singer, _ ->
                    singer.mid?.let {
                        startSingerActivity(it)
                    }
                }.show3(
                    context.supportFragmentManager,
                    TAG
                )
        }

    }

    /**
     * Builds the same kind of detail bundle as the album case, typed "singer", but without the
     * trace and tjReport args.
     */
    private fun startSingerActivity(mid: String?) {
        val bundle = Bundle().apply {
            putString("type", "singer")
            putString("id", mid)
            putInt("KEY_PRE_FROM_ID", cleanAdapter.extraInfo.getIntExtra("KEY_PRE_FROM_ID", 0))
        }
        NavControllerProxy.navigate(DetailCommonSongListFragment::class.java, bundle)
    }

    /**
     * Progress mode plays the adapter's list here; otherwise playback is handed to the adapter's
     * playSong callback, which is skipped if the adapter type or callback is missing.
     */
    open fun playSong(song: SongInfo?) {
        if (!needShowMoreBtn) {
            playSongInternal(song)
        } else {
            (cleanAdapter as? QQMusicCarLongAudioSongFragment.LongAudioSongCleanAdapter)?.playSong?.invoke(
                song
            )
        }
    }
}
