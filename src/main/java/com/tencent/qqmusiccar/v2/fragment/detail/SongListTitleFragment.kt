/*
 * Reads a title, a numeric type and an extras bundle from the fragment arguments in onCreate, then
 * builds the page content from them. Types 2, 3 and 4 produce a LocalSongFragment whose arguments
 * hold the type plus every extra entry. Any other type navigates back and returns an empty
 * BaseFragment.
 */
package com.tencent.qqmusiccar.v2.fragment.detail

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.common.QQMusicCarSimpleTitleFragment
import com.tencent.qqmusiccar.v2.fragment.local.LocalSongFragment
import com.tencent.qqmusiccar.v2.utils.ToastBuilder

/**
 * 歌单
 */
@QQMusicCarNavDestination()
class SongListTitleFragment : QQMusicCarSimpleTitleFragment() {
    private var title: String = "标题"
    private var songListType = 0
    private var extras = Bundle()

    override fun getPageTitle(): String {
        return title
    }

    override fun createContentFragment(): Fragment {
        return when (songListType) {
            2, 3, 4 -> {
                val fragment = LocalSongFragment()

                val data = Bundle()
                data.putInt("key_type", songListType)
                // Extras are added after the type, so an extra "key_type" entry would replace it.
                data.putAll(extras)
                fragment.arguments = data
                fragment
            }

            else -> {
                NavControllerProxy.navigateUp()
                BaseFragment()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val arg = arguments
        if (arg != null) {
            // A missing "title" key gives an empty title, not the field's initial text.
            title = arg.getString("title") ?: ""
            songListType = arg.getInt("type", 0)
            extras = arg.getBundle("data") ?: Bundle()
        }

        // Arguments are read before super.onCreate, so the fields already hold them during the
        // base class's creation step.
        super.onCreate(savedInstanceState)

        // Missing arguments or a missing "type" key leave 0 and end here; type 1 passes this check
        // but still navigates up in createContentFragment.
        if (songListType <= 0) {
            ToastBuilder.show("UNKNOWN_DATA")
            NavControllerProxy.navigateUp()
        }
    }
}
