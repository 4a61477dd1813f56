/*
 * Album detail screen registered as a navigation destination, with all behavior inherited from the
 * common song-list detail fragment.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

import com.tencent.qqmusiccar.QQMusicCarNavDestination

@QQMusicCarNavDestination
class AlbumDetailFragment: DetailCommonSongListFragment() {
    companion object
}
