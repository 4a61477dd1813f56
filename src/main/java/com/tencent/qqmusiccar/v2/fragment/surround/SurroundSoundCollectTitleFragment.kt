/*
 * Supplies the title and the tab content for a page of collected 5.1 surround sound items, split
 * into a song tab and an album tab. Both overrides first consult SwordProxy when their own bit in
 * switches1[753] is set, and otherwise return fixed values.
 */
package com.tencent.qqmusiccar.v2.fragment.surround

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.v2.activity.surround.SurroundSoundCollectAlbumFragment
import com.tencent.qqmusiccar.v2.activity.surround.SurroundSoundCollectSongFragment
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabFragment
import com.tencent.qqmusiccar.v2.fragment.common.QQMusicCarSimpleTitleFragment

@QQMusicCarNavDestination
class SurroundSoundCollectTitleFragment : QQMusicCarSimpleTitleFragment() {

    override fun getPageTitle(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[753].toInt() shr 2) and 1) > 0) {
            // Bit 2 guards the title and bit 3 guards the content, so either one can be proxied
            // alone; a null switches1 skips the proxy entirely.
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 6027)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // Fallback title, used when the bit is clear or the proxy reports no support.
        return "5.1环绕声收藏"
    }

    override fun createContentFragment(): QQMusicCarTabFragment {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[753].toInt() shr 3) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 6028)
            if (result.isSupported) {
                return result.result as QQMusicCarTabFragment
            }
        }
        // Each call builds a new tab fragment with fresh child fragments; linkedMapOf keeps
        // insertion order, so the map iterates the song entry (歌曲) before the album entry (专辑).
        return QQMusicCarTabFragment(
            linkedMapOf(
                "歌曲" to SurroundSoundCollectSongFragment(),
                "专辑" to SurroundSoundCollectAlbumFragment()
            )
        )
    }
}
