/*
 * Shows a settings screen where the user picks a player page style and an immersive lyric style
 * from a grid with two titled sections. The view model's style list flow delivers a pair of list
 * states. onStateChanged maps their load states onto the page state view and, once both succeed,
 * updateRecyclerData builds the adapter list. A click goes through onStyleClick, which checks
 * login, a claimable trial and VIP level before applying the style. When login or a trial claim
 * must come first, the style is kept in pendingTryStyle and the list is refreshed, so
 * trySetPendingStyle can apply it once the refreshed list reports it usable.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.PlayerStyleData
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusic.openapisdk.playerui.LyricStyleManager
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyleManager
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.isInSpecialStyleIds
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.ext.applyButtonPressEffect
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerStyleSettingViewMode
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.PlayerStyleCleanAdapter
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.PlayerStyleItemHolder
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.PlayerStyleTitleHolder
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.PlayerStyleTitleItem
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.applyStatusBarTopMargin
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccar.v2.view.ConfirmDialog
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v2.view.PlayerLoadingDialog
import com.tencent.qqmusiccar.v2.viewmodel.longradio.LoadState
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.statistics.beacon.PlayerEventFrom
import com.tencent.qqmusiccommon.util.runOnMainThread
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

@QQMusicCarNavDestination
public class PlayerStyleFragment : BaseFragment() {


    /**
     * Both view models are scoped to the application object rather than this fragment, so the same
     * instances and the state they hold outlive this page and are shared by every instance of it.
     */
    private val playerStyleViewModel: PlayerStyleSettingViewMode =
        ViewModelProvider(
            MusicApplication.getInstance(),
            PlayerStyleSettingViewMode.provideFactory()
        ).get(PlayerStyleSettingViewMode::class.java)

    private val userViewModel: UserViewModel =
        ViewModelProvider(
            MusicApplication.getInstance(),
            UserViewModel.provideFactory()
        ).get(UserViewModel::class.java)

    private lateinit var mPageStateView: PageStateView

    private lateinit var mAdapter: CleanAdapter

    /**
     * Set by refreshAndPendingSet after a login or trial claim, read by trySetPendingStyle on each
     * list update, and cleared at the start of every onStyleClick, so a pending style is applied
     * at most once.
     */
    private var pendingTryStyle: PlayerStyleData? = null

    override fun getPageType(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The refresh starts before any view exists; its result arrives later through
        // styleListFlow, which initData collects.
        playerStyleViewModel.refreshStyleList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(UIResolutionHandle.resolveLayoutRes(R.layout.fragment_settings_player_style), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        view.findViewById<Guideline>(R.id.status_bar_top_line)?.applyStatusBarTopMargin()
        val back = view.findViewById<AppCompatImageView>(R.id.back)
        back.applyButtonPressEffect()
        back.setOnClickListener { NavControllerProxy.navigateUp() }

        val recyclerView =
            view.findViewById<RecyclerView>(R.id.player_style_mode_content)
        // Maps the resolution type to a grid column count, e.g. type 4 gives 5 columns, types 1, 2
        // and 6 give 3, and any unlisted type falls back to 4.
        val column = when (UIResolutionHandle.getResolutionType()) {
            1, 2 -> 3
            3 -> 4
            4 -> 5
            6 -> 3
            else -> 4
        }

        // Item clicks are routed into onStyleClick, the single entry point for applying a style.
        mAdapter = PlayerStyleCleanAdapter(this) { data ->
            onStyleClick(data as PlayerStyleData)
        }.apply {
            registerHolders(PlayerStyleItemHolder::class.java)
            registerHolders(PlayerStyleTitleHolder::class.java)
        }
        // Attaching the adapter and layout manager is deferred to the view's message queue; data
        // set into mAdapter before then is shown once the adapter is attached.
        recyclerView.post { setupRecyclerView(recyclerView, column) }

        // SRC_IN keeps each drawable's shape and alpha but replaces its colour with the current
        // skin colour.
        back.background?.colorFilter = PorterDuffColorFilter(
            SkinCompatResources.getColor(R.color.md1),
            PorterDuff.Mode.SRC_IN
        )

        back.drawable?.colorFilter = PorterDuffColorFilter(
            SkinCompatResources.getColor(R.color.c2),
            PorterDuff.Mode.SRC_IN
        )

        mPageStateView = view.findViewById(R.id.page_state_view)
        // The loading state stays up until the first pair of list states arrives from the flow.
        mPageStateView.showLoading()
        initData()

        ExposureStatistics.obtainByType(5017262).report()
    }

    private fun setupRecyclerView(recyclerView: RecyclerView, column: Int) {
        recyclerView.adapter = mAdapter
        GridLayoutManager(context, column).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Title items take a whole row and styles one cell each, so with 4 columns
                    // each section header sits on its own line above its styles.
                    return when (mAdapter.getData(position)) {
                        is PlayerStyleTitleItem -> column
                        else -> 1
                    }
                }
            }
        }.let { layoutManager ->
            recyclerView.layoutManager = layoutManager
        }

        recyclerView.addItemDecoration(
            MyItemDecoration(
                column,
                itemOffsetPx, itemSpacingPx
            )
        )
    }

    private fun initData() {
        // Both collectors are tied to the view lifecycle. A user change triggers a list
        // reload, which comes back through styleListFlow.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // The first state holds the player page styles and the second the immersive lyric
            // styles, matching the two section titles built in updateRecyclerData.
            playerStyleViewModel.styleListFlow.collect { (firstState, secondState) ->
                onStateChanged(firstState, secondState)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            userViewModel.getUserIdChangeSharedFlow().collect {
                onRefreshSignal(it)
            }
        }
    }

    private fun updateRecyclerData(
        beforeListState: PlayerStyleSettingViewMode.PlayerStyleListState?,
        afterListState: PlayerStyleSettingViewMode.PlayerStyleListState?
    ) {
        val firstList = beforeListState?.data
        val secondList = afterListState?.data
        // Both lists are required; if either is null the adapter keeps its previous data and no
        // pending style is checked.
        if (firstList == null || secondList == null) {
            MLog.w(TAG, "[initRecyclerData] data is null")
            return
        }
        val firstSize = firstList.size
        val secondSize = secondList.size
        MLog.i(TAG, "[initRecyclerData] first size = $firstSize, second size = $secondSize")
        // With 3 page styles and 2 lyric styles the list holds 7 entries: title 0, three styles,
        // title 1, two styles.
        val data: ArrayList<Any> = arrayListOf()
        data.add(PlayerStyleTitleItem("播放页模式", 0))
        data.addAll(firstList)
        data.add(PlayerStyleTitleItem("沉浸式歌词", 1))
        data.addAll(secondList)
        mAdapter.setData(data)

        // Checked after every list update, so a style chosen before a login or trial claim is
        // applied as soon as the refreshed list includes it.
        trySetPendingStyle(data)
    }

    private fun trySetPendingStyle(data: ArrayList<Any>) {
        pendingTryStyle?.let { tryStyle ->
            var style:PlayerStyleData? = null
            for (item in data) {
                val playerStyle = item as? PlayerStyleData
                // A match needs the same id and type and canUse true; if none is found,
                // pendingTryStyle stays set and is checked again on the next update.
                if (playerStyle != null && tryStyle.id == playerStyle.id &&
                    tryStyle.type == playerStyle.type && playerStyle.canUse == true) {
                    style = playerStyle
                    break
                }
            }
            style?.let {
                MLog.i(TAG, "pendingTryStyle refresh suc, start to set. $it")
                // onStyleClick clears pendingTryStyle first, so this runs at most once for each
                // pending style.
                onStyleClick(it)
            }
        }
    }

    private suspend fun onStateChanged(
        firstState: PlayerStyleSettingViewMode.PlayerStyleListState?,
        secondState: PlayerStyleSettingViewMode.PlayerStyleListState?
    ) {

        val firstLoadState = firstState?.loadState
        val secondLoadState = secondState?.loadState
        MLog.i(
            TAG,
            "[initData] first state = $firstLoadState, second state = $secondLoadState"
        )

        mPageStateView.visibility = View.VISIBLE
        // LOADING is checked before FAIL, so a LOADING first state with a FAIL second state still
        // shows loading.
        if (firstLoadState == LoadState.LOADING ||
            secondLoadState == LoadState.LOADING
        ) {
            mPageStateView.showLoading()
            return
        }

        if (firstLoadState == LoadState.FAIL ||
            secondLoadState == LoadState.FAIL
        ) {
            mPageStateView.showLoadFailed().setOnClickListener {
                onRetryClick(it)
            }
            return
        }

        // Any combination not matched above leaves the state view visible with whatever it showed
        // last.
        if (firstLoadState == LoadState.SUCCESS &&
            secondLoadState == LoadState.SUCCESS
        ) {
            mPageStateView.visibility = View.GONE
            updateRecyclerData(firstState, secondState)
        }
    }

    /**
     * The emitted user id is ignored; any user change simply reloads both lists.
     */
    private suspend fun onRefreshSignal(any: Long) {
        playerStyleViewModel.refreshStyleList()
    }

    /**
     * Integer division truncates, e.g. 172800 seconds gives 2 days and 100000 seconds gives 1.
     */
    private fun secondsToDays(seconds: Long): Long = seconds / (24 * 60 * 60)

    private fun onRetryClick(view: View) {
        playerStyleViewModel.refreshStyleList()
    }

    private fun onStyleClick(data: PlayerStyleData) {
        pendingTryStyle = null
        val loadingDialog = activity?.let {
            PlayerLoadingDialog<Unit>(it, "设置中")
        }
        // Only built here; it runs solely from the branch below where the user is allowed to use
        // the style.
        val setRunnable = {
            if (data.type == 5000) {
                val styleManager = LyricStyleManager
                if (styleManager.getCurrentPlayerStyle().id != data.id) {
                    PlayerEventFrom.report(1021237, mapOf("string3" to data.id.toString()))
                    styleManager.setLyricStyle(data, object : PlayerStyleManager.PlayerStyleLoaderListener {
                        override fun onStyleLoadStarted(playerStyleData: PlayerStyleData) {
                            // Listener callbacks are moved onto the main thread before they touch
                            // the dialog, adapter or toast.
                            runOnMainThread {
                                loadingDialog?.show()
                            }
                        }

                        override fun onProgress(progress: Float) {

                        }

                        override fun onStyleApplied(styleData: StyleData) {
                            runOnMainThread {
                                loadingDialog?.dismiss()
                                // Rebinds all holders once the new style has been applied.
                                mAdapter.notifyDataSetChanged()
                                ToastBuilder.showSuccess("PLAYER_STYLE_SET_SUCCESS") // 设置成功
                            }
                        }

                        override fun onStyleFailed(code: Int, playerStyleData: PlayerStyleData, error: String?) {
                            runOnMainThread {
                                loadingDialog?.dismiss()
                                ToastBuilder.showFailure("PLAYER_STYLE_SET_FAIL") // 设置失败
                            }
                        }
                    })

                }
            } else {
                val currentStyle = PlayerStyleManager.getCurrentPlayerStyle()
                if (currentStyle.id != data.id) {
                    PlayerEventFrom.report(1018563, mapOf("string3" to data.id.toString()))
                    // Progress comes back as load states: LOADING shows the dialog, SUCCESS and
                    // FAIL dismiss it with a toast, and any other state is ignored.
                    playerStyleViewModel.applyStyle(
                        data,
                        false
                    ) { loadSta ->
                        runOnMainThread {
                            when (loadSta.loadState) {
                                LoadState.LOADING -> {
                                    loadingDialog?.show()
                                }

                                LoadState.SUCCESS -> {
                                    mAdapter.notifyDataSetChanged()
                                    loadingDialog?.dismiss()
                                    ToastBuilder.showSuccess("PLAYER_STYLE_SET_SUCCESS") // 设置成功
                                }

                                LoadState.FAIL -> {
                                    loadingDialog?.dismiss()
                                    ToastBuilder.showFailure("PLAYER_STYLE_SET_FAIL") // 设置失败
                                }

                                else -> {}
                            }
                        }
                    }
                }
            }
        }

        // Checks run in a fixed order: login or a special id, then a claimable trial, then VIP
        // level, and only then is the style applied; a logged-out user picking a non-special id
        // gets the login dialog instead.
        if (UserHelper.isLogin() || isInSpecialStyleIds(data.id)) {
            // An unusable style with a profit status of 1 offers the trial and returns before the
            // VIP check runs.
            if (data.canUse == false && data.userProfit?.status == 1) {
                // 有会员权益，提示领取
                showTryUseDialog(data)
                return
            }
            if (isVipRequired(data)) {
                // 需要会员
                BlockAlertHelper.showBlockPageByUrl(data.blockUrl)
            } else {
                setRunnable()
            }
        } else {
            MLog.e(TAG, "need login")
            val dialog = LoginDialog().apply {
                setCloseable(false)
                setLoginInterface { loginSuccess ->
                    if (loginSuccess) {
                        runOnMainThread {
                            // After login the list is refreshed so canUse reflects the new
                            // account, and the style is applied through the pending path.
                            refreshAndPendingSet(data)
                        }
                        MLog.i(TAG, "login success")
                    }
                    false
                }
            }
            dialog.showDialog()
        }
    }

    private fun refreshAndPendingSet(v: PlayerStyleData) {
            MLog.i(TAG, "refreshAndPendingSet:$v")
            playerStyleViewModel.refreshStyleList()
            pendingTryStyle = v
    }

    private fun showTryUseDialog(data: PlayerStyleData) {
        activity?.let { activity ->
            val time = data.userProfit?.time ?: 0L
            val days = secondsToDays(time)
            val strMsg = "该样式为${"会员"}权益，领取后可免费试用${days}天，是否领取"

            fun onTryUseCancel(view: View) {
            }

            fun onTryUseConfirm(view: View) {
                OpenApiSDK.getOpenApi().savePlayerStyle(data) { openApiResponse ->
                    if (openApiResponse.data == true) {
                        refreshAndPendingSet(data)
                    } else {
                        MLog.i(TAG, "[showTryUseDialog] failed")
                        ToastBuilder.showInfo("UNABLE_TRY_USE")
                    }
                }
            }
            ConfirmDialog(
                activity, strMsg, "取消", ::onTryUseCancel, "领取", ::onTryUseConfirm
            ).show()
        }

    }

    /**
     * canUse true always wins. Otherwise level 2 needs a super VIP and level 1 a VIP; e.g. level 1
     * with a VIP user returns false and the style is applied, while any other level never blocks.
     */
    private fun isVipRequired(data: PlayerStyleData): Boolean {
        if (data.canUse == true) {
            return false
        }
        if (data.vipLevel == 2 &&
            UserHelper.isSuperVipUser().not()
        ) {
            // 需要会员
            return true
        }
        if (data.vipLevel == 1 &&
            UserHelper.isVipUser().not()
        ) {
            return true
        }
        return false
    }

    public companion object {
        private val TAG = "PlayerStyleFragment"
        /**
         * Converted from dp once, when the companion object is initialised.
         */
        private val itemSpacingPx = 7.dpToPxInt() // 间距
        private val itemOffsetPx = 6.dpToPxInt().toFloat() // 间距
    }
}
