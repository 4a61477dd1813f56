/*
 * Fragment showing the player cover list, entered through a postponed shared-element transition.
 * onCreateView builds a chain of view models (info, song control, cover list, root), binds them
 * and a view widget to the inflated layout, and makes a tap on the root navigate up. onDestroy
 * resets the view models only if that setup ran, then reports the fragment's lifetime as an
 * exposure duration.
 */
package com.tencent.qqmusiccar.v2.fragment.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.transition.TransitionInflater
import com.tencent.qqmusic.openapisdk.playerui.repository.DefaultPlayerRepository
import com.tencent.qqmusic.openapisdk.playerui.repository.PlayerLyricInfoRepository
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.player.repository.PlayerFavorRepository
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerCoverListFragmentViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerAPKInfoViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerCoverListFragmentViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerSongControlViewModel
import com.tencent.qqmusiccommon.statistics.ExposureStatistics

@QQMusicCarNavDestination(isShowPlayBar = false)
class PlayerCoverListFragment : BaseFragment() {

    private lateinit var playerCoverListFragmentViewModel: PlayerCoverListFragmentViewModel
    private lateinit var playerInfoViewModel: PlayerAPKInfoViewModel
    private lateinit var playerSongFavorViewModel: PlayerSongControlViewModel

    /**
     * Taken at construction, so the reported stay runs from object creation to onDestroy, not just
     * visible time.
     */
    private val createdTime = System.currentTimeMillis()
    /**
     * Guards onDestroy: the lateinit view models exist only after onCreateView, and reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    private var isViewBound = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedElementEnterTransition = TransitionInflater.from(requireContext())
            .inflateTransition(R.transition.main_player_to_cover_list)
        // Delays the shared-element enter transition until startPostponedEnterTransition is
        // called; this class makes no such call itself.
        postponeEnterTransition()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_cover_list_container, container, false)

        // Order matters: each view model takes the previous one, so the info model must exist
        // before song control, and both before the cover list model.
        playerInfoViewModel = PlayerAPKInfoViewModel("CoverList", DefaultPlayerRepository, PlayerLyricInfoRepository)
        playerSongFavorViewModel = PlayerSongControlViewModel(playerInfoViewModel, PlayerFavorRepository)
        playerCoverListFragmentViewModel = PlayerCoverListFragmentViewModel(
            playerInfoViewModel, playerSongFavorViewModel
        )

        val rootPlayerViewModel = PlayerRootViewModel(
            DefaultPlayerRepository,
            playerCoverListFragmentViewModel
        )
        bindPlayerViewModel(rootPlayerViewModel)

        bindWidget(
            PlayerCoverListFragmentViewWidget(
                this,
                rootPlayerViewModel,
                rootView as ViewGroup
            )
        )

        rootView.setOnClickListener {
            onBackClick(it)
        }

        isViewBound = true

        return rootView
    }

    override fun isShowPlayBar(): Boolean {
        // With translucent bars the play bar is always hidden; otherwise the base class decides.
        return if (FeatureUtils.isTranslucentBars) {
            false
        } else {
            super.isShowPlayBar()
        }
    }

    /**
     * Returns 0 because the layout is inflated directly in onCreateView.
     */
    override fun getContentLayoutId(): Int {
        return 0
    }

    private fun onBackClick(v: View) {
        NavControllerProxy.navigateUp()
    }

    override fun onDestroy() {
        super.onDestroy()

        if (isViewBound) {
            playerInfoViewModel.reset2()
            playerSongFavorViewModel.reset2()
            playerCoverListFragmentViewModel.reset2()
        }

        reportStayDuration()
    }

    override fun onResume() {
        super.onResume()
        getPageWatcherOwner().onPageResume()
    }

    private fun reportStayDuration() {
        // Example: created at 1000 ms and destroyed at 61000 ms, this submits 60000 ms under
        // exposure type 5020526.
        ExposureStatistics.obtainByType(5020526)
            .addExposureDuration(System.currentTimeMillis() - createdTime)
            .submit()
    }

    companion object
}
