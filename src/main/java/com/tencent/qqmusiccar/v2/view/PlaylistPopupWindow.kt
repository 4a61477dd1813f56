/*
 * Shows the player's current play queue in a focusable popup that spans the screen width and 60%
 * of the content height, and lets the user start any listed song. The popup owns a private
 * lifecycle: init creates it, showAtLocation starts and resumes it, and the dismiss listener stops
 * and destroys it. Two coroutines tied to that lifecycle collect the queue and the current song
 * from PlayerStateViewModel, and run only while it is resumed. Queue emissions refill
 * PlaylistAdapter, current-song emissions scroll the list, and a tapped item passes checkPlayRight
 * before playSongAt runs and the popup closes.
 */
package com.tencent.qqmusiccar.v2.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.layoutmanager.WrapLinearLayoutManager
import com.tencent.qqmusiccar.v2.utils.SongInfoUtilsForShow
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.skin.SkinCompatNotSupportable
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.tencent.qqmusiccommon.appconfig.UIRuntimeConfig
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusicplayerprocess.songinfo.SongPlayRightHelper
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.flow.collectLatest

/**
 * skinSupported chooses between skin-aware inflation and resource loading (true) and
 * SkinCompatNotSupportable loading (false); it also sets the row night mode and background colour.
 */
class PlaylistPopupWindow @JvmOverloads constructor(
    private val context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    private val skinSupported: Boolean = true
) : PopupWindow(context, attributeSet, defStyleAttr, defStyleRes) {

    private val logTag = "PlaylistPopupWindow"

    /**
     * Row holder for the queue, built on SongInfoItemViewHolder with a null third argument.
     */
    internal class PlaylistSongInfoViewHolder(
        mLifecycleScope: LifecycleCoroutineScope,
        itemView: View
    ) :
        SongInfoItemViewHolder(mLifecycleScope, itemView, null) {
        init {
            // Hides the per-row operations area; the safe call leaves layouts that lack that view
            // unchanged.
            itemView.findViewById<View>(R.id.song_info_item_operations)?.visibility = View.GONE
        }
    }

    /**
     * The Lazy is kept apart from its delegate so windowLifecycleOwner can read the same instance;
     * lifecycleOwner and windowLifecycleOwner therefore always refer to one lifecycle.
     */
    private val lifecycleOwnerLazy = lazy {
        PlaylistPopupWindowLifeCycleOwner()
    }
    private val lifecycleOwner by lifecycleOwnerLazy
    private val playStatViewModelLazy = lazy {
        // Scoped to the application instance, so the popup shares the player state model held at
        // app level rather than creating its own.
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)
    }
    private val playStatViewModel by playStatViewModelLazy

    private val recyclerView: RecyclerView
    private val closeButton: AppCompatTextView
    /**
     * Stays null until setupRecyclerView runs in init; the collectors use a safe call on it.
     */
    private var adapter: PlaylistAdapter? = null

    /**
     * Reacts to a parent screen's lifecycle when added to one: it closes the popup on resume
     * outside portrait, and on pause when global animations are enabled.
     */
    private val parentLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            MLog.d(logTag, "onResume current is =" + UIResolutionHandle.getResolutionType())
            // Landscape or any non-portrait resolution closes the popup each time the parent
            // resumes.
            if (!UIResolutionHandle.isCurrentPortrait()) {
                dismiss()
            }
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            MLog.d(logTag, "onPause is Need=" + UIRuntimeConfig.isGlobalAnimationEnabled())
            if (UIRuntimeConfig.isGlobalAnimationEnabled()) {
                // Unregisters first so no further parent events reach a popup that is being
                // dismissed.
                owner.lifecycle.removeObserver(this)
                dismiss()
            }
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            // Drops the observer when the parent is destroyed, so the parent lifecycle no longer
            // holds it.
            owner.lifecycle.removeObserver(this)
        }
    }

    /**
     * Only its destroy callback does work: it removes itself and also detaches
     * parentLifecycleObserver from parentLifecycleOwner.
     */
    private val dialogLifecycleObserver = object : DefaultLifecycleObserver {


        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            owner.lifecycle.removeObserver(this)
            parentLifecycleOwner?.lifecycle?.removeObserver(parentLifecycleObserver)
        }
    }
    /**
     * With a null value, the safe calls make the removal in dialogLifecycleObserver do nothing.
     */
    private var parentLifecycleOwner: LifecycleOwner? = null

    init {
        val inflater = LayoutInflater.from(context)
        // Both branches inflate the same layout; false goes through the helper that opts out of
        // skinning.
        val view = when (skinSupported) {
            true -> inflater.inflate(R.layout.layout_playlist_popupwindow, null, false)
            false -> SkinCompatNotSupportable.inflateView(
                inflater, R.layout.layout_playlist_popupwindow, null
            )
        }
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // Example: a content height of 1000 px gives a popup 600 px tall; toInt truncates any
        // fraction.
        height = (QQMusicUIConfig.getContentHeight() * 0.6f).toInt()
        setBackgroundDrawable(
            ColorDrawable(
                SongInfoUtilsForShow.resolveColor(context, R.color.popupwindow_playlist_background_color, !skinSupported)
            )
        )
        // Focusable together with outside-touchable lets a tap outside the window dismiss it.
        isFocusable = true

        recyclerView = view.findViewById(R.id.rv_playlist)
        closeButton = view.findViewById(R.id.closebtn)
        closeButton.setOnClickListener {
            dismiss()
        }
        isOutsideTouchable = true
        // Destroying the lifecycle cancels its lifecycleScope, ending both queue collectors.
        setOnDismissListener {
            // windowLifecycleOwner is a getter with no backing field, so calling it here is valid
            // even though it is declared below this init block.
            windowLifecycleOwner.destroy()
        }
        // setupRecyclerView must run before observePlayList so the adapter exists when the first
        // queue emission arrives.
        windowLifecycleOwner.create()
        setupRecyclerView()
        observePlayList()
    }

    private fun observePlayList() {
        // launchWhenResumed suspends the block until showAtLocation resumes the lifecycle, so the
        // list stays empty until the popup is shown.
        lifecycleOwner.lifecycleScope.launchWhenResumed {
            playStatViewModel.songList.collectLatest { playList ->
                adapter?.updateSongs(playList)
            }
        }
        // collectLatest cancels the previous scroll block whenever a newer current song arrives.
        lifecycleOwner.lifecycleScope.launchWhenResumed {
            playStatViewModel.currentSongInfo.collectLatest { current ->
                val it = current.first ?: return@collectLatest
                // A song missing from the queue gives indexOf -1, which falls back to 0. Example:
                // the current song at index 5 is scrolled to the top with zero offset.
                val position = (playStatViewModel.songList.value.indexOf(it).takeIf { it >= 0 }) ?: 0
                (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
            }
        }
    }

    private fun setupRecyclerView() {
       // A row tap checks play rights first; success and failure both dismiss the popup.
       adapter = PlaylistAdapter(skinSupported, lifecycleOwner, { song ->
           checkPlayRight(song, onSuccess = {
               val playerHelper = MusicPlayerHelper.getInstance()
               val playList = playerHelper?.playListSongs
               val index = if (playerHelper != null && playList != null) {
                   // The index is looked up in the player's own playlist, not taken from the
                   // adapter position.
                   playList.indexOf(song)
               } else {
                   // With no player helper or playlist, playback starts from index 0.
                   0
               }
               playStatViewModel.playSongAt(index, 0)
               dismiss()
           }, onFailed = {
                dismiss()
           })
       }, object : SongInfoItemViewHolder.OnItemIconClick {
           // The row icon callbacks keep their default behaviour; only the MV action also closes
           // the popup.
           override fun onPlayNextClick(songInfo: SongInfo, pos: Int) {
               super.onPlayNextClick(songInfo, pos)
           }

           override fun onDeleteClick(songInfo: SongInfo, pos: Int) {
               super.onDeleteClick(songInfo, pos)
           }

           override fun onCollectClick(songInfo: SongInfo, pos: Int) {
               super.onCollectClick(songInfo, pos)
           }

           override fun onDownloadClick(songInfo: SongInfo, pos: Int) {
               super.onDownloadClick(songInfo, pos)
           }

           override fun onMvClick(songInfo: SongInfo, pos: Int) {
               super.onMvClick(songInfo, pos)
               // Closes the popup after the MV action, which otherwise would stay over the
               // content.
               dismiss()
           }

       })
        recyclerView.adapter = adapter
        recyclerView.layoutManager = WrapLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // When the drawable cannot be loaded, the divider keeps its default drawable.
        recyclerView.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                when (skinSupported) {
                    true -> {
                        SkinCompatResources.getDrawable(context, R.drawable.divider_songlist)?.let { drawable ->
                            setDrawable(drawable)
                        }
                    }
                    false -> {
                        SkinCompatNotSupportable.loadDrawable(context, R.drawable.divider_songlist)?.let { drawable ->
                            setDrawable(drawable)
                        }
                    }
                }
            }
        )
    }

    /**
     * Starts before the window is shown and resumes after, so the resumed-only collectors begin
     * once the window is on screen.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        windowLifecycleOwner.start()
        super.showAtLocation(parent, gravity, x, y)
        windowLifecycleOwner.resume()
    }

    private fun checkPlayRight(songInfo: SongInfo, onSuccess: () -> Unit, onFailed: () -> Unit) {
        // Fast path: when the player reports the song as playable, onSuccess runs at once and the
        // remote check is skipped.
        MusicPlayerHelper.getInstance()?.takeIf {
            it.canPlay(songInfo)
        }?.let {
            onSuccess()
            return@checkPlayRight
        }
        // Otherwise the right is checked asynchronously against the top activity, and each outcome
        // calls exactly one of the two callbacks.
        SongPlayRightHelper.checkOnPlay(ActivityUtils.getTopActivity(), songInfo, -1, { songInfo1, canPlay, payUrl ->
            if (canPlay){
                onSuccess()
            } else {
                ToastBuilder.showWarningKey("PLAY_SONG_CHECK_RIGHT_ERR")
                onFailed()
            }
        }, { err ->
            ToastBuilder.showWarningKey("PLAY_SONG_CHECK_RIGHT_ERR")
            onFailed()
        } )
    }

    /**
     * Adapter holding a private snapshot of the queue; row taps report the bound SongInfo, and
     * icon actions go to the shared listener.
     */
    internal class PlaylistAdapter(
        private val skinSupported: Boolean,
        private val lifecycleOwner: LifecycleOwner,
        private val onItemClick: (SongInfo) -> Unit,
        private val iconClickListener: SongInfoItemViewHolder.OnItemIconClick
    ) : RecyclerView.Adapter<PlaylistSongInfoViewHolder>() {
        private var songList: List<SongInfo> = emptyList()

        @SuppressLint("NotifyDataSetChanged")
        fun updateSongs(list: List<SongInfo>) {
            // Copies the list, so later changes to the caller's list do not reach the adapter
            // until the next update.
            this.songList = ArrayList(list)
            // Rebinds every row, because the whole queue is replaced at once.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistSongInfoViewHolder {
            return PlaylistSongInfoViewHolder(
                lifecycleOwner.lifecycleScope,
                LayoutInflater.from(parent.context).inflate(
                    R.layout.view_song_info_item_vertical_portrait,
                    parent,
                    false
                )
            ).apply {
                // One listener per created holder; the song is read from the view tag at click
                // time, so recycled rows report the song currently bound.
                itemView.setOnClickListener(::onItemClicked)
                setItemClickListener(iconClickListener)
            }
        }

        override fun onBindViewHolder(
            holder: PlaylistSongInfoViewHolder,
            position: Int
        ) {
            // Non-skin mode passes true, giving rows the night-mode look.
            holder.setNightMode(!skinSupported)
            // getOrNull leaves the row unbound when the position falls outside the current list.
            songList.getOrNull(position)?.let {
                holder.setData(it, position)
            }
        }

        override fun getItemCount() = songList.size

        private fun onItemClicked(v: View) {
            // A missing or null tag ends the click without a callback.
            val item = v.getTag(R.id.song_info_item_data) as SongInfo? ?: return
            onItemClick(item)
        }
    }

    // Lifecycle bound to the popup: created on init, started and resumed on show, destroyed on dismiss.
    internal class PlaylistPopupWindowLifeCycleOwner: LifecycleOwner {
        /**
         * The registry is created lazily but fed ON_CREATE in init, so the owner is CREATED from
         * construction.
         */
        private val registryLazy = lazy {
            LifecycleRegistry(this)
        }
        private val registry by registryLazy

        init {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        }

        /**
         * Once the registry is already CREATED, this event leaves the state unchanged.
         */
        fun create() {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        }

        fun resume() {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        }

        fun start() {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        }

        fun destroy() {
            // ON_STOP comes before ON_DESTROY, so a resumed owner passes through CREATED and
            // observers receive pause, stop and destroy in order.
            registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        }

        override val lifecycle: Lifecycle
            get() = registry
    }

    private val windowLifecycleOwner: PlaylistPopupWindowLifeCycleOwner
        get() = lifecycleOwnerLazy.value

}
