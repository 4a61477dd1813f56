/*
 * Shows a grid of long-audio songs under a header with play-all and download-all controls, and
 * starts playback of the whole list. Taps on items and header buttons go to playSong, which sends
 * the adapter's current songs to the player view model, and to doSongAction, which subclasses
 * override. While resumed, the fragment collects the player's play list state and compares its
 * type and id with getPlaylistType and getPlaylistId. The result sets the play-all icon and label
 * to one of three states. Subclasses supply the list identity and react to action codes 0 (item
 * play), 1 (play all) and 2 (download all).
 */
package com.tencent.qqmusiccar.v2.common.longradio

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.common.QQMusicCarRVCleanAdapterFragment
import com.tencent.qqmusiccar.v2.fragment.GridSpaceParamHelper
import com.tencent.qqmusiccar.v2.fragment.GridType
import com.tencent.qqmusiccar.v2.ui.dialog.DownloadBatchSongsDialog
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListDialog
import com.tencent.qqmusiccar.v2.utils.launchRepeatResumed
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccommon.util.music.ExtraInfo

open class QQMusicCarLongAudioSongFragment : QQMusicCarRVCleanAdapterFragment() {

    private var downloadAllButton: AppCompatImageView? = null

    private var playAllIcon: AppCompatImageView? = null
    private var playAllText: AppCompatTextView? = null
    /**
     * Readable from outside but assigned only in onViewCreated, so it is null before the view
     * exists.
     */
    var headerLayout: LinearLayoutCompat? = null
        private set

    // Created eagerly; used to observe the play list state
    private val playStateViewModel: PlayerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance())[PlayerStateViewModel::class.java]

    /**
     * Used only by playSong to send play requests.
     */
    private val playerStateViewModel: PlayerStateViewModel by lazy {
        ViewModelProvider(MusicApplication.getInstance())[PlayerStateViewModel::class.java]
    }

    override fun getLayoutResId(): Int = R.layout.fragment_qqmusiccar_longradio_recyclerview

    override fun getRecyclerViewId(): Int = R.id.recyclerView

    override fun getSpanCount(): Int = GridSpaceParamHelper.getSpanCount(GridType.LONG_AUDIO_SONG)

    fun getListOffset() = 0

    override fun isGridMode(): Boolean = true

    /**
     * An item tap plays from that song and reports action 0 only when the song is non-null, while
     * doAction forwards the holder's action code unchanged.
     */
    override fun createCleanAdapter(): CleanAdapter {
        return LongAudioSongCleanAdapter(this).apply {
            this.playSong = { info ->
                this@QQMusicCarLongAudioSongFragment.playSong(info)
                if (info != null) {
                    doSongAction(0, info)
                }
            }
            this.doAction = { action, info -> doSongAction(action, info) }
        }
    }

    /**
     * Plays the adapter's whole song list, starting at the given song. A null song starts at index
     * 0. A song that is not in the list also gives indexOf -1, which is clamped to 0, so playback
     * then starts from the first song too.
     */
    open fun playSong(
        songInfo: SongInfo?
    ) {
        val songs = cleanAdapter.getData(SongInfo::class.java) ?: emptyList()
        var startIndex = 0
        songInfo?.let {
            startIndex = songs.indexOf(it)
            if (startIndex < 0) startIndex = 0
        }
        val extraInfo = ExtraInfo().setFrom(0).setFromPath(PlayFromHelper.getFromString())
        playerStateViewModel.play(
            startIndex = startIndex,
            playList = ArrayList(songs),
            playListType = getPlaylistType(),
            playListId = getPlaylistId(),
            playFrom = "",
            extraInfo = extraInfo
        )
    }

    /**
     * Hook for subclasses; songInfo is null for the header actions 1 and 2.
     */
    open fun doSongAction(action: Int, songInfo: SongInfo?) {
    }

    /**
     * The default of 0 takes part in the match in onCreate, so subclasses should return their real
     * list id.
     */
    open fun getPlaylistId(): Long {
        return 0
    }

    open fun getPlaylistType(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        launchRepeatResumed {
            playStateViewModel.playListFlow.collect { state ->
                val playListType = state.musicPlayList.getType()
                val playListId = state.musicPlayList.getListId()
                // The list counts as this screen's only when both type and id are equal; for
                // example, the defaults 0 and 0 match a player list whose type is 0 and id is 0.
                val invalidButton = (getPlaylistType() == playListType && getPlaylistId() == playListId)
                MLog.i(TAG, "collect playListType = $playListType, playListId = $playListId")
                updatePlayButton(invalidButton, state.isPlaying)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headerLayout = view.findViewById(R.id.ll_header)
        downloadAllButton = view.findViewById(R.id.downloadAll)
        downloadAllButton?.run {
            setOnClickListener {
                // Action 2 is reported before the dialog is built over the adapter's current
                // songs.
                doSongAction(2, null)
                val fragmentManager = fragmentManager
                if (fragmentManager != null) {
                    val dialog = DownloadBatchSongsDialog().apply {
                        setData(cleanAdapter.getData(SongInfo::class.java) ?: emptyList())
                        setOnBatchClickedListener(object: BaseBatchListDialog.OnBatchClickedListener<SongInfo> {

                        })
                    }

                }

            }
        }

        playAllIcon = view.findViewById(R.id.iv_song_list_play_all)
        playAllIcon?.run {
            setOnClickListener {
                // A null song means play from the first song; action 1 is reported after the play
                // request.
                playSong(null)
                doSongAction(1, null)
            }
        }

        playAllText = view.findViewById(R.id.tv_song_list_play_all)
        playAllText?.run {
            setOnClickListener {
                playSong(null)
                doSongAction(1, null)
            }
        }

    }

    /**
     * Sets one of three states: this list playing gives the stop icon and pause label, this list
     * paused gives the play icon and resume label, and any other list gives the play icon and
     * play-all label.
     */
    private fun updatePlayButton(hasControlTheList: Boolean, isPlaying: Boolean) {
        if (hasControlTheList) {
            if (isPlaying) {
                playAllIcon?.setImageResource(R.drawable.icon_btn_stop_all)
                playAllText?.text = "暂停播放"
            } else {
                playAllIcon?.setImageResource(R.drawable.icon_btn_play_all)
                playAllText?.text = "继续播放"
            }
        } else {
            playAllIcon?.setImageResource(R.drawable.icon_btn_play_all)
            playAllText?.text = "播放全部"
        }
    }

    /**
     * Its playSong and doAction callbacks are assigned in createCleanAdapter and remain null until
     * then.
     */
    class LongAudioSongCleanAdapter(attachedFragment: Fragment) : CleanAdapter(attachedFragment) {
        var playSong: ((SongInfo?) -> Unit)? = null
        var doAction: ((Int, SongInfo) -> Unit)? = null
        init {
            registerHolders(LongAudioSongViewHolder::class.java)
        }
    }

    companion object {
        private const val TAG = "MineRecentPlayLongAudioFragment"
    }
}
