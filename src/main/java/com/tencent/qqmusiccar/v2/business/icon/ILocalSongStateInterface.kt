/*
 * Listener callbacks for local song deletion, local song download and local media refresh events.
 */
package com.tencent.qqmusiccar.v2.business.icon

import com.tencent.qqmusic.openapisdk.model.SongInfo

interface ILocalSongStateInterface {
    fun onLocalSongDelete(info: SongInfo)
    fun onLocalMediaRefresh()
    fun onLocalSongDownload(info: SongInfo)
}
