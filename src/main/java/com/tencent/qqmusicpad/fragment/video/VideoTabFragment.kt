/*
 * Shows the content of one video tag, chosen by an integer id passed in the fragment arguments.
 * newInstance stores the id, onCreate resolves it through VideoTabRepository, and onCreateView
 * composes ShowTab for it inside the theme, dimension and density providers. Tapping a card that
 * holds an MV starts playback of that single video, and each resume reports an exposure event.
 */
package com.tencent.qqmusicpad.fragment.video

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.fragment.app.Fragment
import com.tencent.qqmusic.video.mvinfo.MvInfo
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.DimensConfig
import com.tencent.qqmusicpad.VideoTabRepository
import com.tencent.qqmusicpad.ui.theme.QQMusicTheme
import mv.MvPlayer
import model.MusicHallCard
import card.CardContent
import fp.VideoTag
import density.ContextDensity

class VideoTabFragment : Fragment() {
    /**
     * Stays null when no arguments were given or the lookup yields null, which makes the page show
     * a placeholder.
     */
    private var tab: VideoTag? = null

    private fun playCard(card: MusicHallCard) {
        Log.i("VideoTab", "Video: ${card.content}")

        val content = card.content
        // Only MV cards play; other card kinds are just logged above.
        if (content is CardContent.MvCard) {
            val mv = MvInfo(content.vid, content.title, content.singer)
            val mvInfos = ArrayList<MvInfo>()
            mvInfos.add(mv)

            // The list holds one item, so start index 0 is the only valid one.
            MvPlayer.play(requireActivity(), mvInfos, 0)
        }
    }

    override fun onResume() {
        super.onResume()
        ExposureStatistics.obtainByType(5000019)
            .report()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 for a missing key, so tag is null only when the arguments themselves
        // are null.
        val tag = arguments?.getInt("tag")
        if (tag != null) {
            this.tab = VideoTabRepository.getTag(tag)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        Log.i("VideoTab", "onCreateView")

        val container = ComposeView(requireContext())

        container.setContent {
            QQMusicTheme {

            // A local copy lets the null check smart-cast the mutable property.
            val tab = tab

            if (tab == null) {
                Text("NO TAG")
            } else {
                val configuration = requireContext().resources.configuration

                CompositionLocalProvider(
                    LocalDimens provides DimensConfig(configuration),
                    LocalDensity provides ContextDensity(requireContext())
                ) {
                    ShowTab(tab, { playCard(it) })
                }
            }
            }
        }
        return container
    }

    companion object {
        fun newInstance(tag: Int): VideoTabFragment {
            val result = VideoTabFragment()
            val bundle = Bundle()
            bundle.putInt("tag", tag)
            result.arguments = bundle
            return result
        }
    }
}
