/*
 * Declares a suspending, paged fetch of a surround-sound list by scene id, which may return null,
 * alongside inherited playlist abilities.
 */
package com.tencent.qqmusiccar.v2.data.album

import com.tencent.qqmusiccar.v2.utils.music.data.PlayListResp
import com.tencent.qqmusiccar.v2.utils.music.playlist.IPlayListAbility

interface ISurroundSoundAlbumRepository : IPlayListAbility  {
    suspend fun fetchSurroundSoundList(sceneId: Long, page: Int, size: Int): PlayListResp?
}
