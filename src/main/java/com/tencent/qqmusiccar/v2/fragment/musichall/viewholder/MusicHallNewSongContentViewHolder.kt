package com.tencent.qqmusiccar.v2.fragment.musichall.viewholder

import com.tencent.qqmusiccar.v2.fragment.musichall.AbstractMusicHallContentViewHolder

/**
 * Adds no members; all behaviour comes from AbstractMusicHallContentViewHolder.
 */
class MusicHallNewSongContentViewHolder : AbstractMusicHallContentViewHolder() {
}
