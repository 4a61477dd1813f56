/*
 * Turns the cards of one HiFi area shelf into song-list items: the base paging source loads cards,
 * and transform maps each card, in the same order, to song-list data paired with its card and
 * shelf.
 */
package com.tencent.qqmusiccar.v2.data.hifi

import com.tencent.qqmusiccar.v2.common.songlist.QQMusicSongListData
import com.tencent.qqmusiccar.v2.data.hifi.base.HiFiAreaShelfSource
import com.tencent.qqmusiccar.v2.model.hifi.VCard
import com.tencent.qqmusiccar.v2.model.hifi.VPagingItem
import com.tencent.qqmusiccar.v2.model.hifi.VShelf

typealias SongListVPager = VPagingItem<QQMusicSongListData>

class HiFiAreaShelfFolderSource(areaId: Int, shelfId: Int, hifiRepository: IHiFiRepository) :
    HiFiAreaShelfSource<QQMusicSongListData>(areaId, shelfId, hifiRepository) {
    override suspend fun transform(list: List<VCard>, shelf: VShelf): List<SongListVPager> {
        return list.map {
            SongListVPager(
                value = QQMusicSongListData(
                    dissid = it.id,
                    dissname = it.title,
                    imgurl = it.coverUrl,
                    listennum = it.cnt,
                    type = 22),
                vcard = it,
                shelf = shelf)
        }
    }
}
