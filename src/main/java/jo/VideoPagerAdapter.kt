package jo

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.tencent.qqmusicpad.VideoTabRepository
import com.tencent.qqmusicpad.fragment.video.VideoTabFragment
import settings.PlaybackSettings

/**
 * The video page's pages, a VideoTabFragment for each tag in the tabs' order; the recommend tab is
 * left out while personal recommendations are off, as the page's tab row leaves it out.
 */
class VideoPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    // The shown tags' indexes among VideoTabRepository's tags, which each page reads its tag by.
    private val tags = VideoTabRepository.getTags().withIndex().filter {
        PlaybackSettings.getInstance().isPersonalRecommendEnabled() || it.value.title() != "推荐"
    }.map { it.index }

    override fun getItemCount(): Int = tags.size

    override fun createFragment(position: Int): Fragment = VideoTabFragment.newInstance(tags[position])
}
