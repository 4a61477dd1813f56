/*
 * Shows the user's purchased songs or purchased albums in one recycler list, chosen by the "type"
 * argument. onCreate reads that argument, picks the matching item in MinePageTabViewModel and sets
 * the title. onViewCreated then switches the view model's tab, starts collecting both purchased
 * flows into updateList, and calls loadData. pageType also decides grid mode, divider spacing and
 * the list background, and only reaches them once onCreate has run. Every method first tests one
 * bit of SwordSwitches.switches3; when that bit is set and the SwordProxy call reports
 * isSupported, the proxy's result or early return replaces the body.
 */
package com.tencent.qqmusiccar.v3.home.mine

import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.v2.common.QQMusicCarRVCleanAdapterFragment
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumCleanHolder
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.GridCleanAdapter
import com.tencent.qqmusiccar.v3.fragment.detail.DetailLoadMoreViewHolder
import com.tencent.qqmusiccar.v3.home.mine.data.SelfPropertyItemData
import com.tencent.qqmusiccar.v3.home.mine.viewholder.MinePageSongInfoViewHolder
import com.tencent.qqmusiccar.v3.home.mine.viewmodel.MinePageTabViewModel
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@QQMusicCarNavDestination
class MinePurchaseFragment : QQMusicCarRVCleanAdapterFragment() {

    /**
     * Created on first use and, unless the proxy supplies one, scoped to this fragment through
     * ViewModelProvider, so one instance serves onCreate, onViewCreated and the adapter callbacks.
     */
    private val viewModel: MinePageTabViewModel by lazy {
        val switches3 = SwordSwitches.switches3
        // `shr 3 and 1` isolates bit 3 of that byte; each guarded method here tests its own index
        // and bit in the same way.
        if (switches3 != null && (switches3[1020].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this@MinePurchaseFragment, 30564)
            if (proxyOneArg.isSupported) {
                return@lazy (proxyOneArg.result as MinePageTabViewModel)
            }
        }
        ViewModelProvider(this@MinePurchaseFragment).get(MinePageTabViewModel::class.java)
    }

    /**
     * A value other than "song" or "album" picks the song provider and non-grid mode, but gets the
     * parent's divider spacing and no rounded background.
     */
    private var pageType: String = "song"
    /**
     * Replaced in onCreate by the album or single title; getTitle returns whatever is current.
     */
    private var pageTitle: String = "已购"

    override fun getTitle(): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[907].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 29664)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as String)
            }
        }
        return pageTitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[908].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 29666).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)

        // With no arguments, or no "type" key, pageType stays "song".
        arguments?.let {
            pageType = it.getString("type", "song")
        }
        // onPropertyItemClick receives id 30 for albums and 31 otherwise, before any view exists,
        // so the view model's current item is set before onViewCreated calls switchTab and
        // loadData.
        if (pageType == "album") {
            // 切换已购专辑
            viewModel.onPropertyItemClick(SelfPropertyItemData(30, "已购"))
            pageTitle = "已购专辑"
        } else {
            // 切换已购单曲
            viewModel.onPropertyItemClick(SelfPropertyItemData(31, "已购"))
            pageTitle = "已购单曲"
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[908].toInt() shr 2 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(
                    view,
                    savedInstanceState
                ), this, 29667
            ).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)

        // Runs after the item was chosen in onCreate and before loadData, which relies on the view
        // model's current provider.
        viewModel.switchTab()
        viewModel.pauseCurrentProvider(0)

        // Only the song list gets the rounded skin background; the album grid is left without it.
        if (pageType == "song") {
            recyclerView.background = SkinCompatResources.getDrawable(R.drawable.skin_md1_all_radius_10dp)
        }

        // Both flows are collected whatever pageType is; a null flow ends its coroutine at once.
        // lifecycleScope stops collection when the fragment is destroyed.
        lifecycleScope.launch {
            viewModel.purchasedSongFlow?.collectLatest { data ->
                updateList(data?.dataList)
            }
        }
        lifecycleScope.launch {
            viewModel.purchasedAlbumFlow?.collectLatest { data ->
                updateList(data?.dataList)
            }
        }

        loadData()
    }

    /**
     * Shows the loading state and asks the view model for the current provider's data. Results
     * arrive only through the flows collected in onViewCreated. It is also the retry action of the
     * empty state.
     */
    private fun loadData() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[908].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 29668).isSupported) {
            return
        }
        showLoading()

        viewModel.loadCurrentProviderData()
    }

    /**
     * Receives dataList from either purchased flow. A non-empty list shows the content view and
     * replaces the adapter's data.
     */
    private fun updateList(list: List<Any>?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[908].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(list, this, 29669).isSupported) {
            return
        }
        // Only an empty list shows the empty state; a null list is handed to the adapter
        if (list != null && list.isEmpty()) {
            showEmptyContent {
                loadData()
            }
            return
        }

        showContentView(true)

        cleanAdapter.setData(list)
    }

    override fun getDividerSpacing(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[909].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 29673)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Int)
            }
        }
        // Songs get zero spacing; "album" and any other type use the parent's value.
        return when (pageType) {
            "song" -> 0
            else -> super.getDividerSpacing()
        }
    }

    override fun createCleanAdapter(): CleanAdapter {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[908].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 29670)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as CleanAdapter)
            }
        }
        // Both holders are registered, so the same adapter can bind album items or song items.
        return GridCleanAdapter(this).apply {
            registerHolders(
                QQMusicCarAlbumCleanHolder::class.java,
                MinePageSongInfoViewHolder::class.java,
            )

            // The first lambda asks the view model for the next page. The second tells the
            // load-more row whether more exists, answered by hasCurrentProviderData. Each has its
            // own switch bit.
            addLoadMore(DetailLoadMoreViewHolder::class.java, {
                val loadMoreSwitches = SwordSwitches.switches3
                if (loadMoreSwitches != null && (loadMoreSwitches[1016].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(null, this@MinePurchaseFragment, 30536).isSupported) {
                    return@addLoadMore
                }
                viewModel.loadMore()
            }, {
                val hasMoreSwitches = SwordSwitches.switches3
                if (hasMoreSwitches != null && (hasMoreSwitches[1010].toInt() shr 4 and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this@MinePurchaseFragment, 30485)
                    if (proxyOneArg.isSupported) {
                        return@addLoadMore (proxyOneArg.result as Boolean)
                    }
                }
                viewModel.hasCurrentProviderData()
            })
        }
    }

    /**
     * Only "album" lays out as a grid, which pairs with the album holder registered in
     * createCleanAdapter.
     */
    override fun isGridMode(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[908].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 29672)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Boolean)
            }
        }
        return pageType == "album"
    }

    /**
     * Layout and page style are the same for both types; only the proxy path can return something
     * else.
     */
    override fun getLayoutId(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[908].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 29665)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Int)
            }
        }
        return R.layout.fragment_qqmusiccar_recyclerview_title
    }

    override fun getPageStyle(): BaseFragment.PageStyle {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[908].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 29671)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as BaseFragment.PageStyle)
            }
        }
        return BaseFragment.PageStyle.FULL
    }

    companion object
}
