/*
 * Binds one home special-area card to its data: title, subtitle, cover image, a circular play
 * button cut from the same cover, and an optional tinted mask icon. bind stores the data,
 * re-registers for skin changes, posts the view updates and restarts a collector on the player's
 * song info flow. Each emission of that flow makes PlayStateRefreshManager redraw the play or
 * pause icon, using the node id and listType. A click on the cover, root container or titles
 * navigates to the node's jump URL with report arguments, and any other click starts playback.
 * onViewRecycled removes the skin observer.
 */
package com.tencent.qqmusiccar.v3.home.specialarea.holder

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.VectorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.tencent.mobileqq.webviewplugin.ExtArgs
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.config.glide.ImageRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadDrawableIntoView
import com.tencent.qqmusiccar.v2.ext.setCoverScaleEffect
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.report.buildKeyWithContentId
import com.tencent.qqmusiccar.v2.utils.whenBothNotNull
import com.tencent.qqmusiccar.v2.transformations.PlayButtonCropTransformation
import com.tencent.qqmusiccar.v2.transformations.PlayButtonViewTarget
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayQualityParam
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeV3Node
import com.tencent.qqmusiccar.v3.home.basecomponet.holder.HomeChildBaseV3ViewHolder
import com.tencent.qqmusiccar.v3.home.recommend.DataTypeNet
import com.tencent.qqmusiccar.v3.home.recommend.RecommendV3ViewModel
import com.tencent.qqmusiccar.v3.home.recommend.allDataTypeNets
import com.tencent.qqmusiccar.v3.home.recommend.components.DefaultBackgroundImageView
import com.tencent.qqmusiccar.v3.home.recommend.components.PlayStateRefreshManager
import com.tencent.qqmusiccar.v3.home.specialarea.viewmodel.BaseSpecialAreaViewModel
import com.tencent.qqmusiccar.v3.home.specialarea.viewmodel.HiFiSurroundViewModel
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.statistic.internal.util.ContextUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Acts as the click listener for its own child views and as a skin observer, so a skin change
 * redraws the cover.
 */
class SpecialAreaAlbumCardHolder(
    private val view: View,
    private val lifecycleOwner: LifecycleOwner,
) : HomeChildBaseV3ViewHolder<HomeBaseV3Data>(view, lifecycleOwner),
    View.OnClickListener,
    SkinObserver {

    /**
     * Holds the same value as data; the play state lambda reads it, and playback clicks pass it
     * on.
     */
    private var recommendNode: HomeBaseV3Data? = null
    /**
     * Both view models come from a provider built on the application, so all holders share the
     * same instances.
     */
    private val recommendViewModel: RecommendV3ViewModel =
        ViewModelProvider(MusicApplication.getInstance())[RecommendV3ViewModel::class.java]
    private val mPlayerStateViewModel: PlayerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance())[PlayerStateViewModel::class.java]
    /**
     * Resolved once per holder and read only through getColor.
     */
    private val color = ContextCompat.getColor(
        ContextUtil.getContext(),
        R.color.c4
    )

    private var songImage: DefaultBackgroundImageView? = null
    private var songImageMask: AppCompatImageView? = null
    private var songTopTitle: TextView? = null
    private var songSubTitle: TextView? = null
    private var playActionBg: ImageView? = null
    /**
     * Created in init only when the play action view exists; otherwise it stays null and refresh
     * calls are skipped.
     */
    var playStateRefreshManager: PlayStateRefreshManager? = null
    private var songInfoJob: Job? = null

    /**
     * Recomputed on every read from the current data. A category matching DataTypeNet.Album gives
     * 1018 with a HiFiSurroundViewModel and 11 otherwise, Playlist gives 22, and no match or null
     * data gives -1.
     */
    private val listType: Int
        get() {
            val nets = allDataTypeNets()
            return when (
                nets.firstOrNull { it.value == data?.node?.category }
            ) {
                DataTypeNet.Album ->
                    if (data?.viewModel is HiFiSurroundViewModel) {
                        1018
                    } else {
                        11
                    }
                DataTypeNet.Playlist -> 22
                else -> -1
            }
        }

    /**
     * Built on each read, so log lines carry the category of the node bound at that moment.
     */
    private val TAG: String
        get() = "SpecialAreaAlbumCardHolder ${data?.node?.category}"

    init {
        songImage = view.findViewById(R.id.component_content_bg_image)
        songImageMask = view.findViewById(R.id.component_bg)
        songTopTitle = view.findViewById(R.id.content_card_component_top_title)
        songSubTitle = view.findViewById(R.id.content_card_component_sub_title)
        playActionBg = view.findViewById(R.id.play_action_card_bg)

        initClickBlock()
        SkinCompatManager.getInstance().addObserver(this)
        playActionBg?.let { actionView ->
            playStateRefreshManager = PlayStateRefreshManager(
                view = actionView,
                playResId = R.drawable.recommend_play_icon,
                pauseResId = R.drawable.recommend_pause_icon,
                isPlaying = {
                    val recommendId = this.recommendNode?.node?.id?.toLongOrNull() ?: 0L
                    val type = listType
                    mPlayerStateViewModel.isPlaying(
                        type,
                        recommendId
                    )
                }
            )
        }
    }

    /**
     * Returns width over height, so a 48 by 24 vector gives 2.0. A zero dimension returns 0
     * instead of dividing, and callers read 0 as "do not resize".
     */
    private fun getVectorDrawableAspectRatio(drawable: VectorDrawable): Float {
        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight
        return if (intrinsicWidth != 0 && intrinsicHeight != 0) {
            intrinsicWidth / intrinsicHeight.toFloat()
        } else {
            0f
        }
    }

    /**
     * The root and its children share this listener; onClick tells them apart by view id.
     */
    private fun initClickBlock() {
        itemView.setCoverScaleEffect()
        playActionBg?.setIconScaleEffect()
        // Views that were not found are null and get no listener.
        listOf(playActionBg, songSubTitle, songTopTitle, itemView).forEach {
            it?.setOnClickListener(this)
        }
    }

    /**
     * Each bind cancels the previous collector and launches a new one in the owner's scope;
     * collectLatest drops an unfinished refresh when a newer song info arrives.
     */
    private fun registerSongInfo(owner: LifecycleOwner?) {
        songInfoJob?.cancel()
        songInfoJob = owner?.lifecycleScope?.launch(Dispatchers.Main) {
            mPlayerStateViewModel.getPlaySongInfoFlow().collectLatest { songInfo ->
                playStateRefreshManager?.refreshView()
            }
        }
    }

    /**
     * All work is posted to the item view, so it runs on its UI thread queue, and the mask sizing
     * can read a measured height when one exists.
     */
    private fun updateView(data: HomeBaseV3Data?) {
        data?.let {
            itemView.post {
                songTopTitle?.text = it.title
                songSubTitle?.text = it.subtitle

                // The button is hidden when the node has no id, because the play state check would
                // then use id 0.
                playActionBg?.visibility = if (it.node?.id.isNullOrEmpty()) View.GONE else View.VISIBLE

                val imageUrl = it.imageUrl
                // The cover URL is loaded twice: plainly into the cover, and below through the
                // crop and circle transformations into the play button.
                songImage?.loadDrawableIntoView(ImageRequestOptions(url = imageUrl))

                // The casts give null when a view is not an AppCompatImageView, and the lambda
                // receives the play button first and the cover second.
                whenBothNotNull(
                    playActionBg as? AppCompatImageView,
                    songImage as? AppCompatImageView
                ) { iv, ic ->
                    val transformations = arrayOf<Transformation<Bitmap>>(
                        PlayButtonCropTransformation(),
                        CircleCrop()
                    )
                    iv.loadDrawableIntoView(
                        ImageRequestOptions(
                            url = imageUrl,
                            transformations = transformations,
                            target = PlayButtonViewTarget(iv, ic)
                        )
                    )
                }

                songImageMask?.apply {
                    // iconUrl carries a drawable resource id as digits; a missing or non-numeric
                    // value gives 0, which leaves the mask untouched.
                    val iconRes = it.iconUrl?.toIntOrNull() ?: 0
                    if (iconRes > 0) {
                        val maskDrawable = SkinCompatResources.getDrawable(iconRes)
                        // Stored in the shared companion field, so a height measured on one holder
                        // sizes masks of holders not yet laid out.
                        if (height != 0) {
                            holderHeight = height
                        }
                        // A mask drawable that is not a VectorDrawable leaves the mask as it is.
                        val vd = maskDrawable as? VectorDrawable ?: return@apply
                        val aspectRatio = getVectorDrawableAspectRatio(vd)
                        // With a 48 by 24 vector (ratio 2.0) and holderHeight 40, the mask becomes
                        // 80 wide and 40 high.
                        if (aspectRatio != 0f && holderHeight != 0) {
                            val layoutParams = this.layoutParams as ViewGroup.LayoutParams
                            layoutParams.width = (holderHeight * aspectRatio).toInt()
                            layoutParams.height = holderHeight
                            // vd and maskDrawable are the same object, so the white tint shows in
                            // the image set below.
                            vd.setTint(Color.WHITE)
                            setLayoutParams(layoutParams)
                            background = SkinCompatResources.getDrawable(R.drawable.special_area_mask_v3_bg)
                            setImageDrawable(maskDrawable)
                        }
                    }
                }
            }
        }
    }

    /**
     * data is assigned before updateView and registerSongInfo because listType and TAG read it.
     * Adding the observer again restores it after onViewRecycled removed it.
     */
    override fun bind(recommendNode: HomeBaseV3Data?) {
        super.bind(recommendNode)
        data = recommendNode
        this.recommendNode = recommendNode
        SkinCompatManager.getInstance().addObserver(this)
        updateView(recommendNode)
        registerSongInfo(lifecycleOwner)
    }

    fun getColor(): Int = color
    fun getLifecycleOwner(): LifecycleOwner = lifecycleOwner
    fun getView(): View = view

    /**
     * The external click callback runs first with false, whichever view was clicked.
     */
    override fun onClick(view: View?) {
        click?.invoke(data, false)
        // The cover, root container and title ids lead to navigation; any other id, such as the
        // play button, leads to playback.
        when (view?.id) {
            R.id.component_content_bg_image,
            R.id.component_content_root_container,
            R.id.content_card_component_top_title,
            R.id.content_card_component_sub_title -> {
                MLog.d(TAG, "[onClick] jumpUrl is ${data?.node?.jumpUrl}")
                
                // Handed to the destination under KEY_PRE_FROM_ID.
                val playFromId = HomeV3Node.parsePlayFromId(data?.node)
                
                data?.let {
                    val params = ExtArgs().apply {
                        // The tj_car report key is added only when the item height is positive.
                        if (it.height > 0) {
                            putParam(
                                "tj_car",
                                buildKeyWithContentId(
                                    it.height,
                                    it.rowIndex,
                                    it.sectionIndex,
                                    it.spanCount,
                                    it.itemCount,
                                    it.traceId
                                )
                            )
                        }
                    }
                    (data?.node?.jumpUrl ?: "").let { url ->
                        Bundle().apply {
                            putInt("KEY_PRE_FROM_ID", playFromId)
                            // The bundle carries an ExtArgsStack built from the node's report
                            // info, with this click's params pushed on top.
                            UIArgs.withExtArgs(
                                this,
                                ExtArgsStack
                                    .from(data?.node?.reportInfo)
                                    .push(params)
                            )
                        }.also { bundle ->
                            NavControllerProxy.navigateToUrlWithBundle(url, bundle)
                        }
                    }
                }
            }
            else -> {
                MLog.d(TAG, "[onClick] category is ${data?.node?.category}")
                // The music type code comes from a BaseSpecialAreaViewModel; any other view model
                // gives -1.
                val param = PlayQualityParam(
                    (data?.viewModel as? BaseSpecialAreaViewModel)?.getMusicType()?.code
                        ?: -1,
                    false
                )
                // HiFi surround items go through playRecommendItem and do not use the quality
                // param; other items use playNode with the success toast flag set.
                if (data?.viewModel is HiFiSurroundViewModel) {
                    recommendViewModel.playRecommendItem(recommendNode)
                } else {
                    param.showPlayQualitySucToast = true
                    recommendViewModel.playNode(recommendNode, param)
                }
            }
        }
    }

    /**
     * The skin observer added in init and on bind is removed here, so a recycled holder no longer
     * receives skin change callbacks until it is bound again.
     */
    override fun onViewRecycled() {
        super.onViewRecycled()
        SkinCompatManager.getInstance().removeObserver(this)
    }

    /**
     * Only the cover is invalidated; titles and the play button are not redrawn here.
     */
    override fun updateSkin(observable: SkinObservable?, o: Any?) {
        songImage?.invalidate()
    }

    companion object {
        // Last non-zero mask height, reused while a mask view has not been laid out yet
        private var holderHeight = 0
    }
}
