/*
 * Builds one page of the play list dialog in code, adding a title view and a list view to rootView
 * on bind and removing them on unbind. Its songs come from one of two sources, chosen by whether
 * playerViewModel is given: the play queue with its current song and magic colours, or the list
 * view model's songs and list name. Each new list goes through showSongs into the private adapter,
 * which redraws every row, and a tapped row goes back through onSongClick. The colours live in
 * fields, so rows bound later use the latest ones.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayListDialogViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccommon.util.Util4Common
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

/**
 * One page of the play list dialog: a title and the songs of a list under it. With a
 * [playerViewModel] (the first page) it shows the current play queue, marks the playing song and
 * plays the tapped position; without one it shows the history list loaded into [listViewModel]
 * and plays that list from the tapped song. Whether the list is empty is published to
 * [listViewModel]'s empty flag (when one is given). Without a [fragment] taps are always taken.
 */
class PlayerListWidget(
    private val title: String?,
    private val playerViewModel: PlayerRootViewModel?,
    private val listViewModel: PlayListDialogViewModel?,
    private val fragment: Fragment?,
    private val rootView: ViewGroup
) : PlayerViewWidget() {

    companion object {
        private const val TAG = "PlayerListWidget"
    }

    private var titleView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private val songAdapter = SongAdapter()

    /**
     * Both colours stay white until setMagicColor runs. Only the play-queue page observes magic
     * colours, so the history page keeps white unless something calls setMagicColor from outside.
     */
    private var textColor = Color.WHITE
    private var highlightColor = Color.WHITE

    override fun onBind() {
        val context = rootView.context
        titleView = TextView(context).apply {
            text = title ?: ""
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            setTextColor(textColor)
            gravity = Gravity.CENTER_VERTICAL
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = songAdapter
            // A zero height with weight 1 lets the list fill whatever space the title leaves.
            // These are LinearLayout params, so they only take effect when rootView is a
            // LinearLayout.
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
        }
        rootView.addView(titleView)
        rootView.addView(recyclerView)

        val rootViewModel = playerViewModel
        if (rootViewModel != null) {
            // A null queue is shown as an empty list, which also sets the empty flag to true.
            rootViewModel.getPlaylistLiveData().observe(this) { songs ->
                showSongs(songs ?: emptyList())
            }
            rootViewModel.getSongInfoLiveData().observe(this) { song ->
                songAdapter.setCurrentSong(song)
            }
            // A null colour is ignored, so the previous colours stay.
            rootViewModel.magicColorData.observe(this) { magicColor ->
                magicColor?.let { setMagicColor(it) }
            }
        } else {
            listViewModel?.songs?.observe(this) { songs ->
                showSongs(songs ?: emptyList())
            }
            listViewModel?.playListName?.observe(this) { name ->
                if (!name.isNullOrEmpty()) {
                    titleView?.text = name
                }
            }
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        // The views are removed so that a later onBind can add fresh ones without leaving
        // duplicates in rootView.
        titleView?.let { rootView.removeView(it) }
        recyclerView?.let { rootView.removeView(it) }
        titleView = null
        recyclerView = null
    }

    /** Colours the title and the songs; the playing song takes the highlight colour. */
    fun setMagicColor(magicColor: MagicColor) {
        textColor = magicColor.foregroundColor
        highlightColor = magicColor.highlightColor
        titleView?.setTextColor(textColor)
        songAdapter.notifyColorsChanged()
    }

    private fun showSongs(songs: List<SongInfo>) {
        songAdapter.setSongs(songs)
        // The flag is written for every list the page shows, so it always matches the latest one.
        listViewModel?.emptyFlag?.value = songs.isEmpty()
        if (playerViewModel != null) {
            val current = MusicPlayerHelper.getInstance().curPlayPos2
            // The player's current position is checked against the list's indices before
            // scrolling. For example, with 3 songs and a current position of 5, the list does not
            // scroll, and a negative position is skipped the same way.
            if (current in songs.indices) {
                recyclerView?.scrollToPosition(current)
            }
        }
    }

    private fun onSongClick(position: Int, songs: List<SongInfo>) {
        // When a fragment is given but is no longer added, the tap is dropped.
        if (fragment != null && !fragment.isAdded) {
            return
        }
        MLog.i(TAG, "[onSongClick] position: $position")
        if (playerViewModel != null) {
            // On the queue page the rows are the player's queue, so the row index is the queue
            // position to play.
            MusicPlayerHelper.getInstance().playAtPosition(position, 0, false, false)
        } else {
            // With no selected list, the id and type fall back to 0. A copy of the shown songs is
            // passed, starting at the tapped index.
            val playList = listViewModel?.selectedPlayList?.value
            MusicPlayerHelper.getInstance().playSongsAndUpdate(
                playList?.listId ?: 0L,
                playList?.listType ?: 0,
                ArrayList(songs),
                position,
                0
            )
        }
    }

    private inner class SongAdapter : RecyclerView.Adapter<SongHolder>() {
        private var songs: List<SongInfo> = emptyList()
        private var currentSong: SongInfo? = null

        /**
         * This, setCurrentSong and notifyColorsChanged each redraw every row, because a new list,
         * current song or colour can change any row.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun setSongs(list: List<SongInfo>) {
            songs = list
            notifyDataSetChanged()
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setCurrentSong(song: SongInfo?) {
            currentSong = song
            notifyDataSetChanged()
        }

        @SuppressLint("NotifyDataSetChanged")
        fun notifyColorsChanged() {
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongHolder {
            val textView = TextView(parent.context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.CENTER_VERTICAL
                val padding = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 12f, parent.resources.displayMetrics
                ).toInt()
                setPadding(0, padding, 0, padding)
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            return SongHolder(textView)
        }

        override fun getItemCount(): Int = songs.size

        override fun onBindViewHolder(holder: SongHolder, position: Int) {
            val song = songs[position]
            val singer = song.singerName
            holder.textView.text = if (singer.isNullOrEmpty()) song.songName else "${song.songName} - $singer"
            // Songs are matched by songId, so a null current song marks no row as playing.
            val playing = currentSong != null && currentSong?.songId == song.songId
            // Rows that are not playing use the text colour with a 0.8 alpha factor.
            holder.textView.setTextColor(
                if (playing) highlightColor else Util4Common.colorWithAlphaFactor(0.8, textColor)
            )
            holder.textView.setOnClickListener {
                // The position is read when the row is tapped, not when it was bound, so a row
                // that has moved since binding still plays the right song. NO_POSITION, for a row
                // being removed, drops the tap.
                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    // songs here is the adapter's list at tap time, so the played list always
                    // matches what is on screen.
                    onSongClick(pos, songs)
                }
            }
        }
    }

    private class SongHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
