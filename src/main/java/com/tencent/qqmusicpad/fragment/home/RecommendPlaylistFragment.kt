/*
 * Builds a screen that shows a paged list of recommended playlists under a white top bar with a
 * back arrow and a bold title. A paging pager is created when the view is built, and a ComposeView
 * renders it through recommendPlaylist inside the app theme. Screen dimensions and density are
 * supplied as composition locals, and the app bar height and title size are read from them. The
 * back arrow moves up one step in the navigation graph. Tapping a playlist opens the song-list
 * detail destination and passes the item's id and a type of 0.
 */
package com.tencent.qqmusicpad.fragment.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.paging.Pager
import androidx.paging.PagingConfig
import com.tencent.qqmusicpad.DimensConfig
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.ui.playlist.recommendPlaylist
import com.tencent.qqmusicpad.ui.theme.QQMusicTheme
import density.ContextDensity
import hn.ServiceLocator

class RecommendPlaylistFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each page holds 80 items, and the first load is also 80. With a prefetch distance of 80,
        // the next page is requested once the visible end comes within 80 items of the last loaded
        // one. Placeholders are off, so the list contains only items that have loaded. The factory
        // is called again whenever a fresh paging source is needed.
        val playlist = Pager(
            config = PagingConfig(
                pageSize = 80,
                prefetchDistance = 80,
                enablePlaceholders = false,
                initialLoadSize = 80
            ),
            pagingSourceFactory = { ServiceLocator.playlistPagingSource() }
        )

        // A new Pager is created each time the view is built, so a recreated view starts paging
        // again from the first page.
        return ComposeView(requireContext()).apply {
            setContent {
                QQMusicTheme {
                    // These providers replace the default dimensions and density for all content
                    // below, so the top bar and the list are sized from the current configuration
                    // and context.
                    CompositionLocalProvider(
                        LocalDimens provides DimensConfig(resources.configuration),
                        LocalDensity provides ContextDensity(requireContext())
                    ) {
                        val appbarHeight = LocalDimens.current.appbarHeight
                        val titleSize = LocalDimens.current.titleSize
                        Scaffold(
                            topBar = {
                                TopAppBar(
                                    backgroundColor = Color.White,
                                    navigationIcon = {
                                        IconButton(onClick = { findNavController().navigateUp() }) {
                                            Icon(Icons.Filled.ArrowBack, contentDescription = null)
                                        }
                                    },
                                    title = {
                                        Text(
                                            text = "推荐歌单",
                                            fontSize = titleSize,
                                            fontWeight = FontWeight.Bold
                                        )
                                    },
                                    modifier = Modifier.height(appbarHeight)
                                )
                            },
                        ) {
                            // The item's id goes in the bundle under "id", and "type" is always 0
                            // from this screen.
                            recommendPlaylist(playlist) { item ->
                                findNavController().navigate(
                                    R.id.action_songlistDetailFragment,
                                    bundleOf("id" to item.id, "type" to 0)
                                )
                            }
                        }
                    }
                }

            }
        }
    }

}
