/*
 * Tab fragment whose tab titles are the given map's keys in insertion order, each labelling its
 * fragment; it uses 15 dp tab spacing, reports an exposure event on every resume when an exposure
 * id was supplied, and empties the map when destroyed.
 */
package com.tencent.qqmusiccar.v2.fragment.minefavmusic

import android.view.View
import androidx.fragment.app.Fragment
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabAdapter
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabFragment
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v3.home.mine.adapter.MineFavTabAdapter
import com.tencent.qqmusiccommon.statistics.ExposureStatistics

class FavTabFragment(
    private val tabs: LinkedHashMap<String, Fragment> = LinkedHashMap(),
    private var selectedIndex2: Int = 0,
    onMoreClickListener: View.OnClickListener? = null,
    private val exposureId: Int = -1
) : QQMusicCarTabFragment(tabs, selectedIndex2, tabAllClickListener = onMoreClickListener) {

    override fun createAdapter(): QQMusicCarTabAdapter {
        val titles = ArrayList<String>()
        // toList copies the keys, so the adapter's titles survive the clear in onDestroy.
        tabs.keys.toList().let { titles.addAll(it) }
        return MineFavTabAdapter(titles, selectedIndex2)
    }

    override fun getTabSpacing(): Int {
        return dpToPxInt(15)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the map the caller passed in, so that caller's map is empty after the fragment is
        // destroyed.
        tabs.clear()
    }

    override fun onResume() {
        super.onResume()
        // -1 is the default meaning no id was given, so nothing is reported.
        if (exposureId != -1) {
            ExposureStatistics.obtainByType(5010301).addInt7(exposureId).submit()
        }
    }
}
