/*
 * Hosts the top-list Compose screen inside a Fragment and turns a tapped list item into a
 * navigation to the song list detail destination. Loading starts in onCreate rather than
 * onCreateView, so it is not re-triggered when only the view is recreated. The view is a
 * ComposeView whose content supplies the theme, layout dimensions from the current configuration
 * and a density from the context. Items chosen in TopList arrive in the click lambda, which passes
 * type 1 and the item's id to the detail screen.
 */
package com.tencent.qqmusicpad.fragment.home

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
import androidx.navigation.Navigation
import com.tencent.qqmusicpad.DimensConfig
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.ui.theme.QQMusicTheme
import eo.TopListViewModel
import androidx.compose.ui.unit.Density

class TopLisFragment : Fragment() {
    private val viewModel: TopListViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.loadTopLists()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()

        return ComposeView(context).apply {
            setContent {
                QQMusicTheme {
                    CompositionLocalProvider(
                        LocalDimens provides DimensConfig(resources.configuration),
                        LocalDensity provides Density(context)
                    ) {
                        TopList(vm = viewModel) {
                            // The NavController is looked up from the ComposeView itself, so the
                            // view must sit inside a navigation host when a card is clicked.
                            Navigation.findNavController(this@apply)
                                .navigate(
                                    R.id.action_songlistDetailFragment,
                                    bundleOf(
                                        "type" to 1,
                                        "id" to it.id.toLong()
                                    )
                                )
                        }
                    }
                }
            }
        }
    }

    companion object
}
