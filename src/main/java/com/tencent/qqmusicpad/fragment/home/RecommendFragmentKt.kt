/*
 * Renders the recommendation list: RecommendScreen reads login state from the view model and picks
 * the login flag, and RecommendContent lays out a lazy column of paged shelves. When logged out, a
 * login card is placed before the shelves, and card clicks are forwarded to the caller's handler.
 */
package com.tencent.qqmusicpad.fragment.home

import android.util.Log
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.items
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.fragment.home.view.LoginCard
import com.tencent.qqmusicpad.ui.shelfcard.Shelf
import com.tencent.qqmusicpad.ui.shelfcard.ShelfDivider
import model.MusicHallCard
import model.ShelfData
import viewmodel.RecommendViewModel
import hn.ServiceLocator

@Composable
fun RecommendContent(loggedIn: Boolean, loginCallback: () -> Unit, onCardClick: ((MusicHallCard) -> Unit)? = null) {
    // remember keeps one Pager across recompositions so paging state is not reset. Shelves load
    // three per page and are prefetched within three items of the end. The factory supplies a
    // fresh paging source whenever the previous one is invalidated.
    val pager = remember { Pager(PagingConfig(pageSize = 3, prefetchDistance = 3, enablePlaceholders = false, initialLoadSize = 3), pagingSourceFactory = {
        ServiceLocator.shelfPagingSource()
    }) }

    val lazyPagingItems: LazyPagingItems<ShelfData> = pager.flow.collectAsLazyPagingItems()

    LazyColumn(
        contentPadding = PaddingValues(top = LocalDimens.current.topPadding()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The login card is the first list item only when logged out.
        if (!loggedIn) {
            item {
                LoginCard(callback = loginCallback)
            }
        }

        // Null entries render nothing, and each shelf is followed by a divider.
        items(lazyPagingItems) { shelf ->
            if (shelf != null) {
                Shelf(shelf, onClick = onCardClick)
                ShelfDivider()
            }
        }
    }
}

@Composable
fun RecommendScreen(viewModel: RecommendViewModel, loginCallback: () -> Unit, onCardClick: ((MusicHallCard) -> Unit)? = null) {
    val loginState = viewModel.loginState.observeAsState()
    Log.i("XX", loginState.value.toString())
    // A null value, before the LiveData has emitted, counts as logged out, so the login card
    // shows.
    if (loginState.value == true) {
        RecommendContent(true, loginCallback, onCardClick = onCardClick)
    } else {
        RecommendContent(false, loginCallback, onCardClick = onCardClick)
    }
}
