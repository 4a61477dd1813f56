/*
 * Turns the cards of one HiFi area shelf into full song info for paging. transform suspends while
 * a song query looks up every card id, then resumes with items built from the returned songs, each
 * matched back to its card. If the query fails, the page is empty rather than an error.
 */
package com.tencent.qqmusiccar.v2.data.hifi

import com.tencent.qqmusic.business.song.SongKey
import com.tencent.qqmusic.business.song.query.SongInfoQuery
import com.tencent.qqmusic.business.song.query.SongQueryExtraInfo
import com.tencent.qqmusiccar.v2.data.hifi.base.HiFiAreaShelfSource
import com.tencent.qqmusiccar.v2.data.song.IotTrackInfoQuery
import com.tencent.qqmusiccar.v2.model.hifi.VCard
import com.tencent.qqmusiccar.v2.model.hifi.VPagingItem
import com.tencent.qqmusiccar.v2.model.hifi.VShelf
import com.tencent.qqmusic.openapisdk.model.SongInfo

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

typealias SongVPager = VPagingItem<SongInfo>

class HiFiAreaShelfSongInfoSource(areaId: Int, shelfId: Int, hifiRepository: IHiFiRepository) :
    HiFiAreaShelfSource<SongInfo>(areaId, shelfId, hifiRepository) {
    override suspend fun transform(list: List<VCard>, shelf: VShelf): List<SongVPager> =
        suspendCancellableCoroutine {
            val songKeys = list.mapTo(ArrayList(list.size)) { vCard ->
                SongKey(vCard.id.toLong(), 2)
            }
            IotTrackInfoQuery.getSongInfoBySongKeys(songKeys, false,
                object : SongInfoQuery.SongInfoQueryArrayListener {
                    override fun onError() {
                        it.resume(emptyList())
                    }

                    override fun onSuccess(songInfoArray: Array<SongInfo>) {
                        val vPagers = mutableListOf<SongVPager>()
                        // Items follow the order of the returned songs, not the cards, and a song
                        // matching no card is dropped; for example, cards [5, 7] with songs [7, 9]
                        // give one item, for 7.
                        songInfoArray.forEach { songInfo ->
                            // only the first card with a matching id is used
                            for (vCard in list) {
                                if (songInfo.songId == vCard.id.toLong()) {
                                    vPagers.add(VPagingItem(value = songInfo, vcard = vCard, shelf = shelf))
                                    break
                                }
                            }
                        }
                        it.resume(vPagers)
                    }
                }, SongQueryExtraInfo.createDefault())
        }
}
