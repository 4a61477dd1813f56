/*
 * Builds the singer page: a titled screen whose content is a tab pager with one
 * MusicHallSingerListFragment per area tag. preloadContent supplies the tag data, either from the
 * shared view model's cached state or from a fetch, and reports a result code. Data handed to
 * createFragmentFor is cast to MusicHallSingerListGson, and getContentFragment turns each area tag
 * into a tab, passing the report string, tag id and ext through a Bundle. Selecting a page submits
 * a click statistic keyed by that tag's id.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonElement
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabFragment
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.common.QQMusicCarSimpleTitleFragment
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallSingerListGson
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallSingerTagData
import com.tencent.qqmusiccar.v2.viewmodel.musichall.MusicHallViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import kotlinx.coroutines.launch

@QQMusicCarNavDestination
class MusicHallSingerListTitleFragment : QQMusicCarSimpleTitleFragment() {

    /**
     * The application instance is the ViewModelProvider owner, so every instance of this page
     * shares one MusicHallViewModel and its cached tag state.
     */
    private val viewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        MusicHallViewModel.provideFactory()
    )[MusicHallViewModel::class.java]

    override fun getFromId(): Int {
        return 31
    }

    override fun getPageTitle(): String {
        return "歌手"
    }

    override fun createContentFragment(): Fragment {
        // Reads the cached state directly without fetching; if the cache holds no area tags, the
        // tab fragment is built with no tabs.
        return createFragmentFor(viewModel.singerTagState.value.second)
    }

    override fun createFragmentFor(data: Any): Fragment {
        // Unchecked cast: only code 0 from preloadContent comes with this type, while codes 1 and
        // 2 pass Unit, which would throw ClassCastException here.
        val json = data as MusicHallSingerListGson
        return getContentFragment(json.tagData, json.tjReport, json.ext)
    }

    override fun hasTitleBar(): Boolean = true

    override fun hasBackButton(): Boolean = true

    override fun getFullPageStyle(): BaseFragment.PageStyle {
        return BaseFragment.PageStyle.PADDING
    }

    // 结果码：0 成功，1 空结果，2 请求失败
    override suspend fun preloadContent(onResult: (Int, Any) -> Unit) {
        val data = viewModel.singerTagState.value.second// 缓存数据
        // A non-empty area tag list counts as a cache hit; an empty cached list falls through to a
        // network request.
        if (data.tagData.areaTagList.isNotEmpty()) { // 如果缓存数据不为空，直接返回缓存
            onResult(0, data)
            return
        }
        val json = viewModel.fetchSingerTagList()// 请求结果
        // The code is checked before the tags, so a failed request reports 2 even if its tag list
        // happens to be filled.
        if (json.code != 0) { // 请求失败
            onResult(2, Unit)
            return
        }
        if (json.tagData.areaTagList.isEmpty()) { // 返回空结果
            onResult(1, Unit)
            return
        }
        // The fetched result goes only to onResult here; whether singerTagState also changes
        // depends on fetchSingerTagList.
        onResult(0, json)
    }

    private fun getContentFragment(
        tagData: MusicHallSingerTagData,
        tjReport: String,
        ext: JsonElement?
    ): Fragment {
        // The linked map keeps tag order, so tab positions match areaTagList indexes, which
        // onPageSelected relies on. A repeated tag name keeps its first slot but takes the later
        // fragment, leaving fewer tabs than tags.
        val tabWithFragmentList =
            linkedMapOf<String, Fragment>()
        for (tag in tagData.areaTagList) {
            val title = tag.tagName
            val f = MusicHallSingerListFragment().apply {
                arguments = Bundle().apply {
                    putString("tjreport", tjReport)
                    putInt("tag_id", tag.id)
                    // ext may be null; it is passed to ExtArgsStack.fromJson as is.
                    putParcelable("ext", ExtArgsStack.fromJson(ext))
                }
            }
            tabWithFragmentList[title] = f
        }
        MLog.d(tag(), "tabWithFragmentListSize=${tabWithFragmentList.size}")
        pageLaunchSpeedReporter.markStageEnd("MusicHallSingerListTitleFragment-getContentFragment")

        return QQMusicCarTabFragment(tabWithFragmentList).apply {
            setPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // The position is the pager index, used to look up the selected tag's id in
                    // areaTagList.
                    ClickStatistics.obtainByType(
                        1011456
                    ).addResId(
                        tagData.areaTagList[position].id
                    ).submit()
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // Runs once for each onCreate, so a recreated fragment reports again.
            ExposureStatistics.obtainByType(5010151) //歌手列表曝光
                .submit()
        }

        lifecycleScope.launch {
            viewModel.singerTagState
                .collect { data ->
                }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Marks the end of the view stage for launch timing, after the content stage marked in
        // getContentFragment.
        pageLaunchSpeedReporter.markStageEnd("MusicHallSingerListTitleFragment-onViewCreated")
    }
}
