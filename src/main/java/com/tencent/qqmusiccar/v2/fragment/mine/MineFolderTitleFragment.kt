/*
 * Content is a tab fragment built over an insertion-ordered map, so the map's order fixes each
 * tab's index. The opening tab comes from the fragment arguments and is stored in a field that the
 * content factory reads.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabFragment
import com.tencent.qqmusiccar.v2.fragment.common.QQMusicCarSimpleTitleFragment
import com.tencent.qqmusiccar.v2.fragment.minefavmusic.MineFavSongListFragment

/**
 * 我的歌单页面 - 标签：自建歌单（0）、收藏歌单（1）；"defaultIndex" 选择打开的标签
 */
@QQMusicCarNavDestination
class MineFolderTitleFragment : QQMusicCarSimpleTitleFragment() {

    private var defaultIndex: Int = 0

    override fun getPageTitle(): String {
        return "我的歌单"
    }

    override fun createContentFragment(): Fragment {
        val fragmentMap = linkedMapOf<String, Fragment>(
            "自建歌单" to MineSelfFolderFragment(),
            "收藏歌单" to MineFavSongListFragment()
        )
        // defaultIndex is handed on unchecked; with no arguments or no key it is 0, the first tab.
        return QQMusicCarTabFragment(fragmentMap, defaultIndex)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the tab is set before the content fragment is built.
        defaultIndex = arguments?.getInt(KEY_DEFAULT_INDEX, 0) ?: 0
        super.onCreate(savedInstanceState)
    }

    companion object {
        /**
         * Callers put the tab index under this key in the fragment's arguments.
         */
        const val KEY_DEFAULT_INDEX = "defaultIndex"
    }
}
