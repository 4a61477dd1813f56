/*
 * Shows the user's purchased long-audio albums as a paged list. refresh resets the page to 0,
 * clears the adapter, shows loading and calls loadData. loadData fetches one page from the shared
 * user-data view model, then shows the error or empty state, or appends the albums and stores the
 * next page number. The adapter's load-more footer calls loadData again while curPage is non-null.
 * Once resumed, the fragment refreshes, and it refreshes again on every non-null VIP info emission
 * from the application-scoped user view model.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.common.longradio.QQMusicCarLongAudioFragment
import com.tencent.qqmusiccar.v2.fragment.local.adapter.LoadMoreHolder
import com.tencent.qqmusiccar.v2.viewmodel.mine.MineUserDataViewModel
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/*
 * 已购听书
 */
class MinePurchaseLongAudioFragment : QQMusicCarLongAudioFragment() {

    //当前请求的页码
    private var curPage: Int? = 0
    //当前请求岛的job
    private var loadJob: Job? = null
    
    /**
     * Obtained with the application instance as owner, so this view model and its VIP flow are not
     * tied to this fragment's lifecycle.
     */
    private val userViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        UserViewModel.provideFactory()
    ).get(UserViewModel::class.java)

    private val userDataViewModel = MineUserDataViewModel.getInstance()

    /**
     * 请求更多数据
     */
    private fun loadData() {
        val switches1 = SwordSwitches.switches1
        // When this switch bit is set and the proxy reports the call as supported, the method
        // returns without doing its work; the same pattern guards each method and lambda below.
        if (switches1 != null && (switches1[670].toInt() shr 3 and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 5364).isSupported) {
                return
            }
        }
        loadJob?.cancel()
        // Read before launching, so the coroutine requests the page that was current at launch
        // even if curPage changes later.
        val curPageTemp = curPage
        if (curPageTemp != null) {
            loadJob = lifecycleScope.launch {
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[681].toInt() shr 5 and 1) > 0) {
                    if (SwordProxy.proxyOneArg(Unit, this, 5454).isSupported) {
                        return@launch
                    }
                }
                // The pair's first value is the album list, with null handled as a failure below;
                // the second is the page to request after this one.
                val pair = userDataViewModel.getPurchaseAlbumPage(curPageTemp)
                val list = pair.first
                val nextPage = pair.second
                getPageWatcherOwner().onDataLoadEnd()
                // A null list shows the error view, whose retry action restarts from page 0
                // through refresh.
                if (list == null) {
                    showError {
                        refresh()
                    }
                } else if (list.isEmpty()) {
                    showEmpty {
                        refresh()
                    }
                } else {
                    showContentView(true)
                    // Only a non-empty page advances curPage; for example, loading page 0 with a
                    // returned next page of 1 makes the next footer trigger request page 1.
                    curPage = nextPage
                    // The list is copied into a new ArrayList before it is appended after the
                    // existing items.
                    getAlbumAdapter().addData(ArrayList(list))
                    getPageWatcherOwner().onComposeEnd()
                    MLog.i(tag(), "nextPage: $nextPage")
                }
            }
        } else {
            MLog.i(tag(), "refreshData curPage: $curPage, return.")
        }
    }

    /**
     * 刷新列表
     */
    private fun refresh() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[670].toInt() shr 2 and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 5363).isSupported) {
                return
            }
        }
        // The reset must come before loadData, which reads curPage to choose the page to fetch.
        curPage = 0
        getAlbumAdapter().clear()
        showLoading()
        loadData()
    }

    override fun onResume() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[670].toInt() shr 4 and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 5365).isSupported) {
                return
            }
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[670].toInt() shr 1 and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, bundle), this, 5362).isSupported) {
                return
            }
        }
        super.onViewCreated(view, bundle)
        // The first lambda loads the next page; the second tells the footer whether more pages
        // remain.
        getAlbumAdapter().addLoadMore(LoadMoreHolder::class.java, {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[702].toInt() shr 4 and 1) > 0) {
                if (SwordProxy.proxyOneArg(null, this, 5621).isSupported) {
                    return@addLoadMore
                }
            }
            loadData()
        }, {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[701].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 5614)
                if (result.isSupported) {
                    return@addLoadMore result.result as Boolean
                }
            }
            curPage != null
        })
        // Runs only once the lifecycle reaches the resumed state, which triggers the initial load.
        lifecycleScope.launchWhenResumed {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[692].toInt() shr 4 and 1) > 0) {
                if (SwordProxy.proxyOneArg(Unit, this, 5541).isSupported) {
                    return@launchWhenResumed
                }
            }
            refresh()
        }
        lifecycleScope.launchWhenResumed {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[661].toInt() shr 4 and 1) > 0) {
                if (SwordProxy.proxyOneArg(Unit, this, 5293).isSupported) {
                    return@launchWhenResumed
                }
            }
            // Each non-null emission reloads the list from page 0; null values are only logged.
            userViewModel.getVipInfoSharedFlow().collect { vipInfo ->
                MLog.i("MinePurchaseLongAudioFragment", "collect uin = $vipInfo")
                if (vipInfo != null) {
                    MLog.i("MinePurchaseLongAudioFragment", "launchWhenResumed uin = $vipInfo")
                    refresh()
                }
            }
        }
    }

    companion object
}
