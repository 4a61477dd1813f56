/*
 * Hosts a Compose song-list screen inside a fragment and connects it to navigation. When the view
 * is created, an optional "TAB" argument picks the starting tab; that tab is pushed into the view
 * model once per fragment instance. Each resume refreshes the list and may report an exposure
 * event for the tab. Because onResume runs after onCreateView, the argument's tab is already in
 * pageTab by the first report.
 */
package com.tencent.qqmusicpad.fragment

import android.os.Bundle
import android.util.Log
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
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusicpad.DimensConfig
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.ui.shelfcard.SongListPageTab
import density.ContextDensity

class SongListFragment : Fragment() {

    companion object {}

    /**
     * The viewModels() delegate scopes this view model to the fragment, so its state outlives view
     * recreation.
     */
    private val viewModel: SongListViewModel by viewModels()

    /**
     * Stays MY unless the arguments carry a "TAB" entry; it can only be changed inside this class.
     */
    var pageTab: SongListPageTab = SongListPageTab.MY
        private set

    /**
     * A plain field rather than composition state, so recomposition and a rebuilt view don't reset
     * it; only a new fragment instance does.
     */
    private var tabApplied = false

    // Refreshes the list and reports the exposure of the current tab
    override fun onResume() {
        super.onResume()
        // The list is reloaded each time the page resumes, not just when the view is first created.
        viewModel.refresh()
        // Only the MY and COLLECTION tabs report exposure; any other tab reports nothing.
        when (pageTab) {
            SongListPageTab.MY -> ExposureStatistics.create(12260).report()
            SongListPageTab.COLLECTION -> ExposureStatistics.create(12260).report()
            else -> {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        return ComposeView(context).apply {
            // The cast expects the "TAB" entry to hold a SongListPageTab; without the key, pageTab
            // keeps its current value.
            arguments?.let {
                if (it.containsKey("TAB")) {
                    pageTab = it.get("TAB") as SongListPageTab
                }
            }
            setContent {
                val configuration = requireContext().resources.configuration
                CompositionLocalProvider(
                    LocalDimens provides DimensConfig(configuration),
                    LocalDensity provides ContextDensity(requireContext())
                ) {
                    Log.i("SongListAddFragment", "selectTab:$pageTab")
                    // The requested tab is applied to the view model once per fragment instance, so a
                    // rebuilt view keeps the tab the user selected.
                    if (!tabApplied) {
                        viewModel.setCurrentTab(pageTab)
                        tabApplied = true
                    }
                    SongListFragment(
                        songListCompose = viewModel,
                        onBack = {
                            findNavController().popBackStack()
                        },
                        onItemClick = { folderKey ->
                            findNavController().navigate(
                                R.id.songListDetailsFragment,
                                bundleOf("localid" to folderKey.localId, "type" to folderKey.type, "id" to folderKey.id)
                            )
                        },
                        activity = requireActivity()
                    )
                }
            }
        }
    }
}
