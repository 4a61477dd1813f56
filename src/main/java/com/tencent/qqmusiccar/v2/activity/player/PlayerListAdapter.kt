/*
 * Shows a song queue in a RecyclerView, marking the playing row with an animation in place of its
 * 1-based number and greying out unplayable songs. The playing row is tracked twice: playingSongId
 * survives list replacement, and playingPosition is what binding compares against. updateData,
 * setSongList and refreshPlayingItem set both fields and then notify rows. updatePlayState sends a
 * payload so that only the animation is toggled. selectPosition reports a row to the
 * OnItemStateListener, and onScrollIdle later rebinds that row.
 */
package com.tencent.qqmusiccar.v2.activity.player

import android.graphics.drawable.AnimationDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.Resource
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.utils.skin.SkinCompatNotSupportable
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusic.openapisdk.business_common.utils.joinedSingerNames
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper

class PlayerListAdapter : RecyclerView.Adapter<PlayerListAdapter.PlayerViewHolder>() {

    private var itemClickListener: OnPlayerListItemClickListener? = null

    private var itemStateListener: OnItemStateListener? = null

    private val songList = ArrayList<SongInfo>()
    /**
     * Song id of the playing row, or -1 for none; setSongList finds the row again by this id.
     */
    private var playingSongId = -1L
    /**
     * Index into songList of the playing row, or -1 for none.
     */
    private var playingPosition = -1
    /**
     * Set only to an index valid when selectPosition ran, so it can point past a list that has
     * since shrunk; onScrollIdle checks bounds for this reason.
     */
    private var selectedPosition = -1

    class PlayerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val playAnimateView: AppCompatImageView = itemView.findViewById(R.id.playAnimate)
        private val songNameView: AppCompatTextView = itemView.findViewById(R.id.songName)
        private val singerNameView: AppCompatTextView = itemView.findViewById(R.id.singerName)
        private val songIndexView: AppCompatTextView = itemView.findViewById(R.id.songIndex)

        fun getSongName(): AppCompatTextView {
            return songNameView
        }

        fun getPlayAnimateView(): AppCompatImageView {
            return playAnimateView
        }

        fun getSingerNameView(): AppCompatTextView {
            return singerNameView
        }

        fun getSongIndexView(): AppCompatTextView {
            return songIndexView
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerViewHolder {
        return PlayerViewHolder(
            SkinCompatNotSupportable.inflateView(
                layoutId = R.layout.player_item,
                group = parent
            )
        )
    }

    override fun getItemCount(): Int {
        return songList.size
    }

    override fun onBindViewHolder(holder: PlayerViewHolder, position: Int) {
        // A position past the list end leaves the holder showing its previous content.
        val songInfo = songList.getOrNull(position) ?: return
        val disabled = SongInfoHelper.isUnplayable(songInfo)

        holder.getSongName().text = songInfo.songName
        bindSingerName(songInfo, holder)

        // 处理播放状态
        if (holder.getBindingAdapterPosition() == playingPosition) {
            // The number is replaced by the animation, and the selected flag lets the selector
            // colours set below show their selected state. Whether the animation runs is read from
            // the player at bind time; a null player counts as paused.
            holder.getPlayAnimateView().visibility = View.VISIBLE
            holder.getSongIndexView().visibility = View.GONE
            holder.getSingerNameView().isSelected = true
            holder.getSongName().isSelected = true
            val musicPlayer = MusicPlayerHelper.getInstance()
            updatePlayAnimation(holder, musicPlayer?.isPlaying() ?: false)
        } else {
            holder.getPlayAnimateView().visibility = View.GONE
            holder.getSongIndexView().visibility = View.VISIBLE
            // Numbers are 1-based: position 9999 gives 10000, which is over 9999 and gets
            // text_size_6sp. Both branches set a size because holders are reused.
            val index = position + 1
            if (index > 9999) {
                holder.getSongIndexView().setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    holder.itemView.context.getResources()
                        .getDimension(R.dimen.text_size_6sp)
                )
            } else {
                holder.getSongIndexView().setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, holder.itemView.context
                        .getResources().getDimension(R.dimen.player_fragment_list_index_text_size)
                )
            }

            holder.getSongIndexView().text = index.toString()
            holder.getSingerNameView().isSelected = false
            holder.getSongName().isSelected = false
        }

        // 处理不可用状态
        if (disabled) {
            // Fixed white_40 colours replace the selector lists, so the selected flag no longer
            // changes colour.
            holder.getSongName().setTextColor(Resource.getColor(R.color.white_40))
            holder.getSingerNameView().setTextColor(Resource.getColor(R.color.white_40))
            holder.getSongIndexView().setTextColor(Resource.getColor(R.color.white_40))
        } else {
            holder.getSongName().setTextColor(Resource
                .getColorStateList(R.color.player_song_name_item_selector))
            holder.getSingerNameView().setTextColor(Resource.getColorStateList(R.color.player_singer_name_item_selector))
            holder.getSongIndexView().setTextColor(Resource.getColor(R.color.white_60))
        }

        // Both branches set maxLines because a reused holder keeps its previous value.
        if (songInfo.isLongAudioSong) {
            holder.getSongName().maxLines = 2
            holder.getSingerNameView().maxLines = 2
        } else {
            holder.getSongName().maxLines = 1
            holder.getSingerNameView().maxLines = 1
        }

        // 点击事件
        holder.itemView.setOnClickListener {
            // The lambda keeps the position from this bind, and rows of unplayable songs report no
            // click.
            if (!disabled) {
                itemClickListener?.onItemClick(position)
            }
        }
    }

    override fun onBindViewHolder(holder: PlayerViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }

        // 处理局部刷新
        if (payloads.contains("updatePlayingState")) {
            // "updatePlayingState" is checked first, so a batch holding both payloads starts the
            // animation. Any other payload falls back to a full bind, while the two known ones
            // leave text and colours untouched.
            updatePlayAnimation(holder, true)
        } else if (payloads.contains("updatePauseState")) {
            updatePlayAnimation(holder, false)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    private fun bindSingerName(songInfo: SongInfo, holder: PlayerViewHolder) {
        var singerName = ""
        // Names are joined with "&": singers A and B give "A&B". A null or empty list, or only
        // empty names, falls back to joinedSingerNames and logs a warning.
        songInfo.otherSingerList.orEmpty().forEachIndexed { index, singer ->
            singerName += (if (index > 0) "&" + singer.name else singer.name)
        }
        if (singerName.isEmpty()) {
            singerName = songInfo.joinedSingerNames()
            MLog.w("PlayerListAdapter", "setSingerName id = ${songInfo.songId}, type = ${songInfo.songType}, name = ${songInfo.songName}")
        }

        holder.getSingerNameView().text = singerName
    }

    private fun updatePlayAnimation(holder: PlayerViewHolder, isPlaying: Boolean) {
        MLog.i("PlayerListAdapter", "notifyPlayAnimation isPlaying = $isPlaying")
        // The image is set again before every start or stop. If the drawable is not an
        // AnimationDrawable, the safe cast gives null and nothing runs.
        holder.getPlayAnimateView().setImageResource(R.drawable.playing_anim_green)
        val animationDrawable = holder.getPlayAnimateView().drawable as? AnimationDrawable
        if (isPlaying) {
            animationDrawable?.start()
        } else {
            animationDrawable?.stop()
        }
    }

    fun setOnPlayerListItemClickListener(listener: OnPlayerListItemClickListener?) {
        itemClickListener = listener
    }

    fun setOnItemStateListener(listener: OnItemStateListener?) {
        itemStateListener = listener
    }

    /** Replaces the queue; the playing row is found again by the song id it had. */
    fun setSongList(list: List<SongInfo>) {
        // playingSongId is kept, so a song missing from the new list gives playingPosition -1, and
        // no row is selected.
        songList.clear()
        songList.addAll(list)
        playingPosition = songList.indexOfFirst { it.songId == playingSongId }
        notifyDataSetChanged()
    }

    /** Replaces the queue with the player's list and [index] as the playing row, then selects it. */
    fun updateData(list: List<SongInfo>, index: Int) {
        songList.clear()
        songList.addAll(list)
        // An out-of-range index, such as 5 for three songs, sets both playing fields to -1, which
        // selectPosition then ignores.
        playingPosition = if (index in songList.indices) index else -1
        playingSongId = songList.getOrNull(playingPosition)?.songId ?: -1L
        notifyDataSetChanged()
        selectPosition(playingPosition)
    }

    /** Moves the playing mark to the player's current song and scrolls the list to it. */
    fun refreshPlayingItem() {
        val current = MusicPlayerHelper.getInstance().getCurrentSong()
        // A current song absent from the list gives position -1, yet its id is still kept, so a
        // later setSongList containing it marks it again. Both the old and the new row are rebound
        // in full.
        val newPosition = if (current == null) -1 else songList.indexOfFirst { it.songId == current.songId }
        val oldPosition = playingPosition
        playingPosition = newPosition
        playingSongId = current?.songId ?: -1L
        if (oldPosition in songList.indices) notifyItemChanged(oldPosition)
        if (newPosition in songList.indices) notifyItemChanged(newPosition)
        selectPosition(newPosition)
    }

    /** Switches the playing row's animation between playing and paused. */
    fun updatePlayState(song: SongInfo?, playing: Boolean) {
        if (song == null) return
        // On a different song the playing row is re-read from the player, not from this argument,
        // before the payload goes to that row.
        if (song.songId != playingSongId) {
            refreshPlayingItem()
        }
        if (playingPosition in songList.indices) {
            notifyItemChanged(playingPosition, if (playing) "updatePlayingState" else "updatePauseState")
        }
    }

    /** The list has settled after scrolling to the selected row; that row is bound again. */
    fun onScrollIdle() {
        if (selectedPosition in songList.indices) {
            notifyItemChanged(selectedPosition)
        }
    }

    private fun selectPosition(position: Int) {
        // Out-of-range positions, including -1, change nothing and never reach the listener.
        if (position !in songList.indices) return
        selectedPosition = position
        itemStateListener?.onItemSelected(position)
    }

    companion object {
    }
}
