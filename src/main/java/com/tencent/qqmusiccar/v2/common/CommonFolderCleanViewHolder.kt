/*
 * Binds one FolderInfo (album, folder, special folder or local album) into a grid card: cover,
 * corner badge, title, subtitle, a count row and a round play button whose icon follows player
 * state. Page-wide settings come from the adapter's extraInfo: icon and subtitle show types,
 * highlight text, play quality and statistics JSON. onHolderCreated finds the views, starts two
 * player-state collectors and wires the clicks. updateItem stores the item as a view tag, which
 * the clicks and collectors read back, so they do nothing until it has run. A card tap reports and
 * opens a detail page; the play button reports and starts playback.
 */
package com.tencent.qqmusiccar.v2.common

import kotlinx.coroutines.launch
import android.annotation.SuppressLint
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.image.albumpic.SingleSongCoverBuilder
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.config.glide.glide
import com.tencent.qqmusiccar.v2.ext.applyButtonPressEffect
import com.tencent.qqmusiccar.v2.ext.applyItemPressEffect
import com.tencent.qqmusiccar.v2.fragment.IGridItemPatch
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.fragment.detail.SongListTitleFragment
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.highlightText
import com.tencent.qqmusiccar.v2.transformations.PlayButtonCropTransformation
import com.tencent.qqmusiccar.v2.transformations.PlayButtonViewTarget
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.getFormattedNumString
import com.tencent.qqmusiccar.v2.utils.letBothNotNull
import com.tencent.qqmusiccar.v2.utils.bitmap.RoundedRectCorners
import com.tencent.qqmusiccar.v2.utils.music.utils.ClickPlayHelper
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayQualityParam
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.runAsync
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusicplayerprocess.songinfo.definition.Singer

@BindLayout(id = R.layout.item_qqmusiccar_album_list)
@SuppressLint("NonConstantResourceId")
open class CommonFolderCleanViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter
) : BaseCleanHolder<FolderInfo>(itemView, cleanAdapter), IGridItemPatch {

    /**
     * Filled once in onHolderCreated; each view is nullable, so a layout without one of these ids
     * just skips that part of binding through the ?. calls.
     */
    protected var ivCover: AppCompatImageView? = null
    protected var ivBadge: AppCompatImageView? = null
    protected var tvSongNum: AppCompatTextView? = null
    protected var ivListenNum: AppCompatImageView? = null
    protected var tvTitle: AppCompatTextView? = null
    protected var tvSubTitle: AppCompatTextView? = null
    protected var playAction: AppCompatImageView? = null
    protected var lyListenNum: ViewGroup? = null

    /**
     * All four radii are set to the dp_7 dimension in onHolderCreated and read in updateItem to
     * build the cover's RoundedRectCorners transform.
     */
    protected var roundedRectCorners: RectF = RectF()

    /**
     * Records the last width given to applyGridItemPatch; starts as WRAP_CONTENT until a page
     * applies a grid width.
     */
    protected var fixedItemWidth: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /** Play-list type set by the page for all its items (e.g. 107); null derives it from the item. */
    var listType: Int? = null

    /**
     * Taken from the application-level ViewModel store, so every holder observes the same
     * PlayerStateViewModel instance and its flows.
     */
    val playerStateViewModel: PlayerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)

    /**
     * Turns the item type into the "type" string of the detail page args: 6 or 20 give "album", 40
     * gives "51", and any other type, 5 included, gives "folder".
     */
    private fun getDetailPageType(songListData: FolderInfo): String {
        return when(songListData.type) {
            6,
            20 -> "album"
            40 -> "51"

            5 -> "folder"

            else -> "folder"
        }
    }

    /**
     * Gives the list type used to ask the player whether this item is the current list. A page-set
     * listType wins; otherwise type 2 or 5 gives 22 and any other type gives 11. For example, with
     * listType null and type 5 the result is 22.
     */
    private fun getPlayListType(songListData: FolderInfo): Int {
        listType?.let { return it }
        return when(songListData.type){
            2,
            5 -> 22

            else -> 11
        }
    }

    /**
     * Branches are tried in order, so type -2 opens the local album page even if other flags are
     * set. Album, folder and special folder build the same args for DetailCommonSongListFragment.
     * An item matching no branch is ignored.
     */
    private fun gotoDetailPage(songListData: FolderInfo) {
        // When the page gave no quality parameter, a default PlayQualityParam() supplies the
        // quality and toast flag.
        val playQualityParam: PlayQualityParam = getCleanAdapter().extraInfo
            .getParcelableExtra(KEY_PLAY_QUALITY_PARAM) ?: PlayQualityParam()
        val uiArgs = UIArgs(songListData.extraMap)
        when {
            songListData.type == -2 -> gotoLocalAlbumFragment(songListData)
            songListData.isAlbum -> {
                val args = Bundle().apply {
                    putString("type", getDetailPageType(songListData))
                    // The detail page receives dissId as a string, not a number.
                    putString("id", songListData.dissId.toString())
                    putInt("quality", playQualityParam.quality)
                    putBoolean("toast", playQualityParam.needShowSwitchFailToast)
                    // The page's "uiArgs" bundle is added before the item's own UIArgs;
                    // Bundle.putAll overwrites, so on a shared key the item's value wins.
                    putAll(getCleanAdapter().extraInfo.getBundleExtra("uiArgs") ?: Bundle())
                    putAll(uiArgs.toBundle())
                }
                NavControllerProxy.navigate(DetailCommonSongListFragment::class.java, args)
            }

            songListData.isFolder -> {
                val args = Bundle().apply {
                    putString("type", getDetailPageType(songListData))
                    putString("id", songListData.dissId.toString())
                    putInt("quality", playQualityParam.quality)
                    putBoolean("toast", playQualityParam.needShowSwitchFailToast)
                    putAll(getCleanAdapter().extraInfo.getBundleExtra("uiArgs") ?: Bundle())
                    putAll(uiArgs.toBundle())
                }
                NavControllerProxy.navigate(DetailCommonSongListFragment::class.java, args)
            }

            songListData.isSpecialFolder -> {
                val args = Bundle().apply {
                    putString("type", getDetailPageType(songListData))
                    putString("id", songListData.dissId.toString())
                    putInt("quality", playQualityParam.quality)
                    putBoolean("toast", playQualityParam.needShowSwitchFailToast)
                    putAll(getCleanAdapter().extraInfo.getBundleExtra("uiArgs") ?: Bundle())
                    putAll(uiArgs.toBundle())
                }
                NavControllerProxy.navigate(DetailCommonSongListFragment::class.java, args)
            }
        }
    }

    /**
     * Local albums open SongListTitleFragment with type 2 and a nested "data" bundle. Unlike the
     * detail page, it passes the item's id rather than dissId.
     */
    private fun gotoLocalAlbumFragment(localAlbumData: FolderInfo) {
        val args = Bundle().apply {
            putInt("type", 2)
            putString("title", localAlbumData.name)

            val localAlbumInfo = Bundle()
            localAlbumInfo.putLong("data_album_id", localAlbumData.id)
            localAlbumInfo.putString(
                "data_album_name",
                localAlbumData.name
            )
            putBundle("data", localAlbumInfo)
        }
        NavControllerProxy.navigate(SongListTitleFragment::class.java, args)
    }

    /**
     * Reports only when the page put a JSON object under EXPOSURE_STATISTICS. Its entries become
     * the report params, then the item's dissId and ext args are added. Called through runAsync on
     * every updateItem, so each bind reports again.
     */
    private fun sendExposureStatistics(folderInfo: FolderInfo) {
        val exposureStatisticsExtra: String = getCleanAdapter().extraInfo
            .getStringExtra(EXPOSURE_STATISTICS) ?: ""
        if (exposureStatisticsExtra.isNotEmpty()) {
            val extraMap: Map<String, String?> = Gson().fromJson(
                exposureStatisticsExtra,
                object : TypeToken<Map<String, String>>() {}.type
            )
            val exposureStatistics = ExposureStatistics.obtainByType(0)
            exposureStatistics.params.putAll(extraMap)
            exposureStatistics
                .addResId(folderInfo.dissId)
                .addExtArgs(UIArgs(folderInfo.extraMap).extArgs)
                .send()
        }
    }

    /**
     * The cover is made square at the given width, or at the card's width when the card is laid
     * out narrower. If the cover has no layout params yet, new ones are created so that the size
     * is still applied.
     */
    override fun applyGridItemPatch(width: Int) {
        // New MarginLayoutParams(0, 0) are only a fallback; their size is overwritten with width
        // on the next two lines.
        val layoutParams: ViewGroup.LayoutParams = ivCover?.layoutParams
            ?: ViewGroup.MarginLayoutParams(0, 0)
        layoutParams.width = width
        layoutParams.height = width
        ivCover?.layoutParams = layoutParams
        this.fixedItemWidth = width
        // The page can narrow after its grid was set (the home player's column shown beside it),
        // which lays the card out narrower than this width: the cover then keeps square inside it.
        itemView.addOnLayoutChangeListener { card, left, _, right, _, _, _, _, _ ->
            val side = minOf(width, right - left)
            // A zero side (card not yet measured) or a cover already at that width is skipped,
            // which also keeps the posted resize from triggering another resize on the next
            // layout.
            ivCover?.takeIf { side > 0 && it.layoutParams?.width != side }?.let { cover ->
                card.post { cover.layoutParams = cover.layoutParams.apply { this.width = side; height = side } }
            }
        }
    }

    /**
     * Runs once per holder, before any updateItem, so the listeners and collectors set here serve
     * every item later bound to it.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onHolderCreated(itemView: View) {
        ivCover = itemView.findViewById(R.id.albumCover)
        ivBadge = itemView.findViewById(R.id.badge)
        tvSongNum = itemView.findViewById(R.id.songsNum)
        ivListenNum = itemView.findViewById(R.id.listen_num_icon)
        tvTitle = itemView.findViewById(R.id.albumName)
        tvSubTitle = itemView.findViewById(R.id.albumAuthor)
        playAction = itemView.findViewById(R.id.playAction)
        lyListenNum = itemView.findViewById(R.id.listen_num_ly)

        itemView.applyItemPressEffect()
        playAction?.applyButtonPressEffect()

        // The collector lives in the lifecycle owner's scope and outlives each bind. It reads the
        // item from the view tag instead of capturing it, so after a rebind it refreshes the icon
        // for the current item; with no tag yet it does nothing.
        lifecycleOwner().lifecycleScope.launch {
            playerStateViewModel.playListStateFlow.collect {
                itemView.getTag(R.id.song_info_item_data)?.let { data ->
                    if (data is FolderInfo) {
                        updatePlayIcon(data)
                    }
                }
            }
        }

        // A change in either the playing list or the coming list redraws the play icon the same
        // way.
        lifecycleOwner().lifecycleScope.launch {
            playerStateViewModel.comingPlayListStateFlow.collect {
                itemView.getTag(R.id.song_info_item_data)?.let { data ->
                    if (data is FolderInfo) {
                        updatePlayIcon(data)
                    }
                }
            }
        }

        itemView.setOnClickListener {
            // A missing or non-FolderInfo tag ignores the tap. The jump report is sent before
            // navigation.
            val item: FolderInfo = (itemView.getTag(R.id.song_info_item_data) as? FolderInfo) ?: return@setOnClickListener
            sendJumpClickStatistics(item)
            gotoDetailPage(item)
        }

        playAction?.setOnClickListener {
            val item: FolderInfo = (itemView.getTag(R.id.song_info_item_data) as? FolderInfo) ?: return@setOnClickListener
            // The report checks isPlayingList before playAll runs, so it records the state at the
            // moment of the tap.
            sendPlayClickStatistics(item)
            playAll(item)
        }
        // Corner radius is read once here and reused for every cover loaded by this holder.
        val radius = DensityUtils.getDimension(R.dimen.dp_7)
        roundedRectCorners.set(radius, radius, radius, radius)
    }

    /**
     * Cancels pending Glide loads on the cover, play button and badge, so a recycled view does not
     * receive a late image for its old item.
     */
    override fun onHolderRecycled() {
        super.onHolderRecycled()
        ivCover?.let { GlideApp.with(it).clear(it) }
        playAction?.let { GlideApp.with(it).clear(it) }
        ivBadge?.let { GlideApp.with(it).clear(it) }
    }

    /**
     * Branch order matters: type -2 and type 40 are checked before isAlbum and isFolder. An item
     * matching none starts nothing. Only the album and folder paths pass the page's quality
     * parameter, and there it may be null.
     */
    protected fun playAll(data: FolderInfo) {
        val playSongViewModel = ViewModelProvider(
            MusicApplication.getInstance(), PlaySongsViewModel.provideFactory()
        )[PlaySongsViewModel::class.java]
        val uiArgs = UIArgs(data.extraMap)
        when {
            data.type == -2 -> {
                // The local album path uses the item's id, converted to Int, and its name, rather
                // than dissId.
                val folderId: Int = data.id.toInt()
                val folderName: String = data.name
                val extraInfo: ExtraInfo = ExtraInfo()
                    .setFromPath(PlayFromHelper.getPlayFrom())
                    .appendArgsStack(uiArgs.extArgs)
                playSongViewModel.playLocalAlbum(folderId, folderName, extraInfo, getContext())
            }
            // Type 40 goes to playSurroundSoundAlbum with dissId and the item's report fields,
            // without a quality parameter.
            data.type == 40 -> {
                val folderId: Long = data.dissId
                val extraInfo: ExtraInfo = ExtraInfo()
                    .setFolderInfo(data)
                    .setFromPath(PlayFromHelper.getPlayFrom())
                    .setTjReport(uiArgs.tjReport)
                    .setAbt(uiArgs.abt)
                    .setTrace(uiArgs.trace)
                    .appendArgsStack(uiArgs.extArgs)
                playSongViewModel.playSurroundSoundAlbum(folderId, extraInfo)
            }
            data.isAlbum -> {
                val playQualityParam: PlayQualityParam? = getCleanAdapter().extraInfo
                    .getParcelableExtra(KEY_PLAY_QUALITY_PARAM)
                val folderId: Long = data.dissId
                val extraInfo: ExtraInfo = ExtraInfo()
                    .setFromPath(PlayFromHelper.getPlayFrom())
                    .setFolderInfo(data)
                    .setTjReport(uiArgs.tjReport)
                    .setAbt(uiArgs.abt)
                    .setTrace(uiArgs.trace)
                    .appendArgsStack(uiArgs.extArgs)
                playSongViewModel.playAlbum(folderId, playQualityParam, extraInfo)
            }
            data.isFolder -> {
                val playQualityParam: PlayQualityParam? = getCleanAdapter().extraInfo
                    .getParcelableExtra(KEY_PLAY_QUALITY_PARAM)
                val folderId: Long = data.dissId
                val folderName: String = data.name
                val extraInfo: ExtraInfo = ExtraInfo()
                    .setFolderInfo(data)
                    .setFromPath(PlayFromHelper.getPlayFrom())
                    .setTjReport(uiArgs.tjReport)
                    .setAbt(uiArgs.abt)
                    .setTrace(uiArgs.trace)
                    .appendArgsStack(uiArgs.extArgs)
                // playFolder receives the literal 22 here, not the value from getPlayListType or
                // listType.
                playSongViewModel.playFolder(
                    folderId,
                    22,
                    folderName,
                    playQualityParam,
                    extraInfo
                )
            }
        }
    }

    /**
     * Same pattern as the exposure report: only sent when the page gave JSON under
     * JUMP_CLICK_STATISTICS, with dissId added as a long resource id.
     */
    protected fun sendJumpClickStatistics(folderInfo: FolderInfo) {
        val jumpClickStatisticsExtra: String = getCleanAdapter().extraInfo
            .getStringExtra(JUMP_CLICK_STATISTICS) ?: ""
        if (jumpClickStatisticsExtra.isNotEmpty()) {
            val extraMap: Map<String, String?> = Gson().fromJson(
                jumpClickStatisticsExtra,
                object : TypeToken<Map<String, String>>() {}.type
            )
            val clickStatistics: ClickStatistics = ClickStatistics.obtainByType(0)
            clickStatistics.params.putAll(extraMap)
            clickStatistics
                .addResIdLong(folderInfo.dissId)
                .addExtArgs(UIArgs(folderInfo.extraMap).extArgs)
                .send()
        }
    }

    /**
     * int6 is 2 when this list was already playing at the tap and 1 otherwise. The playing check
     * runs even when no JSON was supplied and nothing is sent.
     */
    protected fun sendPlayClickStatistics(folderInfo: FolderInfo) {
        val intent = getCleanAdapter().extraInfo
        val isPlaying: Boolean = playerStateViewModel.isPlayingList(getPlayListType(folderInfo), folderInfo.dissId)
        val playClickStatisticsExtra: String = intent.getStringExtra(PLAY_CLICK_STATISTICS) ?: ""
        if (playClickStatisticsExtra.isNotEmpty()) {
            val extraMap: Map<String, String?> = Gson().fromJson(
                playClickStatisticsExtra,
                object : TypeToken<Map<String, String>>() {}.type
            )
            val clickStatistics: ClickStatistics = ClickStatistics.obtainByType(0)
            clickStatistics.params.putAll(extraMap)
            clickStatistics
                .addResIdLong(folderInfo.dissId)
                .addInt6(if (isPlaying) 2 else 1)
                .addExtArgs(UIArgs(folderInfo.extraMap).extArgs)
                .send()
        }
    }

    /**
     * Lets ClickPlayHelper choose the play button's icon from the list type and dissId. Called on
     * each bind and on each emission of the two player-state flows.
     */
    fun updatePlayIcon(data: FolderInfo) {
        val playListType = getPlayListType(data)
        ClickPlayHelper.updatePlayIcon(playAction, playListType, data.dissId)
    }

    /**
     * The icon is set straight from data, and then the tag is stored for the click listeners and
     * flow collectors to read.
     */
    override fun updateItem(data: FolderInfo, position: Int) {
        updatePlayIcon(data)
        itemView.setTag(R.id.song_info_item_data, data)
        val highLightExtra: String = getCleanAdapter().extraInfo
            .getStringExtra("highLightText") ?: ""
        // Show types arrive as enum ordinals, defaulting to HIDE for the icon row and ARTIEST for
        // the subtitle. An unknown icon ordinal falls to the hidden branch.
        val iconShowType: Int = getCleanAdapter().extraInfo
            .getIntExtra(KEY_ICON_SHOW_TYPE, IconShowType.HIDE.ordinal)
        val subtitleShowType: Int = getCleanAdapter().extraInfo
            .getIntExtra(KEY_SUBTITLE_SHOW_TYPE, TitleShowType.ARTIEST.ordinal)

        when (iconShowType) {
            IconShowType.PUBLISH_TIME.ordinal -> {
                // An empty publishTime hides the row with INVISIBLE, so it still keeps its space
                // in the card.
                if(data.publishTime.isNotEmpty()) {
                    lyListenNum?.visibility = View.VISIBLE
                    ivListenNum?.visibility = View.GONE
                    tvSongNum?.apply {
                        this.visibility = View.VISIBLE
                        text = data.publishTime
                    }
                }else {
                    lyListenNum?.visibility = View.INVISIBLE
                    ivListenNum?.visibility = View.GONE
                    tvSongNum?.visibility = View.GONE
                }
            }
            IconShowType.SONG_NUM.ordinal -> {
                lyListenNum?.visibility = View.VISIBLE
                ivListenNum?.visibility = View.GONE
                tvSongNum?.apply {
                    this.visibility = View.VISIBLE
                    // Shows songNum followed by a fixed suffix, e.g. 12 becomes "12首歌".
                    text = "${data.songNum}首歌"
                }
            }
            IconShowType.LISTEN_NUM.ordinal -> {
                lyListenNum?.visibility = View.VISIBLE
                ivListenNum?.visibility = View.VISIBLE
                tvSongNum?.apply {
                    this.visibility = View.VISIBLE
                    text = data.listenCount.getFormattedNumString()
                }
            }
            else -> {
                lyListenNum?.visibility = View.INVISIBLE
                ivListenNum?.visibility = View.GONE
                tvSongNum?.visibility = View.GONE
            }
        }

        tvTitle?.let {
            it.text = highlightText(data.name.orEmpty(), highLightExtra)
        }
        // Type 20 gets a two-line title and a hidden subtitle. The subtitle step below runs
        // afterwards and sets the final subtitle visibility.
        if(data.type == 20) {
            tvTitle?.apply {
                isSingleLine = false
                maxLines = 2
                setLines(2)
            }
            tvSubTitle?.visibility = View.GONE
        }else {
            tvTitle?.apply {
                isSingleLine = true
                maxLines = 1
                setLines(1)
            }
            tvSubTitle?.visibility = View.VISIBLE
        }
        // An ordinal matching neither entry leaves the title and subtitle as the type check above
        // set them.
        when(subtitleShowType) {
            TitleShowType.ARTIEST.ordinal -> {
                if (!data.authorName.isNullOrEmpty() || !data.singerList.isNullOrEmpty()) {
                    tvSubTitle?.visibility = View.VISIBLE
                    // singerList is preferred over authorName; names are joined with "/", so
                    // singers A and B show "A/B". Both sources are highlighted with the page's
                    // highlight text.
                    val subTitleText = if (!data.singerList.isNullOrEmpty()) {
                        val singerList: List<Singer> = data.singerList
                        singerList.map { it.name }.joinToString("/")
                    } else {
                        data.authorName
                    }
                    tvSubTitle?.apply {
                        text = highlightText(subTitleText.orEmpty(), highLightExtra)
                    }
                }else {
                    tvSubTitle?.visibility = View.GONE
                }
            }

            // HIDE forces a two-line title and hides the subtitle whatever the item type.
            TitleShowType.HIDE.ordinal -> {
                tvTitle?.apply {
                    isSingleLine = false
                    maxLines = 2
                    setLines(2)
                }
                tvSubTitle?.visibility = View.GONE
            }
        }

        // 处理封面
        val coverUrl = when {
            // An album without picUrl gets a cover URL built from albumMid, or from mid when
            // albumMid is null or empty. A folder prefers bigPicUrl and falls back to picUrl when
            // it is empty.
            data.isAlbum -> {
                if (data.picUrl.isNullOrEmpty()) {
                    val albumMid: String? = data.albumMid.takeUnless { it.isNullOrEmpty() }
                    SingleSongCoverBuilder.toNewDomainUrl(albumMid ?: data.mid, 2)
                } else {
                    data.picUrl
                }
            }
            data.isFolder -> {
                data.bigPicUrl.ifEmpty { data.picUrl }
            }
            else -> data.picUrl
        }

        ivCover?.let { cover ->
            cover.setImageDrawable(null)
            val options = RequestOptions()
                .transform(
                    CenterCrop(),
                    RoundedRectCorners(
                        roundedRectCorners.left,
                        roundedRectCorners.top,
                        roundedRectCorners.right,
                        roundedRectCorners.bottom
                    )
                )
            // The load is sized to the card's width at bind time and cropped to fill with rounded
            // corners.
            glide()
                .load(coverUrl)
                .override(itemView.width)
                .apply(options)
                .into(cover)
        }

        // Runs only when both the play button and the cover exist. It loads the same cover URL,
        // cropped by PlayButtonCropTransformation and then circle-cropped, into a target that gets
        // both views.
        playAction.letBothNotNull(this.ivCover) { iv, ic ->
            iv.setBackgroundDrawable(null)
            glide()
                .load(coverUrl)
                .transform(PlayButtonCropTransformation(), CircleCrop())
                .into(PlayButtonViewTarget(iv, ic))
        }

        // Only two of the four corner arguments get the radius. An empty badgeUrl cancels any
        // pending load and clears the image, so a reused card does not keep the previous item's
        // badge.
        ivBadge?.let { badge ->
            if (!data.badgeUrl.isNullOrEmpty()) {
                val radius = DensityUtils.getDimension(R.dimen.dp_7)
                GlideApp.with(badge)
                    .load(data.badgeUrl)
                    .dontAnimate()
                    .transform(RoundedRectCorners(radius, 0f, radius, 0f))
                    .into(badge)
            } else {
                GlideApp.with(badge).clear(badge)
                badge.setImageDrawable(null)
            }
        }
        // Runs off the calling thread through runAsync, so JSON parsing and sending do not block
        // binding.
        runAsync { sendExposureStatistics(data) }
    }

    /**
     * Keys a page puts into the adapter's extraInfo to configure these cards.
     */
    companion object {
        /**
         * The value is expected to be a JSON object of string params for the play-button click
         * report.
         */
        const val PLAY_CLICK_STATISTICS = "playClickStatistics"
        // 跳转详情页上报的统计信息
        const val JUMP_CLICK_STATISTICS = "jumpClickStatistics"
        // 曝光上报的统计信息
        const val EXPOSURE_STATISTICS = "exposureStatistics"

        /**
         * The stored string differs from the constant's name, so pages must pass the constant
         * rather than retype the name.
         */
        const val KEY_PLAY_QUALITY_PARAM = "KEY_PLAY_QUALITY"

        const val KEY_ICON_SHOW_TYPE = "KEY_ICON_SHOW_TYPE"
        const val KEY_SUBTITLE_SHOW_TYPE = "KEY_SUBTITLE_SHOW_TYPE"

        /**
         * Settings are passed as ordinals, so reordering these entries changes what the integers
         * stored by pages mean.
         */
        enum class TitleShowType {
            HIDE,
            ARTIEST
        }

        // 0 不显示 1 显示歌曲数量 2 显示数量和icon
        enum class IconShowType {
            /**
             * HIDE (ordinal 0) is also the default when the page gives no KEY_ICON_SHOW_TYPE.
             */
            HIDE,
            SONG_NUM,
            LISTEN_NUM,
            PUBLISH_TIME
        }
    }
}
