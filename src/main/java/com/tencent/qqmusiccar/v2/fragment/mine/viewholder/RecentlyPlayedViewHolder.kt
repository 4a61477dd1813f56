/*
 * Shows a horizontal list of recently played folders inside one card of the mine page and sends
 * taps either to playback or to a detail screen. The outer holder owns a private adapter whose
 * rows are folder holders; each row keeps its bound folder in a view tag, and clicks pass that
 * folder, the row's position and a play flag to a shared listener. The listener reports the click
 * and calls back into the outer holder to play or navigate. Every row also collects the global
 * play-state flow so its play/pause icon follows the player without a rebind. Instances must come
 * from create, which runs setup before the adapter is attached.
 */
package com.tencent.qqmusiccar.v2.fragment.mine.viewholder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.Resource
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.fragment.mine.playRecentItem
import com.tencent.qqmusiccar.v2.fragment.rencent.MineRecentPlayTitleFragment
import com.tencent.qqmusiccar.v2.report.buildKeyWithLong
import com.tencent.qqmusiccar.v2.utils.GlideUtils
import com.tencent.qqmusiccar.v2.view.QQMusicCarRoundImageView
import com.tencent.qqmusiccar.v2.viewmodel.mine.RecentlyPlayedUIState
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccar.v3.home.recommend.radio.PersonRadioNew
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Built only through create, so the adapter is always set up and attached before bind feeds it
 * data.
 */
class RecentlyPlayedViewHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView), IMineBaseViewHolder {

    private class RecentlyPlayedListAdapter : RecyclerView.Adapter<RecentlyPlayedFolderViewHolder>() {

        /**
         * The four lateinit fields are filled by setup; using the adapter before setup throws.
         */
        private lateinit var lifecycleScope: LifecycleCoroutineScope
        private lateinit var itemCallback: (FolderInfo, Int, isPlaying: Boolean) -> Unit
        /**
         * oldItems is the list the adapter currently shows; newItems only holds the incoming list
         * while a diff runs.
         */
        private lateinit var oldItems: List<FolderInfo>
        private lateinit var newItems: List<FolderInfo>

        /**
         * Rows match by dissId, then are redrawn only if type, name, song type or cover URL
         * changed; out-of-range positions count as different.
         */
        private val differCallback = object : DiffUtil.Callback() {

            private fun isSameFolder(oldItem: FolderInfo, newItem: FolderInfo): Boolean {
                return oldItem.folderType == newItem.folderType
                    && oldItem.name == newItem.name
                    && oldItem.songType == newItem.songType
                    && oldItem.picUrl == newItem.picUrl
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = oldItems.getOrNull(oldItemPosition)
                val newItem = newItems.getOrNull(newItemPosition)
                return oldItem != null && newItem != null &&
                    isSameFolder(oldItem, newItem)
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = oldItems.getOrNull(oldItemPosition)
                val newItem = newItems.getOrNull(newItemPosition)
                return oldItem != null && newItem != null &&
                    oldItem.dissId == newItem.dissId
            }

            override fun getOldListSize(): Int {
                return oldItems.size
            }

            override fun getNewListSize(): Int {
                return newItems.size
            }
        }

        /**
         * Gives the rows the scope their play-state collectors run in and the click callback
         * (folder, position, play tapped); the list starts empty.
         */
        fun setup(scope: LifecycleCoroutineScope, callback: (FolderInfo, Int, isPlaying: Boolean) -> Unit) {
            lifecycleScope = scope
            itemCallback = callback
            oldItems = emptyList()
            newItems = emptyList()
        }

        /** Shows [items]; only the rows that differ (see differCallback) are redrawn. */
        fun submit(items: List<FolderInfo>) {
            // Order matters: the diff must compare the previous oldItems with the new list, and
            // oldItems is swapped in before dispatch so the count and binds triggered by the
            // updates read the new list.
            newItems = items
            val diff = DiffUtil.calculateDiff(differCallback)
            oldItems = items
            diff.dispatchUpdatesTo(this)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentlyPlayedFolderViewHolder {
            // getItemViewType returns a layout resource id, so the view type is inflated directly.
            val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            return RecentlyPlayedFolderViewHolder(view, lifecycleScope)
        }

        override fun onBindViewHolder(holder: RecentlyPlayedFolderViewHolder, position: Int, payloads: MutableList<Any>) {
            // An empty payload list means a full bind; the "playState" payload only refreshes the
            // icon, and any other payload changes nothing.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else if (payloads.contains("playState")) {
                holder.refreshPlayState(oldItems[position])
            }
        }

        override fun onBindViewHolder(holder: RecentlyPlayedFolderViewHolder, position: Int) {
            // The position is captured at bind time, so the callback reports the index the row had
            // when last bound.
            holder.bind(oldItems[position], itemCallback = { item, type ->
                itemCallback.invoke(item, position, type)
            })
        }

        /**
         * Orientation is checked on every call, so rows created after a rotation use the matching
         * layout.
         */
        override fun getItemViewType(position: Int): Int = if(UIResolutionHandle.isCurrentPortrait()) {
            R.layout.item_recently_play_folder_portrait
        } else {
            R.layout.item_recently_play_folder
        }

        override fun getItemCount(): Int {
            return oldItems.size
        }
    }

    /**
     * Each row gets the adapter's lifecycle scope so its play-state collector stops when that
     * scope is cancelled.
     */
    private class RecentlyPlayedFolderViewHolder(itemView: View, private val lifecycleScope: LifecycleCoroutineScope) : RecyclerView.ViewHolder(itemView) {
        private val coverImage: QQMusicCarRoundImageView = itemView.findViewById(R.id.item_recently_play_cover)
        private val actionButtonIcon: ImageView = itemView.findViewById(R.id.iv_song_list_card_action_btn_icon)
        private val playBgIcon: ImageView = itemView.findViewById(R.id.item_recently_play_icon_play_bg)
        private val blurBackground: ImageView = itemView.findViewById(R.id.layout_play_background_blur)
        private val titleView: TextView = itemView.findViewById(R.id.item_recently_play_title)
        /**
         * Fractions of the 120-unit dimension; with pixel sizes 54, 11 and 240, playIconRatio =
         * 54/240 = 0.225 and blurRatio = (240 - 11 - 54)/240 ≈ 0.729.
         */
        private val playIconRatio: Float = (itemView.resources.getDimensionPixelSize(R.dimen.dp_27).toFloat()) / (itemView.resources.getDimensionPixelSize(R.dimen.dp_120))
        private val blurRatio = (itemView.resources.getDimensionPixelSize(R.dimen.dp_120) -
            itemView.resources.getDimensionPixelSize(R.dimen.dp_5_5) -
            itemView.resources.getDimensionPixelSize(R.dimen.dp_27)).toFloat() / (itemView.resources.getDimensionPixelSize(R.dimen.dp_120))

        init {
            // The view model comes from a provider keyed on the application, so every row observes
            // the same player state.
            lifecycleScope.launch {
                val viewModel = ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)
                // 订阅歌曲播放状态的改变
                launch(Dispatchers.Main) {
                    viewModel.playStateFlow.collect(object: FlowCollector<Int> {
                        override suspend fun emit(value: Int) {
                            // The folder is read from the tag at emission time, so a recycled row
                            // refreshes for the folder it now shows; before the first bind the tag
                            // is absent and emissions are ignored.
                            val folderInfo = itemView.getTag(R.id.song_info_item_data) as? FolderInfo
                            if (folderInfo != null) {
                                refreshPlayState(folderInfo)
                            }
                        }
                    })
                }
            }
        }

        private fun isFolderPlaying(info: FolderInfo): Boolean {
            // Each folder type maps to the song types checked against the player; any type not
            // listed gets an empty list and so never reads as playing.
            val songTypes = when (info.folderType) {
                1000, 1003, 1012, 1013 -> listOf(11, 28)
                1001 -> listOf(16, 22, 30)
                1002 -> listOf(5, 10011, 21)
                1006 -> listOf(17)
                1008 -> listOf(10)
                1010 -> listOf(6)
                else -> emptyList()
            }
            // For type 1006 the current user's uin is the id to match; all other types use dissId.
            val cdId = if (info.folderType == 1006) UserHelper.getUinLong() else info.dissId
            songTypes.forEach { preference ->
                val isPlaying = try {
                    MusicPlayerHelper.getInstance().isSameSong(preference, cdId)
                } catch (e: Exception) {
                    MLog.e(TAG, "isFolderPlaying exception.", e)
                    false
                }
                if(isPlaying){
                    // Returns on the first song type that matches.
                    return true
                }
            }
            return false
        }

        fun bind(info: FolderInfo, itemCallback: (FolderInfo, Boolean) -> Unit) {
            // The tag is the row's single source of truth: the play-state collector and all click
            // handlers read it rather than capturing info.
            itemView.setTag(R.id.song_info_item_data, info)
            // A tap on the row body passes false, which opens the detail screen.
            itemView.setOnClickListener { v ->
                val data = v.getTag(R.id.song_info_item_data) as? FolderInfo
                if (data != null) {
                    itemCallback.invoke(data, false)
                }
            }
            refreshPlayState(info)
            // Later rules overwrite earlier ones: type 1006 appends the song type, a type 2 folder
            // with that fixed name takes a formatted string, a deletable folder takes the privacy
            // name, and type 10 ends with the deleted-folder text.
            titleView.text = info.name
            if (info.folderType == 1006) {
                titleView.text = String.format("%s %d", info.name, info.songType)
            }
            val nameOfInfo = info.name
            if (info.folderType == 2 && nameOfInfo != null && nameOfInfo.trim() == "我喜欢") {
                titleView.text = Resource.formatString(R.string.my_music_fav_song_list, info.coverUrl)
            }
            if (info.isDeletable) {
                titleView.text = Resource.getString(R.string.folder_privacy_name)
            }
            // Type 10 and deletable type 2 folders are drawn with the dimmer colour; every other
            // folder gets the normal colour, so a recycled row never keeps a dim colour.
            if (info.folderType == 10 || (info.isDeletable && info.folderType == 2)) {
                if (info.folderType == 10) {
                    titleView.text = Resource.getString(R.string.profile_master_collect_folder_deleted)
                }
                titleView.setTextColor(SkinCompatResources.getColor(titleView.context, R.color.white_27))
            } else {
                titleView.setTextColor(SkinCompatResources.getColor(titleView.context, R.color.white_80))
            }
            GlideUtils.loadCoverWithPlayIcon(coverImage, info.picUrl, R.drawable.icon_default_cover,  blurRatio, playIconRatio, blurBackground)
            // Taps on the action icon, its play background or the blur layer pass true, which
            // starts playback.
            listOf(actionButtonIcon, playBgIcon, blurBackground).forEach { view: View ->
                view.setOnClickListener {
                    val data = itemView.getTag(R.id.song_info_item_data) as? FolderInfo
                    if (data != null) {
                        itemCallback.invoke(data, true)
                    }
                }
            }
        }

        fun refreshPlayState(info: FolderInfo){
            // Shows pause only when this folder matches the current song and the player reports
            // playing; otherwise the play icon is shown, including for paused matches.
            if(isFolderPlaying(info) && MusicPlayerHelper.getInstance().isPlaying3()){
                actionButtonIcon.setImageResource(R.drawable.icon_pause)
            }else{
                actionButtonIcon.setImageResource(R.drawable.icon_play_card)
            }
        }
    }

    /**
     * Implements the three-argument function type so it can be handed to the adapter as its click
     * callback.
     */
    private class FolderItemClickListener : Function3<FolderInfo, Int, Boolean, Unit> {
        /**
         * Assigned right after construction in the outer holder's field initializer.
         */
        lateinit var viewHolder: RecentlyPlayedViewHolder
        override fun invoke(actionInfo: FolderInfo, index: Int, isPlaying: Boolean) {
            MLog.d(TAG, "onFolderItemClicked $isPlaying [${actionInfo.id}:${actionInfo.folderType}]:${actionInfo.name}")
            // The click is reported before acting, so both play and detail taps are counted with
            // the row index and dissId.
            val clickStatistics = ClickStatistics.obtainByType(1011200).addCarInfo(buildKeyWithLong(5, 202, 0, index, mapCodeToTitle(actionInfo.folderType), actionInfo.dissId))
            clickStatistics.submit()
            if(isPlaying){
                viewHolder.playFolderItem(actionInfo)
            } else{
                viewHolder.gotoDetail(actionInfo)
            }
        }
    }

    /**
     * 最近播放列表项点击播放
     */
    private fun playFolderItem(actionInfo: FolderInfo) {
        // Tags playback with the current from-path before handing the folder to playRecentItem.
        val extraInfo = ExtraInfo().setFromPath(PlayFromHelper.getFromString())
        playRecentItem(actionInfo, extraInfo)
    }

    /**
     * 显示最近播放列表详情
     */
    private fun gotoDetail(actionInfo: FolderInfo) {
        // Folder types not listed here do nothing on a body tap.
        when (actionInfo.folderType) {
            1006 -> {
                // 跳转到最近播放
                val args = Bundle()
                // Opens the recent-play screen with index 1 passed as an argument.
                args.putInt("index", 1)
                NavControllerProxy.navigate(MineRecentPlayTitleFragment::class.java, args)
            }

            1001 -> {
                if(actionInfo.id == 99L && (actionInfo.folderType == 1002 || actionInfo.folderType == 7)) {
                    PersonRadioNew.playOrPause()
                } else {
                    // Folder detail is opened by dissId as a string with type "folder".
                    val args = Bundle()
                    args.putString("type", "folder")
                    args.putString("id", actionInfo.dissId.toString())
                    // 跳转到歌单详情
                    NavControllerProxy.navigate(DetailCommonSongListFragment::class.java, args)
                }
            }

            1000, 1003, 1012, 1013 -> {
                // These album types share the detail screen but pass type "album".
                val args = Bundle()
                args.putString("type", "album")
                args.putString("id", actionInfo.dissId.toString())
                // 跳转到歌单详情
                NavControllerProxy.navigate(DetailCommonSongListFragment::class.java, args)
            }

            1002 -> {
                // Only id 99 toggles the personal radio; other type 1002 folders do nothing.
                if(actionInfo.id == 99L) {
                    PersonRadioNew.playOrPause()
                }
            }
        }
    }

    /**
     * Does nothing until create replaces it.
     */
    private var onRetry: () -> Unit = {}

    private val listAdapter = RecentlyPlayedListAdapter()

    /**
     * The listener needs this holder to play or navigate, so the back-reference is set as it is
     * built.
     */
    private val folderClickListener = FolderItemClickListener().also { it.viewHolder = this }

    /**
     * Shows the folders of the row's [RecentlyPlayedUIState]; a failed load with nothing to show
     * retries (the page's reload) when the card is tapped.
     */
    override fun bind(holder: RecyclerView.ViewHolder, postion: Int, data: Any) {
        // Data that is not a RecentlyPlayedUIState is ignored and the previous list stays.
        val state = data as? RecentlyPlayedUIState ?: return
        // A null list is shown as empty, which the diff turns into removal of all rows.
        val folders = state.data.orEmpty()
        listAdapter.submit(folders)
        // The retry listener is set only when loading failed and nothing is shown; in every other
        // case it is cleared so an old retry cannot fire.
        if (state.error != null && folders.isEmpty()) {
            itemView.setOnClickListener { onRetry() }
        } else {
            itemView.setOnClickListener(null)
        }
    }

    companion object {
        private const val TAG = "RecentlyPlayedViewHolder"

        /** The row of the card layout: its folder list runs in [lifecycleScope]; [onRetry] reloads. */
        fun create(lifecycleScope: LifecycleCoroutineScope, itemView: View, onRetry: () -> Unit): RecentlyPlayedViewHolder =
            RecentlyPlayedViewHolder(itemView).apply {
                // Set before any bind, so a retry tap calls the page's reload.
                this.onRetry = onRetry
                // setup must run before the adapter is attached, because attaching can ask for the
                // item count and that reads lateinit fields.
                listAdapter.setup(lifecycleScope, folderClickListener)
                // If the layout lacks the list view, the adapter is never attached and bind
                // changes nothing on screen.
                itemView.findViewById<RecyclerView>(R.id.item_mine_recently_played_list)?.let {
                    // Folders scroll horizontally in a single row.
                    it.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                    it.adapter = listAdapter
                }
            }
    }
}
