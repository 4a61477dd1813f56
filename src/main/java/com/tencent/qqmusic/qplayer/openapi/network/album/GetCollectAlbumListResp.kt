/*
 * Response holding one page of albums, the total count and whether more remain, read from the
 * hasMore, total and albums keys.
 */
package com.tencent.qqmusic.qplayer.openapi.network.album

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetCollectAlbumListResp:BaseResponse()  {
    @SerializedName("hasMore")
    var hasMore:Boolean = false
    @SerializedName("total")
    var total:Int = 0
    @SerializedName("albums")
    var list:List<Album> = emptyList()
}
