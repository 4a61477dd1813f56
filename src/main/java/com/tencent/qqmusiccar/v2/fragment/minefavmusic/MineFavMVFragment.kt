/*
 * Shows the signed-in user's favourite MVs in a grid on a full-style page. onCreate asks the
 * shared MineUserDataViewModel to fetch the list, and onViewCreated shows loading and then
 * observes that view model's list data. A second collector watches user-id changes and either
 * fetches again or offers login. Each list that arrives passes through updateList, which shows an
 * empty view, binds the data now, or binds it later if the adapter has no RecyclerView yet.
 */
package com.tencent.qqmusiccar.v2.fragment.minefavmusic

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.QQMusicCarRVCleanAdapterFragment
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.GridSpaceParamHelper
import com.tencent.qqmusiccar.v2.fragment.GridType
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v2.viewmodel.mine.MineUserDataViewModel
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccommon.statistics.ExposureStatistics

class MineFavMVFragment : QQMusicCarRVCleanAdapterFragment() {

    /**
     * The application is the store owner here, so every screen that uses this provider gets the
     * same UserViewModel and its user-id flow.
     */
    private val userViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        UserViewModel.provideFactory()
    ).get(UserViewModel::class.java)

    private val mineUserDataViewModel = MineUserDataViewModel.getInstance()

    override fun getDividerSpacing(): Int {
        // In portrait the spacing is a fixed dp_10. Other orientations keep the parent's spacing.
        return if (UIResolutionHandle.isCurrentPortrait()) {
            DensityUtils.getDimenPixelSize(R.dimen.dp_10)
        } else {
            super.getDividerSpacing()
        }
    }

    override fun createCleanAdapter(): CleanAdapter {
        return MVCleanAdapter(this)
    }

    override fun getSpanCount2() = 0

    override fun getSpanCount(): Int {
        return GridSpaceParamHelper.getSpanCount(GridType.MV)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fetch starts before the view exists. Its result reaches the screen through
        // favMvListData, which onViewCreated observes.
        mineUserDataViewModel.fetchFavMVList()
    }

    override fun onResume() {
        super.onResume()
        // Submits an exposure event each time the page resumes, not only on first display.
        ExposureStatistics.obtainByType(5010301)
            .addInt7(5)
            .submit()
    }

    // 加载收藏 MV 列表，并在登录用户变化时重新拉取或提示登录
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launchWhenStarted {
            showLoading()
            val favMvList = mineUserDataViewModel.favMvListData
            // The observer is tied to the view lifecycle, so it is removed when the view is
            // destroyed. LiveData delivers the latest list again when the observer registers.
            favMvList.observe(viewLifecycleOwner) {
                updateList(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            userViewModel.getUserIdChangeSharedFlow().collect {
                val uin = it
                // A positive uin fetches the new user's favourites. Zero or a negative uin shows
                // the empty view, and its action opens a LoginDialog.
                if (uin > 0) {
                    mineUserDataViewModel.fetchFavMVList()
                } else {
                    this@MineFavMVFragment.showEmpty {
                        val dialog = LoginDialog()
                        dialog.showInActivity()
                    }
                }
            }
        }
    }

    private fun updateList(list: ArrayList<MediaResDetail>) {
        // onDataLoadEnd and onComposeEnd wrap every branch below, including the empty one.
        getPageWatcherOwner().onDataLoadEnd()

        if (list.isEmpty()) {
            // On an empty list, the empty view's action fetches again.
            this.showEmpty {
                mineUserDataViewModel.fetchFavMVList()
            }
        } else {
            showContentView(true)
            // If the adapter is not yet attached, recyclerView.post runs setData later through the
            // view's message queue instead of right away.
            if (cleanAdapter.getAttachedRv() == null) {
                recyclerView.post {
                    setFragmentData(this, list)
                }
            } else {
                cleanAdapter.setData(list)
            }
        }

        getPageWatcherOwner().onComposeEnd()
    }

    private fun setFragmentData(fragment: MineFavMVFragment, list: ArrayList<MediaResDetail>) {
        fragment.cleanAdapter.setData(list)
    }

    override fun isGridMode(): Boolean = true

    override fun getPageStyle(): BaseFragment.PageStyle {
        return BaseFragment.PageStyle.FULL
    }
}
