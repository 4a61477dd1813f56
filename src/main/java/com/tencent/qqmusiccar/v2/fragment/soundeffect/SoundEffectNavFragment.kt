/*
 * Shows the sound effect selection page as a grid whose column count is computed from the content
 * width, with an animation image placed in the header area to the right of the first two columns.
 * Entry goes through navigateToSoundEffect, which shows a notice instead of opening the page
 * whenever SongQualityHelper reports a quality for the song. onCreateContentView binds views, runs
 * the expired-VIP check and, while resumed, fetches the list and collects soundEffectListState;
 * every non-empty list is passed to the adapter and then to updateSoundEffect. A click passes
 * guard checks before setEffect, whose result code selects activation, a VIP alert, login or
 * applying the effect. hasSetEffect records a successful change for the statistic sent from
 * onDestroy.
 */
package com.tencent.qqmusiccar.v2.fragment.soundeffect

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.module.common.network.NetworkUtil
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.player.PlayCallback
import com.tencent.qqmusic.openapisdk.model.EqualizerItem
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem
import com.tencent.qqmusic.urlmanager.fromBitRate
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.soundhandler.SoundEffectManager
import com.tencent.qqmusiccar.business.soundhandler.SoundHandlerPreference
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.activity.ViewportSize
import com.tencent.qqmusiccar.v2.activity.player.controller.SongQualityHelper
import com.tencent.qqmusiccar.v2.activity.soundeffect.SoundEffectAdapter
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.config.glide.ImageRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadDrawableFromFragment
import com.tencent.qqmusiccar.v2.config.glide.resolveColorOrDrawable
import com.tencent.qqmusiccar.v2.ext.isSpecialSong
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccar.v2.net.QQMusicCarLoadState
import com.tencent.qqmusiccar.v2.ui.dialog.SimpleTipDialog
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v2.view.NoticeDialog
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v2.viewmodel.soundeffect.SoundEffectViewModel
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import kotlinx.coroutines.flow.collectLatest

@QQMusicCarNavDestination(
    isShowPlayBar = false
)
class SoundEffectNavFragment : BasePageFragment() {
    companion object {
        private const val TAG = "SoundEffectNavFragment"

        /**
         * These pixel sizes are resolved once, when the companion object is first initialised.
         */
        private val columnSpacing: Int = DensityUtils.getDimenPixelSize(R.dimen.dp_7)
        private val rowSpacing: Int = DensityUtils.getDimenPixelSize(R.dimen.dp_10)
        private val sidePadding: Int = DensityUtils.getDimenPixelSize(R.dimen.dp_15)
        private val smallItemWidth: Int = DensityUtils.getDimenPixelSize(R.dimen.dp_54_75)
        private val largeItemWidth: Int = DensityUtils.getDimenPixelSize(R.dimen.dp_84_5)
        private val headerHeight: Int = DensityUtils.getDimenPixelSize(R.dimen.dp_80)

        /**
         * Read by SoundEffectItemDecoration as the bottom gap of full-row items.
         */
        fun getRowSpacing() = rowSpacing

        /**
         * Read by SoundEffectItemDecoration as the bottom gap of ordinary grid items.
         */
        fun getColumnSpacing() = columnSpacing

        /** Opens the sound effect page; the same as [navigateToSoundEffect]. */
        @JvmStatic
        fun show(bundle: Bundle? = null, info: SongInfo? = null, manager: FragmentManager? = null, tag: String = "") {
            navigateToSoundEffect(bundle, info, manager, tag)
        }

        @JvmStatic
        fun navigateToSoundEffect(bundle: Bundle? = null, info: SongInfo? = null, manager: FragmentManager? = null, tag: String = "") {
            // Falls back to the current song when no song is passed; any non-null quality means
            // effects are disabled for that song, so the page is not opened.
            val quality = SongQualityHelper.getQualityForSong(info ?: MusicPlayerHelper.getInstance().currentSongInfo2)
            if (quality != null) {
                val msg = "为保证您的听歌体验，${SongQualityHelper.getQualityDesc(quality)}歌曲播放时音效将自动禁用"
                val top = ActivityUtils.getTopActivity()
                // The manager is only checked for presence: if neither the argument nor the top
                // activity supplies one, a long toast is shown instead of the dialog.
                val tempManager = manager
                    ?: (top as? AppCompatActivity)?.supportFragmentManager
                if (tempManager != null) {
                    NoticeDialog().setMsg(msg).setButtonText("我知道了").showInActivity()
                } else {
                    ToastBuilder.showLongText(msg)
                }
            } else {
                NavControllerProxy.navigateWithArgs(SoundEffectNavFragment::class.java, bundle)
            }
        }
    }

    private lateinit var mRecyclerView: RecyclerView
    /**
     * Kept so the previous decoration can be removed before a new one is added on each grid
     * rebuild; otherwise the offsets of old and new decorations would add up.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    private lateinit var mSoundEffectAdapter: SoundEffectAdapter
    private lateinit var mPageStateView: PageStateView
    private lateinit var mSoundEffectAnimationView: ImageView
    /**
     * Equalizer snapshot taken when the page is hidden and compared when it is shown again.
     */
    private var currentEqualizerItem: EqualizerItem? = null

    private val viewModel = SoundEffectViewModel.getViewModel()

    /**
     * Set only when setEffect receives result code 0; read in onDestroy.
     */
    private var hasSetEffect = false

    private fun showVipBlockAlert(vipFlag: Int) {
        // A vipFlag of exactly 2 selects one alert key, and any other value selects the other.
        if (vipFlag == 2) {
            BlockAlertHelper.showAlertByKey("sound_effect_cjhy")
        } else {
            BlockAlertHelper.showAlertByKey("sound_effect_svip")
        }
    }

    // <editor-fold defaultstate="collapsed" desc="override">
    override fun isCustomBackEnabled(): Boolean = true

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.activity_sound_effect, container, false)

        // With translucent bars, the back container is padded down by the status bar height and
        // the list is padded up by the navigation bar height, so neither is drawn under a system
        // bar.
        if (FeatureUtils.isTranslucentBars) {
            //Notch适配
            val backContainer = view.findViewById<View>(R.id.sound_effect_back_container)
            backContainer?.apply {
                val statusBarHeight = QQMusicUIConfig.getStatusBarHeight()
                setPadding(paddingLeft, statusBarHeight, paddingRight, paddingBottom)
            }

            //底部导航栏边距适配
            mRecyclerView = view.findViewById<RecyclerView>(R.id.recyclerView).apply {
                val navBarHeight = QQMusicUIConfig.getNavigationBarHeight(ActivityUtils.getTopActivity(), false)
                setPadding(paddingLeft, paddingTop, paddingRight, navBarHeight)
            }
        } else {
            mRecyclerView = view.findViewById(R.id.recyclerView)
        }

        mPageStateView = view.findViewById(R.id.pageStateView)
        mSoundEffectAnimationView = view.findViewById(R.id.soundEffectAnimationView)

        mSoundEffectAdapter = SoundEffectAdapter(
            onItemClickListener = { soundEffectData ->
                val bitRate = MusicPlayerHelper.getInstance().playQuality
                val isDolby = fromBitRate(bitRate) == 12
                val isDts = bitRate == 24
                // 特殊歌曲、杜比或DTS歌曲都不允许设置音效
                if (isSpecialSong(MusicPlayerHelper.getInstance().currentSongInfo2) || isDolby || isDts) {
                    // Dolby takes precedence over DTS; if neither applies, the block was entered
                    // only because the song is special, and the surround text is used.
                    val tip = when {
                        isDolby -> "杜比"
                        isDts -> "DTS:X"
                        else -> "5.1环绕声"
                    }
                    NoticeDialog().setMsg(
                        resources.getString(
                            R.string.play_effect_repeat_tip,
                            tip
                        )
                    ).setButtonText("我知道了")
                        .showInActivity()
                } else {
                    // Guests may pick only items whose vipFlag is 0; setEffect is called with
                    // notify false so that a first activation attempt is still allowed.
                    if (!UserHelper.isLoggedIn() && soundEffectData.vipFlag > 0) {
                        LoginDialog().showInActivity()
                    } else {
                        setEffect(soundEffectData, false)
                    }

                }
            }
        )


        // 检查过期音效并弹窗提示
        showExpiredDialogIfNeeded()
        // Shows the loading state until the first list arrives through the collector below.
        showContent(false, QQMusicCarLoadState.Loading)
        // Both blocks run only while the fragment is resumed and suspend otherwise; collectLatest
        // cancels handling of an older list when a newer one is emitted.
        lifecycleScope.launchWhenResumed {
            viewModel.fetchSoundEffectDataConfig()
        }
        lifecycleScope.launchWhenResumed {
            viewModel.soundEffectListState.collectLatest { list ->
                getPageWatcherOwner().onDataLoadEnd()
                if (list.isNotEmpty()) {
                    mSoundEffectAdapter.setData(list)
                    showContent(list.isNotEmpty(), QQMusicCarLoadState.Finish)
                    if (list.isNotEmpty()) {
                        updateSoundEffect(SoundEffectManager.getInstance().getSoundEffect())
                    }
                } else {
                    // An empty list is treated as a load error, which offers a retry.
                    showContent(false, QQMusicCarLoadState.Error)
                }
                getPageWatcherOwner().onComposeEnd()
            }
        }
        // Only a day or night mode change triggers a full rebind, so items redraw with the new
        // theme resources.
        viewModel.isDayModeLiveData.observe(viewLifecycleOwner) {
            mSoundEffectAdapter.notifyDataSetChanged()
        }
        return view
    }

    /**
     * The RecyclerView receives its layout manager and adapter only inside
     * refreshRecyclerViewGridLayout, which runs from here.
     */
    override fun onViewportSizeChanged(viewportSize: ViewportSize) {
        super.onViewportSizeChanged(viewportSize)
        refreshRecyclerViewGridLayout()
    }

    override fun getPageTitle(): String = "银河音效"

    override fun getPageType(): Int = 0

    override fun onVisibilityChanged(visible: Boolean, firstShow: Boolean) {
        super.onVisibilityChanged(visible, firstShow)
        if (visible) {
            ExposureStatistics.obtainByType(5010334)
                .addInt6(7).submit()
        }
    }

    override fun onDestroy() {
        // Missing arguments give 0, so the click statistic is sent only when an effect was applied
        // and the caller passed a positive click_id.
        val clickId = arguments?.getInt("click_id") ?: 0
        if (hasSetEffect && clickId > 0) {
            ClickStatistics.obtainByType(clickId)
                .addSongId(MusicPlayerHelper.getInstance().currentSong?.songId ?: 0L)
                .addInt10(SoundEffectManager.getInstance().getSoundEffect().sdkId)
                .addString4(arguments?.getString("click_from") ?: "others")
                .submit()
        }
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Pairs with refreshEqualizerAdapter: hiding stores the current equalizer, and showing
        // refreshes the adapter only if the equalizer changed in between.
        refreshEqualizerAdapter(hidden)
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="private method">
    private fun createItemDecoration(columComSpace: Int, column: Int): SoundEffectItemDecoration {
        // SoundEffectItemDecoration takes columns before spacing, so the arguments are passed in
        // the reverse order of this method's parameters.
        return SoundEffectItemDecoration(column, columComSpace)
    }


    // 加载音效动画视图的图片
    private fun showEffectIcon(icon: Int) {
        val pair = icon.resolveColorOrDrawable()
        // The first value of the resolved pair is preferred, and the second is used when the first
        // is null.
        loadDrawableFromFragment(
            ImageRequestOptions(
                pair.first ?: pair.second,
                mSoundEffectAnimationView, forbidden565Trans = true,
            )
        )
    }

    // 按列表首行的位置重新布局动画视图
    private fun layoutAnimationView(itemWidth: Int, itemColumnSpace: Int) {

        // Starting from the left edge, the side padding plus two item widths plus one gap ends at
        // the right edge of the second column; the image is centred in the area to the right of
        // that.
        val start = itemWidth * 2 + itemColumnSpace + sidePadding
        val containerWidth = QQMusicUIConfig.getContentWidth() - start
        val containerHeight = rowSpacing + headerHeight + mRecyclerView.top
        // The image is a square no larger than twice the smaller side of that area and no larger
        // than its current height; if the view is not yet measured, its height is 0, so its size
        // becomes 0.
        val targetWidth = (minOf(containerWidth, containerHeight) * 2.0f).toInt()
        val width = if (mSoundEffectAnimationView.height > targetWidth) {
            targetWidth
        } else {
            mSoundEffectAnimationView.height
        }
        val param = mSoundEffectAnimationView.layoutParams as ConstraintLayout.LayoutParams
        // Example: content width 1000, start 200, area width 800, area height 150 and view height
        // 400 give size 300, marginEnd 1000 − 150 − 600 = 250 and topMargin 75 − 150 = −75.
        param.marginEnd =
            (QQMusicUIConfig.getContentWidth() - width / 2.0f - (start + containerWidth / 2.0f)).toInt()
        param.topMargin = (containerHeight / 2.0f - width / 2.0f).toInt()
        param.width = width
        param.height = width
        mSoundEffectAnimationView.layoutParams = param
        mSoundEffectAnimationView.visibility = View.VISIBLE
    }

    //刷新均衡器选中状态
    private fun refreshEqualizerAdapter(hidden: Boolean) {
        if (hidden) {
            // Entering the page sends no snapshot, so the first show compares against null unless
            // the page was hidden before.
            currentEqualizerItem = OpenApiSDK.getEqualizerApi().getCurrentEqualizer()
        } else {
            val tempEq = OpenApiSDK.getEqualizerApi().getCurrentEqualizer()

            if (tempEq != currentEqualizerItem)
                mSoundEffectAdapter.refreshEqualizer()
        }
    }

    // 按可用宽度计算列数（至少4列）并重建网格布局
    private fun refreshRecyclerViewGridLayout() {
        // Runs after the current layout pass, so the content width and mRecyclerView.top read by
        // layoutAnimationView come from the laid-out views.
        mRecyclerView.post {
            val itemColumnSpace = columnSpacing
            val itemWidth = if (UIResolutionHandle.isCompactLayout()) smallItemWidth else largeItemWidth
            val minRemainingSpace = itemWidth * 0.8
            val itemSpace = itemWidth + itemColumnSpace
            val width = QQMusicUIConfig.getContentWidth() - sidePadding * 2
            val remainingSpace = width % itemSpace
            var column = width / itemSpace
            // A partial column is added when the leftover space exceeds 80% of an item width. With
            // item width 100, gap 10 and width 530, 4 columns leave 90, which is more than 80, so
            // 5 columns are used and finalItemWidth = (530 − 40) / 5 = 98.
            if (remainingSpace > minRemainingSpace) {
                column++
            }
            if (column < 4) {
                column = 4
            }
            val finalItemWidth = (width - (column - 1) * itemColumnSpace) / column
            MLog.i(
                TAG,
                "refreshRecyclerViewGridLayout itemWidth = $itemWidth, itemColumnSpace = $itemColumnSpace, column = $column, remainingSpace = $remainingSpace, width = $width, finalItemWidth = $finalItemWidth"
            )
            mSoundEffectAdapter.setItemWidth(finalItemWidth)
            mSoundEffectAdapter.setItemWidthOffset(itemColumnSpace)
            mSoundEffectAdapter.setListLength(column)
            itemDecoration?.let { mRecyclerView.removeItemDecoration(it) }
            itemDecoration = createItemDecoration(itemColumnSpace, column)
            itemDecoration?.let { mRecyclerView.addItemDecoration(it) }
            val manager = GridLayoutManager(activity, column)
            // A span larger than the column count would break GridLayoutManager, so such items
            // fall back to one span and an error is logged.
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val spanSize = mSoundEffectAdapter.getSpanSize(position)
                    if (spanSize > column) {
                        MLog.e(TAG, "getSpanSize error spanSize = $spanSize, column = $column")
                        return 1
                    }
                    return spanSize
                }
            }
            mRecyclerView.layoutManager = manager
            // Setting the adapter again after the new layout manager rebinds every item at the new
            // item width.
            mRecyclerView.adapter = mSoundEffectAdapter
            layoutAnimationView(finalItemWidth, itemColumnSpace)
            MonitorHelper.monitorRecyclerView(mRecyclerView, tag())
        }
    }

    private fun retryLoad() {
        mPageStateView.showLoading()
        // The result arrives through the soundEffectListState collector, which replaces the
        // loading state.
        viewModel.fetchSoundEffectDataConfig()
    }

    override fun isPlayBarHidden(): Boolean {
        // With translucent bars this page never hides the play bar; otherwise the base class
        // decides.
        return if (FeatureUtils.isTranslucentBars) {
            false
        } else {
            super.isPlayBarHidden()
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="sound effect">
    //调用音效设置接口
    private fun setEffect(item: SoundEffectItem, notify: Boolean) {
        // Called with notify false from a click and with notify true after a successful
        // activation, so activation is attempted at most once per click; a repeated 200 or 208
        // then goes directly to the VIP alert.
        val errorCode = viewModel.setSoundEffectType(item)
        when (errorCode) {
            200, 208 -> {
                // Codes 200 and 208 try activation when the activator allows it for this item;
                // otherwise, or when activation fails, the VIP alert for the item's vipFlag is
                // shown.
                if (!notify && Global.getSoundEffectActivator().canActivateEffect(item)) {
                    Global.getSoundEffectActivator()
                        .activateEffect(item, object : PlayCallback {
                            override fun onSuccess() {
                                setEffect(item, true)
                            }

                            override fun onFailure(errCode: Int, msg: String?) {
                                MLog.i(
                                    TAG,
                                    "[setEffect], onFailure errCode:$errCode msg:$msg"
                                )
                                showVipBlockAlert(item.vipFlag)
                            }
                        })
                } else {
                    showVipBlockAlert(item.vipFlag)
                }
            }

            210 -> {
                LoginDialog().showInActivity()
            }

            0 -> {
                // On success the stored sound effect type is cleared before the page and
                // preference status are updated, and the change is recorded for the onDestroy
                // statistic.
                SoundHandlerPreference.getInstance().clearSoundEffectType()
                updateSoundEffect(item)
                hasSetEffect = true
            }

            else -> MLog.e(TAG, "SoundEffectAdapter ignore errorCode = $errorCode")
        }
    }

    private fun showContent(show: Boolean, loadState: QQMusicCarLoadState) {
        MLog.i(TAG, "showContent isShowContent = $show, loadState = ${loadState.name}")
        // INVISIBLE keeps the list laid out, so its size and position stay available while a state
        // view covers it.
        mRecyclerView.visibility = if (show) View.VISIBLE else View.INVISIBLE
        if (show) {
           mPageStateView.visibility = View.GONE
        } else if (loadState === QQMusicCarLoadState.Loading) {
            mPageStateView.showLoading()
        } else if (loadState === QQMusicCarLoadState.Error) {
            // With a network, a click on the failure view simply retries; without one, a click
            // checks the network again and retries only if it has returned, otherwise it shows a
            // toast.
            if (NetworkUtil.isNetworkAvailable(MusicApplication.getContext())) {
                mPageStateView.showLoadFailed().setOnClickListener { retryLoad() }
            } else {
                mPageStateView.showNetworkError().setOnClickListener {
                    if (NetworkUtil.isNetworkAvailable(MusicApplication.getContext())) {
                        retryLoad()
                    } else {
                        ToastBuilder.showLongKeyTextArgs("NO_NETWORK")
                    }
                }
            }
        } else {
            // Reached only with show false and a state other than Loading or Error; the state view
            // is hidden and the list stays invisible.
            mPageStateView.hideState()
        }
    }

    // 检查过期音效逻辑
    private fun showExpiredDialogIfNeeded() {
        val (effectName, vipFlag) = viewModel.getVipSoundEffectInfo()
        MLog.i(TAG, "[showExpiredDialogIfNeed] vip effectName: $effectName, vipFlag: $vipFlag")
        // An empty name means no VIP effect needs checking, and the method does nothing.
        if (effectName.isNotEmpty()) {
            // A logged-out user with a VIP effect has it reset to the default without a dialog.
            if (vipFlag > 0 && !UserHelper.isLoggedIn()) {
                MLog.d(TAG, "showExpiredDialogIfNeed not login set default effect")
                viewModel.setSoundEffectType(SoundEffectItem.EMPTY)
                updateSoundEffect(SoundEffectItem.EMPTY)
                return
            }

            // The suffix is appended only when it is missing, so the tip never repeats it.
            val name = if (effectName.endsWith("音效")) {
                effectName
            } else {
                "${effectName}音效"
            }
            val tip = "会员已到期，${name}已关闭，续费后继续使用"
            SimpleTipDialog.CommonTipDialogBuilder()
                .setContent(tip)
                .setTextCancel("取消")
                .setTextConfirm("续费")
                .setOnConfirmListener {
                    showVipBlockAlert(vipFlag)
                }
                .build().show3(childFragmentManager, TAG)
            //过期则设置为默认音效
            viewModel.setSoundEffectType(SoundEffectItem.EMPTY)
            updateSoundEffect(SoundEffectItem.EMPTY)
        }
    }

    // 更新音效状态
    private fun updateSoundEffect(item: SoundEffectItem) {
        // An sdkId of -1 marks no effect: the preference status becomes 0, the off image is shown
        // and the given item is selected as is.
        if (item.sdkId != -1) {
            // The selected item is looked up by sdkId in the current list, so the adapter receives
            // the list's own instance; an unknown id selects SoundEffectItem.EMPTY and logs an
            // error.
            var target = viewModel.soundEffectListState.value.find { it.sdkId == item.sdkId }
           if (target == null) {
                MLog.e(TAG, "updateSoundEffect error can not found sdkId = ${item.sdkId}, name = ${item.name}")
                target = SoundEffectItem.EMPTY
           }
            // Preference status 2 marks a large-mode effect and 1 any other active effect.
            if (target.isLargeModeEffect()) {
                SoundHandlerPreference.getInstance().setSoundEffectStatus(2)
            } else {
                SoundHandlerPreference.getInstance().setSoundEffectStatus(1)
            }
            // 更新UI代码（如通知Adapter刷新）
            mSoundEffectAdapter.setSelectedItem(target)
            showEffectIcon(R.drawable.sound_effect_on_bg)
        } else {
            SoundHandlerPreference.getInstance().setSoundEffectStatus(0)
            showEffectIcon(R.drawable.sound_effect_off_bg)
            mSoundEffectAdapter.setSelectedItem(item)
        }
    }

    // </editor-fold>
}
