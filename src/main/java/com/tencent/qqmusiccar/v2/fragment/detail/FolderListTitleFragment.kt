/*
 * Shows a titled page whose content fragment is picked by the integer "type" argument. onCreate
 * reads the title, the type and the nested "data" bundle. createContentFragment then builds a
 * music hall folder list (1), a HiFi folder list (2) or a recommended folder page (3). Types 1 and
 * 3 copy chosen values out of the data bundle into new argument keys, while type 2 passes the
 * bundle through unchanged. A type of zero or below shows a toast and navigates back.
 */
package com.tencent.qqmusiccar.v2.fragment.detail

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.tencent.qqmusic.openapisdk.hologram.QMTraceFragment
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.common.QQMusicCarSimpleTitleFragment
import com.tencent.qqmusiccar.v2.fragment.hifi.area.list.HiFiAreaFolderListFragment
import com.tencent.qqmusiccar.v2.fragment.musichall.MusicHallFolderListFragment
import com.tencent.qqmusiccar.v2.fragment.recommend.RecommendFolderFragment
import com.tencent.qqmusiccar.v2.utils.ToastBuilder

@QMTraceFragment
@QQMusicCarNavDestination
class FolderListTitleFragment : QQMusicCarSimpleTitleFragment() {

    private var title: String = "标题"
    private var fragmentType: Int = 0
    private lateinit var dataBundle: Bundle

    override fun getPageTitle(): String {
        return this.title
    }

    override fun createContentFragment(): Fragment {
        return when (fragmentType) {
            // Renames the category tab id and type to "tagId" and "tagType". Bundle.getInt gives 0
            // for either key when it is absent.
            1 -> {
                MusicHallFolderListFragment().apply {
                    val newArgument = Bundle().apply {
                        putInt(
                            "tagId",
                            dataBundle.getInt("data_category_tab_id")
                        )
                        putInt(
                            "tagType",
                            dataBundle.getInt("data_category_tab_type")
                        )
                    }
                    arguments = newArgument
                }
            }
            2 -> {
                HiFiAreaFolderListFragment().apply {
                    arguments = dataBundle
                }
            }
            // A missing "data_recommend_index" is passed on as -1, not 0.
            3 -> {
                RecommendFolderFragment().apply {
                    val newArgument = Bundle().apply {
                        putInt(
                            "key_index",
                            dataBundle.getInt("data_recommend_index", -1)
                        )
                    }
                    arguments = newArgument
                }
            }
            else -> {
                NavControllerProxy.navigateUp()
                BaseFragment()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without arguments, the type stays 0 and dataBundle stays unset. Only the navigate-up
        // path runs after that, and it never reads dataBundle.
        arguments?.let {
            title = it.getString("title").orEmpty()
            fragmentType = it.getInt("type", 0)
            dataBundle = it.getBundle("data") ?: Bundle()
        }
        super.onCreate(savedInstanceState)
        // A missing "type" reads as 0 and lands here, as does any negative value.
        if (fragmentType <= 0) {
            ToastBuilder.showToast("UNKNOWN_DATA")
            NavControllerProxy.navigateUp()
        }
    }
}
