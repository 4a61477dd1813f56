/*
 * Binds the header row above a song list, made of a play icon and a count text that both start
 * playback of the bound list. onHolderCreated finds the views, subscribes the icon to the shared
 * player state and installs the click listeners. updateItem then stores the header data that those
 * listeners and the icon observer read later. A click may report a statistic, builds a from-path
 * and hands the songs to the application-scoped PlayerStateViewModel.
 */
package com.tencent.qqmusiccar.v3.home.mine.viewholder

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import android.view.View
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.repository.DefaultPlayerRepository
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.home.mine.data.PlayAllHeaderData
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

@BindLayout(id = R.layout.item_play_all_header)
class PlayAllHeaderViewHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<PlayAllHeaderData>(itemView, cleanAdapter) {

    companion object {
        private const val TAG = "PlayAllHeaderViewHolder"
    }

    /**
     * Scoped to the application instance, so every holder shares one view model; lazy, so it is
     * created on the first click.
     */
    private val mPlayerViewModel: PlayerStateViewModel by lazy {
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)
    }

    private var mBtnPlayAll: AppCompatImageView? = null
    private var mTvPlayAll: AppCompatTextView? = null

    /** The header bound last; the play-all click and the play icon read it. */
    private var data: PlayAllHeaderData? = null

    /**
     * False until updateItem has stored data; otherwise true only when MusicPlayerHelper matches
     * this type and id.
     */
    private val isCurrentPlayList: Boolean
        get() {
            val data = data ?: return false
            return MusicPlayerHelper.getInstance().isSameSong(data.playListType, data.playListTypeId)
        }

    private fun observePlayState() {
        // Tied to the fragment's view lifecycle; with no attached fragment the icon never updates
        // and only an error is logged.
        attachedFragment?.viewLifecycleOwner?.let {
            DefaultPlayerRepository.getPlayState().observe(it) { result ->
                val isPlaying = MusicPlayerHelper.getInstance().isPlaying3 && isCurrentPlayList
                val res = if (isPlaying) R.drawable.skin_pause_header else R.drawable.skin_play_header
                mBtnPlayAll?.setImageResource(res)
            }
        } ?: MLog.e(TAG, "observePlayState: getAttachedFragment is null")
    }

    override fun onHolderCreated(view: View) {
        mBtnPlayAll = view.findViewById(R.id.iv_song_play_all)
        mTvPlayAll = view.findViewById(R.id.tv_song_play_all)
        observePlayState()

        // listOfNotNull skips views absent from the layout; both views run the same action.
        listOfNotNull(mBtnPlayAll, mTvPlayAll).forEach {
            it.setOnClickListener {
                // A click before the first updateItem only logs.
                val data = data ?: return@setOnClickListener MLog.e(TAG, "getData is null")
                val songListId = data.playListTypeId
                val songListType = data.playListType

                report(songListId, songListType)

                val fromList = PlayFromHelper.getFromList().toList()
                val info = ExtraInfo().setFromPath(PlayFromHelper.fromListToString(fromList))

                // Passes a new ArrayList built from the bound songs rather than the data's own
                // list.
                mPlayerViewModel.playSongList(
                    -1, ArrayList(data.songList),
                    songListType, songListId, extraInfo = info
                )
            }
        }
    }

    override fun updateItem(data: PlayAllHeaderData, position: Int) {
        this.data = data
        mTvPlayAll?.let {
            // With 12 songs the string resource is formatted with 12; with no attached fragment
            // the text becomes empty.
            val text = cleanAdapter.attachedFragment?.resources
                ?.getString(R.string.detail_song_list_header_action_title, data.songList.size) ?: ""
            it.text = text
        }
    }

    private fun report(songListId: Long, songListType: Int) {
        // Only the list matched by isPlayWeiYunAll is reported; other lists send nothing.
        if (isPlayWeiYunAll(songListId, songListType)) {
            ClickStatistics.obtainByType(1025648)
                .addInt6(1)
                .submit()
        }
    }

    // Weiyun "play all" list: type 37 with id 1008
    private fun isPlayWeiYunAll(songListId: Long, songListType: Int): Boolean {
        return songListType == 37 && songListId == 1008L
    }


}
