package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * Requests the song lists the signed-in user has collected; the user comes from the access token
 * every request carries, so there are no parameters.
 *
 * The tree names no server command for this request, so it is sent under the class's own name.
 */
class FolderOfUserCollectionApiReq : BaseOpiRequest("FolderOfUserCollection")
