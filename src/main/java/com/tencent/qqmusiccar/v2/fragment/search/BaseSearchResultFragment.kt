/*
 * Base for search result pages: it binds the SearchViewModel, looks up the page state view in the
 * inflated layout, and asks for full page and title bar styles. Because the view model comes from
 * the activity's store, every fragment in the same activity that uses this base gets the same
 * instance.
 */
package com.tencent.qqmusiccar.v2.fragment.search

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v2.viewmodel.search.SearchViewModel

open class BaseSearchResultFragment : BaseFragment() {

    private lateinit var pageStateView: PageStateView

    lateinit var viewModel: SearchViewModel

    override fun getLayoutId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no host activity, viewModel stays uninitialized, and reading it then throws.
        activity?.let {
            viewModel = ViewModelProvider(
                it.viewModelStore,
                SearchViewModel.provideFactory()
            ).get(SearchViewModel::class.java)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageStateView = view.findViewById(R.id.pageStateView)
    }

    override fun getPageStyle(): PageStyle {
        return PageStyle.FULL
    }

    override fun getTitleBarStyle(): PageStyle {
        return PageStyle.FULL
    }
}
