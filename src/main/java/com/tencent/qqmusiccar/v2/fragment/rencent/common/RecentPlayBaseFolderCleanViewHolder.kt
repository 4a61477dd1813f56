/*
 * Binds a recent-play FolderInfo entry into a grid card: a cover image, a title adjusted by folder
 * type, a title colour, an album side strip and a play icon whose state follows the player.
 * onHolderCreated looks up the views once, wires the clicks and starts two flow collectors.
 * updateItem later stores the entry in itemView.tag, and the click handlers and collectors read it
 * back from there, so none of them act until an item is bound. refreshPlayState passes an id and a
 * sort priority to ClickPlayHelper. Subclasses supply the actual card and play actions by
 * overriding clickCard and clickPlay.
 */
package com.tencent.qqmusiccar.v2.fragment.rencent.common

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.Resource
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.image.albumpic.AlbumUrlBuilder
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.config.glide.ImageRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadDrawableIntoHolder
import com.tencent.qqmusiccar.v2.data.recentplay.RecentPlayUtil
import com.tencent.qqmusiccar.v2.ext.setCoverScaleEffect
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.fragment.IGridItemPatch
import com.tencent.qqmusiccar.v2.transformations.PlayButtonCropTransformation
import com.tencent.qqmusiccar.v2.transformations.PlayButtonViewTarget
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.whenBothNotNull
import com.tencent.qqmusiccar.v2.utils.music.utils.ClickPlayHelper
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.heal.HealViewModel
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 最近播放基础列表Holder
 */
@SuppressLint("NonConstantResourceId")
@BindLayout(id = R.layout.item_qqmusiccar_album_list)
open class RecentPlayBaseFolderCleanViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter
) : BaseCleanHolder<FolderInfo>(itemView, cleanAdapter), IGridItemPatch {
    companion object {
        private const val TAG = "RecentPlayFolderCleanViewHolder"
    }

    /**
     * These view references stay null until onHolderCreated runs, or for good if the layout lacks
     * the id, so every use goes through a safe call.
     */
    var folderCoverSide: AppCompatImageView? = null
    var folderCover: AppCompatImageView? = null
    var folderNumIcon: AppCompatImageView? = null
    var folderNum: AppCompatTextView? = null
    var folderName: AppCompatTextView? = null

    /**
     * 作者
     */
    var folderAuthor: AppCompatTextView? = null

    /**
     * 播放icon
     */
    var playIcon: AppCompatImageView? = null

    var dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    /**
     * Starts as WRAP_CONTENT and then holds the last width passed to applyGridItemPatch.
     */
    var fixedItemWidth: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Makes the cover square at the grid cell width, so a width of 200 gives a 200 by 200 cover; a
     * fresh MarginLayoutParams is only filled in when the cover has no params, and it is assigned
     * only if folderCover exists.
     */
    override fun applyGridItemPatch(width: Int) {
        val layoutParams: ViewGroup.LayoutParams = folderCover?.layoutParams ?: ViewGroup.MarginLayoutParams(0, 0)
        layoutParams.width = width
        layoutParams.height = width
        folderCover?.layoutParams = layoutParams
        fixedItemWidth = width
    }

    override fun onHolderCreated(view: View) {
        folderCoverSide = view.findViewById(R.id.albumSide)
        folderCover = view.findViewById(R.id.albumCover)
        folderNumIcon = view.findViewById(R.id.listen_num_icon)
        // The count text and its icon are hidden here and this class never shows them again, but
        // folderNum is still used in updateItem as the context for the title colours.
        folderNum = view.findViewById<AppCompatTextView>(R.id.songsNum)?.apply { visibility = View.GONE }
        folderNumIcon?.visibility = View.GONE
        folderName = view.findViewById(R.id.albumName)

        //不显示作者
        folderAuthor = view.findViewById<AppCompatTextView>(R.id.albumAuthor)?.apply { visibility = View.GONE }

        playIcon = view.findViewById(R.id.playAction)

        view.setOnClickListener {
            // The entry is read from the tag at tap time rather than captured, because a recycled
            // holder shows different positions; a tap before the first updateItem does nothing.
            val data = view.tag as? FolderInfo ?: return@setOnClickListener
            clickCard(data)
        }

        // 播放按钮使用整个条目上的数据
        playIcon?.setOnClickListener {
            val data = view.tag as? FolderInfo ?: return@setOnClickListener
            clickPlay(data)
        }

        // Obtained from the application as owner, so every holder observes the same player state
        // instance.
        val viewModel = ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)
        //收集播放器状态，刷新播放状态icon
        lifecycleOwner().lifecycleScope.launch {//播放器播放状态
            // Each emission re-runs refreshPlayState for whichever entry is currently bound; the
            // exception is logged inside the loop, so one failure does not end the collection.
            viewModel.playStateFlow.collect {
                try {
                    val info = view.tag as? FolderInfo
                    if (info != null) refreshPlayState(info)
                } catch (e: Exception) {
                    MLog.e(TAG, e)
                }
            }
        }
        lifecycleOwner().lifecycleScope.launch {
            // collectLatest cancels an unfinished handler when a newer state arrives, and this
            // second source triggers the same refresh.
            HealViewModel.instance.playState.collectLatest {
                try {
                    val info = view.tag as? FolderInfo
                    if(info != null) refreshPlayState(info)
                } catch (e: Exception) {
                    MLog.e(TAG, e)
                }
            }
        }

        view.setCoverScaleEffect()
        playIcon?.setIconScaleEffect()
    }

    open fun refreshPlayState(info: FolderInfo) {
        // For folder type 1006 the play state is keyed on the logged-in user's uin instead of the
        // folder's dissId.
        val id = if (info.folderType == 1006) {
            UserHelper.getUinLong()
        } else {
            info.dissId
        }

        val priority = RecentPlayUtil.toSortPriority(info.folderType)
        ClickPlayHelper.handleClick(playIcon, priority, id)
    }

    override fun updateItem(info: FolderInfo, position: Int) {
        // The same entry is stored under both tags, and the plain tag is the one that the click
        // handlers and collectors read.
        itemView.tag = info
        itemView.setTag(R.id.item_search_album_list_container, info)

        folderName?.text = info.name
        // setLines(2) fixes the title height at two lines so cards line up, and type 1006 then
        // switches the title to a single line.
        folderName?.setMaxLines(2)
        folderName?.setLines(2)

        val folderCover = folderCover
        val folderType = info.folderType
        DensityUtils.getDimenPixelSize(R.dimen.dp_6)
        // Radio types and special collections swap every ":" in the name for "·", so "A:B" is
        // shown as "A·B".
        if (folderType == 1006) {
            folderName?.isSingleLine = true
        } else if(isRadioType(folderType)) {
            folderName?.text = info.name.replace(":", "·")
        } else if (RecentPlayUtil.isSpecialCollectionType(info)) {
            folderName?.text = info.name.replace(":", "·")
        }

        val url = AlbumUrlBuilder.getFolderPicUrl(info, 1)
        if (folderCover != null) {
            loadDrawableIntoHolder(ImageRequestOptions(
                url = url,
                imageView = folderCover,
                transformations = arrayOf<Transformation<Bitmap>>(CenterCrop(), RoundedCorners(DensityUtils.getDimenPixelSize(R.dimen.dp_6)))
            ))
        }

        // Runs only when both the play icon and the cover exist, and loads the cover url through
        // PlayButtonCropTransformation and CircleCrop into a PlayButtonViewTarget instead of an
        // ImageView.
        whenBothNotNull(playIcon, folderCover){view, cover->
            view.background = null
            loadDrawableIntoHolder(ImageRequestOptions(
                url = url,
                imageView = null,
                transformations = arrayOf<Transformation<Bitmap>>(PlayButtonCropTransformation(), CircleCrop()),
                target = PlayButtonViewTarget(view, cover)
            ))
        }

        // Title overrides run in order and the last one wins: a type 2 entry named "我喜欢" gets the
        // formatted string, isDeletable then replaces any earlier title, and type 10 replaces it
        // again below.
        if (isCloudCollection(folderType) && info.name != null) {
            if (info.name.trim() == "我喜欢") {
                folderName?.text = Resource.getFormattedString(R.string.my_music_fav_song_list, info.coverUrl)
            }
        }
        if (info.isDeletable) {
            folderName?.text = Resource.getString(R.string.folder_privacy_name)
        }

        // 根据歌单是否被删除设置歌单名称颜色
        if (isCloudDelete(folderType) || (info.isDeletable && isCloudCollection(folderType))) {
            if (isCloudDelete(folderType)) {
                folderName?.text = Resource.getString(R.string.profile_guest_collect_folder_deleted)
            }
            folderName?.setTextColor(SkinCompatResources.getColor(folderNum?.context, R.color.white_27))
        } else {
            folderName?.setTextColor(SkinCompatResources.getColor(folderNum?.context, R.color.white_80))
        }
        // The side strip shows only for album types, which include code 1000, and is hidden
        // otherwise so that a recycled card does not keep it.
        if (isAlbumType(info.folderType)) {
            folderCoverSide?.visibility = View.VISIBLE
        } else {
            folderCoverSide?.visibility = View.GONE
        }
        //刷新播放状态
        refreshPlayState(info)
    }

    /**
     * Empty hooks for the whole-card tap and the play-icon tap, which subclasses override.
     */
    open fun clickCard(info: FolderInfo) {

    }

    open fun clickPlay(info: FolderInfo) {

    }

    /**
     * Each helper widens the RecentPlayUtil check by one extra type code, while the cloud checks
     * compare against a single code directly.
     */
    fun isAlbumType(type: Int): Boolean {
        return RecentPlayUtil.isAlbumType(type) || type == 1000
    }

    fun isFolderType(type: Int): Boolean {
        return RecentPlayUtil.isFolderType(type) || type == 1001
    }

    fun isRadioType(type: Int): Boolean {
        return RecentPlayUtil.isRadioType(type) || type == 1002
    }

    fun isCloudCollection(type: Int): Boolean {
        return type == 2
    }

    fun isCloudDelete(type: Int): Boolean {
        return type == 10
    }
}
