/*
 * Hosts the "my" page as a Compose UI inside a fragment and connects it to navigation, login and
 * statistics reporting. A fragment-scoped FolderListState is refreshed on every resume and handed
 * to MyPage together with a set of callbacks. Each callback either navigates through the
 * navigation controller with a bundle of arguments, starts LoginActivity, or forwards to a
 * download or playback helper. Dimension and density values are supplied to the composition from
 * the fragment's own context.
 */
package com.tencent.qqmusicpad.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import model.FolderListState
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusicpad.DimensConfig
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.activity.LoginActivity
import density.ContextDensity

class MyFragment : Fragment() {
    /**
     * viewModels ties the FolderListState to this fragment, so onResume and the composable tree
     * work on the same instance, and it is kept across configuration changes.
     */
    private val viewModel by viewModels<FolderListState>()

    /**
     * Uses an explicit intent built from requireContext, which throws if the fragment is detached,
     * so it is only safe to reach from the login callback while the page is shown.
     */
    private fun startLoginActivity() {
        Intent().apply {
            setClass(requireContext(), LoginActivity::class.java)
            startActivity(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing here rather than in onCreateView reloads folder data every time the fragment
        // returns to the foreground, for example after LoginActivity closes.
        viewModel.refresh()
        ExposureStatistics.obtainByType(10008).report()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context =  requireContext()
        // setContent only stores the composable, and composition starts once the view is attached,
        // so requireContext inside it runs while the fragment is attached.
        return ComposeView(context).apply {
            setContent {
                val dimens = LocalDimens provides DimensConfig(requireContext().resources.configuration)
                val density = LocalDensity provides ContextDensity(requireContext())
                // Dimens and density are provided together so every composable under MyPage
                // sizes itself from this fragment's context.
                CompositionLocalProvider(dimens, density) {
                    // The bundle keys passed below ("TAB", "localid", "type", "id",
                    // "SONG_ID_LSIT") must match the keys the destination fragments read, so
                    // renaming one on either side loses the argument. toFavs and toNative navigate
                    // first and report their click statistic afterwards.
                    MyPage(
                        vm = viewModel,
                        toFavs = {
                                      findNavController().navigate(R.id.myFavSongsFragment)
                            ClickStatistics.obtainByType(1130).report()
                        },
                        toSongList = {
                                       findNavController().navigate(R.id.songListFragment, bundleOf("TAB" to it))
                        },
                        toDetails = {
                                         findNavController().navigate(R.id.songListDetailsFragment, bundleOf("localid" to it.localId,
                                             "type" to it.type, "id" to it.id))
                        },
                        toNative = {
                                    findNavController().navigate(R.id.nativeSongFragment)
                            ClickStatistics.obtainByType(1162).report()
                        },
                        downLoad = {
                                   openDownload(it)
                        },
                        playAll = {
                                  playAll(it)
                        },
                        playMV = {
                                 playMv(it)
                        },
                        login = {
                                       startLoginActivity()
                        },
                        addSongs = {
                            findNavController().navigate(R.id.songListAddFragment, bundleOf("SONG_ID_LSIT" to it))
                        }
                    )
                }
            }
        }
    }

    companion object
}
