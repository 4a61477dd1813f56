/*
 * Reuses DetailCommonSongListFragment unchanged under its own class, marked with
 * @QQMusicCarNavDestination.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

import com.tencent.qqmusiccar.QQMusicCarNavDestination

/**
 * 排行详情页面
 */
@QQMusicCarNavDestination
class RankDetailFragment : DetailCommonSongListFragment() {
    companion object
}
