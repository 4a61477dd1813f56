/*
 * Reuses DetailCommonSongListFragment unchanged under its own class, marked with
 * @QQMusicCarNavDestination.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

import com.tencent.qqmusiccar.QQMusicCarNavDestination

@QQMusicCarNavDestination
class FolderDetailFragment : DetailCommonSongListFragment() {
    companion object
}
