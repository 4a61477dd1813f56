package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.fragment.search.SearchFragment

/**
 * Search entry on the home page and the home mini player: a tap on the search button opens
 * [SearchFragment]. The views are looked up in [rootView] when the widget is bound, so the widget
 * does nothing on layouts without a search button.
 */
class HomeSearchWidget(
    private val fragmentManager: FragmentManager,
    private val rootView: ViewGroup
) : PlayerViewWidget() {

    private var searchButton: View? = null

    override fun onBind() {
        searchButton = rootView.findViewById<View?>(R.id.search_button)?.also { button ->
            button.setOnClickListener { onSearchClicked() }
        }
    }

    override fun onUnbind() {
        searchButton?.setOnClickListener(null)
        searchButton = null
        super.onUnbind()
    }

    private fun onSearchClicked() {
        if (Utils.isDefaultThrottled()) {
            return
        }
        // The home entry opens the search page without a preset word or type.
        NavControllerProxy.navigate(SearchFragment::class.java)
    }
}
