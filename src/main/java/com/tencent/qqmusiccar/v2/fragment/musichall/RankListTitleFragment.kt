/*
 * Navigation page for the rank list: it takes its title from a string resource and picks a
 * portrait or landscape content fragment, handing on its own arguments.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.common.QQMusicCarSimpleTitleFragment
import com.tencent.qqmusiccar.v2.fragment.musichall.portrait.RankListPortraitFragment

/**
 * 歌曲排行榜主页
 */
@QQMusicCarNavDestination
class RankListTitleFragment : QQMusicCarSimpleTitleFragment() {

    companion object {}

    override fun getPageTitle(): String = resources.getString(R.string.tv_main_rank)

    override fun createContentFragment(): Fragment {
        // Orientation is checked only when the content fragment is created.
        val fragment = if (UIResolutionHandle.isCurrentPortrait()) {
            RankListPortraitFragment()
        } else {
            RankListFragment()
        }
        val bundle = Bundle()
        // A fresh Bundle is filled so the content fragment gets this page's argument entries in
        // its own Bundle, or an empty Bundle when there are none.
        arguments?.run {
            bundle.putAll(this)
        }
        fragment.arguments = bundle
        return fragment
    }

    override fun getFromId(): Int {
        return 23
    }
}
