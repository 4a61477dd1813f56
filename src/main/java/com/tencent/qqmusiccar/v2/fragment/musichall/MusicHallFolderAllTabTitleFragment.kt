/*
 * Navigation page that shows MusicHallAllTabFragment under a hardcoded title; the base title
 * fragment asks it for the title and the content fragment.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall

import androidx.fragment.app.Fragment
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.v2.fragment.common.QQMusicCarSimpleTitleFragment
import com.tencent.qqmusiccar.v3.fragment.musichall.MusicHallAllTabFragment

/**
 * 乐馆-全部分类 页
 */
@QQMusicCarNavDestination
class MusicHallFolderAllTabTitleFragment : QQMusicCarSimpleTitleFragment() {

    override fun getPageTitle(): String = "全部分类"

    /**
     * Returns a new instance on each call, and no arguments are passed on to it.
     */
    override fun createContentFragment(): Fragment {
        return MusicHallAllTabFragment()
    }

}
