/*
 * Clean adapter for MV lists that renders rows with FavAndRecentMVViewHolder and, at construction,
 * stores fixed flags such as hide_play_count and statistics keys in its extra info.
 */
package com.tencent.qqmusiccar.v2.fragment.minefavmusic

import androidx.fragment.app.Fragment
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter

class MVCleanAdapter(fragment: Fragment) : CleanAdapter(fragment) {

    init {
        registerHolders(FavAndRecentMVViewHolder::class.java)
        extraInfo.apply {
            putExtra("hide_play_count", true)
            putExtra("key_statistic_click_type", 1011622)
            putExtra("key_statistic_res_type", true)
            putExtra("key_statistic_res_id", true)
        }
    }
}
