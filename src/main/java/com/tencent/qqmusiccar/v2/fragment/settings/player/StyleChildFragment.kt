/*
 * Shows one tab of style choices in a grid, and pageType decides what the tab holds and which
 * manager it follows: 2 uses PlayerStyleManager, 3 uses LyricStyleManager, 4 uses
 * DeskLyricManager, and 1 puts an AppStyleData entry first. onCreate asks the shared view model
 * for data and registers a loader listener, and onDestroy removes it. onViewCreated builds the
 * adapter and grid and then calls initData, whose collector passes each successful list to
 * initRecyclerData. initRecyclerData rebuilds the rows and the id-to-index map. Taps go through
 * clickInvoke, which checks throttling, light-effect support, login, trial claims and VIP level
 * before running StyleChildFragmentClickInvokeAction.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player

import com.tencent.qqmusic.openapisdk.playerui.data.StyleDataType
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.AppStyleData
import com.tencent.qqmusic.openapisdk.model.PlayerStyleData
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusic.openapisdk.playerui.CarouselLyricStyleManager
import com.tencent.qqmusic.openapisdk.playerui.DeskLyricManager
import com.tencent.qqmusic.openapisdk.playerui.LyricStyleManager
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyleManager
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyleManager.PlayerStyleLoaderListener
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.isInSpecialStyleIds
import com.tencent.qqmusiccar.business.player.isSkinCompatEnabled
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.getPortraitResId
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerStyleSettingViewMode
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.AppStyleItemHolder
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.PlayerStyleCleanAdapter
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.PlayerStyleItemHolder
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.PlayerStyleManagerUtil
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.PlayerStyleTitleHolder
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.PlayerStyleTitleItem
import com.tencent.qqmusiccar.v2.utils.LightEffectConfig
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccar.v2.view.ConfirmDialog
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.DiyBackgroundViewModel
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.statistics.beacon.PlayerEventFrom
import com.tencent.qqmusiccommon.util.runOnMainThread
import com.tencent.qqmusiccommon.util.runOnMainThreadDelayed
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable
import java.util.concurrent.ConcurrentHashMap

/**
 * Only the argument is compared; the receiver is not read. The result is true just when styleType
 * is 8000.
 */
fun StyleDataType.isPlayerStyleType(styleType: Int): Boolean {
    return 8000 == styleType
}

@QQMusicCarNavDestination(isShowPlayBar = false)
class StyleChildFragment : BaseFragment(), SkinCompatSupportable {

    /**
     * Assigned in onViewCreated before initData starts collecting, because
     * PlayerStyleStateCollector switches it between loading, failed and hidden on each emission.
     */
    internal lateinit var pageStateView: PageStateView

    companion object {
        private const val TAG = "StyleChildFragment"

        /**
         * Both spacing values are computed once, when the companion is first loaded. onViewCreated
         * passes them to MyItemDecoration.
         */
        var gridSpacing = 7.dpToPxInt()
            private set

        var gridSpacingFloat = 6.dpToPxInt().toFloat()
            private set

        /**
         * The previewUrl keys carry a p_ or h_ prefix chosen by orientation. When the dark URL is
         * non-empty, the result is the light URL if skin compat is enabled and the dark URL if
         * not. If the result is still empty, the code falls back to playerPPic or playerHPic.
         * Example in landscape with h_light "a" and h_dark "b": skin compat off gives "b". With
         * h_dark empty the result is "a". With both empty it is the playerHPic value. Null data
         * returns null.
         */
        fun getPreviewImageUrl(data: StyleData?): String? {
            if (data == null) {
                return null
            }
            val prefix = if (UIResolutionHandle.isCurrentPortrait()) "p_" else "h_"
            val playerUIKey = if (UIResolutionHandle.isCurrentPortrait()) "P" else "H"

            var light = data.previewUrl?.get(prefix + "light")
            val dark = data.previewUrl?.get(prefix + "dark")
            val selected = if (isSkinCompatEnabled()) light else dark
            if (!TextUtils.isEmpty(dark)) {
                light = selected
            }
            if (TextUtils.isEmpty(light)) {
                light = data.previewUrl?.get("player${playerUIKey}Pic")
            }
            return light
        }
    }

    /**
     * Both view models come from the application-level provider, so every StyleChildFragment tab
     * shares one instance. The style view model keeps its states keyed by page type.
     */
    val playerStyleViewModel: PlayerStyleSettingViewMode =
        ViewModelProvider(
            MusicApplication.getInstance(),
            PlayerStyleSettingViewMode.provideFactory()
        ).get(PlayerStyleSettingViewMode::class.java)

    private val userViewModel: UserViewModel =
        ViewModelProvider(
            MusicApplication.getInstance(),
            UserViewModel.provideFactory()
        ).get(UserViewModel::class.java)

    /**
     * Maps a style id to its index in the server list, not to its adapter row; findStylePosition
     * adds the title offset. Entries with a null id all map to key -1, and putAll keeps only the
     * last of them.
     */
    private var idToPosition = ConcurrentHashMap<Long, Int>()

    internal lateinit var adapter: CleanAdapter

    private var layoutManager: GridLayoutManager? = null

    /**
     * Set once a trial has been claimed. It stays set until a refreshed list holds a matching
     * usable entry and clickInvoke gets past its throttle and type checks.
     */
    private var pendingTryStyle: StyleData? = null

    private var styleLoaderListener: PlayerStyleLoaderListener? = null

    private var dataLoaded = true

    /** Whether the VIP status the style list depends on has been loaded (see UserVipStatusCollector). */
    var isUserVipStatusLoaded = false

    /**
     * Stays -1 until setPageType or restored state changes it. onCreate fetches and registers
     * listeners with this value, so it has to be set before the fragment is created.
     */
    internal var pageType: Int = -1

    override fun getPageType() = pageType

    fun setPageType(pageType: Int) {
        this.pageType = pageType
    }

    private fun initData() {
        // A style is captured at subscription time and refreshed after each redraw. The list is
        // redrawn only when an emitted style differs from it.
        if (pageType == 2) {
            var style = PlayerStyleManager.currentPlayerStyle()
            PlayerStyleManager.observe(viewLifecycleOwner) { cur ->
                if (style != cur) {
                    style = cur
                    adapter.notifyDataSetChanged()
                }
            }
        } else if (isLyricPage()) {
            var style: PlayerStyle = LyricStyleManager.getCurrentPlayerStyle()
            LyricStyleManager.observe(viewLifecycleOwner) { cur: PlayerStyle ->
                if (style != cur) {
                    style = cur
                    adapter.notifyDataSetChanged()
                }
            }
        } else if (pageType == 4) {
            // Desk lyric emissions redraw the list every time, without comparing against a cached
            // style.
            DeskLyricManager.observe(viewLifecycleOwner) {
                adapter.notifyDataSetChanged()
            }
        }

        // launchWhenCreated on the view lifecycle scope ends collection when the view is
        // destroyed. Every emission of the per-page map goes to PlayerStyleStateCollector.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            playerStyleViewModel.styleListsFlow.collect(PlayerStyleStateCollector(this@StyleChildFragment))
        }

        // 会员状态发生变化的时候需要刷新列表的样式状态
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            userViewModel.vipStatusStateFlow.collect {
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * A match needs the same id and type and canUse true. If the refreshed list still marks the
     * claimed style unusable, pendingTryStyle stays set and the next refresh tries again.
     */
    private fun applyPendingStyle(list: ArrayList<Any>) {
        // 存在待试听的样式
        if (pendingTryStyle != null) {
            list.find { style ->
                style is PlayerStyleData
                        && pendingTryStyle?.id == style.id
                        && pendingTryStyle?.type == style.type
                        && style.canUse == true
            }?.let {
                MLog.i(TAG, "pendingTryStyle refresh suc, start to set. $it")
                clickInvoke(it as PlayerStyleData)
            }
        }
    }

    /**
     * A null list returns early and leaves the previous rows and id map untouched. Example:
     * pageType 4 with a list holding one style of id 5 gives the rows title, the
     * nonePlayerStyleList entries, and that style, with idToPosition holding 5 mapped to 0.
     */
    internal fun initRecyclerData(list: List<StyleData>?) {
        if (list == null) {
            MLog.w(TAG, "[initRecyclerData] data is null")
            return
        }
        // 建立id到数组位置的映射关系
        idToPosition.clear()
        idToPosition.putAll(
            list.mapIndexed { index, playerStyleData ->
                (playerStyleData.id ?: -1L) to index
            }
        )

        MLog.i(TAG, "[initRecyclerData] type:$pageType size = ${list.size}")
        val newData = arrayListOf<Any>()
        if (pageType == 1) {
            newData.add(AppStyleData().apply { name = "默认"; type = 6000 })
            newData.addAll(list)
        } else if (pageType == 3) {
            newData.add(PlayerStyleTitleItem("沉浸式歌词", 3))
            newData.addAll(list)
        } else if (pageType == 4) {
            newData.add(PlayerStyleTitleItem("桌面歌词", 4))
            newData.addAll(PlayerStyleManagerUtil.nonePlayerStyleList)
            newData.addAll(list)
        } else {
            newData.addAll(list)
        }

        adapter.setData(newData)
        // Only page 3 passes its raw server list, without the title row, to
        // CarouselLyricStyleManager.
        if (isLyricPage()) CarouselLyricStyleManager.upgradeCarouselLyricStyle(list)

        // Runs after setData so the pending match searches the rows just installed.
        applyPendingStyle(newData)
    }

    /**
     * The checks run in a fixed order. Throttling comes first. Type 6000 opens a preview and skips
     * everything after it. A type the light-effect check rejects shows a toast. Login, a trial
     * claim, and VIP blocking follow. Only a style that passes all of them runs the click action.
     */
    private fun clickInvoke(data: StyleData) {
        if (Utils.isDefaultThrottled()) { // 防止过快点击触发多次事件
            return
        }

        // Type 6000 entries open StylePreViewFragment and report the id, without any login or VIP
        // check.
        if (data.type == 6000) {
            StylePreViewFragment.show(data)
            // 上报
            PlayerEventFrom.report(1021803, mapOf("string3" to data.id.toString()))
            return
        }

        if (StyleDataType
                .isCode7000(data.type) && !LightEffectConfig.isSupportLightEffect()
        ) {
            ToastBuilder.showToast("LYRIC_ANIMATION_TIPS")
            return
        }
        // Cleared here so a pending trial style is used at most once, whether it came from a tap
        // or from applyPendingStyle.
        pendingTryStyle = null
        val clickInvokeTask = StyleChildFragmentClickInvokeAction(data, this)
        // Logged-out users may only pick ids accepted by isInSpecialStyleIds. After a successful
        // login the whole check chain runs again on the main thread. The login callback returns
        // false in both outcomes.
        if (!UserHelper.isLoggedIn() && !isInSpecialStyleIds(data.id)) {
            MLog.e(TAG, "need login")
            LoginDialog().setFromInterceptor(false).setLoginInterface { isLogin ->
                if (isLogin) {
                    runOnMainThread { clickInvoke(data) }
                    MLog.i(TAG, "login success")
                }
                false
            }.showInActivity()
        } else {
            if (data.canUse == false && data.userProfit?.status == 1) { // 需要出领取弹窗
                showTryUseDialog(data)
                return
            }
            // Reached only by styles that are usable or have no claimable trial. A blocked style
            // opens the page at its blockUrl instead of being applied.
            if (needsVipOrLogin(data)) {
                BlockAlertHelper.showBlockPageByUrl(data.blockUrl)
                return
            }
            clickInvokeTask()
        }
    }


    /** Applies a chosen style through the same checks as a tap on it. */
    internal fun onStyleSelected(data: StyleData) {
        clickInvoke(data)
    }

    private fun showTryUseDialog(data: StyleData) {
        // Returns without a dialog when the fragment has no activity. Confirming casts the data to
        // PlayerStyleData and saves it. The save callback then marks the style pending and
        // refetches the list.
        val activity: FragmentActivity = this.activity ?: return
        // 需要出领取弹窗
        val time = data.userProfit?.time ?: 0L
        val text = "该样式为会员权益，领取后可免费试用${secondsToDays(time)}天，是否领取"
        ConfirmDialog(
            activity,
            text,
            "取消", {},
            "领取"
        ) {
            OpenApiSDK.getOpenApi().savePlayerStyle(data as PlayerStyleData) {
                setPendingStyle(data)
            }
        }.show()
    }

    /**
     * Integer division by 86400 seconds, so 259200 gives 3 and 100000 gives 1. A missing
     * userProfit time shows 0 days.
     */
    private fun secondsToDays(l: Long): Long {
        return l / (60 * 60 * 24)
    }

    private fun isLyricPage(): Boolean {
        return pageType == 3
    }

    /**
     * canUse true never needs anything. A vipLevel of 2 needs super VIP and 1 needs VIP. Any other
     * level, null included, needs nothing.
     */
    private fun needsVipOrLogin(data: StyleData): Boolean {
        if (data.canUse == true) {
            return false
        }
        return when (data.vipLevel) {
            2 -> {
                !UserHelper.isSuperVipUser()
            }

            1 -> {
                !UserHelper.isVipUser()
            }

            else -> {
                false
            }
        }
    }

    // 用来提供样式状态变更监听器
    private fun createPlayerStyleLoaderListenerIfNeed(): PlayerStyleLoaderListener? {
        // Pages 2 and 3 redraw only the affected row, found through findStylePosition, and ignore
        // styles whose id is not in the map. Download progress is passed as the change payload. A
        // cancel redraws after 50 ms. Page 4 redraws the whole list when a style is applied. Every
        // other page gets null, and onCreate registers nothing for it.
        return if (isLyricPage() || pageType == 2) {
            object : PlayerStyleLoaderListener {
                override fun onStyleLoadStarted(playerStyleData: PlayerStyleData) {
                    findStylePosition(playerStyleData)?.let { newPosition ->
                        runOnMainThread { adapter.notifyItemChanged(newPosition) }
                    }
                }

                override fun onStyleApplied(styleData: StyleData) {
                    // 刷新这一页的适配器
                    findStylePosition(styleData)?.let {
                        runOnMainThread { adapter.notifyItemChanged(it) }
                    }
                }

                override fun onDownloadProgress(playerStyleData: StyleData, progress: Float) {
                    // 刷新这一页的适配器
                    findStylePosition(playerStyleData)?.let {
                        runOnMainThread { adapter.notifyItemChanged(it, progress) }
                    }
                }

                override fun onCancel(playerStyleData: PlayerStyleData) {
                    // 刷新这一页的适配器
                    findStylePosition(playerStyleData)?.let {
                        runOnMainThreadDelayed({ adapter.notifyItemChanged(it) }, 50)
                    }
                }

                override fun onStyleFailed(errorCode: Int, playerStyleData: PlayerStyleData, errorMsg: String?) {
                    findStylePosition(playerStyleData)?.let { newPosition ->
                        runOnMainThread { adapter.notifyItemChanged(newPosition) }
                    }
                }
            }
        } else if (pageType == 4) {
            object : PlayerStyleLoaderListener {
                override fun onCancel(playerStyleData: PlayerStyleData) {
                    super.onCancel(playerStyleData)
                }

                override fun onStyleApplied(styleData: StyleData) {
                    runOnMainThread { adapter.notifyDataSetChanged() }
                }

                override fun onDownloadProgress(playerStyleData: StyleData, progress: Float) {
                }

                override fun onStyleLoadStarted(playerStyleData: PlayerStyleData) {
                }

                override fun onStyleFailed(errorCode: Int, playerStyleData: PlayerStyleData, errorMsg: String?) {
                    runOnMainThread { MLog.w(TAG, "[onFailed] desk lyric style") }
                }
            }
        } else {
            null
        }
    }

    /**
     * Example: on page 3 a style at index 0 maps to row 1, below the title, while on page 2 it
     * stays at row 0. A null id or an id missing from the map gives null.
     */
    private fun findStylePosition(data: StyleData): Int? {
        return data.id?.let { id ->
            idToPosition[id]?.let { oldPosition ->
                // 歌词页第一项是标题，需要加上1
                val newPosition: Int = if (isLyricPage()) {
                    oldPosition + 1
                } else oldPosition
                if (newPosition >= 0) {
                    newPosition
                } else {
                    null
                }
            }
        }
    }

    /**
     * The refetch is requested first, and the style is stored after it. applyPendingStyle then
     * looks for the style the next time initRecyclerData sets a list.
     */
    private fun setPendingStyle(styleData: StyleData) {
        MLog.i(TAG, "refreshAndPendingSet:$styleData")
        playerStyleViewModel.fetchPlayerStyleData(pageType)
        pendingTryStyle = styleData
    }

    override fun applySkin() {
        adapter.notifyDataSetChanged()
    }

    override fun getTitleResId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring the saved pageType before the fetch makes a recreated fragment load the same
        // tab. Without saved state, the value from setPageType is kept.
        savedInstanceState?.let {
            pageType = it.getInt("PAGE_TYPE", pageType)
        }
        playerStyleViewModel.fetchPlayerStyleData(pageType)
        // Registration uses the same pageType branches as onDestroy, so each manager releases
        // exactly the listener it received.
        styleLoaderListener = createPlayerStyleLoaderListenerIfNeed()
        if (isLyricPage()) {
            LyricStyleManager.registerPlayerStyleLoaderListener(styleLoaderListener)
        } else if (pageType == 2) {
            PlayerStyleManager.registerListener(styleLoaderListener)
        } else if (pageType == 4) {
            DeskLyricManager.registerPlayerStyleLoaderListener(styleLoaderListener)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        DiyBackgroundViewModel.instance.cleanMemoryData()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isLyricPage()) {
            LyricStyleManager.unregisterPlayerStyleLoaderListener(styleLoaderListener)
        } else if (pageType == 2) {
            PlayerStyleManager.unregisterListener(styleLoaderListener)
        } else if (pageType == 4) {
            DeskLyricManager.unregisterPlayerStyleLoaderListener(styleLoaderListener)
        }
        // Dropped after unregistering, so the listener and the fragment it captures are not kept.
        styleLoaderListener = null
    }

    override fun onResume() {
        super.onResume()
        // Reports an exposure event carrying the page type on every resume.
        ExposureStatistics.obtainByType(5017262).addStr6(pageType.toString()).submit()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        getPortraitResId(getHostActivity(), R.layout.fragment_settings_player_style),
        container,
        false
    )

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("PAGE_TYPE", pageType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The shared layout's back button is the player style page's; here the style page above
        // the tabs has its own, so this one is hidden and the list takes its place.
        view.findViewById<View>(R.id.back)?.visibility = View.GONE
        val mRecyclerView: RecyclerView = view.findViewById(R.id.player_style_mode_content)
        // Resolution types 1 and 6 give 3 columns, 2 and 3 give 4, 4 gives 5, and any other type
        // gives 4.
        val spanCount = when (UIResolutionHandle.getResolutionType()) {
            1 -> 3

            2, 3 -> 4

            4 -> 5

            6 -> 3

            else -> 4
        }
        // The adapter is created right away because initData's observers and
        // PlayerStyleStateCollector use it at once. Only attaching it and the grid to the
        // RecyclerView waits for post.
        adapter = PlayerStyleCleanAdapter(this) {
            clickInvoke(it)
        }
        adapter.registerHolders(PlayerStyleItemHolder::class.java)
        adapter.registerHolders(AppStyleItemHolder::class.java)
        adapter.registerHolders(PlayerStyleTitleHolder::class.java)

        mRecyclerView.post {
            mRecyclerView.adapter = adapter
            layoutManager = GridLayoutManager(context, spanCount)
            layoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // 标题项占满一行
                    return if (position == 0 && (pageType == 3 || pageType == 4)) spanCount else 1
                }
            }
            mRecyclerView.layoutManager = layoutManager
            mRecyclerView.addItemDecoration(MyItemDecoration(spanCount, gridSpacingFloat, gridSpacing))
        }

        pageStateView = view.findViewById(R.id.page_state_view)
        // Loading stays shown until the first state emission replaces it.
        pageStateView.showLoading()
        initData()
    }

}
