/*
 * Builds the "mine podcast" screen as a two-tab page: one tab shows recently played podcasts and
 * the other nests its own two-tab view of favourite programmes and albums. The favourite tab
 * titles include counts read from PodcastSyncManager. Two listener fields are registered in
 * onStart and removed in onStop, so while the fragment is started any change to favourites
 * rebuilds those titles. Each override first checks a SwordSwitches bit and may hand the call to
 * SwordProxy instead. Tab switches and page changes also send exposure and click statistics.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio

import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.business.userdata.AbsLongRadioOrPodcastSyncManager
import com.tencent.qqmusiccar.business.userdata.PodcastSyncManager
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabFragment
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.common.BaseTwoTabFragment
import com.tencent.qqmusiccar.v2.fragment.rencent.MineRecentPlayPodcastFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics

@QQMusicCarNavDestination
class MinePodcastNavFragment : BaseTwoTabFragment() {

    override fun initContent(bundle: Bundle?) {
        // The same guard opens every override here. If switches1 is non-null, the given bit at
        // that index is set, and SwordProxy.proxyOneArg reports isSupported, the method returns
        // without running its own body.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[690].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(bundle, this, 5523).isSupported
        ) {
            return
        }
        // The recent-play fragment gets showNumAndAction = true in its arguments, and the nested
        // favourites fragment fills the second slot.
        val mineRecentPlayPodcastFragment = MineRecentPlayPodcastFragment().apply {
            arguments = Bundle().apply {
                putBoolean("showNumAndAction", true)
            }
        }
        // rightFragment is a getter, so reading it here builds a new nested tab fragment with the
        // favourite counts as they are at this moment.
        setupFragments(bundle, mineRecentPlayPodcastFragment, rightFragment)
        ExposureStatistics.obtainByType(5011542).addInt7(2).addInt9(2).submit()
    }

    override fun selectTab(index: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[690].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(index, this, 5522).isSupported
        ) {
            return
        }
        super.selectTab(index)
        // Statistics use one-based tab numbers, so index 0 is reported as int7 = 1 and index 1 as
        // int7 = 2.
        ExposureStatistics.obtainByType(5011542).addInt7(index + 1).addInt9(2).submit()
        ClickStatistics.obtainByType(1012847).addInt7(index + 1)
            .addInt9(2).submit()
    }

    override fun onStart() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[690].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 5526).isSupported
        ) {
            return
        }
        super.onStart()
        // Registering here and unregistering in onStop means title updates only arrive while the
        // fragment is started.
        PodcastSyncManager.instance.addFavSongListListener(favSongListListener)
        PodcastSyncManager.instance.addFavDataListListener(favAlbumListListener)
    }

    override fun onStop() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[690].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 5527).isSupported
        ) {
            return
        }
        super.onStop()
        // Removal works because the listeners are stored in fields, so the same instances that
        // were added are the ones passed back.
        PodcastSyncManager.instance.removeFavSongListListener(favSongListListener)
        PodcastSyncManager.instance.removeFavDataListListener(favAlbumListListener)
    }

    override fun getTabTitles(): Pair<String, String> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[689].toInt() shr 7) and 1) > 0) {
            // In the value-returning form of the guard, the proxy's result is returned through an
            // unchecked cast instead of the default.
            val result = SwordProxy.proxyOneArg(null, this, 5520)
            if (result.isSupported) {
                return result.result as Pair<String, String>
            }
        }
        // The default titles are "Recent" and "Favourites", in the left-then-right order of the
        // two tabs.
        return "最近" to "收藏"
    }

    override fun getTabIds(): ArrayList<Int> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[690].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 5521)
            if (result.isSupported) {
                return result.result as ArrayList<Int>
            }
        }
        return arrayListOf(70, 1068)
    }


    /**
     * There is no backing field, so each read builds new child fragments and a new
     * QQMusicCarTabFragment.
     */
    private val rightFragment: BaseFragment
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[690].toInt() shr 3) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 5524)
                if (result.isSupported) {
                    return result.result as BaseFragment
                }
            }
            // The titles are the map keys, and insertion order sets the tab order, so programmes
            // come first and albums second.
            val fragments = LinkedHashMap<String, androidx.fragment.app.Fragment>()
            val favSongNum = PodcastSyncManager.instance.favSongs.size
            // With 3 favourite songs the title becomes "节目 3". With 0 songs it stays "节目" and
            // shows no number.
            val favSongTitle = "节目" + if (favSongNum > 0) " $favSongNum" else ""
            val favAlbum = PodcastSyncManager.instance.favFolders.size
            val favAlbumTitle = "专辑" +
                    if (favAlbum > 0) " $favAlbum" else ""
            val minePodcastSongFragment = MinePodcastSongFragment()
            fragments[favSongTitle] = minePodcastSongFragment
            val minePodCastLongAudioFragment = MinePodCastLongAudioFragment()
            fragments[favAlbumTitle] = minePodCastLongAudioFragment
            // The page callback reports the selected inner page as position + 1 under its own
            // click type, separate from the outer tab statistics.
            return QQMusicCarTabFragment(fragments).apply {
                setPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        val switches1 = SwordSwitches.switches1
                        if (switches1 != null && ((switches1[678].toInt() shr 5) and 1) > 0 &&
                            SwordProxy.proxyOneArg(position, this, 5430).isSupported
                        ) {
                            return
                        }
                        super.onPageSelected(position)
                        ClickStatistics.obtainByType(1012848).addInt7(position + 1)
                            .addInt9(2).submit()
                    }
                })
            }
        }

    /**
     * Both listeners ignore the list they receive and recount everything from PodcastSyncManager
     * through updateTabTitles.
     */
    private val favAlbumListListener = object : AbsLongRadioOrPodcastSyncManager.FavDataListListener {
        override fun onFavDataListChanged(list: List<FolderInfo>?) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[682].toInt() shr 4) and 1) > 0 &&
                SwordProxy.proxyOneArg(list, this, 5461).isSupported
            ) {
                return
            }
            updateTabTitles()
        }
    }

    private val favSongListListener = object : AbsLongRadioOrPodcastSyncManager.FavSongListListener {
        override fun onFavSongListChanged(list: List<SongInfo>?) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[702].toInt() shr 3) and 1) > 0 &&
                SwordProxy.proxyOneArg(list, this, 5620).isSupported
            ) {
                return
            }
            updateTabTitles()
        }
    }


    // Refreshes the favourites tab titles with the current counts
    private fun updateTabTitles() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[690].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 5525).isSupported
        ) {
            return
        }
        // The title format has to match the one used in rightFragment. The safe cast below means
        // nothing is updated when the right tab is not a QQMusicCarTabFragment.
        val favSongNum = PodcastSyncManager.instance.favSongs.size
        val favSongTitle = "节目" + if (favSongNum > 0) " $favSongNum" else ""
        val favAlbum = PodcastSyncManager.instance.favFolders.size
        val favAlbumTitle = "专辑" + if (favAlbum > 0) " $favAlbum" else ""
        (getRightTabFragment() as? QQMusicCarTabFragment)?.setTabData(listOf(favSongTitle, favAlbumTitle))
    }
}
