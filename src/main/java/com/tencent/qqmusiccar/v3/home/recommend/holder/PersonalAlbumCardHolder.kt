/*
 * Shows one recommendation card on the home page: a cover image with a tinted or icon mask, a
 * title and a play button that swaps between play and pause icons. bind stores the node, decides
 * whether it is a heal card, fills the views through updateView and starts registerSongInfo. The
 * coroutines started there watch player and heal state and ask the PlayStateRefreshManager to
 * redraw the button. A click on the button starts playback or releases the heal player; a click
 * anywhere else opens the node's jump URL with report arguments, or the heal screen. The isHeal
 * flag and recommendNode, both set in bind, steer every state check and click branch, and
 * onViewRecycled undoes the skin registration and listening job that bind set up.
 */
package com.tencent.qqmusiccar.v3.home.recommend.holder

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tencent.mobileqq.webviewplugin.ExtArgs
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.config.glide.BitmapRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.ImageRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadBitmapIntoView
import com.tencent.qqmusiccar.v2.config.glide.loadDrawableIntoView
import com.tencent.qqmusiccar.v2.ext.setCoverScaleEffect
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.report.buildKeyWithContentId
import com.tencent.qqmusiccar.v2.utils.BitmapAlgorithms
import com.tencent.qqmusiccar.v2.utils.bitmap.RoundedRectCorners
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.heal.HealViewModel
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeV3Node
import com.tencent.qqmusiccar.v3.home.basecomponet.holder.HomeChildBaseV3ViewHolder
import com.tencent.qqmusiccar.v3.home.recommend.DataTypeNet
import com.tencent.qqmusiccar.v3.home.recommend.RecommendV3ViewModel
import com.tencent.qqmusiccar.v3.home.recommend.components.PlayStateRefreshManager
import com.tencent.qqmusiccar.v3.home.recommend.dataTypes
import com.tencent.qqmusiccar.v3.home.recommend.data.RecommendV3AlbumContentData
import com.tencent.qqmusiccar.v3.home.recommend.holder.view.PersonalAlbumCardView
import com.tencent.qqmusiccar.v3.home.recommend.util.ColorAndBitmapHelper
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.statistic.internal.util.ContextUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holder for a PersonalAlbumCardView that acts as click listener for both the play button and the
 * whole item, and as a skin observer while bound.
 */
@SuppressLint("ResourceAsColor")
class PersonalAlbumCardHolder(
    val view: PersonalAlbumCardView,
    val lifecycleOwner: LifecycleOwner
) : HomeChildBaseV3ViewHolder<HomeBaseV3Data>(view, lifecycleOwner),
    View.OnClickListener, SkinObserver {

    /**
     * Taken from a ViewModelProvider scoped to the application instance, so every holder gets the
     * same view model.
     */
    private val recommendViewModel: RecommendV3ViewModel
    private val mPlayerStateViewModel: PlayerStateViewModel
    private val mHealViewModel: HealViewModel
    /**
     * Kept apart from the base class's data so the play-state lambdas and the click handler read
     * the album content node; it is only assigned when the bound node is a
     * RecommendV3AlbumContentData.
     */
    private var recommendNode: HomeBaseV3Data? = null
    /**
     * True when the node's category equals DataTypeNet.Heal.value; it moves the play state, the
     * play button's visibility and both click paths over to HealViewModel.
     */
    private var isHeal = false
    /**
     * Resolved once from R.color.c4 using the context from ContextUtil, not the view's context.
     */
    val color: Int
    /**
     * Parent job of the two state collectors; it is replaced on each album bind and cancelled on
     * recycle so a recycled holder stops redrawing its button.
     */
    private var listenJob: Job? = null
    /**
     * Draws the play or pause icon on the play button from the isPlaying and isCurrentData lambdas
     * given below.
     */
    private var playStateRefreshManager: PlayStateRefreshManager? = null

    init {
        val context = ContextUtil.getContext()
        recommendViewModel =
            ViewModelProvider(MusicApplication.getInstance()).get(
                RecommendV3ViewModel::class.java
            )
        mPlayerStateViewModel =
            ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)
        mHealViewModel = HealViewModel.instance
        color = ContextCompat.getColor(context, R.color.c4)

        view.playActionView.setIconScaleEffect()
        itemView.setCoverScaleEffect()
        // Listeners are set once per holder here, not in bind, because the holder is reused for
        // many nodes.
        initClickBlock()

        // The lambdas run each time refreshView is called, so they read isHeal and recommendNode
        // from the latest bind, not from construction.
        playStateRefreshManager = PlayStateRefreshManager(
            view = view.playActionView,
            playResId = R.drawable.icon_play_home,
            pauseResId = R.drawable.icon_pause_home,
            isPlaying = {
                if (isHeal) {
                    mHealViewModel.isPlaying()
                } else {
                    // Buffering counts as playing, so the pause icon already shows while a track
                    // is loading.
                    MusicPlayerHelper.getInstance().isBuffering3() ||
                            MusicPlayerHelper.getInstance().isPlaying3()
                }
            },
            isCurrentData = {
                if (isHeal) {
                    mHealViewModel.isPlaying()
                } else {
                    // A missing or non-numeric id falls back to 0L; for example an id of "abc"
                    // makes this card compare itself with list id 0.
                    val playListId = recommendNode?.node?.id?.toLongOrNull() ?: 0L
                    mPlayerStateViewModel.isCurrentListPlaying(getListType(), playListId)
                }
            }
        )
    }

    /**
     * Finds the dataTypes entry whose value equals the bound node's category; for example the
     * category value of DataTypeNet.Album gives 11. A null category or no match gives -1.
     */
    private fun getListType(): Int {
        return when (dataTypes.find { it.value == data?.node?.category }) {
            DataTypeNet.Album -> 11
            DataTypeNet.Playlist -> 22
            else -> -1
        }
    }

    /**
     * The category is part of the tag so log lines from different card kinds can be told apart.
     */
    private fun getTAG(): String {
        return "PersonalAlbumCardHolder ${data?.node?.category}"
    }

    private fun initClickBlock() {
        listOf(view.playActionView, itemView).onEach {
            it.setOnClickListener(this)
        }
    }

    // 刷新皮肤
    private fun refreshSkin() {
        // Reads the colour through SkinCompatResources so the active skin's c1 is used; it runs on
        // each bind and on each skin change.
        view.titleView.setTextColor(SkinCompatResources.getColorById(R.color.c1))
        view.titleView.adjustTextSize()
    }

    private fun registerSongInfo(lifecycleOwner: LifecycleOwner?) {
        // Cancelling first keeps collectors from an earlier bind from piling up on a reused
        // holder.
        listenJob?.cancel()
        // The job lives in the owner's lifecycleScope, so it also ends when that lifecycle is
        // destroyed; with a null owner listenJob becomes null and nothing is observed.
        listenJob = lifecycleOwner?.lifecycleScope?.launch(Dispatchers.IO) {

            // Both collectors are children of listenJob, so one cancel stops both of them.
            launch {
                // 状态
                mPlayerStateViewModel.getPlayListStateFlow().collectLatest {
                    val playListId = recommendNode?.node?.id?.toLongOrNull() ?: 0L
                    // Only when this card's list is the current one and the state says it is
                    // playing is the first song of the play list logged, on the main thread.
                    if (mPlayerStateViewModel.isCurrentListPlaying(getListType(), playListId)) {
                        if (mPlayerStateViewModel.getPlayListStateFlow().value.isPlaying) {
                            MusicPlayerHelper.getInstance().getPlayList().getSongs().firstOrNull()
                                ?.let {
                                    withContext(Dispatchers.Main) {
                                        MLog.d(
                                            getTAG(),
                                            "[registerSongInfo] update title is ${it.songName} " +
                                                    "playList id is $playListId"
                                        )
                                    }
                                }
                        }
                    }
                    // Called for every emission, whether or not this card's list is the current
                    // one, so the button is redrawn on any play list state change.
                    playStateRefreshManager?.refreshView()
                }
            }

            launch {
                // collectLatest drops unfinished handling of an older heal state once a newer one
                // arrives.
                mHealViewModel.playState.collectLatest {
                    playStateRefreshManager?.refreshView()
                }
            }
        }
    }

    /**
     * Renders only RecommendV3AlbumContentData; any other type leaves the views as they were.
     */
    private fun updateView(data: HomeBaseV3Data) {
        (data as? RecommendV3AlbumContentData)?.let { cardData ->
            // 数据源
            if (cardData.position2 == 1) {
                view.titleView.text = cardData.title
            } else {
                view.titleView.text = cardData.subtitle
            }

            // Visibility depends on the subtitle alone, whichever text was set above: an empty or
            // null subtitle keeps the view's space but hides it, while a card marked not visible
            // removes the view from layout.
            if (cardData.isVisible) {
                view.titleView.visibility =
                    if (cardData.subtitle.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            } else {
                view.titleView.visibility = View.GONE
            }

            // 播放按钮
            view.playActionView.visibility =
                if (cardData.contentNode?.id.isNullOrEmpty() && !isHeal) View.GONE else View.VISIBLE

            // 图片源
            val imageUrl = cardData.imageUrl
            // The cover is centre-cropped first and then rounded to the image view's radius.
            view.coverView.let { imageView ->
                imageView.loadBitmapIntoView(
                    BitmapRequestOptions(
                        url = imageUrl,
                        transS = arrayOf(
                            CenterCrop(),
                            RoundedRectCorners(imageView.radius)
                        ),
                        listener = object : RequestListener<Bitmap> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Bitmap>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false lets Glide go on with its own failure handling.
                                return false
                            }

                            // Called once the cover bitmap is ready; the card's iconUrl then
                            // decides between the network icon mask and the colour-sampled mask.
                            override fun onResourceReady(
                                resource: Bitmap,
                                model: Any,
                                target: Target<Bitmap>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                resource?.let { res->
                                    val iconUrl = cardData.iconUrl
                                    imageView.setImageBitmap(res)

                                    // With an icon URL the network view replaces the tinted mask,
                                    // but only URLs starting with "http" are loaded into it.
                                    if (!iconUrl.isNullOrEmpty()) {
                                        view.maskView.visibility = View.GONE
                                        view.maskBgNetworkView.visibility = View.VISIBLE
                                        if(iconUrl.startsWith("http")) {
                                            view.maskBgNetworkView.loadDrawableIntoView(
                                                ImageRequestOptions(
                                                    url = iconUrl
                                                )
                                            )
                                        }
                                    } else {
                                        view.maskView.visibility = View.VISIBLE
                                        view.maskBgNetworkView.visibility = View.GONE

                                        // 取色
                                        val colorSampleBitmap = BitmapAlgorithms.scaleBitmap(res, 20, 20)
                                        val mainColor = ColorAndBitmapHelper.generateMainColor(
                                            colorSampleBitmap, defaultColor = Color.parseColor("#7A7A7A")
                                        )
                                        // The mask is tinted with the colour sampled from the
                                        // cover, so each card's mask matches its own image.
                                        view.maskView.setColors(
                                            mainColor
                                        )
                                    }
                                }
                                // Returning false lets Glide also hand the bitmap to its target as
                                // usual.
                                return false
                            }
                        }
                    )
                )
            }
        }
    }

    override fun bind(recommendNode: HomeBaseV3Data?) {
        super.bind(recommendNode)
        // The observer is added on every bind and removed in onViewRecycled.
        SkinCompatManager.getInstance().addObserver(this)
        refreshSkin()

        // data is set first because getTAG, getListType and the click handler all read it.
        data = recommendNode
        // isHeal is set before updateView because the play button's visibility depends on it.
        isHeal = recommendNode?.node?.category == DataTypeNet.Heal.value
        if (recommendNode is RecommendV3AlbumContentData) {
            this.recommendNode = recommendNode
            updateView(recommendNode)
            registerSongInfo(lifecycleOwner)
        } else {
            // For any other node type the previous recommendNode and listenJob are left in place.
            MLog.d(getTAG(), "[bind] 数据绑定错误")
        }
    }


    override fun onClick(v: View?) {
        // Ids are compared, so a click on any other view, the item itself, takes the navigation
        // branch.
        if (v?.id == view.playActionView.id) {
            MLog.d(getTAG(), "[onClick] category is ${data?.node?.category}")
            if (isHeal) {
                // On a heal card the play button releases the heal player instead of starting
                // playback.
                mHealViewModel.release()
            } else {
                //点击后事务
                click?.invoke(data, true)
                // The card is played after the click callback has run, as on the title card.
                recommendViewModel.playNode(recommendNode)
            }
        } else {
            MLog.d(getTAG(), "[onClick] jumpUrl is ${data?.node?.jumpUrl}")

            if (isHeal) {
                mHealViewModel.jumpHeal()
            } else {
                // The play source id is read from the node before the click callback runs.
                val preFromId = HomeV3Node.parsePlayFromId(data?.node)

                // 点击后事务
                click?.invoke(data, false)

                // 打点
                data?.let { homeData ->
                    val preExtArgs = ExtArgs().also {
                        // 添加打点内容
                        if (homeData.height > 0) {
                            // The tj_car report key is only added when the item height is above 0.
                            it.putParam(
                                "tj_car",
                                buildKeyWithContentId(
                                    homeData.height,
                                    homeData.rowIndex,
                                    homeData.sectionIndex,
                                    homeData.spanCount,
                                    homeData.itemCount,
                                    homeData.traceId
                                )
                            )
                        }
                    }
                    // A null node or jump URL is passed on as an empty string.
                    val jumpUrl = data?.node?.jumpUrl ?: ""
                    val bundle = Bundle()
                    NavControllerProxy
                        .navigateToUrlWithBundle(
                            jumpUrl,
                            bundle.apply {
                                // Passes the parsed source id on to the destination under
                                // KEY_PRE_FROM_ID.
                                putInt("KEY_PRE_FROM_ID", preFromId)
                                // The node's reportInfo JSON is parsed into a stack, and this
                                // click's arguments are pushed on top before being attached to the
                                // bundle.
                                UIArgs.withExtArgs(
                                    this,
                                    ExtArgsStack.fromJson(data?.node?.reportInfo).push(preExtArgs)
                                )
                            }
                        )
                }
            }
        }
    }

    /**
     * Undoes what bind set up so a recycled holder gets no skin callbacks and runs no collectors.
     */
    override fun onViewRecycled() {
        super.onViewRecycled()
        SkinCompatManager.getInstance().removeObserver(this)
        listenJob?.cancel()
        listenJob = null
    }

    /**
     * Skin change callback; it only reapplies the title colour and size.
     */
    override fun updateSkin(o: SkinObservable?, arg: Any?) {
        refreshSkin()
    }
}
