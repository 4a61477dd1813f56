/*
 * Turns the cards of one HiFi area shelf into album items for paging: the base source loads a page
 * of cards and calls transform, which wraps each card as album data paired with that card and its
 * shelf.
 */
package com.tencent.qqmusiccar.v2.data.hifi

import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData
import com.tencent.qqmusiccar.v2.data.hifi.base.HiFiAreaShelfSource
import com.tencent.qqmusiccar.v2.model.hifi.VCard
import com.tencent.qqmusiccar.v2.model.hifi.VPagingItem
import com.tencent.qqmusiccar.v2.model.hifi.VShelf

typealias AlbumVPager = VPagingItem<QQMusicCarAlbumData>

class HiFiAreaShelfAlbumSource(areaId: Int, shelfId: Int, hifiRepository: IHiFiRepository) :
    HiFiAreaShelfSource<QQMusicCarAlbumData>(areaId, shelfId, hifiRepository) {
    override suspend fun transform(list: List<VCard>, shelf: VShelf): List<AlbumVPager> {
        return list.map {
            return@map AlbumVPager(
                value = QQMusicCarAlbumData(
                    albumId = it.id.toInt(),
                    albumMid = it.subId,
                    albumName = it.title,
                    albumPic = it.coverUrl,
                    subTitle = it.subtitle,
                    type = 11),
                vcard = it,
                shelf = shelf)
        }
    }
}
