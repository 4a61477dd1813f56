/*
 * Builds the classified song-list page. preloadContent fetches the folder list through the shared
 * MusicHallViewModel, and createFragmentFor turns that list into one MusicHallFolderListFragment
 * tab per entry inside a QQMusicCarTabFragment. Selecting a tab submits a click statistic. The
 * all-tabs button also submits a click statistic and navigates to
 * MusicHallFolderAllTabTitleFragment. Page tracer marks are recorded when the tabs are built and
 * when the view is created.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabFragment
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.common.QQMusicCarSimpleTitleFragment
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallFolderListGson
import com.tencent.qqmusiccar.v2.viewmodel.musichall.MusicHallViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics

/**
 * 歌单
 */
@QQMusicCarNavDestination
class MusicHallFolderListTitleFragment : QQMusicCarSimpleTitleFragment() {

    /**
     * The ViewModel is scoped to the application object rather than to this fragment, so the same
     * instance outlives the page and is shared with any other code using that owner.
     */
    private val viewModel: MusicHallViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        MusicHallViewModel.provideFactory()
    ).get(MusicHallViewModel::class.java)

    override fun getPageTitle(): String {
        return "分类歌单"
    }

    /**
     * Expects the data that preloadContent passes through callback(0, data); any other type fails
     * the cast. The linked map keeps tabs in list order, and a repeated tagName replaces the
     * earlier fragment in its original slot.
     */
    override fun createFragmentFor(data: Any): Fragment {
        val gson = data as MusicHallFolderListGson
        val map = linkedMapOf<String, Fragment>()
        var isFirst = true
        gson.list.forEach {
            val fragment = MusicHallFolderListFragment().apply {
                arguments = Bundle().apply {
                    putInt("tagId", it.tagID)
                    putInt("tagType", it.tagType)
                    // Only the entry at index 0 takes the extra arguments. putAll runs after tagId
                    // and tagType are set, so if this fragment's arguments contain the same keys,
                    // they override those two values.
                    if(isFirst){
                        isFirst = false
                        // The first tab also receives this fragment's own arguments
                        this@MusicHallFolderListTitleFragment.arguments?.let {
                            putAll(it)
                        }
                    }
                }
            }
            map[it.tagName] = fragment
        }
        getPageTracer().mark("getContentFragmentByData")
        val qqMusicCarFragment =
            QQMusicCarTabFragment(map, tabAllClickListener = { onMoreClick(it) })
        qqMusicCarFragment.setPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // 当页面被选择时的回调
                super.onPageSelected(position)
                // position indexes gson.list directly, so the reported resource id is the tagID of
                // the list entry at the selected tab's index.
                ClickStatistics.obtainByType(1011551)
                    .addResId(gson.list[position].tagID).setActionType(2)
                    .submit()
            }
        })
        return qqMusicCarFragment
    }

    override fun isSwipeEnabled(): Boolean {
        return true
    }

    override fun createContentFragment(): BaseFragment {
        return BaseFragment()
    }

    /**
     * 初始化数据
     */
    override suspend fun preloadContent(callback: (Int, Any) -> Unit) {
        // The result of fetchFolderList is cast without a check, so a different type throws here.
        val data: MusicHallFolderListGson =
            viewModel.fetchFolderList() as MusicHallFolderListGson
        // Any nonzero response code reports 2 with no data. Only code 0 passes the list on, and
        // that list later reaches createFragmentFor.
        if (data.code != 0) {
            callback(2, Unit)
        } else {
            callback(0, data)
        }
    }

    override fun getFromId(): Int {
        return 734
    }

    /**
     * The clicked view is not used. The method navigates first, then submits the same statistic
     * type as tab selection, but with action type 1 instead of 2.
     */
    private fun onMoreClick(v: View) {
        NavControllerProxy.navigate(
            MusicHallFolderAllTabTitleFragment::class.java
        )
        ClickStatistics.obtainByType(1011551)
            .setActionType(1).submit()
    }

    override fun isPadMode(): Boolean {
        return DeviceUtils.isPad()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getPageTracer().mark("MusicHallFolderListTitleFragment-onViewCreated")
    }
}
