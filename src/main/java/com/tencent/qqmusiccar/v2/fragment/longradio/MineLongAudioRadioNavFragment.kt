/*
 * Shows a two-tab long-audio screen. The left tab lists recently played items, and the right tab
 * nests a pager with favourite programmes and favourite albums from LongRadioSyncManager. While
 * the fragment is started, listeners recount those favourites and push new pager titles. Tab and
 * page switches submit statistics with a 1-based position.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.business.userdata.AbsLongRadioOrPodcastSyncManager
import com.tencent.qqmusiccar.business.userdata.LongRadioSyncManager
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabFragment
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.common.BaseTwoTabFragment
import com.tencent.qqmusiccar.v2.fragment.rencent.MineRecentPlayLongAudioFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics

@QQMusicCarNavDestination
class MineLongAudioRadioNavFragment : BaseTwoTabFragment() {
    /**
     * Both listeners ignore the delivered list and recount from the manager, so titles match the
     * manager's state at callback time.
     */
    private val favSongListener = object : AbsLongRadioOrPodcastSyncManager.FavSongListListener {
        override fun onFavSongListChanged(list: List<SongInfo>?) {
            updateTabTitles()
        }
    }

    private val favAlbumListener = object : AbsLongRadioOrPodcastSyncManager.FavDataListListener {
        override fun onFavDataListChanged(list: List<FolderInfo>?) {
            updateTabTitles()
        }
    }

    private fun buildRightFragment(): BaseFragment {
        val mgr = LongRadioSyncManager.instance

        // LinkedHashMap keeps insertion order, so the programme page comes first and the album
        // page second, matching the list order updateTabTitles sends.
        val fragments = LinkedHashMap<String, Fragment>()

        val songCount = mgr.favSongs.size
        // A count of 3 gives "节目 3", while a count of 0 leaves the bare label with no number.
        val tSong = "节目" + if (songCount > 0) " $songCount" else ""
        val songFrag: Fragment = MineLongAudioRadioSongFragment()

        val fdCount = mgr.favFolders.size
        val tAlbum = "专辑" + if (fdCount > 0) " $fdCount" else ""
        val albumFrag: Fragment = MineLongAudioRadioAlbumFragment().apply {
            arguments = Bundle().apply {
                putInt("clickId", 1012846)
            }
        }

        fragments[tSong] = songFrag
        fragments[tAlbum] = albumFrag

        // Each page selection submits a click with position plus one, so the album page at index 1
        // reports 2.
        return QQMusicCarTabFragment(fragments).apply {
            setPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    ClickStatistics.obtainByType(1012848)
                        .addInt7((position + 1)) // 1-based position
                        .addInt9(1)
                        .submit()
                }
            })
        }
    }

    /**
     * Rebuilds the titles by the same rule as buildRightFragment. The safe cast makes this do
     * nothing when the right tab is absent or of another type.
     */
    private fun updateTabTitles() {
        val mgr = LongRadioSyncManager.instance

        val songCount = mgr.favSongs.size
        val tSong = "节目" + if (songCount > 0) " $songCount" else ""

        val fdCount = mgr.favFolders.size
        val tAlbum = "专辑" + if (fdCount > 0) " $fdCount" else ""

        (getRightTabFragment() as? QQMusicCarTabFragment)?.setTabData(listOf(tSong, tAlbum))
    }

    override fun getTabIds(): ArrayList<Int> = arrayListOf(70, 42800530)
    override fun getTabTitles() = Pair("最近", "收藏")

    override fun initContent(bundle: Bundle?) {
        val left = MineRecentPlayLongAudioFragment().apply {
            arguments = Bundle().apply {
                putBoolean("showNumAndAction", true)
                putInt("clickId", 1012846)
            }
        }

        // The right tab's titles start from the counts at creation, and later changes reach it
        // only through the listeners.
        setupFragments(bundle, left, buildRightFragment())
        ExposureStatistics.obtainByType(5011542)
            .addInt7(1)
            .addInt9(1)
            .submit()
    }

    /**
     * Besides switching, reports an exposure and a click for the chosen tab, so index 0 is sent as
     * 1.
     */
    override fun selectTab(index: Int) {
        super.selectTab(index)
        ExposureStatistics.obtainByType(5011542)
            .addInt7((index + 1)) // 1-based index
            .addInt9(1)
            .submit()
        ClickStatistics.obtainByType(1012847)
            .addInt7((index + 1)) // 1-based index
            .addInt9(1)
            .submit()
    }

    /**
     * Listeners live only between onStart and onStop. onStart does not refresh the titles, so
     * changes made while stopped appear only after the next change event.
     */
    override fun onStart() {
        super.onStart()

        LongRadioSyncManager.instance.run {
            addFavSongListListener(favSongListener)
            addFavDataListListener(favAlbumListener)
        }
    }

    /**
     * Unregisters the same listener instances that onStart added.
     */
    override fun onStop() {
        super.onStop()

        LongRadioSyncManager.instance.run {
            removeFavSongListListener(favSongListener)
            removeFavDataListListener(favAlbumListener)
        }
    }
}
