/*
 * Shows a titled page whose content is chosen from the integer "type" argument. onCreate reads the
 * title, the type and the nested "data" bundle from the arguments. Type 1 builds a HiFi album list
 * that gets that bundle as its own arguments. A type of zero or below shows a toast and navigates
 * back.
 */
package com.tencent.qqmusiccar.v2.fragment.detail

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.tencent.qqmusic.openapisdk.hologram.QMTraceFragment
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.common.QQMusicCarSimpleTitleFragment
import com.tencent.qqmusiccar.v2.fragment.hifi.area.list.HiFiAreaAlbumListFragment
import com.tencent.qqmusiccar.v2.utils.ToastBuilder

@QMTraceFragment
@QQMusicCarNavDestination
class AlbumListTitleFragment : QQMusicCarSimpleTitleFragment() {

    private var title: String = "标题"
    private var fragmentType: Int = 0
    private lateinit var dataBundle: Bundle

    override fun getPageTitle(): String {
        return this.title
    }

    /**
     * Any type other than 1 navigates up and still returns an empty BaseFragment, because the
     * method must yield a fragment.
     */
    override fun createContentFragment(): Fragment {
        return when (fragmentType) {
            1 -> {
                HiFiAreaAlbumListFragment()
                    .apply {
                        arguments = dataBundle
                    }
            }
            else -> {
                NavControllerProxy.navigateUp()
                BaseFragment()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // If there are no arguments, the defaults stay in place and dataBundle is never set. Type
        // 0 then takes the navigate-up path, which does not touch dataBundle.
        arguments?.let {
            title = it.getString("title").orEmpty()
            fragmentType = it.getInt("type", 0)
            dataBundle = it.getBundle("data") ?: Bundle()
        }
        super.onCreate(savedInstanceState)
        // A missing "type" reads as 0, so this branch also catches pages opened without a type.
        if (fragmentType <= 0) {
            ToastBuilder.showToast("UNKNOWN_DATA")
            NavControllerProxy.navigateUp()
        }
    }
}
