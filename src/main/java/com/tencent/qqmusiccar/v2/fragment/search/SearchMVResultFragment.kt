/*
 * Inflates the MV search result layout and sends an exposure report with fixed values. It reports
 * from onResume, and again whenever the fragment is unhidden while it is visible.
 */
package com.tencent.qqmusiccar.v2.fragment.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import kotlinx.coroutines.launch

class SearchMVResultFragment : Fragment() {


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_mv_result, container, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden && isVisible){  //当fragment从隐藏到显示，且是当前可见的TAB时，才上报
            ExposureStatistics.obtainByType(5010031)
                .addInt7(5)
                .report()
        }
    }

    /**
     * Reports on every resume, including the first display and each return from the background.
     * The report runs inside a coroutine launched in the fragment's lifecycle scope.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch{
            ExposureStatistics.obtainByType(5010031)
                .addInt7(5)
                .report()
        }
    }
}
